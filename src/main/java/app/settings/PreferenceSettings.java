/*
 * Unit registry that creates one unit-system object per measurement and restores the user's
 * selected display unit for four of them from the APP_PREFERENCES file. Each nested store saves a
 * Unit as its symbol string and reads it back by looking that symbol up in its unit system's
 * unitsBySymbol. When nothing is stored, a default unit's symbol is used. The stores are static
 * and shared by all instances, and init needs the context field set first.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PreferenceStore;

import app.units.BloodPressureUnits;
import app.units.BloodSugarUnits;
import app.units.CalorieUnits;
import app.units.LengthUnits;
import app.units.MeasureType;
import app.units.NumberUnits;
import app.units.PercentTimeUnits;
import app.units.PlaceholderUnits;
import app.units.SpeedUnits;
import app.units.TemperaturePaceUnits;
import app.units.Unit;
import app.units.UnitRegistry;
import app.units.WeightUnits;

public final class PreferenceSettings extends UnitRegistry {
    public static final DistancePreference distancePreference = new DistancePreference();
    public static final MassPreference massPreference = new MassPreference();
    public static final EnergyPreference energyPreference = new EnergyPreference();
    public static final TimePreference timePreference = new TimePreference();
    public LengthUnits distanceUnit;
    public WeightUnits massUnit;
    public PercentTimeUnits heightUnit;
    public CalorieUnits timeUnit;
    public SpeedUnits energyUnit;
    public TemperaturePaceUnits stepsUnit;
    public NumberUnits heartRateUnit;
    public PercentTimeUnits hydrationUnit;
    public BloodPressureUnits bodyUnit;
    public BloodSugarUnits bloodUnit;
    public PercentTimeUnits pressureUnit;
    public TemperaturePaceUnits altitudeUnit;
    public PlaceholderUnits calorieMode;

    /**
     * Every field is replaced with a new object on each call. Calling init again drops display
     * units set on the old objects and rereads the four stored ones.
     */
    @Override
    public final void init() {
        Context context = this.context;

        // unit systems with a user-selectable unit get it restored from the preferences
        this.distanceUnit = new LengthUnits();
        this.distanceUnit.displayUnit = (Unit) distancePreference.get(context);
        this.massUnit = new WeightUnits();
        this.massUnit.displayUnit = (Unit) massPreference.get(context);
        this.heightUnit = new PercentTimeUnits(2);
        this.timeUnit = new CalorieUnits();
        this.energyUnit = new SpeedUnits();
        this.stepsUnit = new TemperaturePaceUnits(0);
        this.heartRateUnit = new NumberUnits();
        this.hydrationUnit = new PercentTimeUnits(0);
        this.bodyUnit = new BloodPressureUnits();
        this.bloodUnit = new BloodSugarUnits();
        // bloodUnit takes its display unit from energyPreference, whose read resolves symbols in
        // bloodSugarUnits and defaults to mgPerDl.
        this.bloodUnit.displayUnit = (Unit) energyPreference.get(context);
        this.pressureUnit = new PercentTimeUnits(1);
        this.altitudeUnit = new TemperaturePaceUnits(1);
        // altitudeUnit takes its display unit from timePreference, which resolves symbols in
        // temperatureUnits and defaults to firstUnit.
        this.altitudeUnit.displayUnit = (Unit) timePreference.get(context);
        this.calorieMode = new PlaceholderUnits(MeasureType.CALORIE);
    }

    public static final class DistancePreference extends PreferenceStore<Unit<Double, LengthUnits>> {
        public DistancePreference() {
            super("ma", "APP_PREFERENCES");
        }

        @Override
        public final Object read(SharedPreferences sharedPreferences) {
            // Returns the length unit whose symbol is stored under this.key. If no value is
            // stored, it returns centimeter.
            return UnitRegistry.lengthUnits().unitsBySymbol.get(sharedPreferences.getString(this.key, UnitRegistry.lengthUnits().centimeter.symbol));
        }

        @Override
        public final void write(Object obj, SharedPreferences sharedPreferences) {
            Unit unit = (Unit) obj;
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. Only the symbol is saved, so the next read must find the unit by that
            // symbol in unitsBySymbol.
            sharedPreferences.edit().putString(this.key, unit.symbol).apply();
        }
    }

    public static final class MassPreference extends PreferenceStore<Unit<Double, WeightUnits>> {
        public MassPreference() {
            super("mb", "APP_PREFERENCES");
        }

        @Override
        public final Object read(SharedPreferences sharedPreferences) {
            // Defaults to kilogram when nothing is stored.
            return UnitRegistry.weightUnits().unitsBySymbol.get(sharedPreferences.getString(this.key, UnitRegistry.weightUnits().kilogram.symbol));
        }

        @Override
        public final void write(Object obj, SharedPreferences sharedPreferences) {
            Unit unit = (Unit) obj;
            sharedPreferences.edit().putString(this.key, unit.symbol).apply();
        }
    }

    public static final class EnergyPreference extends PreferenceStore<Unit<Double, BloodSugarUnits>> {
        public EnergyPreference() {
            super("mc", "APP_PREFERENCES");
        }

        @Override
        public final Object read(SharedPreferences sharedPreferences) {
            return UnitRegistry.bloodSugarUnits().unitsBySymbol.get(sharedPreferences.getString(this.key, UnitRegistry.bloodSugarUnits().mgPerDl.symbol));
        }

        @Override
        public final void write(Object obj, SharedPreferences sharedPreferences) {
            Unit unit = (Unit) obj;
            sharedPreferences.edit().putString(this.key, unit.symbol).apply();
        }
    }

    public static final class TimePreference extends PreferenceStore<Unit<Double, TemperaturePaceUnits>> {
        public TimePreference() {
            super("mt", "APP_PREFERENCES");
        }

        @Override
        public final Object read(SharedPreferences sharedPreferences) {
            return UnitRegistry.temperatureUnits().unitsBySymbol.get(sharedPreferences.getString(this.key, UnitRegistry.temperatureUnits().firstUnit.symbol));
        }

        @Override
        public final void write(Object obj, SharedPreferences sharedPreferences) {
            Unit unit = (Unit) obj;
            sharedPreferences.edit().putString(this.key, unit.symbol).apply();
        }
    }
}
