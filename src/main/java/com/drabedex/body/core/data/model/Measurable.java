/*
 * Contract for a measurable item that exposes a display color, a definition and a name.
 */
package com.drabedex.body.core.data.model;

public interface Measurable
{
    WorkoutPlanColor getColor();

    MeasureDefinition getDefinition();

    String getName();
}
