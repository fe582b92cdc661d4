/*
 * Classifies a body fat percentage into bands. Each instance is one half-open band with a
 * preformatted label, a name resource and a flag marking the expected band. getRangeList picks a
 * four-band table by sex and age. The constructor builds the label once from the bounds with the
 * shared one-decimal formatter, and Double.MIN_VALUE and Double.MAX_VALUE mark the open ends.
 * Callers match a value with isInRange, where each band's upper bound is the next band's lower
 * bound.
 */
package com.drabedex.body.fragments.indicators;

import app.common.Gender;
import com.drabedex.body.ui.R;

import java.text.NumberFormat;

/**
 * Implements ValueRange so the lookups in IndicatorRanges can treat these bands the same way as
 * the other indicators' bands.
 */
public class BodyFatRanges implements ValueRange
{
    /**
     * Display label such as "17.7% - 23.2%". It is set only in the constructor, so assigning from
     * or to later leaves it unchanged.
     */
    public String             range;
    public double             from;
    public double             to;
    /**
     * String resource id of the band's name. Every table passes the same four ids in the same
     * order, lowest band first.
     */
    public int                name;
    /**
     * Marks the expected band. In every table only the second band sets it, and the three-argument
     * constructor leaves it false.
     */
    public boolean            isExpected;
    /**
     * Shared by all instances and configured once in the static initializer, before any label is
     * built.
     */
    public static NumberFormat numberFormat;

    static
    {
        numberFormat = NumberFormat.getNumberInstance();
        // Minimum and maximum are both 1, so every bound shows exactly one decimal: 24 becomes
        // "24.0" and 17.7 stays "17.7". The separator follows the default locale's number format.
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
    }

    public BodyFatRanges(double from, double to, int name)
    {
        this.from = from;
        this.to = to;
        this.name = name;

        // Chooses the label shape from the sentinels: (Double.MIN_VALUE, 17.7) gives "< 17.7%",
        // (30.2, Double.MAX_VALUE) gives ">= 30.2%", and (17.7, 23.2) gives "17.7% - 23.2%". The
        // checks are exact equality, so a lower bound of 0 would still produce a two-sided label.
        if (from == Double.MIN_VALUE)
            this.range = "< " + numberFormat.format(this.to) + "%";
        else if (to == Double.MAX_VALUE)
            this.range = ">= " + numberFormat.format(this.from) + "%";
        else
            this.range = numberFormat.format(this.from) + "% - " + numberFormat.format(this.to) + "%";
    }

    /**
     * Same as the three-argument constructor but also sets isExpected. The tables use it only for
     * the second band.
     */
    public BodyFatRanges(double from, double to, int name, boolean isExpected)
    {
        this(from, to, name);
        this.isExpected = isExpected;
    }

    @Override
    public String getRange()
    {
        return range;
    }

    @Override
    public double getFromValue()
    {
        return from;
    }

    @Override
    public double getToValue()
    {
        return to;
    }

    @Override
    public int getNameRes()
    {
        return name;
    }

    @Override
    public boolean isExpected()
    {
        return isExpected;
    }

    @Override
    public boolean isInRange(double value)
    {
        // A value equal to a shared boundary, such as 23.2, falls into the upper band, so two
        // adjacent bands never both match. Double.MIN_VALUE marks an open lower end ("< 17.7%"),
        // so 0 and negative values belong to the first band.
        return (from == Double.MIN_VALUE || value >= from) && value < to;
    }

    /**
     * Returns a new four-band array on every call, ordered lowest first with contiguous bounds, so
     * each non-NaN value below Double.MAX_VALUE falls into exactly one band. Ages step in
     * five-year groups (under 21, 21–25, 26–30 and so on up to 51–55), and 56 or older takes the
     * last table. The checks are plain less-than tests tried in order, so an age of 0 or below
     * lands in the under-21 table.
     */
    public static ValueRange[] getRangeList(Gender sex, int age)
    {
        // Any sex other than MALE, including null, gets the female tables, as in the body fat
        // formulas and the other indicators' bands.
        if (sex != Gender.MALE)
        {
            // Female tables start here. Each branch is reached only when every earlier age check
            // failed, so age < 26 here means 21 to 25.
            if (age < 21)
            {
                // Example: for a woman aged 19, a reading of 23.2 skips the second band, whose
                // upper bound is exclusive, and matches the third band "23.2% - 30.2%".
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 17.7, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(17.7, 23.2, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(23.2, 30.2, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(30.2, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 26)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 20.3, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(20.3, 25.5, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(25.5, 30.8, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(30.8, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 31)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 20.9, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(20.9, 26.1, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(26.1, 32.5, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(32.5, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 36)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 21.5, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(21.5, 26.7, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(26.7, 33.2, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(33.2, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 41)
            {
                // Whole-number bounds such as 24 are shown with one decimal, so this band's label
                // is "< 24.0%".
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 24, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(24, 28.8, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(28.8, 33.8, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(33.8, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 46)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 24.6, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(24.6, 29.4, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(29.4, 35.4, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(35.4, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 51)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 25.2, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(25.2, 30.1, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(30.1, 36.0, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(36.0, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 56)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 25.9, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(25.9, 30.7, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(30.7, 36.6, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(36.6, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            else
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 26.5, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(26.5, 31.3, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(31.3, 38.1, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(38.1, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
        }
        else
        {
            // Male tables use the same age steps and have lower cut points than the female table
            // for the same age.
            if (age < 21)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 6.2, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(6.2, 14.3, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(14.3, 20.2, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(20.2, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 26)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 7.3, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(7.3, 15.4, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(15.4, 22.3, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(22.3, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 31)
            {
                // Example: a man aged 30 with 18.1% gets this table. Since 18.1 is the exclusive
                // upper bound of the expected band, isInRange puts him in the third band, "18.1% -
                // 23.4%".
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 10.6, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(10.6, 18.1, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(18.1, 23.4, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(23.4, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 36)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 11.7, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(11.7, 19.2, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(19.2, 24.5, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(24.5, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 41)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 12.7, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(12.7, 20.2, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(20.2, 25.6, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(25.6, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 46)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 15.9, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(15.9, 22.8, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(22.8, 27.6, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(27.6, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            if (age < 51)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 16.9, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(16.9, 23.9, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(23.9, 28.7, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(28.7, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            // Covers ages 51 to 55. Any older age, however large, falls to the final table.
            if (age < 56)
            {
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 18, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(18, 25, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(25, 29.7, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(29.7, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
            }
            else
                return new BodyFatRanges[] { new BodyFatRanges(Double.MIN_VALUE, 19.1, R.string.km_csduwjxgks_iawgx_qemh),
                        new BodyFatRanges(19.1, 26.0, R.string.km_csduwjxgks_iawgx_ndquu, true),
                        new BodyFatRanges(26, 31.6, R.string.km_csduwjxgks_iawgx_fvqljkw),
                        new BodyFatRanges(31.6, Double.MAX_VALUE, R.string.km_csduwjxgks_iawgx_fbapn_soeurgn) };
        }
    }
}
