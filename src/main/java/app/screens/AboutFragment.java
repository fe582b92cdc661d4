/*
 * Builds an about screen from a layout of Preference rows, fills their titles and summaries from
 * string resources, and maps each row to a click action. The actions are opening a web page or
 * link, composing a feedback mail, showing a license text or EULA dialog, opening the store and
 * running an app version check. onCreate sets up the toolbar and creates one reusable message
 * dialog whose positive result opens the store. onCreateView finds the rows and must run before
 * onResume and onPause, which attach and detach the row listeners. The update row is the
 * exception: its popup-menu listener is set once in onCreateView. Version check outcomes come back
 * through appVersionCallback and are shown as message dialogs via the helper's dialog manager.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import common.AppServices;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import app.base2.ScreenComponent;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.Menus;
import app.res.StringResourceIds;
import app.settings.PreferenceBroadcaster;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.preference.Separator;
import com.drabedex.utils.appversion.AppVersionChecker;
import com.drabedex.utils.appversion.AppVersion;
import com.drabedex.utils.appversion.AppVersionListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import menus.MenuInflaterCompat;
import transitions.Anim;
import dialogs.DialogListener;
import dialogs.DialogResult;

import java.util.Locale;

public class AboutFragment extends BaseFragment {
    /**
     * Attached to the website row in onResume; it opens an address built at run time from a byte
     * array with an ACTION_VIEW intent, with no chooser or fallback.
     */
    final class WebsiteClickListener implements PreferenceClickListener {
        WebsiteClickListener() {
        }

        @Override
        public final void onClick() {
            getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 119, 119, 119, 46, 99, 97, 121, 110, 97, 120, 46, 99, 111, 109}))));
        }
    }

    /**
     * Attached to the version row (not to any expiry logic here), so each tap on the version row
     * increments the CHECK_APP_EXPIRED counter reached through the helper's parent settings store
     * broadcaster.
     */
    final class ExpiredCheckClickListener implements PreferenceClickListener {
        ExpiredCheckClickListener() {
        }

        @Override
        public final void onClick() {
            PreferenceBroadcaster broadcaster = ((ScreenComponent) getHelper()).parent.getSettings().store.broadcaster;
            // A missing key reads as 0, so the first tap stores 1 and three taps store 3; the read
            // and the write are separate steps.
            int count = broadcaster.preferences.getInt("CHECK_APP_EXPIRED", 0);
            broadcaster.preferences.edit().putInt("CHECK_APP_EXPIRED", count + 1).apply();
        }
    }

    /**
     * Attached to the feedback row; it builds a SEND intent to one fixed recipient with a subject
     * made of app name, installed version name, feedback title and a locale tag, then lets the
     * user pick an app through a chooser.
     */
    public class FeedbackClickListener implements PreferenceClickListener {
        FeedbackClickListener() {
        }

        @Override
        public final void onClick() {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("plain/text");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            String formatString = ((ScreenComponent) getHelper()).formatString(StringResourceIds.app_name, getActivity());
            String formatString2 = ((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_cretjcm, getActivity());
            Context activity = getActivity();
            Locale locale = Locale.getDefault();
            // Locale suffix: variant first, then country, each with a leading dash; language en
            // with country US and no variant gives (en-US), and variant X with country US gives
            // (en-X-US).
            String str = "";
            if (!TextUtils.isEmpty(locale.getVariant())) {
                str = "-" + locale.getVariant();
            }
            if (!TextUtils.isEmpty(locale.getCountry())) {
                str = str + "-" + locale.getCountry();
            }
            // If the package lookup fails the version stays empty, so the subject reads the app
            // name, two spaces, then the dash and the feedback title.
            String str3 = "";
            try {
                str3 = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (Exception unused) {
            }
            intent.putExtra("android.intent.extra.SUBJECT", formatString + " " + str3 + " - " + formatString2 + " (" + locale.getLanguage() + str + ")");
            AboutFragment aboutFragment = AboutFragment.this;
            // The chooser title reuses the same lx_ugognAth_cretjcm string that appears in the
            // subject.
            aboutFragment.getActivity().startActivity(Intent.createChooser(intent, ((ScreenComponent) aboutFragment.getHelper()).formatString(StringResourceIds.lx_ugognAth_cretjcm, aboutFragment.getActivity())));
        }
    }

    /**
     * Attached to the privacy row in onResume: it shows the ROBOTO_LICENSE.txt asset text in a
     * cancelable MessageDialogFragment, titled with the lx_ugognAth_fretLivyssq string that is
     * also the privacy row's title.
     */
    class LicenseClickListener implements PreferenceClickListener {
        LicenseClickListener() {
        }

        @Override
        public final void onClick() {
            String str = ((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_fretLivyssq, getActivity());
            String obj = AppServices.readAssetText(getActivity(), "ROBOTO_LICENSE.txt").toString();
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            String str2 = "KEY_Title";
            String str3 = "KEY_Message";
            // Title and message travel only through the arguments bundle, under the keys KEY_Title
            // and KEY_Message; the bundle is sized for these two entries.
            Bundle bundle = new Bundle(2);
            bundle.putString(str2, str);
            bundle.putString(str3, obj);
            messageDialogFragment.setArguments(bundle);
            messageDialogFragment.cancelable = true;
            messageDialogFragment.show(getFragmentManager(), "aaa");
        }
    }

    /**
     * Reaches the email row through settingsListener; a tap opens EulaDialogFragment via the
     * helper's dialog manager, passing null as its parameters.
     */
    class EulaClickListener implements PreferenceClickListener {
        EulaClickListener() {
        }

        @Override
        public final void onClick() {
            ((ScreenComponent) AboutFragment.this.getHelper()).dialogs.newDialog(EulaDialogFragment.class).show(null);
        }
    }

    /**
     * Reaches the license row through storeListener; it parses the yrbpfckPxpavyLznt string as a
     * URI and views it, the same string onCreateView shows as that row's summary.
     */
    class LinkClickListener implements PreferenceClickListener {
        LinkClickListener() {
        }

        @Override
        public final void onClick() {
            getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((ScreenComponent) getHelper()).formatString(StringResourceIds.yrbpfckPxpavyLznt, getActivity()))));
        }
    }

    /**
     * Reaches the market row through appVersionClickListener; each tap builds a new
     * AppVersionChecker from the lhthlexip_mkl string, appVersionCallback and the fragment
     * context, and starts it with checkForUpdate(true).
     */
    class VersionCheckClickListener implements PreferenceClickListener {
        VersionCheckClickListener() {
        }

        @Override
        public final void onClick() {
            new AppVersionChecker(((ScreenComponent) AboutFragment.this.getHelper()).getString(StringResourceIds.lhthlexip_mkl), AboutFragment.this.appVersionCallback, AboutFragment.this.getContext()).checkForUpdate(true);
        }
    }

    /**
     * Set on the update row in onCreateView; the popup is anchored on updatePref, so that field
     * must already be assigned. The menu resource bt_gjng_osdeoz must hold at least two items,
     * since getItem(0) and getItem(1) are retitled from strings.
     */
    class UpdateMenuClickListener implements PreferenceClickListener {
        UpdateMenuClickListener() {
        }

        @Override
        public final void onClick() {
            FragmentActivity activity = getActivity();
            PopupMenu popupMenu = new PopupMenu(activity, updatePref);
            new MenuInflaterCompat(activity).inflate(Menus.bt_gjng_osdeoz, popupMenu.mMenu);
            MenuBuilder menuBuilder = popupMenu.mMenu;
            menuBuilder.getItem(0).setTitle(((ScreenComponent) getHelper()).getString(StringResourceIds.lx_ugognAth_frclxwUmOnFulithon));
            menuBuilder.getItem(1).setTitle(((ScreenComponent) getHelper()).getString(StringResourceIds.lx_ugognAth_frclxwUmOnTqrxlxr));
            // Item clicks go to SocialLinkClickListener, which is handed this listener instance.
            popupMenu.mMenuItemClickListener = new SocialLinkClickListener(this);
            // Show the popup unless it is already showing; it needs an anchor view
            MenuPopupHelper popupHelper = popupMenu.mPopup;
            if (!popupHelper.isShowing()) {
                if (popupHelper.mAnchorView == null) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
                popupHelper.showPopup(0, 0, false, false);
            }
        }
    }

    /**
     * Receives the four outcomes of the version check. No update, load failure and no connection
     * each open a fresh message dialog with an empty title, null for both other text arguments and
     * false as the last flag. Only onUpdateAvailable uses the shared dialogHolder, whose result
     * listener can open the store.
     */
    class AppVersionCallback implements AppVersionListener {
        AppVersionCallback() {
        }

        @Override
        public final void onNoUpdate() {
            ((ScreenComponent) getHelper()).dialogs.newDialog(MessageDialog.class).show(new MessageDialog.Params("", ((ScreenComponent) getHelper()).getString(StringResourceIds.cx_appVersionUtils_CurrentAppVersionIsUpToDate), null, null, false));
        }

        @Override
        public final void onUpdateAvailable(AppVersion appVersionInfo) {
            String string = ((ScreenComponent) getHelper()).getString(StringResourceIds.cx_appVersionUtils_NewAppVersionAvailable);
            String string2 = ((ScreenComponent) getHelper()).getString(StringResourceIds.cx_appVersionUtils_CurrentAppVersion);
            // The message is the current-version label and installed version name, a newline, the
            // new-version label and offered version, a newline, then the change log; installed 1.2
            // with 1.3 on offer gives two version lines followed by the change log text.
            StringBuilder sb = new StringBuilder();
            sb.append(string2);
            sb.append(" ");
            String str = "\n";
            sb.append(AppServices.getPackageVersion(((ScreenComponent) getHelper()).context).versionName);
            sb.append(str);
            sb.append(((ScreenComponent) getHelper()).getString(StringResourceIds.cx_appVersionUtils_NewAppVersion));
            sb.append(" ");
            sb.append(appVersionInfo.versionName);
            sb.append(str);
            sb.append(appVersionInfo.changeLog);
            String sb2 = sb.toString();
            // Any exception while building the params or showing the shared dialog is printed and
            // swallowed, so the user then sees no dialog.
            try {
                MessageDialog.Params params = new MessageDialog.Params(string, sb2, null, ((ScreenComponent) getHelper()).getString(StringResourceIds.cx_appVersionUtils_GoToMarket), true);
                dialogHolder.show(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onLoadFailed() {
            ((ScreenComponent) getHelper()).dialogs.newDialog(MessageDialog.class).show(new MessageDialog.Params("", ((ScreenComponent) getHelper()).getString(StringResourceIds.cx_appVersionUtils_GettingNewAppVersionInfoFailed), null, null, false));
        }

        @Override
        public final void onNoConnection() {
            ((ScreenComponent) getHelper()).dialogs.newDialog(MessageDialog.class).show(new MessageDialog.Params("", ((ScreenComponent) getHelper()).getString(StringResourceIds.cx_appVersionUtils_ThereIsNoInternetConnection), null, null, false));
        }
    }

    /**
     * Row views are assigned in onCreateView; onResume and onPause dereference them, so they must
     * not run before the view is created.
     */
    public Preference emailPref;
    public Preference feedbackPref;
    public Preference licensePref;
    public Preference marketPref;
    public Preference privacyPref;
    public Preference updatePref;
    public Preference versionPref;
    public Preference websitePref;
    /**
     * Created once in onCreate with MarketDialogListener attached, and reused for every
     * update-available message.
     */
    public DialogManagerImpl.DialogHolder dialogHolder;

    /**
     * Only a positive result acts. It first tries the store app URI for this package; if starting
     * it throws, it opens the store web page for the same package instead. Both paths apply the
     * activity open transition.
     */
    class MarketDialogListener implements DialogListener {
        MarketDialogListener() {
        }

        @Override
        public final void onResult(Object obj, Object obj2) {
            MessageDialog.Params params = (MessageDialog.Params) obj;
            DialogResult dialogResult = (DialogResult) obj2;
            if (dialogResult.isPositive()) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName()));
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(Anim.activity_open_enter, Anim.activity_open_exit);
                } catch (Exception unused) {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                    getActivity().startActivity(intent2);
                    getActivity().overridePendingTransition(Anim.activity_open_enter, Anim.activity_open_exit);
                }
            }
        }
    }

    /**
     * Each listener is created once per fragment and reused across resume cycles; which row each
     * serves is decided in onResume, for example settingsListener on the email row and
     * storeListener on the license row.
     */
    public final AppVersionListener appVersionCallback = new AppVersionCallback();

    public final PreferenceClickListener websiteListener = new WebsiteClickListener();

    public final PreferenceClickListener expiredCheckListener = new ExpiredCheckClickListener();

    public final PreferenceClickListener feedbackListener = new FeedbackClickListener();

    public final PreferenceClickListener licenseListener = new LicenseClickListener();

    public final PreferenceClickListener settingsListener = new EulaClickListener();

    public final PreferenceClickListener storeListener = new LinkClickListener();

    public final PreferenceClickListener appVersionClickListener = new VersionCheckClickListener();

    public final PreferenceClickListener updateClickListener = new UpdateMenuClickListener();

    /**
     * The cast needs the host activity to be an AppCompatActivity; the support action bar may be
     * absent, hence the null check. dialogHolder has to exist before a version check can report an
     * available update.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setScreenTitle(((ScreenComponent) getHelper()).getString(StringResourceIds.lx_ugognAth));
        initToolbar();
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
        setDeviceTypes(BaseFragment.DeviceType.TABLET, BaseFragment.DeviceType.PHONE);
        setDrawerEnabled(false);
        this.dialogHolder = ((ScreenComponent) getHelper()).dialogs.newDialog(MessageDialog.class);
        this.dialogHolder.setResultListener(new MarketDialogListener());
    }

    /**
     * Inflates without attaching because the returned view is attached by the fragment framework;
     * every row looked up here must be in the layout, as each is used straight away.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = (ViewGroup) layoutInflater.inflate(LayoutRes.flp_krmavifm_dsodttju, viewGroup, false);
        ((Separator) inflate.findViewById(AppIds.jbhoyAbj_wwiaurtxrLchezmnw)).setTitle(((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_Lltewsxm, getActivity()));
        this.websitePref = (Preference) inflate.findViewById(AppIds.jbhoyAbj_Dwoeofpnr);
        // The website summary is a literal text, not a localized resource.
        this.websitePref.setSummary("Example Studio - www.studio.example");
        this.websitePref.setTitle(((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_dhmeuoiyw, getActivity()));
        this.versionPref = (Preference) inflate.findViewById(AppIds.jbhoyAbj_Vwkslfn);
        this.versionPref.setTitle(((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_vhisrog, getActivity()));
        // If the package lookup fails the version row keeps whatever summary the layout gave it.
        try {
            this.versionPref.setSummary(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception unused) {
        }
        this.updatePref = (Preference) inflate.findViewById(AppIds.jbhoyAbj_FgelrnUb);
        this.updatePref.setTitle(((ScreenComponent) getHelper()).getString(StringResourceIds.lx_ugognAth_frclxwUm));
        // Only the update row gets its listener here; onPause and onResume leave it untouched, so
        // it stays attached while paused.
        this.updatePref.setOnPreferenceClickListener(this.updateClickListener);
        this.marketPref = (Preference) inflate.findViewById(AppIds.jbhoyAbj_gzxcnNefVxlxiah);
        this.marketPref.setTitle(((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_ckvctFhlLafybxAipVvrbihh, getActivity()));
        this.emailPref = (Preference) inflate.findViewById(AppIds.jbhoyAbj_Emea);
        this.emailPref.setTitle(((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_exca, getActivity()));
        this.licensePref = (Preference) inflate.findViewById(AppIds.jbhoyAbj_PjbvdtyPoechy);
        this.licensePref.setTitle(((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_puzvjcrPtluwh, getActivity()));
        // This summary is the same string that LinkClickListener opens as a URI when this row is
        // tapped.
        this.licensePref.setSummary(((ScreenComponent) getHelper()).formatString(StringResourceIds.yrbpfckPxpavyLznt, getActivity()));
        this.feedbackPref = (Preference) inflate.findViewById(AppIds.jbhoyAbj_Cggtdtt);
        this.feedbackPref.setTitle(((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_cretjcm, getActivity()));
        this.feedbackPref.setSummary(((ScreenComponent) getHelper()).formatString(StringResourceIds.vabfCoznjgl, getActivity()));
        this.privacyPref = (Preference) inflate.findViewById(AppIds.jbhoyAbj_FggtLzcnnly);
        this.privacyPref.setTitle(((ScreenComponent) getHelper()).formatString(StringResourceIds.lx_ugognAth_fretLivyssq, getActivity()));
        return inflate;
    }

    /**
     * Detaches all row listeners except the update row before the superclass pause, so those rows
     * ignore taps until the next resume.
     */
    @Override
    public final void onPause() {
        this.websitePref.setOnPreferenceClickListener(null);
        this.versionPref.setOnPreferenceClickListener(null);
        this.emailPref.setOnPreferenceClickListener(null);
        this.licensePref.setOnPreferenceClickListener(null);
        this.feedbackPref.setOnPreferenceClickListener(null);
        this.privacyPref.setOnPreferenceClickListener(null);
        this.marketPref.setOnPreferenceClickListener(null);
        super.onPause();
    }

    /**
     * Wiring by code: the website row opens the page, version bumps the counter, email shows the
     * EULA, license opens the link, feedback composes mail, privacy shows the license text and
     * market runs the version check.
     */
    @Override
    public final void onResume() {
        this.websitePref.setOnPreferenceClickListener(this.websiteListener);
        this.versionPref.setOnPreferenceClickListener(this.expiredCheckListener);
        this.emailPref.setOnPreferenceClickListener(this.settingsListener);
        this.licensePref.setOnPreferenceClickListener(this.storeListener);
        this.feedbackPref.setOnPreferenceClickListener(this.feedbackListener);
        this.privacyPref.setOnPreferenceClickListener(this.licenseListener);
        this.marketPref.setOnPreferenceClickListener(this.appVersionClickListener);
        super.onResume();
    }
}
