/*
 * Top-level settings screen with a language row, a units row and a backup row. onCreateView
 * inflates the layout, binds the rows through ViewHolder and fills them in initView. It then sets
 * up the screen's drawer, toolbar elevation, bottom navigation and title. The language row is
 * bound to MainPreference.SELECTED_LOCALE, and a change recreates the activity. The units and
 * backup rows open UnitsFragment and BackupFragment through the fragment changer.
 */
package com.drabedex.body.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.body.core.locale.Language;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.ui.R;
import com.drabedex.preference.v2.ListPreferenceEntry;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.utils.actions.None;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends BMBaseFragment<None, None, None>
{
    public ViewHolder views;

    public SettingsFragment()
    {
    }

    @Override
    public int getScreenName()
    {
        return R.string.km_mhrqyw_kxtwznps;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.bt_zwasgnrl_shktrnzm, container, false);
        views = new ViewHolder(layout);

        initView();

        // Unlocks the drawer on this screen, whereas BackupFragment locks it.
        setLockDrawer(false);
        setToolBarElevationVisibility(BMBaseFragment.Elevation.TABLET, BMBaseFragment.Elevation.PHONE);
        setBottomNavigationVisibility(false);
        setTitle(getHelper().getString(R.string.lx_hfvuajxahn_jectbhls));
        // Clears any subtitle set by the previous screen.
        setSubtitle(null);
        return layout;
    }

    public final void initView()
    {
        views.prfLanguage.setTitle(getHelper().getString(R.string.lx_mjtfcwkk_asglrctnnozLjrynajv));
        // Builds one entry per available language, in the order getAvailable returns them. Each
        // entry uses the display name as its label and the matching Locale as its value.
        Language[] langs = Language.getAvailable();
        List<ListPreferenceEntry<Locale>> entries = new ArrayList<>();
        for(Language lang : langs)
            entries.add(new ListPreferenceEntry<>(lang.getDisplayName(true, true), lang.toLocale()));
        views.prfLanguage.setEntries(entries);
        views.prfLanguage.setPreference(MainPreference.SELECTED_LOCALE);
        views.prfLanguage.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Locale>()
        {
            @Override
            public void onValueChanged(PreferenceView<Locale> preferenceView, Locale value)
            {
                // Discards the helper's strings decryptor and then recreates the activity, so the
                // screens are rebuilt after the locale change.
                getHelper().getStringsDecryptor().destroy();
                getActivity().recreate();
            }
        });

        views.prfUnits.setTitle(getHelper().getString(R.string.km_mjtfcwkk_uqztb_mcylq));
        views.prfUnits.setOnPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getHelper().getFragmentChanger().show(UnitsFragment.class);
            }
        });

        views.prfBackup.setTitle(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai));
        views.prfBackup.setOnPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getHelper().getFragmentChanger().show(BackupFragment.class);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    public class ViewHolder
    {
        public ListPreferenceView<Locale> prfLanguage;
        public PreferenceView             prfUnits;
        public PreferenceView             prfBackup;

        /**
         * The ListPreferenceView cast is unchecked for its Locale type argument, so the layout
         * must hold a list preference of locales under that id.
         */
        private ViewHolder(View view)
        {
            this.prfUnits = (PreferenceView)view.findViewById(R.id.bemnnnsm_tjyUqztb);
            this.prfBackup = (PreferenceView)view.findViewById(R.id.bemnnnsm_tjyBdtkdp);
            this.prfLanguage = (ListPreferenceView)view.findViewById(R.id.bemnnnsm_psggxrgn);
        }
    }
}
