/*
 * Supplies the BMI screen's settings to its base class: a localized title and subtitle, weight and
 * height as the required measures, a loader found by the BmiIndex class, and a fixed table of
 * eight BMI bands.
 */
package app.bmi;

import app.base2.ScreenComponent;
import app.common.Gender;
import app.common.MeasureType;
import app.data.ManagedProgressListener;
import app.index.BmiIndex;
import app.index.UserProfile;
import app.res.StringResourceIds;

public class BmiFragment extends BaseIndexFragment<UserProfile>
{
    @Override
    public final String getTitle()
    {
        return ((ScreenComponent) getScreen()).getString(StringResourceIds.km_csduwjxgks_smr);
    }

    @Override
    public final String getSubtitle()
    {
        return ((ScreenComponent) getScreen()).getString(StringResourceIds.km_csduwjxgks_smr_wyxc);
    }

    @Override
    public final MeasureType[] getRequiredFields()
    {
        return new MeasureType[]{
                MeasureType.WEIGHT,
                MeasureType.HEIGHT,
        };
    }

    @Override
    public final IndexCategory[] getCategories(Gender gender, int age)
    {
        // Gender and age are ignored. Every caller gets the same static array, so a change to a
        // band's public enabled flag is seen everywhere.
        return bmiBands;
    }

    @Override
    public final ManagedProgressListener getDataProvider()
    {
        return ((ScreenComponent) getScreen()).services.loaders.find(BmiIndex.class);
    }

    /**
     * Bands are half-open [min, max), so a BMI of exactly 18.5 falls into the fourth entry. That
     * entry is the only one passing the fifth argument, which marks the healthy band. The range
     * labels are literal strings, so an edited bound needs its label edited by hand.
     */
    public static final Band[] bmiBands = new Band[]{
            new Band(StringResourceIds.km_csduwjxgks_iawgx_aeds_wwoeuvlh_nhiedqnmyat, "< 15", 0, 15),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_xehyaidr_xednrpyngtn, "15.00 - 15.99", 15, 16),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_znpyaawbgkk, "16.00 - 18.49", 16, 18.5),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_memfclq, "18.50 - 24.99", 18.5, 25, 0),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tvqlfiazhw, "25.00 - 29.99", 25, 30),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn_ueavj_1, "30.00 - 34.99", 30, 35),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn_ueavj_2, "35.00 - 39.99", 35, 40),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn_ueavj_3, ">= 40", 40, Double.MAX_VALUE),
    };
}
