/*
 * Formats a measured value as a LabelJoiner of number text and unit label, converted first into
 * the display unit the user chose for its unit system. formatValue picks a formatting by comparing
 * the value's unit system with the registry's systems, in a fixed order where the first match
 * wins. Length and weight have their own methods; the rest go to UnitFormats with a fixed number
 * of decimals. Arguments must be ValueImpl instances and UnitRegistry.instance must be a
 * PreferenceSettings, since both are cast.
 */
package app.settings;

import com.drabedex.units.ValueImpl;

import app.units.LabelJoiner;
import app.units.LengthUnits;
import app.units.Unit;
import app.units.UnitRegistry;
import app.units.UnitSelector;
import app.units.UnitSystem;
import app.units.UnitType;
import app.units.WeightUnits;

import java.text.NumberFormat;

public final class ValueFormatter {
    public final DigitFormats digitFormats = new DigitFormats();
    public final ShortFormats shortFormats = new ShortFormats();
    public final UnitFormats unitFormats = new UnitFormats<>();

    /**
     * With a centimeter or inch display unit, the converted value is shown with at most two
     * decimals. Any other display unit is shown as feet and inches.
     */
    public final LabelJoiner formatDistance(UnitSelector<Double, LengthUnits> unitSelector) {
        DigitFormats digitFormats = this.digitFormats;
        digitFormats.getClass();
        ValueImpl valueImpl = (ValueImpl) unitSelector;
        Double value = (Double) valueImpl.value;
        Unit<Double, LengthUnits> displayUnit = UnitRegistry.lengthUnits().displayUnit;
        if (UnitRegistry.lengthUnits().centimeter.equals(displayUnit)) {
            Unit centimeter = UnitRegistry.lengthUnits().centimeter;
            Double converted = (Double) centimeter.system.convert(value, valueImpl.unitSet, centimeter);
            return new LabelJoiner(digitFormats.twoDecimalFormat.format(converted), UnitRegistry.lengthUnits().centimeter.symbol);
        } else if (UnitRegistry.lengthUnits().inch.equals(displayUnit)) {
            Unit inch = UnitRegistry.lengthUnits().inch;
            Double converted = (Double) inch.system.convert(value, valueImpl.unitSet, inch);
            return new LabelJoiner(digitFormats.twoDecimalFormat.format(converted), UnitRegistry.lengthUnits().inch.symbol);
        } else {
            Unit foot = UnitRegistry.lengthUnits().foot;
            double doubleValue4 = ((Double) foot.system.convert(value, valueImpl.unitSet, foot)).doubleValue();
            // whole feet, with the remainder shown in inches
            int round = (int) (Math.round(100.0d * doubleValue4) / 100.0d);
            // A remainder within 0.001 ft of the whole number is shown as 0 inches, so
            // floating-point error does not print a tiny inch value.
            double abs = Math.abs(doubleValue4 - round) > 0.001d ? (doubleValue4 - round) * 12.0d : 0.0d;
            LabelJoiner labelJoiner = new LabelJoiner(digitFormats.integerFormat.format(round), "'", digitFormats.oneDecimalFormat.format(abs), "\"");
            labelJoiner.spaceBetween = false;
            return labelJoiner;
        }
    }

    /**
     * Unlike formatDistance, mass uses whichever unit is selected in weightUnits, converted and
     * printed with at most two decimals.
     */
    public final LabelJoiner formatMass(UnitSelector<Double, WeightUnits> unitSelector) {
        ShortFormats shortFormats = this.shortFormats;
        shortFormats.getClass();
        ValueImpl valueImpl = (ValueImpl) unitSelector;
        Double value = (Double) valueImpl.value;
        Unit displayUnit = UnitRegistry.weightUnits().displayUnit;
        Double converted = (Double) displayUnit.system.convert(value, valueImpl.unitSet, displayUnit);
        return new LabelJoiner(shortFormats.twoDecimalFormat.format(converted), displayUnit.symbol);
    }

