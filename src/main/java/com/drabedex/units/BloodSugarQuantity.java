/*
 * Models blood sugar with mg/dl as the main and user unit, plus mmol/L linked to it by a factor of
 * 18. Through BaseQuantity.convert, 5.5 mmol/L becomes 99 mg/dl by multiplication, and the reverse
 * direction divides by 18.
 */
package com.drabedex.units;

import android.content.Context;

public class BloodSugarQuantity extends BaseQuantity<Double, BloodSugarQuantity> {
    public final Unit<Double, BloodSugarQuantity> mg_dl = new Unit<Double, BloodSugarQuantity>("mg/dl", this);
    public final Unit<Double,BloodSugarQuantity>  mmol_L;

    public BloodSugarQuantity(Context context) {
        super(context, MeasureType.BLOOD_SUGAR);

        addUnit(mg_dl);
        mg_dl.addUnitFactor(1.0, mg_dl);

        // mmol/L is built after mg/dl is registered, because its factor points at mg/dl.
        mmol_L = new Unit<Double, BloodSugarQuantity>("mmol/L", this);
        addUnit(mmol_L);
        mmol_L.addUnitFactor(18.0, mg_dl);
        setMainUnit(mg_dl);
        setUserUnit(mg_dl);
    }

    @Override public Unit<Double, BloodSugarQuantity> getMainUnit() {
        return mg_dl;
    }

    @Override public ValueImpl<Double, BloodSugarQuantity> create(Double value, Unit<Double, BloodSugarQuantity> unit) {
        return new ValueImpl<Double, BloodSugarQuantity>(Units.bloodSugar(), value, unit);
    }
}
