/*
 * Models calories with the single unit kcal, which has an identity factor and is both main and
 * user unit. create binds values to the instance returned by Units.calorie().
 */
package com.drabedex.units;

import android.content.Context;

public class CalorieQuantity extends BaseQuantity<Double, CalorieQuantity> {
    public final Unit<Double, CalorieQuantity>  KCAL = new Unit<Double, CalorieQuantity>("kcal", this);

    public CalorieQuantity(Context context) {
        super(context, MeasureType.CALORIE);
        addUnit(KCAL);
        KCAL.addUnitFactor(1.0, KCAL);
        
        setMainUnit(KCAL);
        setUserUnit(KCAL);
    }
    
    @Override public Unit<Double, CalorieQuantity> getMainUnit() {
        return KCAL;
    }

    @Override public ValueImpl<Double, CalorieQuantity> create(Double value, Unit<Double, CalorieQuantity> unit) {
        return new ValueImpl<Double, CalorieQuantity>(Units.calorie(), value, unit);
    }
}
