/*
 * Drives the app's start-up queue: each call to nextFragment walks a fixed list of checks and
 * shows the first screen that applies, or the history list with its follow-ups when none does.
 * Every onboarding screen's result listener, registered in the constructor, calls nextFragment
 * again, so the queue advances one screen per result. The checkedFragment set makes most steps run
 * at most once per instance, while the agreement and ads consent checks run on every pass. A
 * static flag carries the queue across an activity recreation after a language change, and
 * onActivityRecreated resumes it.
 */
package com.drabedex.body;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;

import com.drabedex.android.app.FragmentHolder;
import com.drabedex.android.app.FragmentListener;
import com.drabedex.android.app.intent.IntentHolder;
import com.drabedex.android.app.intent.IntentResultListener;
import com.drabedex.body.billing.BillingFragmentOnStart;
import com.drabedex.body.core.Helper;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.locale.Language;
import com.drabedex.body.core.locale.StringsChanges;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.fragments.AgreementFragment;
import com.drabedex.body.fragments.ChangelogDialogFragment;
import com.drabedex.body.fragments.GoogleDriveInitFragment;
import com.drabedex.body.fragments.MoreDrabedexFragment;
import com.drabedex.body.fragments.SelectLanguageFragment;
import com.drabedex.body.fragments.StAppTranslationFragment;
import com.drabedex.body.fragments.history.HistoryListFragment;
import com.drabedex.body.fragments.measurement.AddGroupMeasurementsFragment;
import com.drabedex.body.fragments.profile.InitProfileFragment;
import com.drabedex.body.fragments.profile.ProfileFragment;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.utils.Callback;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.apprating.AppRating;
import com.drabedex.utils.appversion.AppChangelogGenerator;
import com.drabedex.utils.appversion.AppVersion;
import com.drabedex.utils.appversion.AppVersionCallback;
import com.drabedex.utils.appversion.AppVersionInfo;
import com.drabedex.utils.appversion.AppVersionTracker;
import com.drabedex.utils.config.ConfigProvider;
import com.drabedex.utils.json.JsonLoader;
import com.drabedex.utils.json.JsonSerializeException;
import com.drabedex.utils.system.android.activity.ActivityAnimations;
import com.drabedex.utils.system.android.eula.ads.AdsConsent;
import com.drabedex.utils.system.android.eula.ads.AdsConsentActivity;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.utils.system.android.fragment.dialog.Tag;
import com.drabedex.utils.translator.fragment.v2.AppTranslation;
import com.drabedex.utils.translator.fragment.v2.AppTranslations;
import com.drabedex.utils.translator.fragment.v2.Translation;

import java.util.HashSet;
import java.util.Locale;

public class StartQueueFragments
{
    public final FragmentHolder<None, Boolean> initGoogleDriveHolder;
    public final FragmentHolder<ProfileFragment.Params, Boolean> initProfileHolder;
    public final FragmentHolder<None, Boolean> agreementHolder;
    public final FragmentHolder<None, None> moreDrabedexHolder;
    public final DialogHolder<MessageDialog.Params, DialogResult> appVersionDialogHolder;
    public final IntentHolder adsConsentActivityHolder;
    public final FragmentHolder<None, Boolean> billingFragmentHolder;
    public final FragmentHolder<None, None> appTranslationHolder;
    public final FragmentHolder<StringsChanges, Boolean> selectLanguageHolder;
    /**
     * Classes already offered in this queue; checkFragment adds to it, so a step that was skipped
     * once is not offered again by this instance.
     */
    public HashSet<Class> checkedFragment = new HashSet<>();
    public FragmentHelper fragmentHelper;
    public BodyActivity activity;
    /**
     * Static so it outlives the instance that recreateActivity discards; the new activity's queue
     * reads it in onActivityRecreated.
     */
    public static boolean activityRecreated;
    /**
     * -1 means the activity was not opened with a measure group id, and isStartFromReminder tests
     * for exactly that value.
     */
    public int measureGroupId = -1;

