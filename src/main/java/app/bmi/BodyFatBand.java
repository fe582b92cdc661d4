/*
 * Body-fat percentage categories. Each instance holds a half-open range [min, max), a string
 * resource id for its name, a display label built once in the constructor, and a healthy flag.
 * getBandsFor picks one of nine age brackets for each gender and builds four contiguous bands for
 * it, the second of which is flagged healthy. The lowest band's lower bound is the sentinel
 * Double.MIN_VALUE and the highest band's upper bound is Double.MAX_VALUE, and the constructor
 * turns these into "< x%" and ">= x%" labels. BodyFatFragment hands the result to its base class
 * as the index categories.
 */
package app.bmi;

import app.common.Gender;
import app.res.StringResourceIds;

import java.text.NumberFormat;

public final class BodyFatBand implements IndexCategory
{
    /**
     * Shared by every label. The static block fixes it to exactly one decimal digit, so 24 prints
     * as "24.0" and 17.7 stays "17.7". The decimal separator and grouping come from the default
     * locale when the class loads.
     */
    public static final NumberFormat percentFormat = NumberFormat.getNumberInstance();

    static
    {
        // Setting both the maximum and the minimum to one makes every bound print with one
        // decimal, which keeps labels such as "6.2% - 14.3%" and "18.0% - 25.0%" uniform.
        percentFormat.setMaximumFractionDigits(1);
        percentFormat.setMinimumFractionDigits(1);
    }

    public final String label;
    public final double min;
    public final double max;
    /**
     * String resource id for the band's name, returned by getLabelId.
     */
    public final int bandId;

    /**
     * Reported by isHealthy. It is set only by the four-argument constructor, but it stays public
     * and writable.
     */
    public boolean enabled;

    /**
     * The label is computed here from min and max and never refreshed, so later changes to
     * percentFormat do not alter labels that already exist.
     */
    public BodyFatBand(double min, double max, int bandId)
    {
        this.min = min;
        this.max = max;
        this.bandId = bandId;

        NumberFormat f = percentFormat;
        // Double.MIN_VALUE is the smallest positive double, not the most negative one. Here it
        // serves only as the marker that getBandsFor passes as min for the open-ended lowest band.
        if (min == Double.MIN_VALUE)
        {
            // Example: min = Double.MIN_VALUE with max = 17.7 gives "< 17.7%".
            label = "< " + f.format(max) + '%';
        }
        else if (max == Double.MAX_VALUE)
        {
            // This is checked only when min is not the sentinel; min 30.2 with max
            // Double.MAX_VALUE gives ">= 30.2%".
            label = ">= " + f.format(min) + '%';
        }
        else
        {
            // Example: 17.7 and 23.2 give "17.7% - 23.2%", although contains excludes 23.2 itself.
            label = f.format(min) + "% - " + f.format(max) + '%';
        }

    }

    @Override
    public final double getMin()
    {
        return min;
    }

    @Override
    public final double getMax()
    {
        return max;
    }

    @Override
    public final int getLabelId()
    {
        return bandId;
    }

    @Override
    public final boolean isHealthy()
    {
        // In the tables built by getBandsFor, this is true only for the second of the four bands,
        // the one made with the four-argument constructor.
        return enabled;
    }

    @Override
    public final boolean contains(double x)
    {
        // The lower bound is inclusive and the upper exclusive, so two adjacent bands sharing a
        // bound never both match. In the female under-21 table, 23.2 falls only into the third
        // band. The lowest band accepts values from Double.MIN_VALUE up.
        return x >= min && x < max;
    }

    @Override
    public final String getRangeText()
    {
        return label;
    }

    // The extra argument marks the band as the healthy range.
    public BodyFatBand(double min, double max, int bandId, int dummy)
    {
        // Chaining first sets the bounds and the label. The int's value is never read; only the
        // choice of this overload matters.
        this(min, max, bandId);
        enabled = true;
    }

