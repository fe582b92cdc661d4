/*
 * Value holder that can also return its backing database measure.
 */
package app.common;

import com.drabedex.body.core.data.model.MeasureDb;

import app.units.UnitType;

public interface MeasureDbValue<Q extends UnitType<Double, Q>> extends MeasureValueHolder<Q> {
    MeasureDb getMeasure();
}
