/*
 * Body-fat screen backed by the BodyFatSource provider from the screen's saved state. Its bands
 * come from BodyFatBand by sex and age, and weight and waist are listed as its required
 * measurements.
 */
package app.bmi;

import app.base2.ScreenComponent;
import app.common.Gender;
import app.common.MeasureType;
import app.data.ManagedProgressListener;
import app.res.StringResourceIds;
import app.user.BodyFatSource;
import app.user.UserProfile;

public class BodyFatYmcaFragment extends BaseIndexFragment<UserProfile>
{
    @Override
    public final ManagedProgressListener getDataProvider()
    {
        return ((ScreenComponent)getScreen()).savedState.providers.get(BodyFatSource.class);
    }

    @Override
    public final String formatValue(Double val)
    {
        // Appends a percent sign after the base two-digit formatting, e.g. 18.456 shows as 18.46%,
        // and a gain of 1.5 in the change label shows as +1.5%.
        return super.formatValue(val) + "%";
    }

    @Override
    public final String getSubtitle()
    {
        return ((ScreenComponent)getScreen()).getString(StringResourceIds.km_csduwjxgks_somyFuyYywj_vxsf);
    }

    @Override
    public final String getTitle()
    {
        return ((ScreenComponent)getScreen()).getString(StringResourceIds.km_csduwjxgks_somyFuyYywj);
    }

    @Override
    public final IndexCategory[] getCategories(Gender gender, int age)
    {
        return BodyFatBand.getBandsFor(gender, age);
    }

    @Override
    public final MeasureType[] getRequiredFields()
    {
        return new MeasureType[] { MeasureType.WEIGHT, MeasureType.WAIST };
    }
}
