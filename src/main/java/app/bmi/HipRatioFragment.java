/*
 * Configures the index screen for another body measurement: a localized title and subtitle, hips
 * and height as the required measures, a loader found by the HipRatioIndex class, and category
 * bands chosen by gender and age. selectBands maps those two inputs onto one of six static tables,
 * three age brackets for each gender. Each table has four half-open bands, and the second is built
 * with the extra argument that marks the healthy range.
 */
package app.bmi;

import app.base2.ScreenComponent;
import app.common.Gender;
import app.common.MeasureType;
import app.data.ManagedProgressListener;
import app.index.HipRatioIndex;
import app.index.UserProfile;
import app.res.StringResourceIds;

public class HipRatioFragment extends BaseIndexFragment<UserProfile>
{
    @Override
    public final String getTitle()
    {
        return ((ScreenComponent) getScreen()).getString(StringResourceIds.km_csduwjxgks_sar);
    }

    @Override
    public final String getSubtitle()
    {
        return ((ScreenComponent) getScreen()).getString(StringResourceIds.km_csduwjxgks_sar_wyxc);
    }

    @Override
    public final MeasureType[] getRequiredFields()
    {
        return new MeasureType[]{
                MeasureType.HIPS,
                MeasureType.HEIGHT,
        };
    }

    @Override
    public final IndexCategory[] getCategories(Gender gender, int age)
    {
        // Returns a shared static array rather than a copy, so every caller sees the same Band
        // objects and any change to their public enabled flag.
        return selectBands(gender, age);
    }

    @Override
    public final ManagedProgressListener getDataProvider()
    {
        return ((ScreenComponent) getScreen()).services.loaders.find(HipRatioIndex.class);
    }

    /**
     * Only MALE takes the first branch; FEMALE, null or any other value gets the female tables.
     * The age limits are inclusive: 39 stays in the first bracket, 40 to 59 use the middle one,
     * and 60 and above the last. Example: a 45-year-old male gets male40To59Bands, which is
     * healthy from 11 to below 23.
     */
    public static Band[] selectBands(Gender gender, int age)
    {
        if (gender == Gender.MALE)
        {
            if (age <= 39)
                return maleUnder40Bands;
            if (age <= 59)
                return male40To59Bands;
            return maleOver59Bands;
        }
        else
        {
            if (age <= 39)
                return femaleUnder40Bands;
            if (age <= 59)
                return female40To59Bands;
            return femaleOver59Bands;
        }
    }

    /**
     * The range labels are literal strings, not derived from min and max, so an edited bound needs
     * its label edited too. The lowest band starts at 0 and the last ends at Double.MAX_VALUE.
     * Because contains is half-open, a value of exactly 21 belongs to the third band here.
     */
    public static final Band[] maleUnder40Bands = new Band[]{
            new Band(StringResourceIds.km_csduwjxgks_iawgx_znpyaawbgkk, "< 8%", 0, 8),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_memfclq, "8% - 21%", 8, 21, 0),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tvqlfiazhw, "21% - 26%", 21, 26),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn, ">= 26%", 26, Double.MAX_VALUE),
    };

    public static final Band[] male40To59Bands = new Band[]{
            new Band(StringResourceIds.km_csduwjxgks_iawgx_znpyaawbgkk, "< 11%", 0, 11),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_memfclq, "11% - 23%", 11, 23, 0),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tvqlfiazhw, "23% - 29%", 23, 29),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn, ">= 29%", 29, Double.MAX_VALUE),
    };

    public static final Band[] maleOver59Bands = new Band[]{
            new Band(StringResourceIds.km_csduwjxgks_iawgx_znpyaawbgkk, "< 13%", 0, 13),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_memfclq, "13% - 25%", 13, 25, 0),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tvqlfiazhw, "25% - 31%", 25, 31),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn, ">= 31%", 31, Double.MAX_VALUE),
    };

    public static final Band[] femaleUnder40Bands = new Band[]{
            new Band(StringResourceIds.km_csduwjxgks_iawgx_znpyaawbgkk, "< 21%", 0, 21),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_memfclq, "21% - 33%", 21, 33, 0),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tvqlfiazhw, "33% - 39%", 33, 39),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn, ">= 39%", 39, Double.MAX_VALUE),
    };

    public static final Band[] female40To59Bands = new Band[]{
            new Band(StringResourceIds.km_csduwjxgks_iawgx_znpyaawbgkk, "< 23%", 0, 23),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_memfclq, "23% - 35%", 23, 35, 0),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tvqlfiazhw, "35% - 41%", 35, 41),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn, ">= 41%", 41, Double.MAX_VALUE),
    };

    /**
     * The oldest female bracket has the highest bounds of the six tables; its healthy band runs
     * from 25 up to but not including 38.
     */
    public static final Band[] femaleOver59Bands = new Band[]{
            new Band(StringResourceIds.km_csduwjxgks_iawgx_znpyaawbgkk, "< 25%", 0, 25),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_memfclq, "25% - 38%", 25, 38, 0),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tvqlfiazhw, "38% - 43%", 38, 43),
            new Band(StringResourceIds.km_csduwjxgks_iawgx_tbqmn, ">= 43%", 43, Double.MAX_VALUE),
    };
}
