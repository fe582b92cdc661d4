/*
 * Models length with metres as the main and user unit, plus metric and imperial units. Every unit
 * has a factor to metres, so any pair can convert through the main unit. Some pairs also get
 * direct factors, which BaseQuantity.convert tries first.
 */
package com.drabedex.units;

import android.content.Context;

public class LengthQuantity extends BaseQuantity<Double, LengthQuantity> {
    public final Unit<Double, LengthQuantity> M = new Unit<Double,LengthQuantity>("m", this);
    public final Unit<Double, LengthQuantity> CM;
    public final Unit<Double, LengthQuantity> KM;
    public final Unit<Double, LengthQuantity> IN;
    public final Unit<Double, LengthQuantity> FT;
    public final Unit<Double, LengthQuantity> YD;
    public final Unit<Double, LengthQuantity> MI;
    
    public LengthQuantity(Context context) {
        super(context, MeasureType.LENGTH);
        
        addUnit(M);
        M.addUnitFactor(1.0, M);
        
        CM = new Unit<Double, LengthQuantity>("cm", this);
        addUnit(CM);
        // The factor is for one of this unit into the target unit: 1 cm × 0.01 = 0.01 m.
        CM.addUnitFactor(0.01, M);
        
        KM = new Unit<Double, LengthQuantity>("km", this);
        addUnit(KM);
        KM.addUnitFactor(1000.0, M);

        IN = new Unit<Double, LengthQuantity>("in", this);
        addUnit(IN);
        IN.addUnitFactor(0.0254, M);
        // The direct factor to cm lets cm↔in convert without the metre route: 254 cm ÷ 2.54 gives
        // 100 in.
        IN.addUnitFactor(2.54,   CM);

        FT = new Unit<Double, LengthQuantity>("ft", this);
        addUnit(FT);
        FT.addUnitFactor(0.3048, M);
        FT.addUnitFactor(30.48,  CM);
        FT.addUnitFactor(12.0,   IN);

        YD = new Unit<Double, LengthQuantity>("yd", this);
        addUnit(YD);
        YD.addUnitFactor(0.9144, M);
        YD.addUnitFactor(3.0,    FT);
        YD.addUnitFactor(36.0,   IN);

        MI = new Unit<Double, LengthQuantity>("mi", this);
        addUnit(MI);
        // With only metre factors, a km→mi conversion takes the main-unit route: 1 km × 1000 ÷
        // 1609.344 ≈ 0.621 mi.
        MI.addUnitFactor(1609.344, M);
        MI.addUnitFactor(5280.0,   FT);
        MI.addUnitFactor(1760.0,   YD);
        MI.addUnitFactor(63360.0,  IN);
        
        setMainUnit(M);
        setUserUnit(M);
    }

    /**
     * Static shortcut that builds the value on the instance returned by Units.length(), not on any
     * particular instance.
     */
    public static Length valueOf(Double value, Unit<Double,LengthQuantity> unit) {
        return Units.length().create(value, unit);
    }
    
    @Override public Length create(Double value, Unit<Double, LengthQuantity> unit) {
        return new Length(this, value, unit);
    }
}
