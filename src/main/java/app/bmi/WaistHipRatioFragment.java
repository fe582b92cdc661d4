/*
 * Waist-to-hip ratio screen. Its data comes from the WaistHipSource provider, waist and hips are
 * its required measurements, and its category list uses one of two fixed band tables chosen by
 * sex. CategoryResolver reads the same tables directly for the WHR index.
 */
package app.bmi;

import app.base2.ScreenComponent;
import app.common.Gender;
import app.common.MeasureType;
import app.data.ManagedProgressListener;
import app.res.StringResourceIds;
import app.user.UserProfile;
import app.user.WaistHipSource;

public class WaistHipRatioFragment extends BaseIndexFragment<UserProfile>
{
    @Override
    public final ManagedProgressListener getDataProvider()
    {
        return ((ScreenComponent)getScreen()).savedState.providers.get(WaistHipSource.class);
    }

    @Override
    public final String getSubtitle()
    {
        return ((ScreenComponent)getScreen()).getString(StringResourceIds.km_csduwjxgks_nha_wyxc);
    }

    @Override
    public final String getTitle()
    {
        return ((ScreenComponent)getScreen()).getString(StringResourceIds.km_csduwjxgks_nha);
    }

    @Override
    public final IndexCategory[] getCategories(Gender gender, int age)
    {
        // Age is ignored; every gender other than MALE gets the female table.
        return gender == Gender.MALE ? maleRanges : femaleRanges;
    }

    @Override
    public final MeasureType[] getRequiredFields()
    {
        return new MeasureType[] { MeasureType.WAIST, MeasureType.HIPS };
    }

    /**
     * Five contiguous bands, each with a label id, display text, min and max. Neighbours share
     * their boundary value, and the last band's max of Double.MAX_VALUE covers any ratio above
     * 1.00. A male ratio of 0.92 lies between the third band's min 0.90 and max 0.95.
     */
    public static final MeasureInputFragment.Band maleRanges[] = {
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_jxoyupwgt, "< 0.85",       0.0, 0.85),
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_loax,    "0.85 - 0.90",   0.85, 0.90, 0),
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_fvqljkw, "0.90 - 0.95",   0.90, 0.95),
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_misb,             "0.95 - 1.00",   0.95, 1.00),
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_jxflnqw,  "> 1.00",        1.00, Double.MAX_VALUE),
    };

    /**
     * Same layout as the male table with every boundary 0.10 lower, running from under 0.75 to
     * over 0.90.
     */
    public static final MeasureInputFragment.Band femaleRanges[] = {
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_jxoyupwgt, "< 0.75",       0.0, 0.75),
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_loax,    "0.75 - 0.80",   0.75, 0.80, 0),
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_fvqljkw, "0.80 - 0.85",   0.80, 0.85),
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_misb,             "0.85 - 0.90",   0.85, 0.90),
        new MeasureInputFragment.Band(StringResourceIds.km_csduwjxgks_iawgx_jxflnqw,  "> 0.90",        0.90, Double.MAX_VALUE),
    };

}
