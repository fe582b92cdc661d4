/*
 * Static helpers over the band tables owned by the index fragments and BodyFatBand: one picks the
 * first healthy band of an index, and the other matches a value to a band in a given table.
 */
package app.bmi;

import app.common.Gender;
import app.user.Indicator;

/** Looks up the category bands of an {@link Indicator} by gender and age. */
public final class CategoryResolver
{
    /**
     * The value plays no part: after choosing the table by index type, and by sex or age where
     * they matter, this returns the first band flagged healthy, or null.
     */
    public static IndexCategory findCategory(Indicator type, Gender gender, int age)
    {
        IndexCategory[] catalog = null;
        switch(type)
        {
            case BMI:
                catalog = BmiFragment.bmiBands;
                break;
            case WHR:
                catalog = gender == Gender.MALE ? WaistHipRatioFragment.maleRanges : WaistHipRatioFragment.femaleRanges;
                break;
            case WHtR:
                catalog = gender == Gender.MALE ? BmiCategories.maleCategories : BmiCategories.femaleCategories;
                break;
            case BAI:
                catalog = HipRatioFragment.selectBands(gender, age);
                break;
            case BODY_FAT_NAVY:
            case BODY_FAT_YMCA:
                catalog = BodyFatBand.getBandsFor(gender, age);
                break;
        }
        for(IndexCategory category: catalog)
        {
            if(category.isHealthy())
                return category;
        }
        return null;
    }

    /**
     * Returns the first band in array order whose contains() accepts the value, or null if none
     * does.
     */
    public static IndexCategory findCategoryForValue(IndexCategory[] categories, double value)
    {
        for(IndexCategory cat : categories)
        {
            if(cat.contains(value))
                return cat;
        }
        return null;
    }
}
