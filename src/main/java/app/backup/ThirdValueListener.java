/*
 * Reinitializes the shared UnitRegistry whenever the blood sugar unit preference changes, without
 * using the new value.
 */
package app.backup;

import com.drabedex.preference.v2.PreferenceView;

import app.units.BloodSugarUnits;
import app.units.Unit;
import app.units.UnitRegistry;

public final
class ThirdValueListener
        implements PreferenceView.OnValueChangeListener<Unit<Double,BloodSugarUnits>> {

    @Override
    public final
    void onValueChanged(Unit<Double,BloodSugarUnits> referenceValue) {
        UnitRegistry.instance.init();
    }

}
