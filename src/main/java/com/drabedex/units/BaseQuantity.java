/*
 * Base for all quantities: it keeps a quantity's units by symbol, a table of conversion factors,
 * and the main and user units. It converts values by a direct factor, an inverse factor, or via
 * the main unit. addUnit also puts each unit into a static map shared by every quantity and keyed
 * by symbol alone, so a later unit with an equal symbol replaces the earlier entry there.
 */
package com.drabedex.units;

import android.content.Context;

import java.util.HashMap;

abstract public class BaseQuantity<V extends Number, Q extends Quantity<V, Q>> implements Quantity<V, Q> {
    /**
     * Shared across all quantity instances; getUnitBySymbolFromAll looks units up here.
     */
    public static HashMap<String, Unit> allUnits = new HashMap<String, Unit>();
    public MeasureType measureType;
    public Unit<V, Q>     mainUnit;
    public Unit<V, Q>     userUnit;
    /**
     * Maps from-unit → to-unit → factor, where a value in the from-unit times the factor gives the
     * value in the to-unit.
     */
    public HashMap<Unit, HashMap<Unit, Double>> unitFactor = new HashMap<Unit, HashMap<Unit, Double>>();
    public HashMap<String, Unit<V, Q>> units = new HashMap<String, Unit<V, Q>>();

    public static Unit getUnitBySymbolFromAll(String unitSymbol) {
        return allUnits.get(unitSymbol);
    }


    public BaseQuantity(Context context, MeasureType mt)  {
        this.measureType = mt;
    }
    
    public void addUnit(Unit unit) {
        allUnits.put(unit.getSymbol(), unit);
        units.put(unit.getSymbol(), unit);
    }
    
    @Override
    public void addUnitFactor(Unit fromUnit, Unit toUnit, double factor) {
        // The inner map is created on the first factor for a unit; registering the same pair again
        // overwrites the factor.
        HashMap<Unit, Double> unitHashMap = this.unitFactor.get(fromUnit);
        if(unitHashMap == null) {
            unitHashMap = new HashMap<Unit, Double>();
            this.unitFactor.put(fromUnit, unitHashMap);
        }

        unitHashMap.put(toUnit, factor);
    }

    @Override
    public V convert(V value, Unit<V,Q> from, Unit<V,Q> to) {
        // Equal units and zero values come back unchanged. Otherwise a direct factor multiplies: a
        // value of 10 with from.getUnitFactor(to) = 2.54 gives 25.4. If only the reverse factor
        // 2.54 exists, the result divides instead, giving about 3.94.
        if(from.equals(to) || value.doubleValue()==0) {
            return value;
        }
        Double fromToFactor = from.getUnitFactor(to);
        if(fromToFactor != null) {
            // The result is always a boxed Double, whatever V is.
            return (V)(Double)(value.doubleValue() * fromToFactor);
        }
        Double toFromFactor = to.getUnitFactor(from);
        if(toFromFactor != null) {
            return (V)(Double)(value.doubleValue() / toFromFactor);
        }
        
        // The last resort converts through the main unit. Both units need a factor to it: the
        // value is multiplied by the from-factor and divided by the to-factor.
        fromToFactor = from.getUnitFactor(getMainUnit());
        toFromFactor = to.getUnitFactor(getMainUnit());
        if(fromToFactor != null && toFromFactor != null) {
            Double aDouble = (value.doubleValue()*fromToFactor);
            return (V)(Double)(aDouble/toFromFactor);
        }
        // Reached when neither unit has a direct link to the other and they lack a shared link to
        // the main unit.
        throw new RuntimeException("Can't convert "+from+" to "+to);
    }
    
    /**
     * Returns unit, which instances of other units converts to. Good example: LengthQuantity.M.
     */
    @Override
    public Unit<V,Q> getMainUnit() {
        return mainUnit;
    }
    
    /**
     * Returns unit, that is defined by user.
     */
    @Override
    public Unit<V,Q> getUserUnit() {
        return  userUnit;
    }
    
    public Unit<V,Q> getUnitBySymbol(String symbol) {
        return units.get(symbol);
    }

    @Override
    public Double getUnitFactor(Unit fromUnit, Unit toUnit) {
        HashMap<Unit, Double> unitHashMap = this.unitFactor.get(fromUnit);
        if(unitHashMap!=null) {
            return unitHashMap.get(toUnit);
        }
        return null;
    }

    @Override public boolean equals(Object o) {
        if(this == o) return true;
        // Equality requires the same runtime class and the same measure type.
        if(o == null || getClass() != o.getClass()) return false;
        BaseQuantity<?, ?> that = (BaseQuantity<?, ?>)o;
        return measureType == that.measureType;
    }

    @Override public int hashCode() {
        return measureType.hashCode();
    }

    public void setMainUnit(Unit<V,Q> mainUnit) {
        this.mainUnit = mainUnit;
    }

    public void setUserUnit(Unit<V, Q> userUnit) {
        this.userUnit = userUnit;
    }
}
