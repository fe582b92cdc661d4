/*
 * Turns a Value into a ValueFormatted (number text plus unit symbol), first converting the number
 * into the user's chosen unit where a unit is involved. format(Value) picks a path by comparing
 * the value's quantity with the Units instances. Length and weight go to their own inner
 * formatters, while blood pressure, blood sugar, percent, temperature, decimal and anything else
 * go to NumberFormatter with a fixed number of fraction digits. The constructor builds the three
 * inner formatters once, and their NumberFormat objects are reused across every call.
 */
package com.drabedex.body.core;

import android.content.Context;

import com.drabedex.units.BloodPressureQuantity;
import com.drabedex.units.BloodSugarQuantity;
import com.drabedex.units.LengthQuantity;
import com.drabedex.units.PercentQuantity;
import com.drabedex.units.TemperatureQuantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.Value;
import com.drabedex.units.ValueFormatted;
import com.drabedex.units.WeightQuantity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ValueFormatter {
    public LengthFormatter lengthFormatter;
    public WeightFormatter weightFormatter;
    public NumberFormatter numberFormatter;

    public class WeightFormatter {
        public final NumberFormat integerFormat;
        public final NumberFormat decimalFormat;
        /**
         * All formats come from DecimalFormat.getInstance(), so they use the default locale at
         * construction time, including its grouping and decimal separators.
         */
        public WeightFormatter() {
            integerFormat = DecimalFormat.getInstance();
            integerFormat.setMaximumFractionDigits(0);
            decimalFormat = DecimalFormat.getInstance();
            decimalFormat.setMaximumFractionDigits(2);
        }

        public ValueFormatted format(Value<Double, WeightQuantity> value) {
            return format(value.getValue(), value.getUnit());
        }

        /**
         * Weight always prints with up to two fraction digits in the user's weight unit, whatever
         * unit the input had; for example, a converted 70.456 prints as "70.46" followed by the
         * user unit's symbol.
         */
        public ValueFormatted format(Double value, Unit<Double, WeightQuantity> unit) {
            Unit<Double, WeightQuantity> userUnit = Units.weight().getUserUnit();
            Double convertedValue = (Double) userUnit.convert(value, unit);
            return new ValueFormatted(decimalFormat.format(convertedValue), userUnit.getSymbol());
        }
    }

    public class LengthFormatter {
        public final NumberFormat integerFormat;
        public final NumberFormat decimalFormat01;
        public final NumberFormat decimalFormat001;

        public LengthFormatter() {
            integerFormat = DecimalFormat.getInstance();
            integerFormat.setMaximumFractionDigits(0);
            decimalFormat01 = DecimalFormat.getInstance();
            decimalFormat01.setMaximumFractionDigits(1);
            decimalFormat001 = DecimalFormat.getInstance();
            decimalFormat001.setMaximumFractionDigits(2);
        }

        public ValueFormatted format(Value<Double, LengthQuantity> value) {
            return format(value.getValue(), value.getUnit());
        }

        /**
         * The CM and IN user units keep up to two fraction digits with their own symbol; any other
         * user unit falls through to the feet-and-inches form.
         */
        public ValueFormatted format(Double value, Unit<Double, LengthQuantity> unit) {
            Unit<Double, LengthQuantity> userUnit = Units.length().getUserUnit();
            if(Units.length().CM.equals(userUnit)) {
                Double convertedValue = (Double) Units.length().CM.convert(value, unit);
                return new ValueFormatted(decimalFormat001.format(convertedValue), Units.length().CM.getSymbol());
            } else if(Units.length().IN.equals(userUnit)) {
                Double convertedValue = (Double) Units.length().IN.convert(value, unit);
                return new ValueFormatted(decimalFormat001.format(convertedValue), Units.length().IN.getSymbol());
            } else {
                // Shown as whole feet plus the remainder in inches
                Double convertedValue = (Double) Units.length().FT.convert(value, unit);
                // Math.round returns a long, so dividing by 100 is integer division that drops the
                // fraction; for example, 5.75 ft gives round(575.0) = 575, and 575 / 100 = 5 feet.
                int feet = (int) (Math.round(convertedValue * 100) / 100);
                double inches = 0;
                // Remainders of 0.001 ft or less count as whole feet, leaving inches at 0; for
                // example, 5.75 ft leaves 0.75 × 12 = 9.0 inches, shown as 5' and 9".
                if(Math.abs(convertedValue - feet) > 0.001)
                    inches = (convertedValue - feet) * 12;

                ValueFormatted valueFormatted = new ValueFormatted(integerFormat.format(feet), "'",
                                                                   decimalFormat01.format(inches), "\"");
                valueFormatted.setAddSpaceAfterUnit(false);
                return valueFormatted;
            }
        }
    }

    public class NumberFormatter {
        public final NumberFormat integerFormat;
        public final NumberFormat decimalFormat01;
        public final NumberFormat decimalFormat02;
        public NumberFormatter() {
            integerFormat = DecimalFormat.getInstance();
            integerFormat.setMaximumFractionDigits(0);
            decimalFormat01 = DecimalFormat.getInstance();
            decimalFormat01.setMaximumFractionDigits(1);
            decimalFormat02 = DecimalFormat.getInstance();
            decimalFormat02.setMaximumFractionDigits(2);
        }

        /**
         * Whole-number output with no conversion and no symbol; the value must hold a Double or
         * the cast throws ClassCastException, and 12.6 gives "13".
         */
        public ValueFormatted format(Value value) {
            return format((Double) value.getValue(), null, 0);
        }

        /**
         * Synchronized because the three NumberFormat objects are shared between calls and
         * DecimalFormat is not thread-safe. With a unit, the value is converted into the user unit
         * of that unit's quantity and that symbol is attached; with a null unit the number is used
         * as is and the symbol is null. fractionDigits 0 and 1 pick those limits, and any other
         * value (2, 5, -1) gives two digits; for example, 98.64 with 1 gives "98.6".
         */
        public synchronized ValueFormatted format(Double value, Unit unit, int fractionDigits) {
            Unit userUnit = null;
            if(unit != null) {
                userUnit = unit.getQuantity().getUserUnit();
                value = (Double) userUnit.convert(value, unit);
            }

            if(fractionDigits == 0) {
                return new ValueFormatted(integerFormat.format(value), unit != null ? userUnit.getSymbol() : null);
            } else if(fractionDigits == 1) {
                return new ValueFormatted(decimalFormat01.format(value), unit != null ? userUnit.getSymbol() : null);
            } else {
                return new ValueFormatted(decimalFormat02.format(value), unit != null ? userUnit.getSymbol() : null);
            }
        }
    }

    public ValueFormatter(Context context) {
        lengthFormatter = new LengthFormatter();
        weightFormatter = new WeightFormatter();
        numberFormatter = new NumberFormatter();
    }

    /**
     * Checks run in order using equals on the quantity. Decimal keeps two digits but gets no unit
     * and so no symbol, and any unmatched quantity falls back to a rounded whole number without a
     * symbol.
     */
    public ValueFormatted format(Value<?, ?> value) {
        if(value.getQuantity().equals(Units.length())) {
            return formatLength((Value<Double, LengthQuantity>) value);
        } else if(value.getQuantity().equals(Units.weight())) {
            return formatWeight((Value<Double, WeightQuantity>) value);
        } else if(value.getQuantity().equals(Units.bloodPressure())) {
            return formatBloodPressure((Value<Double, BloodPressureQuantity>) value);
        } else if(value.getQuantity().equals(Units.bloodSugar())) {
            return formatBloodSugar((Value<Double, BloodSugarQuantity>) value);
        } else if(value.getQuantity().equals(Units.percent())) {
            return formatPercent((Value<Double, PercentQuantity>) value);
        } else if(value.getQuantity().equals(Units.temperature())) {
            return formatTemperature((Value<Double, TemperatureQuantity>) value);
        } else if(value.getQuantity().equals(Units.decimal())) {
            return numberFormatter.format((Double) value.getValue(), null, 2);
        } else {
            return numberFormatter.format(value);
        }
    }

    public ValueFormatted formatLength(Value<Double, LengthQuantity> length) {
        return lengthFormatter.format(length);
    }

    public ValueFormatted formatWeight(Value<Double, WeightQuantity> weight) {
        return weightFormatter.format(weight);
    }

    /**
     * Blood pressure keeps two fraction digits, while the helpers below keep one. Each passes the
     * value's own unit so the number is converted to the user unit and shown with its symbol.
     */
    public ValueFormatted formatBloodPressure(Value<Double, BloodPressureQuantity> bloodPressure) {
        return numberFormatter.format(bloodPressure.getValue(), bloodPressure.getUnit(), 2);
    }

    public ValueFormatted formatBloodSugar(Value<Double, BloodSugarQuantity> bloodSugar) {
        return numberFormatter.format(bloodSugar.getValue(), bloodSugar.getUnit(), 1);
    }

    public ValueFormatted formatPercent(Value<Double, PercentQuantity> percent) {
        return numberFormatter.format(percent.getValue(), percent.getUnit(), 1);
    }

    /**
     * For example, a converted 36.66 prints as "36.7" with the user unit's symbol.
     */
    public ValueFormatted formatTemperature(Value<Double, TemperatureQuantity> temperature) {
        return numberFormatter.format(temperature.getValue(), temperature.getUnit(), 1);
    }
}
