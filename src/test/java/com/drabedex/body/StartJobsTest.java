/*
 * Runs each start step from the launcher activity under Robolectric, on an application rebuilt
 * before every test. freshApplication drops the static singletons and preference handles, reruns
 * the application's onCreate and binds the data service to a real service instance. start() builds
 * the launcher activity, destroying the one a previous start left running, and settle() drains the
 * looper while moving its clock. Each test writes preferences or database rows to pick which step
 * the queue reaches, then acts through dialogs, drawer items or fragment views. The static helpers
 * are shared with ProfileJobsTest, PastFirstStartTest and the billing tests.
 */
package com.drabedex.body;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.drabedex.utils.apprating.AppRatingPreferences;
import com.drabedex.body.core.Helper;
import com.drabedex.body.core.UnitsImpl;
import com.drabedex.body.core.ValueFormatter;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.fragments.AgreementFragment;
import com.drabedex.body.fragments.ChangelogDialogFragment;
import com.drabedex.body.fragments.SelectLanguageFragment;
import com.drabedex.body.fragments.StAppTranslationFragment;
import com.drabedex.body.fragments.settings.UnitsFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.preference.v2.Preference;
import com.drabedex.units.Units;
import com.drabedex.utils.Callback;
import com.drabedex.utils.config.ConfigProvider;
import com.drabedex.utils.json.JsonFileGenerator;
import com.drabedex.utils.system.android.eula.ads.AdsConsent;
import com.drabedex.utils.system.android.eula.ads.AdsConsentActivity;
import com.drabedex.utils.system.android.eula.ads.AdsConsentFragment;
import com.drabedex.utils.system.android.eula.ads.NoAdsConsent;
import com.drabedex.utils.translator.fragment.v2.AppTranslations;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Locale;

