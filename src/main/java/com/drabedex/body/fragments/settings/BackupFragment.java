/*
 * Settings screen for writing a local backup, restoring from it, and linking, unlinking or
 * force-syncing a Google Drive account. onCreateView inflates the layout, binds the rows through
 * ViewHolder and attaches click and dialog handlers in initView. onActivityCreated then gets the
 * loaders and the dialog and fragment holders, and registers result listeners on them. The
 * initView handlers call into those fields, so they depend on onActivityCreated having run before
 * the user taps anything. The restore row stays disabled until backupInfoLoader reports a backup.
 * The Drive rows mirror MainPreference.DRIVE_ENABLED through updateOnGoogleDriveChanged.
 */
package com.drabedex.body.fragments.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.android.app.FragmentHolder;
import com.drabedex.android.app.FragmentListener;
import com.drabedex.android.app.permission.PermissionGroup;
import com.drabedex.android.app.permission.RequestPermission;
import com.drabedex.body.core.data.service.BackupRepositoryImpl;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.GoogleDriveInitFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.drive.GoogleDriveClient;
import com.drabedex.preference.Separator;
import com.drabedex.preference.v2.ActionPreferenceView;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.utils.system.android.fragment.dialog.Tag;
import com.drabedex.view.OnDialogClosedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class BackupFragment extends BMBaseFragment
{
    public ViewHolder                                  viewHolder;
    /**
     * Writes a backup; its listener reports the outcome and, on success, rechecks local backup
     * state so the restore row picks up the new file.
     */
    public Loader<None, Boolean>                       backupLoader;
    /**
     * Restores from the local backup; on success the listener reloads the profile through the base
     * activity.
     */
    public Loader<None, Boolean>                       restoreLoader;
    /**
     * Yields information about the existing local backup, or null; each result goes straight to
     * updateRestore.
     */
    public Loader<None, BackupRepositoryImpl.BackupInfo> backupInfoLoader;
    public FragmentHolder<None, Boolean>               initGoogleDriveHolder;
    /**
     * Confirmation dialog shown before unlinking Drive; only a positive answer disconnects.
     */
    public DialogHolder<MessageDialog.Params, DialogResult> googleDisctonnectDialogHolder;
    /**
     * Replaced with a fresh loader from the repository on every forceSync call.
     */
    public Loader<None, Boolean>                       forceSyncLoader;

    public BackupFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses the same string as the backup row title on the settings screen, so the toolbar
        // matches the row the user tapped.
        setTitle(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai));
        setLockDrawer(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the returned view is attached by the fragment framework;
        // the cast works because the root is used as a ViewGroup.
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.km_zwasgnrl_shktrnzm_bmwtyh,
                container, false);
        viewHolder = new ViewHolder(view);
        // viewHolder must be assigned before initView, which dereferences it throughout.
        initView(viewHolder);
        return view;
    }

    public final void initView(ViewHolder viewHolder)
    {
        viewHolder.backupView.setTitle(getHelper().getString(R.string.lx_vztfiw_ktvh));
        viewHolder.backupView.setSummary(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai_layv_melw));
        viewHolder.backupView.setDialogMessage(getHelper().getString(R.string.lx_gjseupi_trhYodSnlj));
        // The row shows a confirmation dialog first, and the backup only starts when the user
        // confirms.
        viewHolder.backupView.setOnDialogClosedListener(new OnDialogClosedListener()
        {
            @Override
            public void onDialogClosed(boolean positiveResult)
            {
                // backupLoader is set in onActivityCreated, so this relies on that having run
                // before the dialog can close.
                if(positiveResult)
                    backupLoader.execute();
            }
        });

        viewHolder.restoreView.setTitle(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai_miwce));
        // Starts disabled; updateRestore enables it only once a backup has been found.
        viewHolder.restoreView.setEnabled(false);
        viewHolder.restoreView.setDialogMessage(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai_widcop_fyxsman));
        viewHolder.restoreView.setOnDialogClosedListener(new OnDialogClosedListener()
        {
            @Override
            public void onDialogClosed(boolean positiveResult)
            {
                if(positiveResult)
                    restoreLoader.execute();
            }
        });

        viewHolder.googleDriveSeparator.setTitle(getHelper().getString(R.string.bt_mjtfcwkkBafbuy_lyuaducsj_grfgue_xwihy_xamlh));

        viewHolder.googleConnect.setTitle(getHelper()
                .getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_cxngyht_nrxdx));
        viewHolder.googleConnect.setSummary(getHelper()
                .getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_cxngyht_xnwu));
        // With the dialog turned off, a tap goes directly to the click listener below.
        viewHolder.googleConnect.setShowDialog(false);
        viewHolder.googleConnect.setOnPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The GoogleDriveInitFragment result is handled by the listener registered in
                // onActivityCreated, which refreshes the Drive rows.
                initGoogleDriveHolder.show();
            }
        });

        viewHolder.googleDisconnect.setTitle(getHelper()
                .getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_drsvisnqwc_lbtov));
        viewHolder.googleDisconnect.setSummary(getHelper()
                .getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_drsvisnqwc_vxsf));
        viewHolder.googleDisconnect.setShowDialog(false);
        viewHolder.googleDisconnect.setOnPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Message-only dialog with an empty title; the positive button reuses the
                // disconnect row's title. The answer is handled by the listener registered on
                // googleDisctonnectDialogHolder.
                MessageDialog.Params params = new MessageDialog.Params("", getHelper()
                        .getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_drsvisnqwc_vbaofg_mxmxasy));
                params.positiveText = getHelper()
                        .getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_drsvisnqwc_lbtov);
                googleDisctonnectDialogHolder.show(params);
            }
        });

        viewHolder.forceSync.setTitle(getHelper()
                .getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhl_lbtov));
        viewHolder.forceSync.setSummary(getHelper()
                .getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhl_knmprrh));
        viewHolder.forceSync.setOnPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                forceSync();
            }
        });
        // Sets the initial enabled state and summaries of the Drive rows from the stored
        // preference.
        updateOnGoogleDriveChanged();
    }

    /**
     * Gets a new loader, shows a spinner the user cannot cancel, registers a listener that reports
     * the result and dismisses the spinner, then executes the loader. The listener is registered
     * before execute so that the result is not missed.
     */
    public final void forceSync()
    {
        forceSyncLoader = getRepositories().getBackup().forceSyncDrive();
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getHelper().getString(R.string.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhlmfz));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        forceSyncLoader.register(new Action.Listener<None, Boolean>()
        {
            @Override
            public void onResult(None input, Boolean result)
            {
                // result is unboxed here, so the loader has to deliver a non-null Boolean.
                if(result)
                    showSummarySnackbar(getHelper().getString(R.string
                            .bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhl_kncfvs));
                else
                    showSummarySnackbar(getHelper().getString(R.string
                            .bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhl_xtio), -2);
                // Dismissed only here, so the spinner stays up until the loader reports, whichever
                // way it turns out.
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
        forceSyncLoader.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setToolbarVisibility(true);
        // The listener is given a ProgressableDialog with the backup-in-progress message as its
        // Progressable.
        backupLoader = getRepositories().getBackup().getBackupLoader();
        backupLoader.register(new ProgressableListener<None, Boolean>(new ProgressableDialog(getContext(),
                getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_mfvuhp_dhcdcScokule)))
        {
            @Override
            public void handleResult(None input, Boolean result)
            {
                StringBuilder sb = new StringBuilder();
                if(result)
                {
                    // Every period in the success text becomes a colon before the path is
                    // appended. For example, "Saved." becomes "Saved:
                    // /storage/AppVendor/DailyMeasurements".
                    sb.append(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_vfcwoy_kncfvsb).replace(".", ":"));
                    sb.append(" ");
                    sb.append("/storage/AppVendor/DailyMeasurements");
                    // Refreshes the restore row so that it shows the date of the backup that was
                    // just written.
                    checkLocalBackupState();
                }
                else
                    sb.append(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_vfcwoy_xtio));
                showSummarySnackbar(sb.toString(), 0);
            }
        });

        restoreLoader = getRepositories().getBackup().getRestoreLoader();
        restoreLoader.register(new ProgressableListener<None, Boolean>(new ProgressableDialog(getContext(),
                getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiamfz_ofcjlSntrman)))
        {
            @Override
            public void handleResult(None input, Boolean result)
            {
                if(result)
                {
                    showSummarySnackbar(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai_luftebs));
                    // Reloads the profile so the app reflects the restored data; a failure only
                    // shows a message.
                    getBaseActivity().updateProfile();
                }
                else
                    showSummarySnackbar(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai_yalc),
                            -2);
            }
        });
        backupInfoLoader = getRepositories().getBackup().getBackupInfoLoader();
        backupInfoLoader.register(new Action.Listener<None, BackupRepositoryImpl.BackupInfo>()
        {
            @Override
            public void onResult(None input, BackupRepositoryImpl.BackupInfo result)
            {
                // A null result means no backup was found, and updateRestore then disables
                // restore.
                updateRestore(result);
            }
        });
        initGoogleDriveHolder = getHelper().getFragmentChanger()
                .getHolder(GoogleDriveInitFragment.class);
        // The result value is ignored; any outcome of the Drive setup screen triggers a re-read of
        // the preference.
        initGoogleDriveHolder.register(new FragmentListener<Boolean>()
        {
            @Override
            public void onFragmentResult(Tag tag, Boolean result)
            {
                updateOnGoogleDriveChanged();
            }
        });

        googleDisctonnectDialogHolder = getHelper().getDialogManager().getHolder(MessageDialog.class);
        googleDisctonnectDialogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>()
        {
            @Override
            public void onDialogResult(MessageDialog.Params input, DialogResult result)
            {
                // On a positive answer, the code disconnects the service, clears the enabled flag,
                // and then refreshes the rows so they match the cleared flag. A negative answer
                // changes nothing.
                if(result.isPositive())
                {
                    getBaseActivity().getDataServiceBridge().disconnectGoogleDrive();
                    MainPreference.DRIVE_ENABLED.setValue(getContext(), false);
                    updateOnGoogleDriveChanged();
                }
            }
        });

        // Must come after backupInfoLoader is registered above, because a granted permission
        // executes that loader at once.
        checkLocalBackupState();
    }

    /**
     * Asks for the storage permission group with request code 0. backupInfoLoader only runs when
     * the listener reports canAsk as true; otherwise the restore row keeps its disabled state.
     */
    public final void checkLocalBackupState()
    {
        RequestPermission requestPermission =  getPermissionHandler().requestPermission(0,
                PermissionGroup.STORAGE);
        // The listener is set before check() so that a result delivered during check() is still
        // received.
        requestPermission.setListener(new RequestPermission.Listener()
        {
            @Override
            public void onRequestPermissionsResult(PermissionGroup permissionGroup, boolean canAsk)
            {
                if(canAsk)
                    backupInfoLoader.execute();
            }
        });
        requestPermission.check();
    }

    /**
     * For a non-null backup, the summary is set to the label, a space, and the backup date in the
     * locale's short date and short time styles, and restore is enabled. For null, restore is
     * disabled and the summary shows the no-backup text.
     */
    public final void updateRestore(BackupRepositoryImpl.BackupInfo backupInfo)
    {
        if(backupInfo != null)
        {
            String caption = getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai_wevt) + " ";
            DateFormat instance = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            caption += instance.format(backupInfo.getDate());
            viewHolder.restoreView.setSummary(caption);
            viewHolder.restoreView.setEnabled(true);
        }
        else
        {
            viewHolder.restoreView.setEnabled(false);
            viewHolder.restoreView.setSummary(getHelper().getString(R.string.lx_mjtfcwkk_bdtkdp_ljsfiai_xmsky_dxmh));
        }
    }

    /**
     * Caches the six rows of the layout by id. The casts throw if the layout uses different view
     * types.
     */
    public class ViewHolder
    {
        public ActionPreferenceView backupView;
        public ActionPreferenceView restoreView;
        public Separator            googleDriveSeparator;
        public ActionPreferenceView googleConnect;
        public ActionPreferenceView googleDisconnect;
        public ActionPreferenceView forceSync;

        private ViewHolder(View view)
        {
            this.backupView = (ActionPreferenceView)view.findViewById(
                    R.id.km_mjtfcwkkBafbuy_uuhkgjVmwp);
            this.restoreView = (ActionPreferenceView)view.findViewById(
                    R.id.km_mjtfcwkkBafbuy_kyxtalnVaxw);
            this.googleDriveSeparator = (Separator)view.findViewById(
                    R.id.bemnnnsm_kghgovDaioySebuaelhr);
            this.googleConnect = (ActionPreferenceView)view.findViewById(
                    R.id.bemnnnsm_kghgovCxngyht);
            this.googleDisconnect = (ActionPreferenceView)view.findViewById(
                    R.id.bemnnnsm_kghgovDrsvisnqwc);
            this.forceSync = (ActionPreferenceView)view.findViewById(R.id.bemnnnsm_jgkchSywc);
        }
    }

    /**
     * Exactly one of connect and disconnect is enabled, and force sync follows disconnect. When
     * Drive is enabled, the connect summary shows the last signed-in account name. If that name is
     * null or empty, it falls back to the default connect summary.
     */
    public void updateOnGoogleDriveChanged()
    {
        if(MainPreference.DRIVE_ENABLED.getValue(getContext()))
        {
            String name = GoogleDriveClient.getLastSignedInAccountName(getContext());
            if(!TextUtils.isEmpty(name))
                viewHolder.googleConnect.setSummary(name);
            else
                viewHolder.googleConnect.setSummary(getHelper().getString(R.string.
                        bt_mjtfcwkkBafbuy_zitgxy_hjbvh_cxngyht_xnwu));
            viewHolder.googleDisconnect.setEnabled(true);
            viewHolder.googleConnect.setEnabled(false);
            viewHolder.forceSync.setEnabled(true);
        }
        else
        {
            viewHolder.googleConnect.setSummary(getHelper().getString(R.string.
                    bt_mjtfcwkkBafbuy_zitgxy_hjbvh_cxngyht_xnwu));
            viewHolder.googleDisconnect.setEnabled(false);
            viewHolder.googleConnect.setEnabled(true);
            viewHolder.forceSync.setEnabled(false);
        }

    }
}
