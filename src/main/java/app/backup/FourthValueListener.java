/*
 * Reinitializes the shared UnitRegistry whenever the temperature/pace unit preference changes; the
 * new value itself is not used.
 */
package app.backup;

import com.drabedex.preference.v2.PreferenceView;

import app.units.TemperaturePaceUnits;
import app.units.Unit;
import app.units.UnitRegistry;

public final
class FourthValueListener
        implements PreferenceView.OnValueChangeListener<Unit<Double, TemperaturePaceUnits>> {

    @Override
    public final
    void onValueChanged(Unit<Double, TemperaturePaceUnits> referenceValue) {
        UnitRegistry.instance.init();
    }

}
