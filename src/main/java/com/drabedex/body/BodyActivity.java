/*
 * Hosts the app's navigation shell. onCreate makes the data bridge before the base activity is
 * created. It then wires the toolbar, drawer and bottom bar to the helper's fragment changer, and
 * starts the start queue or lets it pick up again. Drawer and bottom items map menu ids to screen
 * classes. A fragment change listener checks the matching bottom item, so the bar follows
 * navigation from any source. A local broadcast on profile change reloads the drawer header and
 * tells the current screen. Lifecycle callbacks are forwarded to the data bridge, the ads handler
 * and the permission handler, and pending data results run on resume.
 */
package com.drabedex.body;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.android.activity.DrawerActivity;
import com.drabedex.android.app.BaseActivity;
import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.FragmentFinalizer;
import com.drabedex.android.app.navigation.BaseNavigationViewActionProvider;
import com.drabedex.body.billing.BillingFragmentOnStart;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.BmDataServiceBridge;
import com.drabedex.body.fragments.AboutAppFragment;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.BmRatingDialog;
import com.drabedex.body.fragments.MoreDrabedexFragment;
import com.drabedex.body.fragments.StAppTranslationFragment;
import com.drabedex.body.fragments.goals.GoalsListFragment;
import com.drabedex.body.fragments.history.HistoryListFragment;
import com.drabedex.body.fragments.indicators.IndicatorsFragment;
import com.drabedex.body.fragments.statistics.StatisticsFragment;
import com.drabedex.body.fragments.measure.MeasureListFragment;
import com.drabedex.body.fragments.measure.group.MeasureGroupListFragment;
import com.drabedex.body.fragments.settings.SettingsFragment;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.permission.BmPermissionHandler;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.service.PendingAction;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.apprating.AppRating;
import com.drabedex.utils.apprating.RatingDialog;
import com.drabedex.utils.system.android.activity.ElevatedToolbarActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The program's only activity: toolbar, drawer, bottom bar, the fragment container and the banner
 * area. It owns the data service bridge and runs the start queue.
 */
