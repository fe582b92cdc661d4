/*
 * Reinitializes the shared UnitRegistry whenever the length unit preference changes, without using
 * the new value.
 */
package app.backup;

import com.drabedex.preference.v2.PreferenceView;

import app.units.LengthUnits;
import app.units.Unit;
import app.units.UnitRegistry;

public final
class ReferenceValueListener
        implements PreferenceView.OnValueChangeListener<Unit<Double,LengthUnits>> {

    @Override
    public final
    void onValueChanged(Unit<Double,LengthUnits> referenceValue) {
        UnitRegistry.instance.init();
    }

}
