/*
 * Keeps one quantity object for each of twelve measures and serves them through the Units getters.
 * The constructor calls refresh() after super(context) returns, and refresh() replaces every field
 * with a new object. It gives four of them (length, weight, blood sugar, temperature) a user unit
 * read from the preference constants declared here. Each of those preferences saves a unit as its
 * symbol string in the "APP_PREFERENCES" store and maps a stored symbol back with getUnitBySymbol,
 * falling back to a fixed default when nothing is stored.
 */
package com.drabedex.body.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabedex.preference.v2.Preference;
import com.drabedex.units.BloodPressureQuantity;
import com.drabedex.units.BloodSugarQuantity;
import com.drabedex.units.CalorieQuantity;
import com.drabedex.units.DecimalQuantity;
import com.drabedex.units.LengthQuantity;
import com.drabedex.units.NumberQuantity;
import com.drabedex.units.PaceQuantity;
import com.drabedex.units.PercentQuantity;
import com.drabedex.units.SpeedQuantity;
import com.drabedex.units.TemperatureQuantity;
import com.drabedex.units.TimeQuantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.WeightQuantity;

public class UnitsImpl extends Units {
    /**
     * Public and reassigned by every refresh(), so a caller that kept a reference still holds the
     * object from before that refresh.
     */
    public BloodPressureQuantity blood_pressure;
    public BloodSugarQuantity blood_sugar;
    public CalorieQuantity calorie;
    public DecimalQuantity decimal;
    public LengthQuantity length;
    public NumberQuantity number;
    public PaceQuantity pace;
    public PercentQuantity percent;
    public SpeedQuantity speed;
    public TemperatureQuantity temperature;
    public TimeQuantity time;
    public WeightQuantity weight;
    /**
     * After this returns, refresh() has assigned all twelve fields, so the getters below do not
     * return null.
     */
    public UnitsImpl(Context context) {
		super(context);
        refresh();
	}

    /**
     * Getters only return the field; they neither reread preferences nor rebuild anything, so they
     * reflect the last refresh().
     */
    @Override
    public BloodPressureQuantity getBloodPressure() {
        return blood_pressure;
    }

    @Override
    public BloodSugarQuantity getBloodSugar() {
        return blood_sugar;
    }

    @Override
    public CalorieQuantity getCalorie() {
        return calorie;
    }

    @Override
    public DecimalQuantity getDecimal() {
        return decimal;
    }

    @Override
    public LengthQuantity getLength() {
        return length;
    }

    @Override
    public NumberQuantity getNumber() {
        return number;
    }

    @Override
    public PaceQuantity getPace() {
        return pace;
    }

    @Override
    public PercentQuantity getPercent() {
        return percent;
    }

    @Override
    public SpeedQuantity getSpeed() {
        return speed;
    }

    @Override
    public TemperatureQuantity getTemperature() {
        return temperature;
    }

    @Override
    public TimeQuantity getTime() {
        return time;
    }

    @Override
    public WeightQuantity getWeight() {
        return weight;
    }

    /**
     * Key "ma": the stored string is a unit symbol, defaulting to the CM symbol when absent, and
     * getValue turns it back into a unit with getUnitBySymbol.
     */
    public static final Preference<Unit<Double, LengthQuantity>> LENGTH_UNIT = new Preference<Unit<Double, LengthQuantity>>("ma", "APP_PREFERENCES") {
        @Override
        public Unit<Double, LengthQuantity> getValue(Context context, SharedPreferences sharedPreferences) {
            String symbol = sharedPreferences.getString(getKey(), Units.length().CM.getSymbol());
            return Units.length().getUnitBySymbol(symbol);
        }

        @Override
        public void setValue(Context context, Unit<Double, LengthQuantity> value, SharedPreferences sharedPreferences) {
            // apply() changes the in-memory preferences at once and writes to disk in the
            // background; quantities already built here keep their old user unit until refresh()
            // runs again.
            sharedPreferences.edit().putString(getKey(), value.getSymbol()).apply();
        }
    };

    /**
     * Same pattern as LENGTH_UNIT under key "mb", defaulting to KG.
     */
    public static final Preference<Unit<Double, WeightQuantity>> WEIGHT_UNIT = new Preference<Unit<Double, WeightQuantity>>("mb", "APP_PREFERENCES") {
        @Override
        public Unit<Double, WeightQuantity> getValue(Context context, SharedPreferences sharedPreferences) {
            String symbol = sharedPreferences.getString(getKey(), Units.weight().KG.getSymbol());
            return Units.weight().getUnitBySymbol(symbol);
        }

        @Override
        public void setValue(Context context, Unit<Double, WeightQuantity> value, SharedPreferences sharedPreferences) {
            sharedPreferences.edit().putString(getKey(), value.getSymbol()).apply();
        }
    };

    /**
     * Same pattern under key "mc", defaulting to mg_dl.
     */
    public static final Preference<Unit<Double, BloodSugarQuantity>> BLOOD_SUGAR = new Preference<Unit<Double, BloodSugarQuantity>>("mc", "APP_PREFERENCES") {
        @Override
        public Unit<Double, BloodSugarQuantity> getValue(Context context, SharedPreferences sharedPreferences) {
            String symbol = sharedPreferences.getString(getKey(), Units.bloodSugar().mg_dl.getSymbol());
            return Units.bloodSugar().getUnitBySymbol(symbol);
        }

        @Override
        public void setValue(Context context, Unit<Double, BloodSugarQuantity> value, SharedPreferences sharedPreferences) {
            sharedPreferences.edit().putString(getKey(), value.getSymbol()).apply();
        }
    };

    /**
     * Same pattern under key "mt", defaulting to C.
     */
    public static final Preference<Unit<Double, TemperatureQuantity>> TEMPERATURE = new Preference<Unit<Double, TemperatureQuantity>>("mt", "APP_PREFERENCES") {
        @Override
        public Unit<Double, TemperatureQuantity> getValue(Context context, SharedPreferences sharedPreferences) {
            String symbol = sharedPreferences.getString(getKey(), Units.temperature().C.getSymbol());
            return Units.temperature().getUnitBySymbol(symbol);
        }

        @Override
        public void setValue(Context context, Unit<Double, TemperatureQuantity> value, SharedPreferences sharedPreferences) {
            sharedPreferences.edit().putString(getKey(), value.getSymbol()).apply();
        }
    };

    /**
     * Builds a new object for every quantity. Only length, weight, blood sugar and temperature get
     * setUserUnit; the other eight keep whatever their constructors set. For example, with nothing
     * stored, length is given the CM unit and weight the KG unit.
     */
    @Override
    public void refresh() {
        this.length = new LengthQuantity(context);
        this.length.setUserUnit(LENGTH_UNIT.getValue(context));

        this.weight = new WeightQuantity(context);
        this.weight.setUserUnit(WEIGHT_UNIT.getValue(context));

        this.time = new TimeQuantity(context);
        this.calorie = new CalorieQuantity(context);
        this.speed = new SpeedQuantity(context);
        this.pace = new PaceQuantity(context);
        this.number = new NumberQuantity(context);
        this.decimal = new DecimalQuantity(context);
        this.blood_pressure = new BloodPressureQuantity(context);

        this.blood_sugar = new BloodSugarQuantity(context);
        this.blood_sugar.setUserUnit(BLOOD_SUGAR.getValue(context));

        this.percent = new PercentQuantity(context);

        this.temperature = new TemperatureQuantity(context);
        this.temperature.setUserUnit(TEMPERATURE.getValue(context));
    }
}
