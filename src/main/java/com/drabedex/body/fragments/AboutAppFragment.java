/*
 * Builds an about screen from themed preference rows and gives each row an action: opening web
 * pages or a mail chooser, showing license, EULA or message dialogs, or running an app-version
 * check. onCreateView inflates the layout, and initializeControls finds, themes and titles every
 * row and stores it in a field. Seven of the eight rows get click listeners in onResume through
 * registerControlsCallbacks and lose them in onPause, so their taps only act while the fragment is
 * resumed. The follow-us row gets its listener once, in initializeControls. Version-check outcomes
 * arrive in appVersionCallback, and the message dialog listener registered in onCreate turns a
 * positive answer into a store page visit.
 */
package com.drabedex.body.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.drabedex.body.theme.BmTheme;
import com.drabedex.body.ui.R;
import com.drabedex.preference.OnPreferenceClickListener;
import com.drabedex.preference.Preference;
import com.drabedex.preference.Separator;
import com.drabedex.promo.apps.share.FacebookShare;
import com.drabedex.promo.apps.share.TwitterShare;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.appversion.AppVersion;
import com.drabedex.utils.appversion.AppVersionCallback;
import com.drabedex.utils.appversion.AppVersionInfo;
import com.drabedex.utils.appversion.AppVersionTracker;
import com.drabedex.utils.system.android.SysAssets;
import com.drabedex.utils.system.android.activity.ActivityAnimations;
import com.drabedex.utils.system.android.application.AppInfo;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;

public class AboutAppFragment extends BMBaseFragment<None, None, None> {
    /**
     * Filled only by initializeControls during onCreateView, which the fragment lifecycle runs
     * before onResume, so the rows exist when registerControlsCallbacks dereferences them.
     */
    public Preference              prfDeveloper, prfVersion, prfFollowUs, prfCheckNewVersion, prfEula,
            prfPrivacyPolicy, prfFontLicense, prfContact;
    /**
     * Set in onCreate to the MessageDialog holder; onNewAppVersionAvailable shows the update offer
     * through it, and the listener registered in onCreate answers its positive button.
     */
    public DialogHolder<MessageDialog.Params, DialogResult> appVersionDailogHolder;

