/*
 * Builds a settings screen where the user chooses display units for length, weight, blood sugar
 * and temperature. onCreateView inflates the layout and wraps it in a ViewHolder that looks up
 * each widget once. It then hands that holder to initView, which gives each of the four list
 * pickers its choices, a title, a change listener and a preference key. Every picker's listener
 * makes the same call, Units.getDefault().refresh(), so a change to any unit runs through one
 * shared object.
 */
package com.drabedex.body.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.body.core.UnitsImpl;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.ui.R;
import com.drabedex.preference.Separator;
import com.drabedex.preference.v2.ListPreferenceEntry;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.units.BloodSugarQuantity;
import com.drabedex.units.LengthQuantity;
import com.drabedex.units.TemperatureQuantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.WeightQuantity;
import com.drabedex.view.progressable.ProgressableLayout;

public class UnitsFragment extends BMBaseFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only a top-level instance, one with no parent fragment, sets the screen title and locks
        // the drawer. An instance nested in another fragment leaves both as they are.
        if(getParentFragment() == null)
        {
            setTitle(getHelper_2().getString(R.string.km_mjtfcwkk_uqztb_mcylq));
            setLockDrawer(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_shktrnzm_uzccw, container, false);
        // The holder is not kept in a field, so the widgets are reached only through initView
        // during this call.
        initView(new ViewHolder(viewGroup));
        return viewGroup;
    }

    public final void initView(ViewHolder viewHolder)
    {
        viewHolder.unitsSeparator.setTitle(getHelper_2().getString(R.string.km_mjtfcwkk_uqztb_mcylq));
        // Each entry pairs a display label with the Unit value the picker stores. The third label
        // is built from FT's string form (not its getSymbol), then ", ", then the inch symbol.
        viewHolder.lengthUnit.setEntries(
              new ListPreferenceEntry<Unit<Double, LengthQuantity>>(Units.length().CM.getSymbol(), Units.length().CM)
            , new ListPreferenceEntry<Unit<Double, LengthQuantity>>(Units.length().IN.getSymbol(), Units.length().IN)
            , new ListPreferenceEntry<Unit<Double, LengthQuantity>>(Units.length().FT + ", " + Units.length().IN.getSymbol(), Units.length().FT)
        );
        viewHolder.lengthUnit.setTitle(getTranslatedString(R.string.km_mjtfcwkk_uqztb_eysgfb));
        viewHolder.lengthUnit.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Unit<Double, LengthQuantity>>()
        {
            @Override
            public void onValueChanged(PreferenceView<Unit<Double, LengthQuantity>> preferenceView, Unit<Double, LengthQuantity> newValue)
            {
                // The newly chosen unit is not read here. The listener only asks the shared
                // default Units to refresh.
                Units.getDefault().refresh();
            }
        });
        // Binds the picker to the UnitsImpl.LENGTH_UNIT key. This runs after the entries, the
        // title and the listener are already in place.
        viewHolder.lengthUnit.setPreference(UnitsImpl.LENGTH_UNIT);


        // Four weight choices in the order KG, OZ, LB, ST, each labelled with its own symbol.
        viewHolder.weightUnit.setEntries(
                new ListPreferenceEntry<Unit<Double, WeightQuantity>>(Units.weight().KG.getSymbol(), Units.weight().KG)
              , new ListPreferenceEntry<Unit<Double, WeightQuantity>>(Units.weight().OZ.getSymbol(), Units.weight().OZ)
              , new ListPreferenceEntry<Unit<Double, WeightQuantity>>(Units.weight().LB.getSymbol(), Units.weight().LB)
              , new ListPreferenceEntry<Unit<Double, WeightQuantity>>(Units.weight().ST.getSymbol(), Units.weight().ST)
        );
        viewHolder.weightUnit.setTitle(getTranslatedString(R.string.km_mjtfcwkk_uqztb_pyngtn));
        viewHolder.weightUnit.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Unit<Double, WeightQuantity>>()
        {
            @Override
            public void onValueChanged(PreferenceView<Unit<Double, WeightQuantity>> preferenceView, Unit<Double, WeightQuantity> newValue)
            {
                Units.getDefault().refresh();
            }
        });
        viewHolder.weightUnit.setPreference(UnitsImpl.WEIGHT_UNIT);


        // Two blood sugar choices, mg_dl and mmol_L, labelled by their symbols.
        viewHolder.bloodSugarUnit.setEntries(
                new ListPreferenceEntry<Unit<Double, BloodSugarQuantity>>(Units.bloodSugar().mg_dl.getSymbol(), Units.bloodSugar().mg_dl)
              , new ListPreferenceEntry<Unit<Double, BloodSugarQuantity>>(Units.bloodSugar().mmol_L.getSymbol(), Units.bloodSugar().mmol_L)
        );
        viewHolder.bloodSugarUnit.setTitle(getTranslatedString(R.string.km_gjaeoai_ulrfdSuzuw));
        viewHolder.bloodSugarUnit.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Unit<Double, BloodSugarQuantity>>()
        {
            @Override
            public void onValueChanged(PreferenceView<Unit<Double, BloodSugarQuantity>> preferenceView, Unit<Double, BloodSugarQuantity> newValue)
            {
                Units.getDefault().refresh();
            }
        });
        viewHolder.bloodSugarUnit.setPreference(UnitsImpl.BLOOD_SUGAR);


        // Two temperature choices, C then F.
        viewHolder.temperatureUnit.setEntries(
                new ListPreferenceEntry<Unit<Double, TemperatureQuantity>>(Units.temperature().C.getSymbol(), Units.temperature().C)
              , new ListPreferenceEntry<Unit<Double, TemperatureQuantity>>(Units.temperature().F.getSymbol(), Units.temperature().F)
        );
        viewHolder.temperatureUnit.setTitle(getTranslatedString(R.string.km_mjtfcwkk_uqztb_myrpqljxmke));
        viewHolder.temperatureUnit.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Unit<Double, TemperatureQuantity>>()
        {
            @Override
            public void onValueChanged(PreferenceView<Unit<Double, TemperatureQuantity>> preferenceView, Unit<Double, TemperatureQuantity> newValue)
            {
                Units.getDefault().refresh();
            }
        });
        viewHolder.temperatureUnit.setPreference(UnitsImpl.TEMPERATURE);
    }

    /**
     * Holds typed references to the inflated widgets. The generic casts are unchecked, so a view
     * of the wrong type fails with ClassCastException when the holder is built. An id missing from
     * the layout leaves its field null.
     */
    public class ViewHolder
    {
        public ProgressableLayout listProgressLayout;
        public Separator unitsSeparator;
        public ListPreferenceView<Unit<Double, LengthQuantity>> lengthUnit;
        public ListPreferenceView<Unit<Double, WeightQuantity>> weightUnit;
        public ListPreferenceView<Unit<Double, BloodSugarQuantity>> bloodSugarUnit;
        public ListPreferenceView<Unit<Double, TemperatureQuantity>> temperatureUnit;

        private ViewHolder(View viewGroup)
        {
            listProgressLayout = (ProgressableLayout) viewGroup.findViewById(R.id.uilnPraaaiklLdpodt);
            unitsSeparator = (Separator) viewGroup.findViewById(R.id.km_mjtfcwkk_uqztSeiuwafia);
            lengthUnit = (ListPreferenceView<Unit<Double, LengthQuantity>>) viewGroup.findViewById(R.id.km_mjtfcwkk_lhegchUhnt);
            weightUnit = (ListPreferenceView<Unit<Double, WeightQuantity>>) viewGroup.findViewById(R.id.km_mjtfcwkk_whzgqtUhnt);
            bloodSugarUnit = (ListPreferenceView<Unit<Double, BloodSugarQuantity>>) viewGroup.findViewById(R.id.km_mjtfcwkk_bofomSnafrUhrx);
            temperatureUnit = (ListPreferenceView<Unit<Double, TemperatureQuantity>>) viewGroup.findViewById(R.id.km_mjtfcwkk_thdpnrtnzrqUwml);
        }
    }
}
