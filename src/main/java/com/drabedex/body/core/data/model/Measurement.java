/*
 * A measurement tied to the measure it belongs to, adding getMeasure to MeasurementBase.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.units.Quantity;

public interface Measurement<Q extends Quantity<Double, Q>>
        extends MeasurementBase<Q>
{
    MeasureDb getMeasure();
}
