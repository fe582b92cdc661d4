/*
 * Builds a screen of four list preferences for choosing units. Each list is filled with unit
 * entries from UnitRegistry, given a title and a change listener, and bound to a
 * PreferenceSettings preference. onCreate sets the screen title and standalone mode, and
 * onCreateView inflates the layout, finds the views by id and wires them.
 */
package app.backup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base2.ScreenComponent;
import app.preference.ListEntry;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.settings.PreferenceSettings;
import app.units.UnitRegistry;

import com.drabedex.preference.Separator;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.view.progressable.ProgressableLayout;

public class SettingsFragment extends BaseFragment
{
	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// Only a fragment with no parent fragment sets its own title and standalone flag; when
		// nested, neither is set here.
		if (this.getParentFragment() == null)
		{
			setScreenTitle(((ScreenComponent)getComponent()).getString(StringResourceIds.km_mjtfcwkk_uqztb_mcylq));
			setStandalone(true);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		// With attachToRoot false, the parent only supplies layout parameters, and the returned
		// view is attached by the caller.
		ViewGroup container = (ViewGroup)layoutInflater.inflate(LayoutRes.km_zwasgnrl_shktrnzm_uzccw, viewGroup, false);

		ProgressableLayout progressableLayout   = (ProgressableLayout)container.findViewById(AppIds.uilnPraaaiklLdpodt);
		Separator          separator            = (Separator)container.findViewById(AppIds.km_mjtfcwkk_uqztSeiuwafia);
		ListPreferenceView listPreferenceView   = (ListPreferenceView)container.findViewById(AppIds.km_mjtfcwkk_lhegchUhnt);
		ListPreferenceView massLayout           = (ListPreferenceView)container.findViewById(AppIds.km_mjtfcwkk_whzgqtUhnt);
		ListPreferenceView energyListView       = (ListPreferenceView)container.findViewById(AppIds.km_mjtfcwkk_bofomSnafrUhrx);
		ListPreferenceView bloodSugarTypeLayout = (ListPreferenceView)container.findViewById(AppIds.km_mjtfcwkk_thdpnrtnzrqUwml);

		// The separator shows the same string used as the screen title.
		separator.setTitle(((ScreenComponent)getComponent()).getString(StringResourceIds.km_mjtfcwkk_uqztb_mcylq));

		// Each entry pairs a displayed label with the unit value stored. The third length entry's
		// label joins the combined and imperial symbols with ", ".
		listPreferenceView.setEntries(
				new ListEntry(UnitRegistry.lengthUnits().metric.symbol, UnitRegistry.lengthUnits().metric),
				new ListEntry(UnitRegistry.lengthUnits().imperial.symbol, UnitRegistry.lengthUnits().imperial),
				new ListEntry(UnitRegistry.lengthUnits().combined.symbol + ", " + UnitRegistry.lengthUnits().imperial.symbol, UnitRegistry.lengthUnits().combined));
		listPreferenceView.setTitle(this.getResourceString(StringResourceIds.km_mjtfcwkk_uqztb_eysgfb));
		listPreferenceView.setOnValueChangeListener(new ReferenceValueListener());
		listPreferenceView.setPreference(PreferenceSettings.distancePreference);

		// Four weight entries are offered, in the order metric, imperial, alternative, combined.
		massLayout.setEntries(
				new ListEntry(UnitRegistry.weightUnits().metric.symbol, UnitRegistry.weightUnits().metric),
				new ListEntry(UnitRegistry.weightUnits().imperial.symbol, UnitRegistry.weightUnits().imperial),
				new ListEntry(UnitRegistry.weightUnits().alternative.symbol, UnitRegistry.weightUnits().alternative),
				new ListEntry(UnitRegistry.weightUnits().combined.symbol, UnitRegistry.weightUnits().combined));
		massLayout.setTitle(this.getResourceString(StringResourceIds.km_mjtfcwkk_uqztb_pyngtn));
		massLayout.setOnValueChangeListener(new SecondValueListener());
		massLayout.setPreference(PreferenceSettings.massPreference);

		// This list offers the two blood sugar units and stores the choice in energyPreference.
		energyListView.setEntries(
				new ListEntry(UnitRegistry.bloodSugarUnits().metric.symbol, UnitRegistry.bloodSugarUnits().metric),
				new ListEntry(UnitRegistry.bloodSugarUnits().alternative.symbol, UnitRegistry.bloodSugarUnits().alternative));
		energyListView.setTitle(this.getResourceString(StringResourceIds.km_gjaeoai_ulrfdSuzuw));
		energyListView.setOnValueChangeListener(new ThirdValueListener());
		energyListView.setPreference(PreferenceSettings.energyPreference);

		// This list offers temperature units, alternative before imperial, and stores the choice
		// in timePreference.
		bloodSugarTypeLayout.setEntries(
				new ListEntry(UnitRegistry.temperatureUnits().alternative.symbol, UnitRegistry.temperatureUnits().alternative),
				new ListEntry(UnitRegistry.temperatureUnits().imperial.symbol, UnitRegistry.temperatureUnits().imperial));
		bloodSugarTypeLayout.setTitle(this.getResourceString(StringResourceIds.km_mjtfcwkk_uqztb_myrpqljxmke));
		bloodSugarTypeLayout.setOnValueChangeListener(new FourthValueListener());
		bloodSugarTypeLayout.setPreference(PreferenceSettings.timePreference);
		return container;
	}
}
