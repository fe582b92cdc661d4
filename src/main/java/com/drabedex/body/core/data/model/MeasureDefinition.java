/*
 * Lists the built-in kinds of measurement, each with a stored key, a unit type and a default value
 * used when no reading exists. BLOOD_PRESSURE is the only constant built with the four-argument
 * constructor, so it alone reports two values. forName maps a stored key back to a constant and
 * falls back to CUSTOM, so a lookup never returns null.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.units.MeasureType;

public enum MeasureDefinition {
    WEIGHT("CX_WEIGHT", MeasureType.WEIGHT, 70),
    HEIGHT("CX_HEIGHT", MeasureType.LENGTH, 1.7),
    WAIST("CX_WAIST", MeasureType.LENGTH, 0.75),
    CHEST("CX_CHEST", MeasureType.LENGTH, 1.0),
    HIPS("CX_HIPS", MeasureType.LENGTH, 0.9),
    CALF("CX_CALF", MeasureType.LENGTH, 0.36),
    THIGH("CX_THIGH", MeasureType.LENGTH, 0.54),
    UPPER_ARM("CX_UPPER_ARM", MeasureType.LENGTH, 0.3),
    NECK("CX_NECK", MeasureType.LENGTH, 0.38),
    BLOOD_PRESSURE("CX_BLOOD_PRESSURE", MeasureType.BLOOD_PRESSURE, 120, 80),
    BLOOD_SUGAR("CX_BLOOD_SUGAR", MeasureType.BLOOD_SUGAR, 80),
    BODY_FAT("CX_BODY_FAT", MeasureType.PERCENT, 20),
    BODY_WATER("CX_BODY_WATER", MeasureType.PERCENT, 50),
    BODY_MUSCLE("CX_BODY_MUSCLE", MeasureType.PERCENT, 30),
    PULSE("CX_PULSE", MeasureType.NUMBER, 70),
    /**
     * CUSTOM has a null measureType, so callers of getMeasureType must handle null for it.
     */
    CUSTOM("CUSTOM", null, 1),
    TEMPERATURE("CX_TEMPERATURE", MeasureType.TEMPERATURE, 36.6);

    /**
     * Holds the stored key such as "CX_WEIGHT", which getName returns; the built-in name() of the
     * same constant gives "WEIGHT".
     */
    public String name;
    public MeasureType measureType;
    public double defaultValue;
    public double defaultSecondValue;
    public boolean hasSecondValue;

    public static MeasureDefinition forName(String name){

        for(MeasureDefinition measureDefinition: values()){

            // Matching is exact and case-sensitive. A null or unknown key matches nothing and ends
            // in CUSTOM, and so does the key "CUSTOM" itself.
            if(measureDefinition.getName().equals(name)) {
                return measureDefinition;
            }
        }

        return CUSTOM;
    }

    MeasureDefinition(String name, MeasureType measureType, double defaultValue) {
        this.name = name;
        this.measureType = measureType;
        this.defaultValue = defaultValue;
    }

    MeasureDefinition(String name, MeasureType measureType, double defaultValue,
            double defaultSecondValue)
    {
        this.name = name;
        this.measureType = measureType;
        this.defaultValue = defaultValue;
        this.defaultSecondValue = defaultSecondValue;
        this.hasSecondValue = true;
    }

    public Double getDefaultValue(int valueIndex) {
        // Any index other than 1 gives the first default. For a single-value kind, index 1 gives
        // 0.0, because defaultSecondValue is never set for it.
        if(valueIndex == 1){
            return defaultSecondValue;
        } else {
            return defaultValue;
        }
    }

    public MeasureType getMeasureType(){
        return this.measureType;
    }

    public String getName(){
        return name;
    }

    public int getValuesCount(){
        // Only the four-argument constructor sets hasSecondValue, so this is 2 just for
        // BLOOD_PRESSURE.
        return hasSecondValue ? 2 : 1;
    }

    public boolean hasSecondValue() {
        return hasSecondValue;
    }
}
