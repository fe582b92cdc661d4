/*
 * Builds a settings screen with three rows: two open other settings screens, and one appears only
 * while the app may not schedule exact alarms. onCreateView inflates the layout, fills an
 * AlarmViewHolder and wires each row to a listener that keeps a reference back to this fragment.
 * updateExactAlarmVisibility reads the views field, so it does nothing until onCreateView has run.
 * onResume calls it again, so the row updates when the user comes back from the system exact-alarm
 * page.
 */
package app.backup;

import android.app.AlarmManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.drabedex.preference.v2.ActionPreferenceView;
import com.drabedex.preference.v2.PreferenceView;

import app.loader.ActionValue;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.StringResourceIds;
import app.screens.BaseFragment;

public
class AlarmSettingsFragment
        extends BaseFragment<ActionValue, ActionValue, ActionValue> {

    /**
     * Created anew on every onCreateView, so it always points into the current view tree.
     */
    public final
    class AlarmViewHolder {
        public PreferenceView       backupPref;
        public PreferenceView       restorePref;
        public ActionPreferenceView exactAlarmPref;
    }

    /**
     * Null until onCreateView runs; updateExactAlarmVisibility checks it, so an earlier call does
     * nothing.
     */
    public AlarmViewHolder views;

    public final
    void updateExactAlarmVisibility() {
        // Before Android 12 (API 31, VERSION_CODES.S) exact alarms need no special grant, so the
        // row is always gone there. From S on it shows only while canScheduleExactAlarms returns
        // false.
        if (views != null) {
            AlarmManager alarmManager = ContextCompat.getSystemService(getContext(), AlarmManager.class);

            // canScheduleExactAlarms only exists from API 31, so it has to stay behind this
            // version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                views.exactAlarmPref
                        .setVisibility(alarmManager.canScheduleExactAlarms()
                                ? View.GONE
                                : View.VISIBLE);
            } else {
                views.exactAlarmPref.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final
    int getTitleRes() {
        return StringResourceIds.km_mhrqyw_kxtwznps;
    }

    @Override
    public final
    void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.bt_zwasgnrl_shktrnzm, container, false);
        AlarmViewHolder v = new AlarmViewHolder();
        // Assigned before any listener is set or updateExactAlarmVisibility runs, because both
        // rely on views.
        views = v;

        v.backupPref = (PreferenceView) root.findViewById(AppIds.bemnnnsm_tjyUqztb);
        v.restorePref = (PreferenceView) root.findViewById(AppIds.bemnnnsm_tjyBdtkdp);
        v.exactAlarmPref = (ActionPreferenceView) root.findViewById(AppIds.bemnnnsm_iptcwAljrfm);

        v.backupPref.setTitle(getComponent().getString(StringResourceIds.km_mjtfcwkk_uqztb_mcylq));
        views.backupPref.setOnPreferenceClickListener(new OpenRecordClickListener(this));

        v.restorePref.setTitle(getComponent().getString(
                StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiai));
        v.restorePref
                .setOnPreferenceClickListener(new OpenBackupClickListener(this));

        // Runs after the three rows are looked up, because it dereferences exactAlarmPref.
        updateExactAlarmVisibility();

        v.exactAlarmPref.setTitle(getComponent().getString(StringResourceIds.lx_mjtfcwkk_rhdiwdxl_ezukpwRepznmek_nnri_Ahb31));
        v.exactAlarmPref.setOnPreferenceClickListener(new ExactAlarmClickListener(this));

        setMenuEnabled(false);

        setSupportedScreens(BaseFragment.ScreenType.TABLET, BaseFragment.ScreenType.PHONE);

        setHomeEnabled(false);

        setTitle(getComponent().getString(StringResourceIds.lx_hfvuajxahn_jectbhls));
        applyScreenLayout();

        return root;
    }

    @Override
    public final
    void onResume() {
        super.onResume();
        // Re-checked on each resume, because the grant can change while another screen is open,
        // for example the page ExactAlarmClickListener starts.
        updateExactAlarmVisibility();
    }
}