    public final LabelJoiner formatValue(UnitSelector<?, ?> unitSelector) {
        ValueImpl valueImpl = (ValueImpl) unitSelector;
        // Each branch compares against the registry's current system objects, so a value from a
        // system not listed here falls through to the last branch.
        if (valueImpl.unit.equals(UnitRegistry.lengthUnits())) {
            return formatDistance((UnitSelector) unitSelector);
        } else if (valueImpl.unit.equals(UnitRegistry.weightUnits())) {
            return formatMass((UnitSelector) unitSelector);
        } else if (valueImpl.unit.equals(((PreferenceSettings) UnitRegistry.instance).bodyUnit)) {
            return this.unitFormats.formatWithPrecision((Double) valueImpl.value, valueImpl.unitSet, 2);
        } else if (valueImpl.unit.equals(UnitRegistry.bloodSugarUnits())) {
            return this.unitFormats.formatWithPrecision((Double) valueImpl.value, valueImpl.unitSet, 1);
        } else if (valueImpl.unit.equals(((PreferenceSettings) UnitRegistry.instance).pressureUnit)) {
            return this.unitFormats.formatWithPrecision((Double) valueImpl.value, valueImpl.unitSet, 1);
        } else if (valueImpl.unit.equals(UnitRegistry.temperatureUnits())) {
            return this.unitFormats.formatWithPrecision((Double) valueImpl.value, valueImpl.unitSet, 1);
        } else if (valueImpl.unit.equals(((PreferenceSettings) UnitRegistry.instance).hydrationUnit)) {
            // Passing null skips conversion and leaves the label without a unit symbol. Hydration
            // values print with at most two decimals, and anything unmatched prints as a whole
            // number.
            return this.unitFormats.formatWithPrecision((Double) valueImpl.value, null, 2);
        } else {
            this.unitFormats.getClass();
            return this.unitFormats.formatWithPrecision((Double) valueImpl.value, null, 0);
        }
    }

    public final class DigitFormats {
        public final NumberFormat integerFormat;
        public final NumberFormat oneDecimalFormat;
        public final NumberFormat twoDecimalFormat;

        public DigitFormats() {
            // Three formats in the default locale, capped at 0, 1 and 2 fraction digits. Under an
            // English locale, 1234.567 prints as 1,235, 1,234.6 and 1,234.57.
            NumberFormat integerFormat = NumberFormat.getInstance();
            this.integerFormat = integerFormat;
            NumberFormat oneDecimalFormat = NumberFormat.getInstance();
            this.oneDecimalFormat = oneDecimalFormat;
            NumberFormat twoDecimalFormat = NumberFormat.getInstance();
            this.twoDecimalFormat = twoDecimalFormat;
            integerFormat.setMaximumFractionDigits(0);
            oneDecimalFormat.setMaximumFractionDigits(1);
            twoDecimalFormat.setMaximumFractionDigits(2);
        }
    }

    public final class ShortFormats {
        public final NumberFormat twoDecimalFormat;

        public ShortFormats() {
            NumberFormat.getInstance();
            NumberFormat twoDecimalFormat = NumberFormat.getInstance();
            this.twoDecimalFormat = twoDecimalFormat;
            twoDecimalFormat.setMaximumFractionDigits(2);
        }
    }

    public final class UnitFormats<Q extends UnitType<Double, Q>> {
        public final NumberFormat integerFormat = NumberFormat.getInstance();
        public final NumberFormat oneDecimalFormat = NumberFormat.getInstance();
        public final NumberFormat twoDecimalFormat = NumberFormat.getInstance();

        public UnitFormats() {
            this.integerFormat.setMaximumFractionDigits(0);
            this.oneDecimalFormat.setMaximumFractionDigits(1);
            this.twoDecimalFormat.setMaximumFractionDigits(2);
        }

        /**
         * When unit is given, converts d6 from unit into that unit system's current display unit,
         * then prints it with 0, 1 or 2 decimals. Any precision other than 0 or 1 falls through to
         * two decimals. Synchronized so that concurrent calls on one instance do not use its
         * NumberFormat objects at the same time.
         */
        public final synchronized LabelJoiner formatWithPrecision(Double d6, Unit<Double, Q> unit, int i) {
            String symbol = null;
            Unit displayUnit;
            // convert into the unit currently selected for this unit system
            if (unit != null) {
                displayUnit = ((UnitSystem) unit.system).displayUnit;
                d6 = (Double) displayUnit.system.convert(d6, unit, displayUnit);
            } else {
                displayUnit = null;
            }
            if (i == 0) {
                return new LabelJoiner(this.integerFormat.format(d6), unit != null ? displayUnit.symbol : symbol);
            }
            if (i == 1) {
                return new LabelJoiner(this.oneDecimalFormat.format(d6), unit != null ? displayUnit.symbol : symbol);
            }
            return new LabelJoiner(this.twoDecimalFormat.format(d6), unit != null ? displayUnit.symbol : symbol);
        }
    }
}
