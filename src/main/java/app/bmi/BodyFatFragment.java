/*
 * Configures the index screen for body-fat percentage: a localized title and subtitle, height,
 * waist and neck as the required measures, a loader found by the BodyFatIndex class, and gender-
 * and age-dependent bands built by BodyFatBand.
 */
package app.bmi;

import app.base2.ScreenComponent;
import app.common.Gender;
import app.common.MeasureType;
import app.data.ManagedProgressListener;
import app.index.BodyFatIndex;
import app.index.UserProfile;
import app.res.StringResourceIds;

public class BodyFatFragment extends BaseIndexFragment<UserProfile>
{
    @Override
    public final String getTitle()
    {
        return ((ScreenComponent) getScreen()).getString(StringResourceIds.km_csduwjxgks_somyFuyNmph);
    }

    @Override
    public final String formatValue(Double value)
    {
        // Appends a percent sign to whatever the inherited numberFormat produces for the boxed
        // value.
        return numberFormat.format(value) + "%";
    }

    @Override
    public final String getSubtitle()
    {
        return ((ScreenComponent) getScreen()).getString(StringResourceIds.km_csduwjxgks_somyFuyNmph_vxsf);
    }

    @Override
    public final MeasureType[] getRequiredFields()
    {
        return new MeasureType[] {
                MeasureType.HEIGHT,
                MeasureType.WAIST,
                MeasureType.NECK,
        };
    }

    @Override
    public final IndexCategory[] getCategories(Gender gender, int age)
    {
        // Delegates to getBandsFor, which builds fresh band objects on each call, unlike the
        // shared static tables of the other screens.
        return BodyFatBand.getBandsFor(gender, age);
    }

    @Override
    public final ManagedProgressListener getDataProvider()
    {
        return ((ScreenComponent) getScreen()).services.loaders.find(BodyFatIndex.class);
    }
}
