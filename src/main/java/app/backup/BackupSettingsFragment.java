/*
 * Drives the backup screen: a local backup row, a local restore row, and three account rows
 * (googleSignInPref, googleDeletePref, googleBackupPref). onActivityCreated builds the long-lived
 * helpers: the create and restore tasks, the account screen request, two confirmation dialogs and
 * a shared storage-permission request. onCreateView finds the rows and wires them to small
 * listener classes, and each of those calls back into these public fields. Local backup and
 * restore both go through requester: code 101 runs backupTask, while 102 opens a file picker whose
 * choice, once confirmed in importDialog, goes to importTask. updateSignInState sets the account
 * rows' summary and enabled flags from a stored sign-in flag.
 */
package app.backup;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.drive.DriveClient;
import com.drabedex.preference.Separator;
import com.drabedex.preference.v2.ActionPreferenceView;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import app.base.ValueCallback;
import app.base2.ScreenComponent;
import cache.CacheKeys;
import cache.StorageConstants;
import app.callback.DelegatingCallback;
import app.data.ManagedProgressListener;
import app.data.tasks.BackupManager;
import app.dialog.DialogListener;
import app.dialog.DialogResult;
import app.filepicker.FilePickerDialog;
import geometry.PathFormatter;
import app.jsonsync.SyncManager;
import app.loader.ActionValue;
import app.main.BaseActivity;
import app.main.PermissionCodes;
import app.main.PermissionManager;
import app.permission.PermissionHelper;
import app.permission.PermissionListener;
import app.permission.PermissionResult;
import app.permission.PermissionType;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.screens.DriveSyncFragment;
import app.service.ServiceBinder;
import app.storage.BackupLocations;

