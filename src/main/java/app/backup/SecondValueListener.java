/*
 * Reinitializes the shared UnitRegistry whenever the weight unit preference changes, without using
 * the new value.
 */
package app.backup;

import com.drabedex.preference.v2.PreferenceView;

import app.units.Unit;
import app.units.UnitRegistry;
import app.units.WeightUnits;

public final
class SecondValueListener
        implements PreferenceView.OnValueChangeListener<Unit<Double,WeightUnits>> {

    @Override
    public final
    void onValueChanged(Unit<Double,WeightUnits> referenceValue) {
        UnitRegistry.instance.init();
    }

}
