/*
 * Edits every value of a measure holder through one PickerRow per value, and shows a category hint
 * for indicator types. bind builds the rows from the stored values in the user's unit and keeps
 * them in pickers. commit writes each row back by index, so bind must have run with the same value
 * count, and getSummary formats the stored values, not the rows. Each picker change recomputes the
 * hint from the row's current value and the profile's sex and age.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import app.bmi.BmiFragment;
import app.bmi.BodyFatBand;
import bmi.BodyRatioRanges;
import app.bmi.CategoryResolver;
import app.bmi.HipRatioFragment;
import app.bmi.IndexCategory;
import app.bmi.WaistHipRatioFragment;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.units.ValueImpl;
import app.common.Gender;
import app.common.MeasureValueHolder;
import indicator.Indicator;
import app.base2.ScreenComponent;
import app.strings.StringSource;
import app.units.MeasureType;
import app.units.Unit;
import app.units.UnitSelector;

import java.text.NumberFormat;
import java.util.ArrayList;

public final class MeasurementEditor implements ValueEditor
{
    public final StringSource host;
    public final MeasureValueHolder value;
    public final Context context;
    public final Indicator type;
    public final ProfileDb profile;

    public final NumberFormat wholeFormat = NumberFormat.getInstance();
    public final NumberFormat decimalFormat = NumberFormat.getInstance();
    public ArrayList pickers;
    /**
     * Set in the constructor: only PERCENT measures show the unit symbol, both in the summary and
     * beside each row.
     */
    public boolean showUnit = true;
    public final boolean showDecimals = true;
    /**
     * Upper limit for the integer picker; it replaces the row's default of 99.
     */
    public final int maxValue = 999;

    public MeasurementEditor(ScreenComponent host, MeasurementView view, MeasureValueHolder value, Indicator type, ProfileDb profile) {
        this.host = host;
        this.value = value;
        context = view.getContext();
        this.type = type;
        this.profile = profile;
        wholeFormat.setMaximumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(2);
        if (type.measureType == MeasureType.PERCENT) {
            showUnit = true;
        } else {
            showUnit = false;
        }
    }

    @Override
    public final boolean commit() {
        // Row i is written to value slot i, so the rows must have been built in value order.
        for (int i = 0; i < value.getValuesCount(); i++) {
            UnitSelector movedValue = ((PickerRow) pickers.get(i)).getValue();
            value.setValue(i, movedValue);
        }
        return true;
    }

    @Override
    public final String getSummary() {
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < value.getValuesCount(); i++) {
            if (i > 0 && !TextUtils.isEmpty(null)) {
                summary.append((String) null);
            }
            Unit userUnit = value.getUserUnit();
            // Each stored value is shown in the holder's user unit with at most two decimals; for
            // example, 72.456 becomes 72.46, using the locale's separator.
            UnitSelector measureValue = value.getValue(i).chainUnit(userUnit);
            if (showDecimals) {
                Number unitNumber = ((ValueImpl) measureValue).value;
                summary.append(decimalFormat.format(unitNumber));
            } else {
                Number unitNumber = ((ValueImpl) measureValue).value;
                summary.append(wholeFormat.format(unitNumber));
            }
            if (showUnit) {
                summary.append(" ");
                summary.append(userUnit.symbol);
            }
        }
        return summary.toString();
    }

    @Override
    public final void bind(MeasurementView.ViewHolder holder) {
        // The label is made visible for the category hint that updateHint writes into it.
        holder.label.setVisibility(View.VISIBLE);
        // A fresh list on each bind, so rows from an earlier bind are not reused by commit.
        pickers = new ArrayList();
        int count = value.getValuesCount();
        Unit unit = value.getUserUnit();
        for (int i = 0; i < count; i++) {
            PickerRow row = new PickerRow(context);
            row.useFraction = showDecimals;
            int fractionVisibility = showDecimals ? View.VISIBLE : View.GONE;
            row.unitLabel.setVisibility(fractionVisibility);
            row.decimalPicker.setVisibility(showDecimals ? View.VISIBLE : View.GONE);
            row.integerPicker.setMaxValue(maxValue);
            row.hintLabel.setVisibility(showUnit ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(null) && i < count - 1) {
                row.suffixLabel.setVisibility(View.VISIBLE);
                row.suffixLabel.setText(null);
            }
            UnitSelector measureValue = value.getValue(i).chainUnit(unit);
            row.value = measureValue;
            Double amount = ((ValueImpl) measureValue).value.doubleValue();
            long closestWhole = Math.round(amount);
            int integerPart;
            int decimalPart = 0;
            // Values within 0.01 of a whole number are shown without a fraction
            if (Math.abs(closestWhole - (double) amount) < 0.01) {
                integerPart = (int) closestWhole;
            } else {
                // Otherwise the fraction is the rounded hundredths: 72.5 gives 72 and 50. The
                // near-whole check above keeps this at 99 or less, because 71.996 would otherwise
                // round to 100.
                integerPart = amount.intValue();
                decimalPart = (int) Math.round((amount - integerPart) * 100);
            }
            row.integerPicker.setValue(integerPart);
            row.decimalPicker.setValue(decimalPart);
            // The hint label shows the symbol of the value's unitSet after chaining to the user
            // unit.
            row.hintLabel.setText(((ValueImpl) measureValue).unitSet.symbol);
            // Runs once so the hint matches the starting value before any picker moves.
            updateHint(measureValue, holder);
            // Integer and fraction picker changes both refresh the hint.
            NumberPicker.OnValueChangeListener hintRefresher = new NumberPicker.OnValueChangeListener(
            ) {
                @Override
                public final void onValueChange(NumberPicker picker, int oldV, int newV) {
                    // row.getValue combines both pickers, so a move on either one yields the full
                    // value.
                    ValueImpl currentValue = row.getValue();
                    updateHint(currentValue, holder);
                }
            };
            row.integerPicker.setOnValueChangedListener(hintRefresher);
            row.decimalPicker.setOnValueChangedListener(hintRefresher);
            pickers.add(row);
            holder.layout.addView(row.root);
        }
    }

    /**
     * Picks the band table by the ordinal of type: 0 uses BMI bands, 1 and 2 choose male or female
     * ranges, and 3, 4 and 5 take sex and age. Any sex other than MALE gets the female ranges.
     * Other ordinals give no category.
     */
    public final void updateHint(UnitSelector value, MeasurementView.ViewHolder holder) {
        Gender sex = profile.getSex();
        int age = profile.getAge();
        double amount = ((ValueImpl) value).value.doubleValue();
        IndexCategory category;
        switch (type.ordinal()) {
            case 0:
                category = CategoryResolver.findCategoryForValue(BmiFragment.bmiBands, amount);
                break;
            case 1:
                category = CategoryResolver.findCategoryForValue(
                        sex == Gender.MALE ? WaistHipRatioFragment.maleRanges : WaistHipRatioFragment.femaleRanges, amount);
                break;
            case 2:
                category = CategoryResolver.findCategoryForValue(
                        sex == Gender.MALE ? BodyRatioRanges.maleRanges : BodyRatioRanges.femaleRanges, amount);
                break;
            case 3:
                category = CategoryResolver.findCategoryForValue(HipRatioFragment.selectBands(sex, age), amount);
                break;
            case 4:
            case 5:
                category = CategoryResolver.findCategoryForValue(BodyFatBand.getBandsFor(sex, age), amount);
                break;
            default:
                category = null;
                break;
        }
        // With no category the label keeps its previous text, which may describe an earlier value.
        if (category != null) {
            // The text is the host's string for the category label, a space, and the category's
            // range text.
            holder.label.setText(host.getString(category.getLabelId()) + " " + category.getRangeText());
        }
    }
}