public
class BackupSettingsFragment
        extends BaseFragment {

    public static final int DEFAULT_CODE = 0;

    /**
     * Holds only the rows whose state changes later; the restore row and the separator stay local
     * to onCreateView.
     */
    public final
    class ViewHolder {
        public ActionPreferenceView localBackupPref;
        public ActionPreferenceView googleSignInPref;
        public ActionPreferenceView googleDeletePref;
        public ActionPreferenceView googleBackupPref;
    }

    public ViewHolder                           views;
    /**
     * Executed by the permission listener when code 101 is granted.
     */
    public ManagedProgressListener              backupTask;
    /**
     * Shared storage-permission request; SignInResultListener requests code 101 and
     * ImportClickListener requests code 102.
     */
    public PermissionHelper.PermissionRequest   requester;
    /**
     * Executed with the picked Uri once importDialog gets a positive answer.
     */
    public ManagedProgressListener              importTask;
    /**
     * Opens DriveSyncFragment; its Boolean result only triggers updateSignInState.
     */
    public BaseFragmentChanger.FragmentLauncher accountUpdate;
    /**
     * Shown by DriveDeleteClickListener; the sign-out runs only on a positive answer.
     */
    public DialogManagerImpl.DialogHolder       deleteDialog;
    /**
     * Shown by BackupFileListener with the picked Uri in params.extra.
     */
    public DialogManagerImpl.DialogHolder       importDialog;
    /**
     * DriveBackupClickListener replaces it on every click, so it refers only to the latest run.
     */
    public ManagedProgressListener              driveTask;

    /**
     * Follows the flag stored in StorageConstants.prefsOption rather than GoogleSignIn alone. When
     * the flag is true, the sign-in row shows the last signed-in account's display name, or the
     * signed-out text if there is none. The sign-in row is then disabled while delete and backup
     * are enabled; when the flag is false, all three flip. It needs views, so it must run after
     * onCreateView.
     */
    public final
    void updateSignInState() {
        if (StorageConstants.prefsOption.getValue(getContext())) {
            GoogleSignInAccount account = GoogleSignIn
                    .getLastSignedInAccount(getContext());

            String name = null;
            if (account != null) {
                name = account.getDisplayName();
            }

            // TextUtils.isEmpty covers both a null account and an empty display name.
            if (!TextUtils.isEmpty(name)) {
                views.googleSignInPref.setSummary(name);
            } else {
                views.googleSignInPref
                        .setSummary(((ScreenComponent) getComponent()).formatString(
                                StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_cxngyht_xnwu,
                                ((ScreenComponent) getComponent())
                                        .getString(StringResourceIds.bt_xwihy_rsfe)));
            }
            views.googleDeletePref.setEnabled(true);
            views.googleSignInPref.setEnabled(false);
            views.googleBackupPref.setEnabled(true);
        } else {
            views.googleSignInPref
                    .setSummary(((ScreenComponent) getComponent()).formatString(
                            StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_cxngyht_xnwu,
                            ((ScreenComponent) getComponent())
                                    .getString(StringResourceIds.bt_xwihy_rsfe)));
            views.googleDeletePref.setEnabled(false);
            views.googleSignInPref.setEnabled(true);
            views.googleBackupPref.setEnabled(false);
        }
    }

    @Override
    public final
    void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((BaseActivity) getActivity()).setToolbarVisible(true);

        backupTask = ((ScreenComponent) getComponent())
                .data
                .saveAndRestoreManager
                .newTask(BackupManager.CreateBackupTask.class);
        // A ProgressDialogTask built with the progress message is passed as the delegate, and
        // handleResult receives the final File.
        backupTask.setCallback(new DelegatingCallback<ActionValue, File>(
                new ProgressDialogTask(getContext(), ((ScreenComponent) getComponent())
                        .getString(StringResourceIds.lx_mjtfcwkk_bdtkdp_mfvuhp_dhcdcScokule))) {
            @Override
            public final
            void handleResult(ActionValue input, File result) {
                StringBuilder sb = new StringBuilder();

                // A non-null File counts as success. The success text has every '.' replaced by
                // ':', not only a trailing one, and is followed by a space and the shortened path.
                if (result != null) {
                    sb.append(((ScreenComponent) getComponent()).getString(
                            StringResourceIds.lx_mjtfcwkk_bdtkdp_vfcwoy_kncfvsb)
                            .replace(".", ":"));

                    sb.append(" ");
                    sb.append(PathFormatter.shortenPath(result));

                    // The local row's summary is also changed to the shortened path of this
                    // backup.
                    views.localBackupPref
                            .setSummary(PathFormatter.shortenPath(result));
                } else {
                    // A null File produces only the failure text.
                    sb.append(
                            ((ScreenComponent) getComponent()).getString(
                                    StringResourceIds.lx_mjtfcwkk_bdtkdp_vfcwoy_xtio));
                }

                showMessage(0, sb.toString());
            }
        });

        importTask = ((ScreenComponent) getComponent())
                .data
                .saveAndRestoreManager
                .newTask(BackupManager.RestoreBackupTask.class);
        importTask.setCallback(
                new DelegatingCallback<Uri, Boolean>(new ProgressDialogTask(getContext(),
                        ((ScreenComponent) getComponent()).getString(
                                StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiamfz_ofcjlSntrman))) {
                    @Override
                    public final
                    void handleResult(Uri input, Boolean result) {
                        // On true, a short snackbar appears on the activity's view and
                        // restoreState runs. On false, the failure text is shown with an
                        // indefinite duration.
                        if (result) {
                            String s = ((ScreenComponent) getComponent()).getString(
                                    StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiai_luftebs);
                            // The snackbar and the state reload need the activity, so both are
                            // skipped while the fragment is detached.
                            if (getActivity() != null) {
                                Snackbar
                                        .make(((BaseActivity) getActivity()).findViewById(
                                                AppIds.lxMunnCixvvbndkoaLtstuf),
                                                s, Snackbar.LENGTH_SHORT).show();

                                ((BaseActivity) getActivity()).restoreState();
                            }
                        } else {
                            showMessage(Snackbar.LENGTH_INDEFINITE, ((ScreenComponent) getComponent())
                                    .getString(StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiai_yalc));
                        }

                    }
                });

        accountUpdate = ((ScreenComponent) getComponent()).fragmentChanger
                .newRequest(DriveSyncFragment.class);
        // The Boolean is ignored; the rows are always recomputed from the stored flag.
        accountUpdate.setCallback(new ValueCallback<Boolean>() {
            @Override
            public final
            void accept(Boolean aBoolean) {
                updateSignInState();
            }
        });

        deleteDialog = ((ScreenComponent) getComponent()).dialogManager
                .newDialog(MessageDialog.class);
        deleteDialog.setResultListener(new DialogListener() {
            @Override
            public final
            void onDialogResult(Object params, Object result) {
                MessageDialog.Params dp = (MessageDialog.Params) params;
                DialogResult dr = (DialogResult) result;

                // On a positive answer, a bound service syncs first, while its drive client still
                // holds the account. The Google sign-in client then signs out and the account is
                // cleared.
                if (dr.isPositive()) {
                    ServiceBinder binder = ((BaseActivity) getActivity())
                            .serviceConnection.binder;
                    // With no binder only the stored flag and the rows change below.
                    if (binder != null) {
                        SyncManager syncManager = ((DataService.LocalBinder) binder).getService().syncManager;
                        syncManager.sync();
                        DriveClient driveClient = syncManager.driveClient;
                        GoogleSignInClient signInClient = driveClient.signInClient;
                        if (signInClient != null) {
                            signInClient.signOut();
                        }
                        driveClient.account = null;
                    }


                    // Cleared whether or not the service was bound, so the rows always switch to
                    // the signed-out state.
                    StorageConstants.prefsOption
                            .setValue(getContext(), false);
                    updateSignInState();
                }
            }
        });

        PermissionManager permissionManager = ((BaseActivity) getActivity()).permissionManager;
        PermissionType type = PermissionType.STORAGE;
        int[] codes = PermissionCodes.codes;
        // Reuse a request already registered for one of the codes, otherwise register a new one for both
        PermissionHelper.PermissionRequest request = null;
        SparseArray<PermissionHelper.PermissionRequest> requests = permissionManager.requests;
        // Only the first two entries of PermissionCodes.codes are looked up and registered, so the
        // array must hold at least two.
        for (int i = 0; i < 2; i++) {
            request = requests.get(codes[i]);
            if (request != null) {
                break;
            }
        }
        // Both codes map to the same request object. A lookup by either code finds it, so running
        // onActivityCreated again reuses it instead of adding another.
        if (request == null) {
            request = new PermissionHelper.PermissionRequest(permissionManager, codes, type);
            for (int i = 0; i < 2; i++) {
                requests.put(codes[i], request);
            }
        }
        requester = request;
        // Reassigned every time, which replaces the listener of a reused request so results reach
        // this fragment instance.
        request.listener = new PermissionListener() {
            @Override
            public final
            void onPermissionResult(int i, PermissionResult pr) {
                // Code 101 starts the backup and 102 opens the picker. A denied permission does
                // nothing in either case, and other codes are ignored.
                if (i == 101) {
                    if (pr.granted) {
                        backupTask.execute(new ActionValue[0]);
                    }
                } else if (i == 102) {
                    if (pr.granted) {
                        FilePickerDialog picker = new FilePickerDialog(
                                getContext(), (ScreenComponent) getComponent());
                        picker.listener = new BackupFileListener(BackupSettingsFragment.this);

                        // Start in the last used backup folder, falling back to the default locations
                        SharedPreferences preferences = ((ScreenComponent) getComponent())
                                .settings.get().cacheKeys.store.sharedPreferences;
                        File folder = null;
                        String lastFolder = preferences.getString("lbd", null);
                        if (!TextUtils.isEmpty(lastFolder)) {
                            folder = new File(lastFolder);
                        }
                        // Here folder holds the saved path or null. If the primary lookup throws
                        // or gives an unusable folder, the secondary one replaces it only when it
                        // is usable, so navigateTo can still get an unusable folder or null.
                        if (CacheKeys.isUnavailable(folder)) {
                            // Exceptions from the location lookups are only printed, so a failure
                            // falls through to the next choice.
                            try {
                                folder = BackupLocations.getPrimaryDirectory();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (CacheKeys.isUnavailable(folder)) {
                                try {
                                    File fallback = BackupLocations.getSecondaryDirectory();
                                    if (!CacheKeys.isUnavailable(fallback)) {
                                        folder = fallback;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        picker.navigateTo(folder);

                        picker.browser.extensions.add("dat");
                        picker.show();
                    }
                }
            }
        };

        importDialog = ((ScreenComponent) getComponent()).dialogManager.newDialog(MessageDialog.class);
        importDialog.setResultListener(new DialogListener() {
            @Override
            public final
            void onDialogResult(Object params, Object result) {
                MessageDialog.Params dp = (MessageDialog.Params) params;
                DialogResult dr = (DialogResult) result;

                // dp.extra holds the Uri that BackupFileListener stored. Any answer other than
                // positive leaves the data untouched.
                if (dr.isPositive()) {
                    importTask.execute(new Uri[]{(Uri) dp.extra});
                }
            }
        });
    }

    @Override
    public final
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(((ScreenComponent) getComponent()).getString(StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiai));
        setMenuEnabled(true);
    }

    @Override
    public final
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.km_zwasgnrl_shktrnzm_bmwtyh,
                container, false);
        ViewHolder v = new ViewHolder();
        // Set before updateSignInState at the end of this method, which reads it.
        views = v;

        v.localBackupPref = (ActionPreferenceView) root.findViewById(AppIds.km_mjtfcwkkBafbuy_uuhkgjVmwp);
        ActionPreferenceView local_restorePref = (ActionPreferenceView) root
                .findViewById(AppIds.km_mjtfcwkkBafbuy_kyxtalnVaxw);

        Separator sep = (Separator) root
                .findViewById(AppIds.bemnnnsm_kghgovDaioySebuaelhr);
        v.googleSignInPref = (ActionPreferenceView) root
                .findViewById(AppIds.bemnnnsm_kghgovCxngyht);

        v.googleDeletePref = (ActionPreferenceView) root
                .findViewById(AppIds.bemnnnsm_kghgovDrsvisnqwc);

        v.googleBackupPref = (ActionPreferenceView) root
                .findViewById(AppIds.bemnnnsm_jgkchSywc);

        v.localBackupPref.setTitle(((ScreenComponent) getComponent()).getString(StringResourceIds.lx_vztfiw_ktvh));
        v.localBackupPref.setSummary(
                ((ScreenComponent) getComponent()).getString(StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiai_layv_melw));
        v.localBackupPref
                .setDialogMessage(
                        ((ScreenComponent) getComponent()).getString(StringResourceIds.lx_gjseupi_trhYodSnlj));
        // Closing this row's dialog goes to SignInResultListener. Only a positive close requests
        // code 101, which leads to backupTask.
        v.localBackupPref.setOnDialogClosedListener(new SignInResultListener(this));

        local_restorePref.setTitle(((ScreenComponent) getComponent()).getString(
                StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiai_miwce));
        // ImportClickListener requests code 102; the picker opens only when the permission is
        // granted.
        local_restorePref.setOnPreferenceClickListener(new ImportClickListener(this));

        sep.setTitle(((ScreenComponent) getComponent()).getString(
                StringResourceIds.bt_xwihy_rsfe));
        v.googleSignInPref.setTitle(((ScreenComponent) getComponent()).getString(
                StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_cxngyht_nrxdx));
        // Starts with the signed-out text; updateSignInState below replaces it when the stored
        // flag is true.
        v.googleSignInPref
                .setSummary(
                        ((ScreenComponent) getComponent()).formatString(
                                StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_cxngyht_xnwu,
                                ((ScreenComponent) getComponent()).getString(
                                        StringResourceIds.bt_xwihy_rsfe)));
        v.googleSignInPref.setShowDialog(false);
        v.googleSignInPref.setOnPreferenceClickListener(new ChangeAccountClickListener(this));

        v.googleDeletePref
                .setTitle(((ScreenComponent) getComponent()).getString(
                        StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_drsvisnqwc_lbtov));
        v.googleDeletePref
                .setSummary(((ScreenComponent) getComponent()).formatString(
                        StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_drsvisnqwc_vxsf,
                        ((ScreenComponent) getComponent()).getString(
                                StringResourceIds.bt_xwihy_rsfe)));
        v.googleDeletePref.setShowDialog(false);
        // Only shows deleteDialog; the sign-out itself waits for a positive answer.
        v.googleDeletePref.setOnPreferenceClickListener(new DriveDeleteClickListener(this));

        v.googleBackupPref
                .setTitle(((ScreenComponent) getComponent()).getString(
                        StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhl_lbtov));
        v.googleBackupPref
                .setSummary(((ScreenComponent) getComponent()).getString(
                        StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhl_knmprrh));
        v.googleBackupPref.setOnPreferenceClickListener(new DriveBackupClickListener(this));

        // Sets the final summaries and enabled flags, so delete and backup stay disabled until the
        // stored flag is true.
        updateSignInState();

        return root;
    }

}
