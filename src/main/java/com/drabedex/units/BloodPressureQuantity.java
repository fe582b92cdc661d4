/*
 * Models blood pressure with the single unit mmHg, which has an identity factor and serves as both
 * main and user unit. create binds new values to the instance returned by Units.bloodPressure().
 */
package com.drabedex.units;

import android.content.Context;

public class BloodPressureQuantity extends BaseQuantity<Double, BloodPressureQuantity> {
    public final Unit<Double, BloodPressureQuantity> mmHg = new Unit<Double, BloodPressureQuantity>("mmHg", this);
    public BloodPressureQuantity(Context context) {
        super(context, MeasureType.BLOOD_PRESSURE);
        addUnit(mmHg);
        mmHg.addUnitFactor(1.0, mmHg);
        setMainUnit(mmHg);
        setUserUnit(mmHg);
    }

    /**
     * Returns the field directly instead of the mainUnit set in the constructor; both refer to
     * mmHg.
     */
    @Override public Unit<Double, BloodPressureQuantity> getMainUnit() {
        return mmHg;
    }

    @Override public ValueImpl<Double, BloodPressureQuantity> create(Double value, Unit<Double, BloodPressureQuantity> unit) {
        return new ValueImpl<Double, BloodPressureQuantity>(Units.bloodPressure(), value, unit);
    }
}