    /**
     * Opens a fixed web address with ACTION_VIEW; the address is built from raw character codes
     * rather than a string literal or resource.
     */
    public OnPreferenceClickListener onDeveloperClickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 119, 119, 119, 46, 99, 97,
                            121, 110, 97, 120, 46, 99, 111, 109})));
            getActivity().startActivity(in);
            return true;
        }
    };

    /**
     * Tapping the version row only increments a counter in the settings cache; nothing is shown to
     * the user.
     */
    public OnPreferenceClickListener onVersionClickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            getHelper().getSettings().getCache().increaseCheckAppExpired();
            return true;
        }
    };

    /**
     * Prepares a send intent with one fixed recipient and a subject built by
     * AppInfo.getMailContactTitle from the app name and the contact label, then wraps it in a
     * chooser so the user picks the mail app.
     */
    public OnPreferenceClickListener onContactClickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppInfo
                    .getMailContactTitle(getHelper().getString(R.string.app_name, getActivity()),
                            getHelper().getString(R.string.lx_ugognAth_cretjcm, getActivity()),
                            getActivity()));
            getActivity().startActivity(Intent.createChooser(emailIntent,
                    getHelper().getString(R.string.lx_ugognAth_cretjcm, getActivity())));
            return true;
        }
    };

    /**
     * Reads the font license text from the app assets and shows it in a custom message dialog
     * titled with the same string as the font license row.
     */
    public OnPreferenceClickListener onFontLicenseClickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            String licenseText = SysAssets.readAsset("ROBOTO_LICENSE.txt", getActivity())
                    .toString();
            DialogCustomMessage fragment = DialogCustomMessage.newInstance(
                    getHelper().getString(R.string.lx_ugognAth_fretLivyssq, getActivity()),
                    licenseText);
            // Shows the dialog's button panel in color, then shows the dialog through the fragment
            // manager.
            fragment.setColorButtonsPanel(true);
            fragment.show(getFragmentManager(), "aaa");
            return true;
        }
    };

    public OnPreferenceClickListener onEulaClickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            getHelper().getDialogManager().getHolder(EulaDialogFragment.class).show();
            return true;
        }
    };

    /**
     * Opens the privacy policy address from a string resource; initializeControls shows the same
     * string as this row's summary.
     */
    public OnPreferenceClickListener onPrivacyPolicyClickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    getHelper().getString(R.string.yrbpfckPxpavyLznt, getActivity())));
            getActivity().startActivity(in);
            return true;
        }
    };

    /**
     * Passes true for showResult, so the tracker reports through appVersionCallback, and every
     * outcome shown here ends in a dialog.
     */
    public OnPreferenceClickListener onCheckNewAppVersionClickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            checkAppVersion(true, appVersionCallback, getContext());
            return true;
        }
    };

    public OnPreferenceClickListener onFollowUsClickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Anchors the popup to the follow-us row so it opens next to it.
            PopupMenu popupMenu = new PopupMenu(getActivity(), prfFollowUs);
            popupMenu.getMenuInflater().inflate(R.menu.bt_gjng_osdeoz, popupMenu.getMenu());
            // Replaces the titles of the first three menu items with localized strings, so the
            // inflated menu must hold at least three items or getItem throws.
            popupMenu.getMenu().getItem(0).setTitle(
                    getHelper().getString(R.string.lx_ugognAth_frclxwUmOnFulithon));
            popupMenu.getMenu().getItem(1).setTitle(
                    getHelper().getString(R.string.lx_ugognAth_frclxwUmOnTqrxlxr));
            popupMenu.getMenu().getItem(2).setTitle(
                    getHelper().getString(R.string.lx_ugognAth_frclxwUmOnGixkdxPols));

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Only the two matched item ids start a share intent; any other item,
                    // including the third titled one, returns false and does nothing here.
                    if (menuItem.getItemId() == R.id.vabhMezo_jgelrnUb_hhFaoyksgd) {
                        startActivity(FacebookShare.getShareIntent());
                        return true;
                    } else if (menuItem.getItemId() == R.id.vabhMezo_jgelrnUb_hhTwuncij) {
                        startActivity(TwitterShare.getShareIntent());
                        return true;
                    }

                    return false;
                }
            });

            popupMenu.show();
            return true;
        }
    };

    /**
     * Receives the four outcomes of a version check. Three of them show a plain message dialog
     * with an empty title, and only a new version gets a titled dialog with a store button.
     */
    public AppVersionCallback appVersionCallback = new AppVersionCallback() {
        @Override
        public void onCurrentAppVersionUpToDate() {
            getHelper().getDialogManager().getHolder(MessageDialog.class).show(
                    new MessageDialog.Params("", getHelper().getString(
                            R.string.cx_appVersionUtils_CurrentAppVersionIsUpToDate), null, null,
                            false));
        }

        @Override
        public void onGettingNewAppVersionInfoFailed() {
            getHelper().getDialogManager().getHolder(MessageDialog.class).show(
                    new MessageDialog.Params("", getHelper().getString(
                            R.string.cx_appVersionUtils_GettingNewAppVersionInfoFailed), null, null,
                            false));
        }

        @Override
        public void onNewAppVersionAvailable(AppVersion appVersion) {
            String title = getHelper()
                    .getString(R.string.cx_appVersionUtils_NewAppVersionAvailable);
            // For example, if the installed versionName is 1.2 and the tracker reports 1.3, the
            // message is the current-version label, a space, 1.2, a newline, the new-version
            // label, a space, 1.3, a newline and then the change log.
            String msg = getHelper().getString(R.string.cx_appVersionUtils_CurrentAppVersion) + " "
                    + AppVersionInfo.getAppVersionInfo(getHelper().getContext()).versionName + "\n"
                    + getHelper().getString(R.string.cx_appVersionUtils_NewAppVersion) + " "
                    + appVersion.versionName + "\n" + appVersion.changeLog;
            try {
                // Uses the go-to-market string as the positive button, so accepting reaches the
                // listener registered in onCreate.
                MessageDialog.Params params = new MessageDialog.Params(title, msg, null,
                        getHelper().getString(R.string.cx_appVersionUtils_GoToMarket), true);
                appVersionDailogHolder.show(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNoInternetConnection() {
            getHelper().getDialogManager().getHolder(MessageDialog.class).show(
                    new MessageDialog.Params("", getHelper().getString(
                            R.string.cx_appVersionUtils_ThereIsNoInternetConnection), null, null,
                            false));
        }
    };

    /**
     * Creates a new tracker on each call with a fixed changelog address and the given callback,
     * then starts the check with showResult passed straight through.
     */
    public void checkAppVersion(boolean showResult, AppVersionCallback appVersionCallback, Context ctx) {
        final String CHANGELOG = "https://cdn.studio.example/changelog/dailymeasurements/";
        AppVersionTracker tracker = new AppVersionTracker(CHANGELOG, appVersionCallback, ctx);
        tracker.isNewVersionAvailable(showResult);
    }

    /**
     * Looks up each row by id, casts it to its widget class and applies the shared BmTheme before
     * setting its texts. A missing id would throw on the first use of that row.
     */
    public final void initializeControls(ViewGroup root) {
        BmTheme theme = BmTheme.getInstance(getActivity());

        // Titles the section separator at the top of the list.
        Separator separator = (Separator) root.findViewById(R.id.jbhoyAbj_wwiaurtxrLchezmnw);
        separator.setTheme(theme);
        separator.setTitle(getHelper().getString(R.string.lx_ugognAth_Lltewsxm, getActivity()));

        prfDeveloper = (Preference) root.findViewById(R.id.jbhoyAbj_Dwoeofpnr);
        prfDeveloper.setTheme(theme);
        prfDeveloper.setSummary("Studio - www.studio.example");
        prfDeveloper.setTitle(getHelper().getString(R.string.lx_ugognAth_dhmeuoiyw, getActivity()));

        prfVersion = (Preference) root.findViewById(R.id.jbhoyAbj_Vwkslfn);
        prfVersion.setTheme(theme);
        prfVersion.setTitle(getHelper().getString(R.string.lx_ugognAth_vhisrog, getActivity()));
        // The version summary is the versionName from the package manager; if the lookup throws,
        // the row keeps no summary and the screen still builds.
        try {
            PackageInfo e = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
            prfVersion.setSummary(e.versionName);
        } catch (Exception ex) {
        }

        prfFollowUs = (Preference) root.findViewById(R.id.jbhoyAbj_FgelrnUb);
        prfFollowUs.setTheme(theme);
        prfFollowUs.setTitle(getHelper().getString(R.string.lx_ugognAth_frclxwUm));
        // Unlike the other rows, this listener is attached here once and is not touched by the
        // resume and pause methods.
        prfFollowUs.setOnPreferenceClickListener(onFollowUsClickListener);

        prfCheckNewVersion = (Preference) root.findViewById(R.id.jbhoyAbj_gzxcnNefVxlxiah);
        prfCheckNewVersion.setTheme(theme);
        prfCheckNewVersion.setTitle(getHelper()
                .getString(R.string.lx_ugognAth_ckvctFhlLafybxAipVvrbihh, getActivity()));

        prfEula = (Preference) root.findViewById(R.id.jbhoyAbj_Emea);
        prfEula.setTheme(theme);
        prfEula.setTitle(getHelper().getString(R.string.lx_ugognAth_exca, getActivity()));

        prfPrivacyPolicy = (Preference) root.findViewById(R.id.jbhoyAbj_PjbvdtyPoechy);
        prfPrivacyPolicy.setTheme(theme);
        prfPrivacyPolicy
                .setTitle(getHelper().getString(R.string.lx_ugognAth_puzvjcrPtluwh, getActivity()));
        prfPrivacyPolicy
                .setSummary(getHelper().getString(R.string.yrbpfckPxpavyLznt, getActivity()));

        prfContact = (Preference) root.findViewById(R.id.jbhoyAbj_Cggtdtt);
        prfContact.setTheme(theme);
        prfContact.setTitle(getHelper().getString(R.string.lx_ugognAth_cretjcm, getActivity()));
        prfContact.setSummary(getHelper().getString(R.string.vabfCoznjgl, getActivity()));

        prfFontLicense = (Preference) root.findViewById(R.id.jbhoyAbj_FggtLzcnnly);
        prfFontLicense.setTheme(theme);
        prfFontLicense
                .setTitle(getHelper().getString(R.string.lx_ugognAth_fretLivyssq, getActivity()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the subtitle both through the base fragment and directly on the support action
        // bar. The cast requires the host activity to be an AppCompatActivity.
        setTitle(getHelper().getString(R.string.lx_ugognAth));
        setSubtitle(null);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        // getSupportActionBar returns null when the activity has no action bar, so the direct
        // subtitle reset is skipped in that case.
        if (actionBar != null) {
            actionBar.setSubtitle(null);
        }

        setToolBarElevationVisibility(BMBaseFragment.Elevation.TABLET,
                BMBaseFragment.Elevation.PHONE);
        // Hides the bottom navigation while this screen is shown.
        setBottomNavigationVisibility(false);

        // Registers the listener here, before any version check can run, so the positive answer of
        // the update dialog is always handled.
        appVersionDailogHolder = getHelper().getDialogManager()
                .getHolder(MessageDialog.class);

        appVersionDailogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>() {
            @Override
            public void onDialogResult(MessageDialog.Params params, DialogResult dialogResult) {
                // Only a positive result acts: it first tries the store app through a market URI
                // and plays the open animation afterwards.
                if (dialogResult.isPositive()) {
                    try {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getActivity().getPackageName()));
                        getActivity().startActivity(goToMarket);
                        ActivityAnimations.setOnOpenAnimation(getActivity());
                    } catch (Exception e) {
                        // No market app available, open the store page in a browser instead
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + getActivity().getPackageName()));
                        getActivity().startActivity(goToMarket);
                        ActivityAnimations.setOnOpenAnimation(getActivity());
                    }
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflates without attaching to the container, as onCreateView must, then wires the rows
        // before returning the view.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.flp_krmavifm_dsodttju, container, false);
        initializeControls(root);
        return root;
    }

    @Override
    public void onPause() {
        // Detaches the row listeners before the superclass pause, so a tap while pausing does
        // nothing.
        unregisterControlsCallbacks();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Attaches the row listeners before the superclass resume, so taps work as soon as the
        // fragment is active.
        registerControlsCallbacks();
        super.onResume();
    }

    /**
     * Attaches the stored listener fields to seven rows; unregisterControlsCallbacks must clear
     * the same seven rows.
     */
    public final void registerControlsCallbacks() {
        prfDeveloper.setOnPreferenceClickListener(onDeveloperClickListener);
        prfVersion.setOnPreferenceClickListener(onVersionClickListener);
        prfEula.setOnPreferenceClickListener(onEulaClickListener);
        prfPrivacyPolicy.setOnPreferenceClickListener(onPrivacyPolicyClickListener);
        prfContact.setOnPreferenceClickListener(onContactClickListener);
        prfFontLicense.setOnPreferenceClickListener(onFontLicenseClickListener);
        prfCheckNewVersion.setOnPreferenceClickListener(onCheckNewAppVersionClickListener);
    }

    public final void unregisterControlsCallbacks() {
        prfDeveloper.setOnPreferenceClickListener(null);
        prfVersion.setOnPreferenceClickListener(null);
        prfEula.setOnPreferenceClickListener(null);
        prfPrivacyPolicy.setOnPreferenceClickListener(null);
        prfContact.setOnPreferenceClickListener(null);
        prfFontLicense.setOnPreferenceClickListener(null);
        prfCheckNewVersion.setOnPreferenceClickListener(null);
    }
}