import app.common.Gender;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start jobs, each from the launcher activity: agreement, ads consent, language, translation
 * help, changelog and units. The profile jobs are in ProfileJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest
{
    /**
     * The application Robolectric made for this test; helpers that write preferences take it.
     */
    public Context context;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        // Forgets the controller from an earlier test, whose activity belongs to another
        // application.
        running = null;
        freshApplication(context);
        // No Drive setup offered: the steps under test come after it.
        MainPreference.DRIVE_ENABLED.setValue(context, false);
    }

    @After
    public void tearDown() throws Exception
    {
        dropStatics();
    }

    /**
     * The program keeps app-wide singletons and preference handles in statics, which outlive the
     * test's application: they are dropped and the application's start is run again on this one.
     */
    public static void freshApplication(Context context) throws Exception
    {
        // Read before the statics are dropped, then made the JVM default again. A previous test
        // that switched the language can otherwise leave its locale as the default.
        Locale systemLocale = Helper.systemLocale;
        dropStatics();
        Locale.setDefault(systemLocale);
        ((BodyApplication) context).onCreate();
        // The data service is bound as Android would: its binder answers the bind.
        DataService service = Robolectric.setupService(DataService.class);
        // Registers the service's binder for its component, so a bindService call from the
        // activity connects to this instance.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(new ComponentName(context, DataService.class), service.onBind(new Intent(context, DataService.class)));
    }

    /**
     * Clears every static the shown code knows to outlive an application. Calling it twice is
     * harmless: the close runs only while an instance is set.
     */
    public static void dropStatics() throws Exception
    {
        // Closed before the reference is dropped, so the open database is released rather than
        // left behind.
        if (DataBaseHelper.instance != null)
            DataBaseHelper.instance.close();
        // Clears the helper that the ORMLite manager keeps alongside DataBaseHelper.instance.
        OpenHelperManager.setHelper(null);
        Helper.instance = null;
        AppTranslations.instance = null;
        ConfigProvider.configMap.clear();
        DataBaseHelper.instance = null;
        AbstractDataBaseHelper.instance = null;
        // getFields returns only public fields. Every static Preference among them loses its
        // cached SharedPreferences, so the next read takes them from the new application.
        for (Class<?> holder : new Class<?>[]{MainPreference.class, CachePreference.class, UnitsImpl.class})
            for (Field field : holder.getFields())
                if (Modifier.isStatic(field.getModifiers()) && Preference.class.isAssignableFrom(field.getType()))
                    ((Preference<?>) field.get(null)).preferencesReference = null;
    }

    // ---------------------------------------------------------------------------------------------

    public static void settle()
    {
        // Ten steps of 100 ms move the looper clock one second, while the 50 ms sleeps give other
        // threads half a second of real time to post. The idle after the loop runs whatever they
        // posted last.
        for (int i = 0; i < 10; i++)
        {
            // Moves the clock too: the data service is bound half a second after onStart.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The controller of the last start(); kept so the next start can destroy its activity first.
     */
    public static ActivityController<BodyActivity> running;

    /**
     * Starts the launcher activity after closing the one a previous start left running.
     */
    public static ActivityController<BodyActivity> start()
    {
        // Only a live activity is taken down; one the app already finished and destroyed is left
        // alone.
        if (running != null && !running.get().isDestroyed())
            running.pause().stop().destroy();
        // setup() creates, starts and resumes the activity and shows its window before settle runs
        // the queued work.
        running = Robolectric.buildActivity(BodyActivity.class).setup();
        settle();
        return running;
    }

    /**
     * The state after a first start: agreement accepted, Drive step answered, a profile stored.
     */
    public static ProfileDb pastFirstStart(Context context, Gender gender)
    {
        MainPreference.DRIVE_ENABLED.setValue(context, false);
        CachePreference.EULA.setValue(context, true);
        ProfileDb profile = new ProfileDb("A", gender);
        DataBaseHelper.getInstance(context).getProfileDao().create(profile);
        MainPreference.PROFILE_ID.setValue(context, profile.getId());
        return profile;
    }

    /**
     * As a user does: open the drawer and tap the item; the screen opens once the drawer has
     * closed, and the closing slide gets no frames here, so it is ended at once.
     */
    public static void openDrawerItem(BodyActivity activity, int itemId)
    {
        // false opens the drawer without animation.
        activity.drawerLayout.openDrawer(activity.navigationView, false);
        settle();
        // Acts as the tap on the menu item; flags 0.
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        activity.drawerLayout.closeDrawer(activity.navigationView, false);
        settle();
    }

    /**
     * The fragment the app's fragment changer reports as current, which the tests compare by type.
     */
    public static Fragment current(BodyActivity activity)
    {
        return activity.getHelper().getFragmentChanger().currentFragment();
    }

    /**
     * Acts on the dialog shown last, so it must be called while that dialog is still the latest.
     */
    public static void clickDialogButton(int buttonId)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        settle();
    }

    /**
     * Opens a text row's dialog, types the text and confirms it.
     */
    public static void type(View row, String text)
    {
        // Tapping the row's outer container opens its text dialog, which settle lets appear.
        row.findViewById(R.id.preference_layOuterContainer).performClick();
        settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.prfEditText_txt)).setText(text);
        clickDialogButton(R.id.drabedexDialog_btnPositive);
    }

    /**
     * Stores a male profile under the given name and makes it current, so starts skip the
     * first-profile step.
     */
    public ProfileDb storeProfile(String name)
    {
        ProfileDb profile = new ProfileDb(name, Gender.MALE);
        DataBaseHelper.getInstance(context).getProfileDao().create(profile);
        MainPreference.PROFILE_ID.setValue(context, profile.getId());
        return profile;
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * A fresh install shows the agreement; accepting goes on and is remembered, so the next
     * start skips it; declining closes the app.
     */
    @Test
    public void agreementAcceptedIsRememberedAndDeclineCloses()
    {
        // With a profile stored and nothing else set, the agreement is the first step.
        storeProfile("A");
        BodyActivity activity = start().get();
        assertTrue(current(activity) instanceof AgreementFragment);

        // The positive button accepts; acceptance is stored in EULA and the queue moves past the
        // agreement.
        clickDialogButton(R.id.drabedexDialog_btnPositive);
        assertTrue(CachePreference.EULA.getValue(context));
        assertFalse(activity.isFinishing());
        assertFalse(current(activity) instanceof AgreementFragment);

        // A new start reads the stored acceptance and skips the agreement.
        assertFalse(current(start().get()) instanceof AgreementFragment);

        // Resetting the flag brings the agreement back for the decline case.
        CachePreference.EULA.setValue(context, false);
        BodyActivity declined = start().get();
        clickDialogButton(R.id.drabedexDialog_btnNegative);
        assertTrue(declined.isFinishing());
        // Declining finishes the activity and leaves the flag false.
        assertFalse(CachePreference.EULA.getValue(context));
    }

    /**
     * A consent whose form the user answers with "no ads": the program's declined-consent path,
     * which the configured no-ads consent never takes.
     */
    public static class DecliningConsent extends AdsConsent
    {
        /**
         * The texts and ids the form would show are null; the tests that use this class never read
         * them.
         */
        public String getPrivacyPolicyUrl(Context c) { return null; }
        public String getTermsUrl(Context c) { return null; }
        public String getAppName(Context c) { return null; }
        public String getVendorList(Context c) { return null; }
        public String getPublisherId(Context c) { return null; }
        public String getSupportEmail(Context c) { return null; }
        public String getDebugDeviceId(Context c) { return null; }
        /**
         * Never consented, and a consent request always answers false.
         */
        public boolean hasConsent(Activity a) { return false; }
        public void requestConsent(Activity a, ConsentListener l) { l.onResult(false); }

        @Override
        public void showConsentForm(Fragment host, AdsConsentFragment.ConsentFlow.ConsentHandle handle)
        {
            // The form completes at once with the "no ads" answer.
            handle.complete(false);
        }

        @Override
        public void isAdsConsentActivityToShow(Activity activity, Callback<Boolean> callback)
        {
            // Always reports that the consent screen should be shown, so the queue starts it.
            callback.onResult(true);
        }
    }

    /**
     * The manifest names the no-ads consent, so the queue goes on without the consent screen;
     * a declined consent form returns -2 and the queue opens the purchase screen.
     */
    @Test
    public void consentStepSkipsWithoutAdsAndDeclineOpensPurchase()
    {
        CachePreference.EULA.setValue(context, true);
        storeProfile("A");
        // With nothing put in the map, the provider resolves the consent the manifest names.
        assertTrue(ConfigProvider.getInstance(context, AdsConsent.class) instanceof NoAdsConsent);
        BodyActivity activity = start().get();
        // No activity was started, so the consent step passed without a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A value in configMap takes the place of the configured consent for the next start.
        ConfigProvider.configMap.put(AdsConsent.class, new DecliningConsent());
        activity = start().get();
        // The launcher started the consent screen for a result; its intent is reused to build that
        // screen.
        Intent consentIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AdsConsentActivity.class.getName(), consentIntent.getComponent().getClassName());

        AdsConsentActivity consent = Robolectric.buildActivity(AdsConsentActivity.class, consentIntent).setup().get();
        settle();
        // The consent screen finished with result code -2 after the form was declined.
        assertEquals(-2, shadowOf(consent).getResultCode());

        // Restores the configured consent before the result is handled.
        ConfigProvider.configMap.clear();
        // Hands -2 back to the launcher activity as the consent screen's result.
        shadowOf(activity).receiveResult(consentIntent, -2, null);
        settle();
        // The purchase screen (monetize's BillingFragmentOnStart).
        assertEquals("BillingFragmentOnStart", current(activity).getClass().getSimpleName());
    }

    /**
     * With changed strings and another system language the language screen is offered;
     * choosing Polish recreates the activity in Polish and the queue resumes.
     */
    @Test
    @Config(qualifiers = "en-rUS")
    public void languageChoiceRecreatesActivityAndQueueResumes()
    {
        CachePreference.EULA.setValue(context, true);
        storeProfile("A");
        // The chosen locale, de, differs from the en-US system locale, which is one of the two
        // conditions for offering the language screen.
        MainPreference.SELECTED_LOCALE.setValue(context, new Locale("de"));
        // An update from 10500 to 10800, which added and updated translations.
        CachePreference.STRINGS_VERSION.setValue(context, 10500);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 10800;
        ActivityController<BodyActivity> controller = start();
        SelectLanguageFragment languageFragment = (SelectLanguageFragment) current(controller.get());

        // The empty second argument is passed as it stands.
        languageFragment.viewHolder.lstLangauge.selectLanguage("pl", "");
        // Confirms the choice; the recreation runs inside the settle that follows.
        languageFragment.viewHolder.btnGoToApp.performClick();
        settle();

        // Read from the controller after settling rather than kept from before the choice.
        BodyActivity recreated = controller.get();
        // The choice is stored as the selected locale and applied to the resources' configuration.
        assertEquals("pl", MainPreference.getLocale(context).getLanguage());
        assertEquals("pl", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotNull(current(recreated));
        // The queue resumed past the language step in the recreated activity.
        assertFalse(current(recreated) instanceof SelectLanguageFragment);
    }

    /**
     * On the first launch the translation help is offered when the system language's
     * translation is unfinished; a row opens that translation's page.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void translationHelpListsLanguagesAndOpensPage() throws Exception
    {
        CachePreference.EULA.setValue(context, true);
        storeProfile("A");
        // The selected locale matches the system language, so the language step is not offered
        // first.
        MainPreference.SELECTED_LOCALE.setValue(context, Locale.GERMANY);
        // The translations as the server would give them, already in the offline copy.
        File cache = new File(new File(context.getCacheDir(), "json"), "app_translation.json");
        // The json folder under the cache directory may not exist yet on a fresh application.
        cache.getParentFile().mkdirs();
        // One translation, for de, at 45 percent, so the German translation counts as unfinished.
        JsonFileGenerator.writeFile("{\"date\":0,\"translations\":[{\"localeName\":\"Deutsch\",\"localeCode\":\"de\",\"progress\":45,\"url\":\"/de\"}]}", cache, true);
        // Lets the translations be read from the file written above instead of being fetched.
        AppTranslations.getInstance().offlineCacheEnable = true;
        // This start is the twelfth launch.
        AppRatingPreferences.getPreferences(context).edit().putLong("abcdef_1", 11).commit();

        BodyActivity activity = start().get();
        StAppTranslationFragment translationFragment = (StAppTranslationFragment) current(activity);
        // One adapter row for the one translation in the file.
        assertEquals(1, translationFragment.viewHolder.list.getAdapter().getItemCount());

        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        translationFragment.viewHolder.list.measure(0, 0);
        translationFragment.viewHolder.list.layout(0, 0, 1000, 1000);
        translationFragment.viewHolder.list.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The row's relative url, /de, is resolved against a base address into the page that is
        // opened.
        assertEquals("http://translator.example/de", page.getDataString());
    }

    /**
     * The changelog dialog shows once per version, and the version check ends quietly offline.
     */
    @Test
    public void changelogShowsOncePerVersion()
    {
        CachePreference.EULA.setValue(context, true);
        storeProfile("A");
        BodyActivity activity = start().get();
        // The first start on this version shows the changelog dialog.
        assertTrue(hasChangelog(activity));

        // The second start on the same version shows none.
        assertFalse(hasChangelog(start().get()));
    }

    /**
     * Scans only the fragments the activity's support fragment manager holds.
     */
    public static boolean hasChangelog(BodyActivity activity)
    {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof ChangelogDialogFragment)
                return true;
        return false;
    }

    /**
     * Units: picking pounds in the units screen re-shows a stored weight in pounds.
     */
    @Test
    public void unitChangeReshowsStoredValue()
    {
        CachePreference.EULA.setValue(context, true);
        storeProfile("A");
        BodyActivity activity = start().get();
        // The formatter reads the weight unit from the preferences each time it formats, so the
        // same instance shows the change below.
        ValueFormatter formatter = new ValueFormatter(context);
        // The weight is made in kilograms explicitly; the default unit shows it unchanged as 70
        // kg.
        assertEquals("70 kg", formatter.format(Units.weight().create(70.0, Units.weight().KG)).toString());

        activity.getHelper().getFragmentChanger().show(UnitsFragment.class);
        settle();
        UnitsFragment units = (UnitsFragment) current(activity);
        // The weight unit's row in the units screen.
        View row = units.getView().findViewById(R.id.km_mjtfcwkk_whzgqtUhnt);
        com.drabedex.preference.v2.ListPreferenceView<?> weight = (com.drabedex.preference.v2.ListPreferenceView<?>) row;
        // The third entry is pounds, as the assertion below confirms.
        selectThird(weight);

        assertEquals(Units.weight().LB, UnitsImpl.WEIGHT_UNIT.getValue(context));
        // 70 kg in pounds is 70 / 0.45359237 ≈ 154.3236, shown with two decimals as 154.32 lb.
        assertEquals("154.32 lb", formatter.format(Units.weight().getMainUnit().create(70.0)).toString());
    }

    /**
     * Raw types let an entry of unknown type be passed back to a list whose type is unknown.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void selectThird(com.drabedex.preference.v2.ListPreferenceView list)
    {
        // Index 2 is the third entry; true is passed through as it stands.
        list.selectEntry((com.drabedex.preference.v2.ListPreferenceEntry) list.entries.get(2), true);
    }
}