public class BodyActivity extends BaseActivity<FragmentHelper> implements DrawerActivity, ElevatedToolbarActivity
{
    public BmDataServiceBridge dataServiceBridge;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public BottomNavigationView bottomNavigationView;
    public BmPermissionHandler permissionHandler;
    public PhoneActivityAdsHandler adsHandler;
    public BaseNavigationViewActionProvider drawerToggle;
    public StartQueueFragments startQueueFragments;
    /**
     * Bottom bar item id by the screen it shows.
     */
    public HashMap<Integer, Class<? extends Fragment>> bottomScreens = new HashMap<>();
    /**
     * Reloads the header and the shown screen when the data side makes another profile current.
     */
    public BroadcastReceiver changeProfileReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            updateProfile();
        }
    };

    @Override
    protected void attachBaseContext(Context base)
    {
        // The locale is applied to the base context before anything reads resources, so strings
        // and layouts resolve in the locale applyLocale sets.
        super.attachBaseContext(BodyApplication.applyLocale(base));
    }

    @Override
    public FragmentHelper createFragmentHelper(Bundle savedInstanceState)
    {
        return new FragmentHelper(this, getLifeCycle(), savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The helper made in super.onCreate builds its repositories on this bridge.
        dataServiceBridge = new BmDataServiceBridge(this, getLifeCycle());
        super.onCreate(savedInstanceState);
        dataServiceBridge.setIntentCaller(getIntentManager());
        permissionHandler = new BmPermissionHandler(getHelper());

        // Every findViewById below depends on this layout. Until it is set, the toolbar and bottom
        // bar fields stay null, which is why the visibility setters check them.
        setContentView(R.layout.bt_uhtuprxq_durwnr_ffyaoc);
        adsHandler = new PhoneActivityAdsHandler(this);
        toolbar = findViewById(R.id.vabh_taiufsk);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = findViewById(R.id.mrtqjr_fjcgnt);
        navigationView = findViewById(R.id.ueyn_ddufij);
        drawerToggle = new BaseNavigationViewActionProvider(getHelper(), drawerLayout, navigationView);
        // The provider both handles drawer selections and drives the drawer indicator, through
        // syncState and setDrawerIndicatorEnabled.
        navigationView.setNavigationItemSelectedListener(drawerToggle);

        bottomNavigationView = findViewById(R.id.komntm_hjzazawzow);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem item)
            {
                // An item missing from bottomScreens returns false, so the bar does not select it.
                Class<? extends Fragment> screen = bottomScreens.get(item.getItemId());
                if (screen == null)
                    return false;
                // Selecting the tab of the screen already shown does nothing, so that screen is
                // not shown again.
                if (!screen.isInstance(getHelper().getFragmentChanger().currentFragment()))
                    getHelper().getFragmentChanger().show((Class) screen);
                return true;
            }
        });
        getHelper().getFragmentChanger().addOnChangeFragmentListener(new BaseFragmentChanger.OnChangeFragmentListener()
        {
            @Override
            public void onChangeFragment(Fragment from, Fragment to)
            {
                // Finds the bottom screen the new fragment belongs to; screens not in the bar
                // leave the checked item as it was. Opening History from the drawer therefore also
                // checks the History tab.
                for (Map.Entry<Integer, Class<? extends Fragment>> entry : bottomScreens.entrySet())
                    if (entry.getValue().isInstance(to))
                        bottomNavigationView.getMenu().findItem(entry.getKey()).setChecked(true);
            }
        });
        // The start queue shows the bar once it reaches the history screen.
        setBottomNavigationVisibility(false);

        createNotificationChannel();
        // A launch is counted for the rating prompt only on a fresh start, not when the activity
        // is recreated from saved state.
        if (savedInstanceState == null)
            new AppRating().onAppLaunch(this);
        setupDrawer();
        // Registered here and unregistered in onDestroy, so profile changes are heard for the
        // whole life of the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeProfileReceiver, new IntentFilter("change-profile"));

        startQueueFragments = new StartQueueFragments(getHelper(), this);
        // A fresh start runs the queue from the beginning; a recreated activity calls
        // onActivityRecreated instead of replaying it.
        if (savedInstanceState == null)
            startQueueFragments.show();
        else
            startQueueFragments.onActivityRecreated();
    }

    /**
     * The drawer's and the bottom bar's items: screens, and the actions that open no screen.
     */
    public void setupDrawer()
    {
        addDrawerScreen(R.id.vego_nmprksmire_lamylods, MeasureListFragment.class);
        addDrawerScreen(R.id.vego_nmprksmire_vetmzrq_pvgnpv, MeasureGroupListFragment.class);
        addDrawerScreen(R.id.vego_nmprksmire_bemnnnsm, SettingsFragment.class);
        addDrawerScreen(R.id.vego_nmprksmire_pemjwo, BillingFragmentOnStart.class);
        addDrawerScreen(R.id.vego_anidxAip, AboutAppFragment.class);
        addDrawerScreen(R.id.vego_tduwwdtth_ayp, StAppTranslationFragment.class);
        // Not offered to Polish users (the original translation).
        drawerToggle.setVisibleMenuItem(R.id.vego_tduwwdtth_ayp, !"pl".equals(Locale.getDefault().getLanguage()));

        // History is reachable both from the drawer and from a bottom item. The other three bottom
        // screens get no drawer action here.
        addDrawerScreen(R.id.vego_nmprksmire_vetmzrqgnrll, HistoryListFragment.class);
        bottomScreens.put(R.id.vego_nmprksmire_qilntrk, HistoryListFragment.class);
        bottomScreens.put(R.id.vego_nmprksmire_bttnnsfclw, StatisticsFragment.class);
        bottomScreens.put(R.id.vego_nmprksmire_rnwchafiaw, IndicatorsFragment.class);
        bottomScreens.put(R.id.vego_nmprksmire_potfx, GoalsListFragment.class);
        addDrawerScreen(R.id.vego_nmprksmire_voky, MoreDrabedexFragment.class);
        // The item is hidden when the default preferences hold true under "for"; with the key
        // absent it shows.
        drawerToggle.setVisibleMenuItem(R.id.vego_nmprksmire_voky, !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("for", false));
        // Rating opens a dialog rather than a screen, so equalsWithFragment always answers false
        // and no screen marks this item as current.
        drawerToggle.addAction(R.id.menu_rateApp, new BaseNavigationViewActionProvider.MenuAction()
        {
            @Override
            public void onMenuItemSelected()
            {
                BmRatingDialog.showDialog(BodyActivity.this, getHelper());
            }

            @Override
            public boolean equalsWithFragment(Fragment fragment)
            {
                return false;
            }
        });
        // Checked only in setupDrawer, which runs only from onCreate, so the item hides on a later
        // onCreate after the dialog has been shown.
        drawerToggle.setVisibleMenuItem(R.id.menu_rateApp, !RatingDialog.wasDialogShown(this));
    }

    /**
     * Links a drawer item to the screen it shows.
     */
    public void addDrawerScreen(int menuItemId, final Class<? extends Fragment> screen)
    {
        // equalsWithFragment lets the provider match the current fragment to this item. isInstance
        // means subclasses of the screen match too.
        drawerToggle.addAction(menuItemId, new BaseNavigationViewActionProvider.MenuAction()
        {
            @Override
            public void onMenuItemSelected()
            {
                getHelper().getFragmentChanger().show((Class) screen);
            }

            @Override
            public boolean equalsWithFragment(Fragment fragment)
            {
                return screen.isInstance(fragment);
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, so the drawer's restored state is in place when the
        // toggle syncs.
        drawerToggle.syncState();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Data service results that came while the activity was paused.
        List<PendingAction> actions = new ArrayList<>();
        for (PendingAction action : dataServiceBridge.pendingActions)
            actions.add(action);
        // The set is cleared before any action runs. An action that queues another therefore
        // leaves it for a later run instead of changing the set during the loop.
        dataServiceBridge.pendingActions.linkedHashSet.clear();
        for (PendingAction action : actions)
            action.run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, so the base activity handles the result before the permission handler.
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy()
    {
        // The ads handler and the receiver are released before super.onDestroy.
        adsHandler.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeProfileReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The bridge follows the visible lifetime: it starts after super.onStart and stops after
        // super.onStop.
        dataServiceBridge.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        dataServiceBridge.onStop();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        // A reminder's notification opens the entry of its measure group.
        if (intent != null && intent.hasExtra("ARG_MEASURE_GROUP_ID"))
        {
            // getIntExtra yields -1 if the extra is not an int.
            startQueueFragments.measureGroupId = intent.getIntExtra("ARG_MEASURE_GROUP_ID", -1);
            startQueueFragments.showAddMeasurementsFromReminder();
        }
    }

    @Override
    public void onBackPressed()
    {
        // When the drawer is open, back only closes it.
        if (drawerLayout.isDrawerOpen(navigationView))
        {
            drawerLayout.closeDrawer(navigationView);
            return;
        }
        Fragment fragment = getHelper().getFragmentChanger().currentFragment();
        // A screen implementing FragmentFinalizer decides for itself; otherwise the changer pops a
        // fragment. Only when neither handles it does the platform's default back run.
        boolean handled = fragment instanceof FragmentFinalizer
                ? ((FragmentFinalizer) fragment).finalizeFragment()
                : getHelper().getFragmentChanger().popFragment();
        if (!handled)
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button opens the drawer while it is unlocked; otherwise it acts as back.
        if (item.getItemId() == android.R.id.home)
        {
            // lockDrawer sets the locked mode and also hides the indicator, so the home button
            // then acts as back.
            if (drawerLayout.getDrawerLockMode(navigationView) == DrawerLayout.LOCK_MODE_UNLOCKED)
            {
                if (drawerLayout.isDrawerOpen(navigationView))
                    drawerLayout.closeDrawer(navigationView);
                else
                    drawerLayout.openDrawer(navigationView);
            }
            else
                onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public BmPermissionHandler getPermissionHandler()
    {
        return permissionHandler;
    }

    public PhoneActivityAdsHandler getAdsManager()
    {
        return adsHandler;
    }

    public BmDataServiceBridge getDataServiceBridge()
    {
        return dataServiceBridge;
    }

    /**
     * Shows the current profile's name in the drawer's header.
     */
    public void updateProfile()
    {
        // Each call registers a new listener on the loader and runs it; the result arrives through
        // onResult.
        Loader<None, ProfileDb> loader = getHelper().getRepositories().getProfile().getCurrentProfileLoader();
        loader.register(new Action.Listener<None, ProfileDb>()
        {
            @Override
            public void onResult(None none, ProfileDb profile)
            {
                TextView name = navigationView.getHeaderView(0).findViewById(R.id.drawer_profile_name);
                // With no current profile the name is cleared.
                name.setText(profile != null ? profile.getName() : null);
                Fragment fragment = getHelper().getFragmentChanger().currentFragment();
                // Only BMBaseFragment screens are told of the profile change; other screens keep
                // what they show.
                if (fragment instanceof BMBaseFragment)
                    ((BMBaseFragment) fragment).onChangeUserProfile();
            }
        });
        loader.execute();
    }

    public void setToolbarVisibility(boolean visible)
    {
        // A screen restored inside super.onCreate may call this before the layout is set.
        if (toolbar != null)
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the toolbar's shadow when the current screen wants it on this kind of device.
     */
    @Override
    public void setToolbarElevation()
    {
        Fragment fragment = getHelper().getFragmentChanger().currentFragment();
        // A smallest width of 600dp marks a tablet: a 411dp phone picks PHONE and an 800dp tablet
        // picks TABLET.
        boolean tablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        // Screens that are not BMBaseFragment always get the shadow. A BMBaseFragment gets it only
        // when its toolbarElevation set contains the device kind.
        boolean elevated = !(fragment instanceof BMBaseFragment)
                || ((BMBaseFragment) fragment).toolbarElevation.contains(tablet ? BMBaseFragment.Elevation.TABLET : BMBaseFragment.Elevation.PHONE);
        // 4dp is converted to pixels for this display; at density 2.75 it becomes 11 px.
        toolbar.setElevation(elevated ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()) : 0);
    }

    public void setBottomNavigationVisibility(boolean visible)
    {
        if (bottomNavigationView != null)
            bottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void lockDrawer()
    {
        // Keeps the drawer shut against swipes and hides the indicator, which also makes the home
        // button act as back.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    @Override
    public void unlockDrawer()
    {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.setDrawerIndicatorEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle can adjust to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Reminder notifications are posted on this channel.
     */
    public void createNotificationChannel()
    {
        // Channels exist only from Android 8 (API 26); on older versions nothing is created and
        // notifications need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // This runs on every onCreate. Creating a channel whose id already exists only updates
            // the existing channel's name.
            NotificationChannel channel = new NotificationChannel("reminder_channel",
                    getHelper().getString(R.string.notification_channel_reminder), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
