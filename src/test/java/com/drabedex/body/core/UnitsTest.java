/*
 * Checks how ValueFormatter renders lengths, weights and temperatures, first under the default
 * units and then after pick() stores a new unit and refreshes the default Units. setUp clears the
 * static preference references and pins the locale, so every test starts from the default units
 * and the same number format. The formatter built before the picks is reused after them, so it is
 * expected to read the current unit each time it formats rather than once when built. Values made
 * before a pick keep their own unit and are converted when shown.
 */
package com.drabedex.body.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.drabedex.preference.v2.Preference;
import com.drabedex.units.Length;
import com.drabedex.units.Temperature;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.Value;
import com.drabedex.units.Weight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Units settings: values are stored in base units and shown in the unit the user picked in
 * APP_PREFERENCES, also for values made before the pick.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest
{
    Context context;
    UnitsImpl units;

    @Before
    public void setUp()
    {
        // Pins the decimal point and digit grouping, so the expected strings such as "98.6" and
        // "70.87" hold on any machine.
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
        // The unit preferences are static and keep the SharedPreferences of the first test's
        // application; each test has a new one.
        UnitsImpl.LENGTH_UNIT.preferencesReference = null;
        UnitsImpl.WEIGHT_UNIT.preferencesReference = null;
        UnitsImpl.BLOOD_SUGAR.preferencesReference = null;
        UnitsImpl.TEMPERATURE.preferencesReference = null;
        units = new UnitsImpl(context);
    }

    /**
     * As UnitsFragment does: store the picked unit, then refresh the default Units.
     */
    void pick(Preference preference, Unit unit)
    {
        // The value must be stored before refresh() runs, so the refresh sees the newly picked
        // unit.
        preference.setValue(context, unit);
        Units.getDefault().refresh();
    }

    @Test
    public void defaultsAndUnitChangeReShowValuesMadeBefore()
    {
        // These three values are made in their source units before any pick, so the later asserts
        // show that values made earlier follow the new setting.
        Temperature bodyTemp = Units.temperature().create(37.0, Units.temperature().C);
        Length height = Units.length().create(1.8, Units.length().M);
        Weight weight = Units.weight().create(70.0, Units.weight().KG);
        ValueFormatter formatter = new ValueFormatter(context);
        // A whole number is shown with no decimals: 37.0 gives "37", not "37.0".
        assertEquals("37 °C", formatter.format(bodyTemp).toString());
        // 1.8 m is shown as 180 cm, so the default length unit differs from the unit the value was
        // made in.
        assertEquals("180 cm", formatter.format(height).toString());
        assertEquals("70 kg", formatter.format(weight).toString());

        pick(UnitsImpl.TEMPERATURE, Units.temperature().F);
        pick(UnitsImpl.LENGTH_UNIT, Units.length().IN);
        pick(UnitsImpl.WEIGHT_UNIT, Units.weight().LB);
        // Stored values are rebuilt from the base unit, as the model does, and show in °F.
        assertEquals("98.6 °F", formatter.format(Units.temperature().getMainUnit().create(37.0)).toString());
        // The quantities are new objects now; values made before still convert both ways.
        assertEquals(98.6, bodyTemp.convertToValue(Units.temperature().F), 1e-9);
        // The reverse trip: (98.6 − 32) × 5 / 9 = 37.0 exactly, within 1e-9.
        Value<Double, ?> back = Units.temperature().create(98.6, Units.temperature().F).convertTo(Units.temperature().C);
        assertEquals(37.0, back.getValue(), 1e-9);
        // 180 cm / 2.54 = 70.866 in, which rounds to two decimals as 70.87.
        assertEquals("70.87 in", formatter.format(height).toString());
        // 70 kg / 0.45359237 = 154.3236 lb, shown as 154.32.
        assertEquals("154.32 lb", formatter.format(weight).toString());
        // The tolerance is 1e-4 because 154.3236 lb is itself a rounded figure, so converting it
        // back to kg is only close to 70.
        assertEquals(70.0, Units.weight().create(154.3236, Units.weight().LB).convertToValue(Units.weight().KG), 1e-4);

        pick(UnitsImpl.WEIGHT_UNIT, Units.weight().ST);
        // Stone is 14 lb, so 154.3236 / 14 = 11.023, shown as 11.02; the same weight object now
        // follows the third unit it has been set to.
        assertEquals("11.02 st", formatter.format(weight).toString());
    }

    @Test
    public void lengthInFeetAndInches()
    {
        pick(UnitsImpl.LENGTH_UNIT, Units.length().FT);
        ValueFormatter formatter = new ValueFormatter(context);
        // 170 / 2.54 = 66.929 in, which is 5 ft with 6.929 in left over, shown with one decimal as
        // 6.9.
        assertEquals("5' 6.9\"", formatter.format(Units.length().create(170.0, Units.length().CM)).toString());
        // 182.5 / 2.54 = 71.850 in, which is 5 ft with 11.850 in left over; this rounds up to 11.9
        // and not into a sixth foot.
        assertEquals("5' 11.9\"", formatter.format(Units.length().create(182.5, Units.length().CM)).toString());
        // A negative change, as History shows it, keeps its size and sign.
        assertEquals("0' -0.8\"", formatter.format(Units.length().create(-2.0, Units.length().CM)).toString());
    }
}
