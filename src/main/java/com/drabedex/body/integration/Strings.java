/*
 * Turns a MeasureDefinition into its display name, which is stored in the dailymeasurements
 * integration module's string resources with one resource for each constant. The lookup goes
 * through the given Context, so the name follows that context's resource configuration. Fifteen
 * constants have a case. Any constant without one falls through to null, so callers must handle a
 * null name.
 */
package com.drabedex.body.integration;

import android.content.Context;

import com.drabedex.body.core.data.model.MeasureDefinition;

public class Strings {
    public static String getMeasureName(Context context, MeasureDefinition measureDefinition) {
        // Switching on a null measureDefinition throws NullPointerException before any case runs.
        switch (measureDefinition) {
            case WEIGHT:    return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_weight);
            case HEIGHT:    return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_height);
            case WAIST:     return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_waist);
            case CHEST:     return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_chest);
            case HIPS:      return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_hips);
            case CALF:      return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_calf);
            case THIGH:     return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_thigh);
            case UPPER_ARM: return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_upperArm);
            case NECK:      return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_neck);
            case BLOOD_PRESSURE: return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_bloodPressure);
            case BLOOD_SUGAR:    return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_bloodSugar);
            case BODY_FAT:       return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_bodyFat);
            case BODY_WATER:     return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_bodyWater);
            case BODY_MUSCLE:    return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_bodyMuscle);
            case PULSE:          return context.getString(com.drabedex.dailymeasurements.integration.R.string.bm_measure_pulse);
        }
        // Reached for any constant without a case above; no exception is raised for it.
        return null;
    }
}