    /**
     * Builds a new array on every call, so a flag changed on one result never reaches another. Any
     * gender other than FEMALE, null included, falls through to the second set of tables. Each age
     * test is strict: age 21 skips the first bracket and lands in the age < 26 one, and ages 56
     * and above use the final table.
     */
    public static IndexCategory[] getBandsFor(Gender gender, int age)
    {
        // Female example: age 33 fails < 21, < 26 and < 31 and matches < 36, so the healthy band
        // runs from 21.5% up to but not including 26.7%.
        if (gender == Gender.FEMALE)
        {
            if (age < 21)
            {
                // Every table is ordered from low to high, and each band's max equals the next
                // band's min. The four bands therefore cover every positive value without a gap;
                // keep that property when editing bounds.
                return new BodyFatBand[]{
                        new BodyFatBand(Double.MIN_VALUE, 17.7, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                        new BodyFatBand(17.7, 23.2, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                        new BodyFatBand(23.2, 30.2, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatBand(30.2, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
                };
            }
            if (age < 26)
            {
                return new BodyFatBand[]{
                        new BodyFatBand(Double.MIN_VALUE, 20.3, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                        new BodyFatBand(20.3, 25.5, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                        new BodyFatBand(25.5, 30.8, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatBand(30.8, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
                };
            }
            if (age < 31)
            {
                return new BodyFatBand[]{
                        new BodyFatBand(Double.MIN_VALUE, 20.9, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                        new BodyFatBand(20.9, 26.1, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                        new BodyFatBand(26.1, 32.5, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatBand(32.5, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
                };
            }
            if (age < 36)
            {
                return new BodyFatBand[]{
                        new BodyFatBand(Double.MIN_VALUE, 21.5, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                        new BodyFatBand(21.5, 26.7, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                        new BodyFatBand(26.7, 33.2, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatBand(33.2, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
                };
            }
            if (age < 41)
            {
                return new BodyFatBand[]{
                        new BodyFatBand(Double.MIN_VALUE, 24, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                        new BodyFatBand(24, 28.8, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                        new BodyFatBand(28.8, 33.8, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatBand(33.8, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
                };
            }
            if (age < 46)
            {
                return new BodyFatBand[]{
                        new BodyFatBand(Double.MIN_VALUE, 24.6, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                        new BodyFatBand(24.6, 29.4, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                        new BodyFatBand(29.4, 35.4, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatBand(35.4, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
                };
            }
            if (age < 51)
            {

                return new BodyFatBand[]{
                        new BodyFatBand(Double.MIN_VALUE, 25.2, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                        new BodyFatBand(25.2, 30.1, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                        new BodyFatBand(30.1, 36.0, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatBand(36.0, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
                };
            }
            if (age < 56)
            {
                return new BodyFatBand[]{
                        new BodyFatBand(Double.MIN_VALUE, 25.9, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                        new BodyFatBand(25.9, 30.7, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                        new BodyFatBand(30.7, 36.6, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatBand(36.6, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
                };
            }
            // Reached for female ages 56 and above.
            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 26.5, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(26.5, 31.3, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(31.3, 38.1, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(38.1, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        // The non-female tables follow the same age brackets. Example: a 25-year-old gets the age
        // < 26 table, which is healthy from 7.3% to below 15.4%.
        if (age < 21)
        {
            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 6.2, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(6.2, 14.3, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(14.3, 20.2, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(20.2, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        if (age < 26)
        {
            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 7.3, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(7.3, 15.4, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(15.4, 22.3, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(22.3, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        if (age < 31)
        {
            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 10.6, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(10.6, 18.1, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(18.1, 23.4, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(23.4, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        if (age < 36)
        {
            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 11.7, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(11.7, 19.2, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(19.2, 24.5, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(24.5, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        if (age < 41)
        {
            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 12.7, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(12.7, 20.2, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(20.2, 25.6, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(25.6, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        if (age < 46)
        {
            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 15.9, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(15.9, 22.8, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(22.8, 27.6, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(27.6, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        if (age < 51)
        {

            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 16.9, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(16.9, 23.9, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(23.9, 28.7, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(28.7, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        if (age < 56)
        {
            return new BodyFatBand[]{
                    new BodyFatBand(Double.MIN_VALUE, 18, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                    new BodyFatBand(18, 25, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                    new BodyFatBand(25, 29.7, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                    new BodyFatBand(29.7, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
            };
        }
        // Reached for non-female ages 56 and above. Its healthy band runs from 19.1% to below 26%,
        // labelled "19.1% - 26.0%".
        return new BodyFatBand[]{
                new BodyFatBand(Double.MIN_VALUE, 19.1, StringResourceIds.km_csduwjxgks_iawgx_qemh),
                new BodyFatBand(19.1, 26, StringResourceIds.km_csduwjxgks_iawgx_ndquu, 0),
                new BodyFatBand(26, 31.6, StringResourceIds.km_csduwjxgks_iawgx_fvqljkw),
                new BodyFatBand(31.6, Double.MAX_VALUE, StringResourceIds.km_csduwjxgks_iawgx_fbapn_soeurgn),
        };
    }
}