    /**
     * Reads the reminder's measure group id from the launching intent, then gets a holder for each
     * screen and registers a listener that decides how the queue goes on once that screen returns.
     */
    public StartQueueFragments(FragmentHelper fragmentHelper, BodyActivity activity)
    {
        this.fragmentHelper = fragmentHelper;
        this.activity = activity;

        Intent intent = activity.getIntent();
        if (intent != null && intent.hasExtra("ARG_MEASURE_GROUP_ID"))
            measureGroupId = intent.getIntExtra("ARG_MEASURE_GROUP_ID", -1);

        initGoogleDriveHolder = fragmentHelper.getFragmentChanger().getHolder(GoogleDriveInitFragment.class);
        initGoogleDriveHolder.register(new FragmentListener<Boolean>()
        {
            @Override
            public void onFragmentResult(Tag tag, Boolean success)
            {
                // The toolbar is made visible again before the queue moves on, whatever the Drive
                // setup result was.
                activity.setToolbarVisibility(true);
                nextFragment();
            }
        });

        initProfileHolder = fragmentHelper.getFragmentChanger().getHolder(InitProfileFragment.class, "initProfile");
        initProfileHolder.register(new FragmentListener<Boolean>()
        {
            @Override
            public void onFragmentResult(Tag tag, Boolean success)
            {
                // A declined or failed profile setup closes the activity; on success the up button
                // hidden in nextFragment before the profile screen is enabled again.
                if (!success)
                {
                    fragmentHelper.getActivity().finish();
                    ActivityAnimations.setOnCloseAnimation(fragmentHelper.getActivity());
                }
                else
                {
                    ActionBar supportActionBar = activity.getSupportActionBar();
                    if (supportActionBar != null)
                        supportActionBar.setDisplayHomeAsUpEnabled(true);

                    nextFragment();
                }
            }
        });

        agreementHolder = fragmentHelper.getFragmentChanger().getHolder(AgreementFragment.class);
        agreementHolder.register(new FragmentListener<Boolean>()
        {
            @Override
            public void onFragmentResult(Tag tag, Boolean success)
            {
                // Declining the agreement closes the activity; otherwise nextFragment runs and
                // re-checks the agreement before going on.
                if (!success)
                {
                    fragmentHelper.getActivity().finish();
                    ActivityAnimations.setOnCloseAnimation(fragmentHelper.getActivity());
                }
                else
                    nextFragment();
            }
        });

        moreDrabedexHolder = fragmentHelper.getFragmentChanger().getHolder(MoreDrabedexFragment.class);
        moreDrabedexHolder.register(new FragmentListener<None>()
        {
            @Override
            public void onFragmentResult(Tag tag, None config)
            {
                nextFragment();
            }
        });

        appVersionDialogHolder = fragmentHelper.getDialogManager().getHolder(MessageDialog.class);
        appVersionDialogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>()
        {
            @Override
            public void onDialogResult(MessageDialog.Params params, DialogResult result)
            {
                // Only a positive answer opens the store listing; the store app's scheme is tried
                // first and the web page is used when starting that intent throws.
                if (result.isPositive())
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                        activity.startActivity(intent);
                        ActivityAnimations.setOnOpenAnimation(activity);
                    }
                    catch (Exception ex)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                        activity.startActivity(intent);
                        ActivityAnimations.setOnOpenAnimation(activity);
                    }
            }
        });

        // The request code 201 links this holder to the check in the listener below, which ignores
        // results with any other code by returning false.
        adsConsentActivityHolder = fragmentHelper.getIntentCaller().getHolder(201);
        adsConsentActivityHolder.register(new IntentResultListener()
        {
            @Override
            public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data)
            {
                if (requestCode == 201)
                {
                    // The result is handled on the handler's next turn, after onActivityResult
                    // returns; -1 is Activity.RESULT_OK and continues the queue, -2 opens the
                    // purchase screen, and any other code closes the activity.
                    fragmentHelper.getHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (resultCode == -1)
                                nextFragment();
                            else if (resultCode == -2)
                                openIapView();
                            else
                                activity.finish();
                        }
                    });
                    return true;
                }
                return false;
            }
        });

        billingFragmentHolder = fragmentHelper.getFragmentChanger().getHolder(BillingFragmentOnStart.class);
        billingFragmentHolder.register(new FragmentListener<Boolean>()
        {
            @Override
            public void onFragmentResult(Tag tag, Boolean config)
            {
                // The billing screen is removed first and nextFragment is posted rather than
                // called, so the next screen is shown after the removal has been processed.
                fragmentHelper.getFragmentChanger().removeCurrentFragment();
                fragmentHelper.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        nextFragment();
                    }
                });
            }
        });

        appTranslationHolder = fragmentHelper.getFragmentChanger().getHolder(StAppTranslationFragment.class);
        appTranslationHolder.register(new FragmentListener<None>()
        {
            @Override
            public void onFragmentResult(Tag tag, None config)
            {
                nextFragment();
            }
        });

        selectLanguageHolder = fragmentHelper.getFragmentChanger().getHolder(SelectLanguageFragment.class);
        selectLanguageHolder.register(new FragmentListener<Boolean>()
        {
            @Override
            public void onFragmentResult(Tag tag, Boolean needRecreateActivity)
            {
                // When the chosen language needs a new activity, the queue is continued through
                // recreateActivity and onActivityRecreated instead of directly.
                if (needRecreateActivity)
                    recreateActivity();
                else
                    nextFragment();
            }
        });
    }

    /**
     * Returns true only on the first call for a given class, and records the class either way; for
     * example, the first call with ProfileFragment returns true and every later one returns false.
     */
    public final boolean checkFragment(Class fragment)
    {
        boolean isNeedToShow = !checkedFragment.contains(fragment);
        checkedFragment.add(fragment);
        return isNeedToShow;
    }

    /**
     * Returns 0 when the package info lookup throws, so callers compare against 0 in that case.
     */
    public final int getCurrentVersionCode()
    {
        int versionCode = 0;
        try
        {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Pending string changes are discarded when the app locale already matches the system locale
     * (or the system locale is unsupported): the locale manager is marked up to date and a new
     * StringsChanges is returned in place of the pending one.
     */
    public final StringsChanges getStringsChanges()
    {
        StringsChanges stringsChanges = fragmentHelper.getLocaleManager().getStringsChanges();
        if (!stringsChanges.isUpToDate() && isCurrentLanguageMatchToSystem())
        {
            fragmentHelper.getLocaleManager().setStringsUpToDate();
            stringsChanges = new StringsChanges();
        }
        return stringsChanges;
    }

    public final boolean isAppTranslationToShow()
    {
        // True on every twelfth launch by count: a count of 24 gives 24 % 12 == 0 and shows the
        // screen, 25 does not.
        return AppRating.getLaunchCount(fragmentHelper.getContext()) % 12 == 0;
    }

    /**
     * Returns true when app and system locales share both language and country, or when the system
     * locale is one the app does not support; for example, app en_US with an unsupported system
     * locale gives true, while a supported one that differs gives false.
     */
    public final boolean isCurrentLanguageMatchToSystem()
    {
        Locale appLocale = MainPreference.getLocale(activity);
        Locale systemLocale = Helper.getSystemLocale();
        if (appLocale.getLanguage().equals(systemLocale.getLanguage()) && appLocale.getCountry().equals(systemLocale.getCountry()))
            return true;

        return !Language.isSupportLocale(systemLocale);
    }

    public final boolean isProfileToShow()
    {
        // The profile screen is needed only while no profile id has been stored.
        return !MainPreference.PROFILE_ID.hasValue(activity);
    }

    public final boolean isShowMoreDrabedex()
    {
        long lCount = AppRating.getLaunchCount(activity);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        sp.getBoolean("for", false);
        // Always false: the screen is disabled and the preference value is not used
        return lCount % 10 == 0 && false;
    }

    /**
     * Relies on the constructor leaving measureGroupId at -1 when the intent has no id.
     */
    public final boolean isStartFromReminder()
    {
        return measureGroupId != -1;
    }

    /**
     * Checks run in this order, and the first that applies shows its screen and ends the pass:
     * agreement, ads consent, Drive setup, language selection, profile, translation prompt, the
     * screen gated by isShowMoreDrabedex, and finally the history list.
     */
    public void nextFragment()
    {
        // Tested on every pass, not through checkFragment, so the agreement keeps returning until
        // it is accepted; banners stay off while it is shown.
        if (AgreementFragment.isShowAgreementFragment(fragmentHelper))
        {
            activity.getAdsManager().setBannerAllowed(false);
            agreementHolder.getOptions().setPutOnStack(false);
            agreementHolder.show();
            return;
        }

        // The rest of the queue runs inside this callback, so every later check waits for the
        // consent decision; a true result starts the consent activity, whose listener continues
        // the queue.
        ConfigProvider.getInstance(activity, AdsConsent.class).isAdsConsentActivityToShow(activity, new Callback<Boolean>()
        {
            @Override
            public void onResult(Boolean result)
            {
                if (result)
                    adsConsentActivityHolder.startActivityForResult(new Intent(activity, AdsConsentActivity.class));
                else if (checkFragment(GoogleDriveInitFragment.class) && !MainPreference.DRIVE_ENABLED.hasValue(activity))
                {
                    activity.getAdsManager().setBannerAllowed(false);
                    initGoogleDriveHolder.getOptions().setPutOnStack(false);
                    initGoogleDriveHolder.show();
                }
                else
                {
                    // Returning here after showing the language screen matters: its listener
                    // either recreates the activity or calls nextFragment, which then skips this
                    // step because the class is already recorded.
                    if (checkFragment(SelectLanguageFragment.class))
                    {
                        StringsChanges stringsChanges = getStringsChanges();
                        if (!stringsChanges.isUpToDate())
                        {
                            activity.getAdsManager().setBannerAllowed(false);
                            selectLanguageHolder.getOptions().setPutOnStack(false);
                            selectLanguageHolder.show(stringsChanges);
                            return;
                        }
                    }

                    if (checkFragment(ProfileFragment.class) && isProfileToShow())
                    {
                        // The up button is hidden while the first profile is set up and is enabled
                        // again by the profile listener on success.
                        ActionBar supportActionBar = activity.getSupportActionBar();
                        if (supportActionBar != null)
                            supportActionBar.setDisplayHomeAsUpEnabled(false);

                        activity.getAdsManager().setBannerAllowed(true);
                        activity.getAdsManager().setBannerVisibility(true);
                        initProfileHolder.getOptions().setPutOnStack(false);
                        initProfileHolder.show(new ProfileFragment.Params(true));
                    }
                    else if (checkFragment(StAppTranslationFragment.class) && isAppTranslationToShow())
                    {
                        final AppTranslations appTranslations = AppTranslations.getInstance();
                        // The decision waits for the translations to load; a missing system-locale
                        // translation, or one at 90 percent or more, skips straight to the next
                        // step, so progress 85 shows the screen and 95 does not.
                        appTranslations.load(activity, new AppTranslations.OnLoadListener()
                        {
                            @Override
                            public void onLoad(AppTranslation appTranslation)
                            {
                                Translation translation = appTranslations.getSystemLocaleTranslation();
                                if (translation == null || translation.getProgress() >= 90)
                                    nextFragment();
                                else
                                {
                                    activity.getAdsManager().setBannerAllowed(true);
                                    activity.getAdsManager().setBannerVisibility(true);
                                    appTranslationHolder.getOptions().setPutOnStack(false);
                                    appTranslationHolder.show();
                                }
                            }
                        });
                    }
                    else if (checkFragment(MoreDrabedexFragment.class) && isShowMoreDrabedex() && !isStartFromReminder())
                    {
                        activity.getAdsManager().setBannerAllowed(true);
                        activity.getAdsManager().setBannerVisibility(true);
                        activity.updateProfile();
                        moreDrabedexHolder.getOptions().setPutOnStack(false);
                        moreDrabedexHolder.putOnStack(false);
                        moreDrabedexHolder.show();
                    }
                    else
                    {
                        // End of the queue: the main navigation, banners and profile are enabled
                        // and the history list is shown.
                        activity.setBottomNavigationVisibility(true);
                        activity.getAdsManager().setBannerAllowed(true);
                        activity.getAdsManager().setBannerVisibility(true);
                        activity.updateProfile();
                        fragmentHelper.getFragmentChanger().show(HistoryListFragment.class);
                        // A reminder start goes straight to adding measurements for that group,
                        // and the version check and changelog run only on a normal start.
                        if (isStartFromReminder())
                            showAddMeasurementsFromReminder();
                        else
                        {
                            checkAppVersion(false, appVersionCallback, activity);
                            showChangelogIfNeed();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the queue again only after a recreation triggered by recreateActivity, and clears the
     * flag first so a later recreation for another reason does not restart it.
     */
    public void onActivityRecreated()
    {
        if (activityRecreated)
        {
            activityRecreated = false;
            nextFragment();
        }
    }

    public final void openIapView()
    {
        billingFragmentHolder.getOptions().setPutOnStack(false);
        billingFragmentHolder.show();
    }

    /**
     * Posted to the handler so the recreation happens after the language screen's result callback
     * has returned; the static flag is set just before so the new activity knows to resume.
     */
    public final void recreateActivity()
    {
        fragmentHelper.getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                activityRecreated = true;
                activity.recreate();
            }
        });
    }

    public void show()
    {
        nextFragment();
    }

    public final void showAddMeasurementsFromReminder()
    {
        // The listener is registered before execute so the loaded group is received; a null group,
        // such as one not found for the id, shows nothing.
        Action measureGroupLoader = fragmentHelper.getRepositories().getMeasure().getMeasureGroupLoader();
        measureGroupLoader.register(new Action.Listener<Integer, MeasureGroupDb>()
        {
            @Override
            public void onResult(Integer id, MeasureGroupDb group)
            {
                if (group != null)
                    fragmentHelper.getFragmentChanger().getHolder(AddGroupMeasurementsFragment.class).show(group.getMeasures());
            }
        });
        measureGroupLoader.execute(new Integer[]{measureGroupId});
    }

    /**
     * The stored version is updated right after the load task is started, not when the dialog
     * appears, so each version code triggers at most one attempt even if loading returns null.
     */
    public final void showChangelogIfNeed()
    {
        int lastChangelogShownVersion = fragmentHelper.getSettings().getCache().getLastChangelogShownVersion();
        int currentVersionCode = getCurrentVersionCode();
        // For example, a stored 40 and a current code of 41 start the load and store 41, after
        // which the check fails until the code rises again.
        if (currentVersionCode > lastChangelogShownVersion)
        {
            new ChangelogLoadAsyncTask().execute();
            fragmentHelper.getSettings().getCache().setLastChangelogShownVersion(currentVersionCode);
        }
    }

    /**
     * The flag is passed to the tracker's availability check; the start queue calls this with
     * false and reacts only through appVersionCallback.
     */
    public void checkAppVersion(boolean isShowDialogs, AppVersionCallback appVersionCallback, Context _context)
    {
        AppVersionTracker appVersionTracker = new AppVersionTracker("https://cdn.vendor.example/changelog/app/", appVersionCallback, _context);
        appVersionTracker.isNewVersionAvailable(isShowDialogs);
    }

    /**
     * Only a newly available version leads to any action; the up-to-date, failure and offline
     * cases are left empty.
     */
    public AppVersionCallback appVersionCallback = new AppVersionCallback()
    {
        @Override
        public void onCurrentAppVersionUpToDate()
        {

        }

        @Override
        public void onGettingNewAppVersionInfoFailed()
        {

        }

        @Override
        public void onNewAppVersionAvailable(final AppVersion newVersion)
        {
            String titlet = fragmentHelper.getString(R.string.cx_appVersionUtils_NewAppVersionAvailable);

            // The message is three lines: current version name, new version name, then the new
            // version's changelog text.
            final String message = fragmentHelper.getString(R.string.cx_appVersionUtils_CurrentAppVersion) + " " + AppVersionInfo.getAppVersionInfo(fragmentHelper.getContext()).versionName + "\n" + fragmentHelper.getString(R.string.cx_appVersionUtils_NewAppVersion) + " " + newVersion.versionName + "\n" + newVersion.changeLog;
            try
            {
                final String buttonText = fragmentHelper.getString(R.string.cx_appVersionUtils_GoToMarket);
                // The positive button text is the store button; the dialog listener in the
                // constructor opens the store when it is pressed.
                MessageDialog.Params appUpdateDialogParams = new MessageDialog.Params(titlet, message, null, buttonText, true);
                appVersionDialogHolder.show(appUpdateDialogParams);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNoInternetConnection()
        {

        }
    };

    /**
     * Loads the bundled changelog off the main thread and shows it in a dialog on completion; the
     * private constructor leaves showChangelogIfNeed as the only place that starts it.
     */
    public class ChangelogLoadAsyncTask extends AsyncTask<Object, Object, AppChangelogGenerator.Changelog>
    {
        private ChangelogLoadAsyncTask()
        {
        }

        @Override
        public AppChangelogGenerator.Changelog doInBackground(Object... params)
        {
            try
            {
                AppChangelogGenerator.Changelog chagelog;
                Locale locale = Locale.getDefault();
                String changeLogFileName;
                // The file is picked from the JVM default locale, not the app's chosen locale:
                // Polish gets changelog_pl and every other language gets changelog_en.
                if (locale.getLanguage() != null && "pl".equalsIgnoreCase(locale.getLanguage()))
                    changeLogFileName = "changelog_pl";
                else
                    changeLogFileName = "changelog_en";
                chagelog = new JsonLoader(activity, JsonLoader.Source.ASSETS).getObject(AppChangelogGenerator.Changelog.class, changeLogFileName);
                return chagelog;
            }
            catch (JsonSerializeException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(AppChangelogGenerator.Changelog result)
        {
            if (result != null)
                fragmentHelper.getDialogManager().getHolder(ChangelogDialogFragment.class).show(result);
        }
    }
}
