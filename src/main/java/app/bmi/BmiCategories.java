/*
 * Supplies the data a gender-based index screen needs: a title and subtitle from string resources,
 * a category table per gender, the weight-record data provider and the two measurements it
 * requires. The screen's base class calls these overrides; the class keeps no state of its own
 * beyond the two static tables.
 */
package app.bmi;

import app.base2.ScreenComponent;
import app.bmi.model.BmiCategory;
import app.common.Gender;
import app.common.MeasureType;
import app.data.ManagedProgressListener;
import app.profile.UserProfile;
import app.profile.WeightRecord;
import app.res.StringResourceIds;

public class BmiCategories extends BaseIndexFragment<UserProfile> {

    /**
     * Each row holds a label resource, a display range and two numeric bounds. Each upper bound
     * equals the next row's lower bound, so the rows cover 0 upward without gaps. Only the third
     * row passes a fifth argument.
     */
    public static final BmiCategory[] maleCategories = {
            new BmiCategory(StringResourceIds.bmiRange0, "< 35", 0, 35),
            new BmiCategory(StringResourceIds.bmiRange1, "35.00 - 42.99", 35, 43),
            new BmiCategory(StringResourceIds.bmiRange2, "43.00 - 52.99", 43, 53, 0),
            new BmiCategory(StringResourceIds.bmiRange3, "53.00 - 57.99", 53, 58),
            new BmiCategory(StringResourceIds.bmiRange4, "58.00 - 62.99", 58, 63),
            new BmiCategory(StringResourceIds.bmiRange5, ">= 63", 63, Double.MAX_VALUE),
    };

    /**
     * Has the same layout as the male table, with lower boundaries from the third row on, such as
     * 42 to 49 instead of 43 to 53.
     */
    public static final BmiCategory[] femaleCategories = {
            new BmiCategory(StringResourceIds.bmiRange0, "< 35", 0, 35),
            new BmiCategory(StringResourceIds.bmiRange1, "35.00 - 41.99", 35, 42),
            new BmiCategory(StringResourceIds.bmiRange2, "42.00 - 48.99", 42, 49, 0),
            new BmiCategory(StringResourceIds.bmiRange3, "49.00 - 53.99", 49, 54),
            new BmiCategory(StringResourceIds.bmiRange4, "54.00 - 57.99", 54, 58),
            new BmiCategory(StringResourceIds.bmiRange5, ">= 58", 58, Double.MAX_VALUE),
    };

    @Override
    public final String getTitle() {
        return ((ScreenComponent) getComponent()).getString(StringResourceIds.bmiTitle);
    }

    @Override
    public final String getSubtitle() {
        return ((ScreenComponent) getComponent()).getString(StringResourceIds.bmiSubtitle);
    }

    /**
     * Any gender other than MALE, null included, gets the female table, and age is ignored. The
     * shared static arrays are returned themselves, so a caller that writes into them changes them
     * for every later caller.
     */
    @Override
    public final IndexCategory[] getCategories(Gender gender, int age) {
        if(gender == Gender.MALE) {
            return maleCategories;
        } else {
            return femaleCategories;
        }
    }

    /**
     * Looks up the provider in the saved-state data store under the WeightRecord class key.
     */
    @Override
    public final ManagedProgressListener getDataProvider() {
        return ((ScreenComponent) getComponent()).savedState.dataStore.get(WeightRecord.class);
    }

    /**
     * Builds a new array on each call, so callers cannot change what later calls return.
     */
    @Override
    public final MeasureType[] getRequiredFields() {
        return new MeasureType[]{
            MeasureType.WAIST,
            MeasureType.HEIGHT
        };
    }

}
