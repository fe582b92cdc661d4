/*
 * Sets up a navigation drawer and a bottom navigation bar for an activity, and links menu item ids
 * to fragment classes so that choosing an item opens that fragment through the helper's
 * listFragmentChanger. setupWindow must run first: it finds the views, sets item titles from
 * string resources, and registers the drawer and bottom bar entries that the later callbacks rely
 * on. Two flags are shared across methods. backArrowShown is flipped by onDismissed and onChanged,
 * which switch between the drawer indicator and a back arrow. bottomNavVisible is driven by
 * setBusy. The bottom bar switcher also listens for fragment changes, so its checked item follows
 * whichever fragment is shown.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.base.FragmentContract;
import app.base2.HostFragmentChanger;
import app.base2.ScreenComponent;
import app.drawer.BaseDrawerToggle;
import app.helper.ActivityHelper;
import app.prefs.PrefsKeys;
import app.res.AppIds;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.task.TaskParam;
import app.history.HistoryFragment;
import app.history2.HistoryOverviewFragment;
import app.measure.list.MeasureListFragment;
import app.measuregroup.MeasureGroupFragment;
import app.backup.AlarmSettingsFragment;
import app.screens.AboutFragment;
import app.screens.BaseScreenFragment;
import app.screens.ExtraScreenFragment;
import app.bmi.BodyIndexFragment;
import app.goal.edit.GoalsFragment;
import billing.ui.BillingFragment;

import com.drabedex.android.app.BaseFragmentChanger;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Locale;

public abstract class NavigationActivity extends BaseActivity {
    public BottomNavigationView bottomNavigationView;
    public BottomNavController bottomNavController;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public DrawerNavListener drawerToggle;
    public boolean bottomNavVisible = false;
    public BottomNavFragmentSwitcher bottomNavHelper;
    public boolean backArrowShown = false;

    /**
     * Pairs a menu item id with a fragment class. It is an inner class so that it can reach the
     * enclosing activity's helper and handler.
     */
    public final class FragmentMenuItem<Param, Result> implements BaseDrawerToggle.DrawerEntry {
        public final Class<? extends FragmentContract<Param,Result>> fragmentClass;
        public final int menuItemId;

        public FragmentMenuItem(int menuItemId, Class<? extends FragmentContract<Param,Result>> fragmentClass) {
            this.fragmentClass = fragmentClass;
            this.menuItemId = menuItemId;
        }

        /**
         * Opens the fragment only if a class is set and the current fragment is not already of
         * that exact class, so choosing the current item again does nothing. The request is only
         * queued here; executePendingChanges is posted to the handler, so the switch happens on a
         * later pass of the message loop rather than inside the menu callback.
         */
        @Override public final void onClose() {
            final HostFragmentChanger fragmentChanger = NavigationActivity.this.helper.listFragmentChanger;
            Fragment currentFragment = fragmentChanger.currentFragment();

            if (fragmentClass != null && !matches(currentFragment)) {
                fragmentChanger.newRequest(fragmentClass).open(null);
                NavigationActivity.this.helper.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragmentChanger.executePendingChanges();
                    }
                });
            }
        }

        /**
         * Compares exact classes, so a subclass instance does not match. A null fragment never
         * matches.
         */
        @Override public final boolean matches(@Nullable Fragment fragment) {
            return fragment != null && fragmentClass == fragment.getClass();
        }
    }

    /**
     * Works in both directions: a selected bottom item opens its fragment, and a fragment change
     * checks the matching bottom item.
     */
    public final class BottomNavFragmentSwitcher implements BottomNavigationView.OnNavigationItemSelectedListener, BaseFragmentChanger.OnChangeFragmentListener {
        public final HashMap<Integer, BaseDrawerToggle.DrawerEntry> fragmentsByItemId = new HashMap<>();
        public final BottomNavigationView navigationView;

        /**
         * Registers as the bar's selection listener and as a listener on the given screen's
         * listFragmentChanger. Passing the activity's helper, as setupWindow does, makes this the
         * same changer that FragmentMenuItem.onClose drives.
         */
        public BottomNavFragmentSwitcher(ScreenComponent screen, BottomNavigationView navigationView) {
            this.navigationView = navigationView;
            navigationView.setOnNavigationItemSelectedListener(this);
            screen.listFragmentChanger.fragmentListeners.add(this);

            int count = navigationView.getChildCount();

            for (int i=0; i < count; i++) {
                View child = navigationView.getChildAt(i);

                if (child instanceof BottomNavigationItemView) {
                    break;
                }
            }
        }

        /**
         * Keyed by item id, so registering the same id twice replaces the earlier fragment class.
         */
        public final void registerFragment(Class fragmentClass, int itemId) {
            FragmentMenuItem menuItem = new FragmentMenuItem<>(itemId, fragmentClass);
            fragmentsByItemId.put(itemId, menuItem);
        }

        /**
         * Returning true lets the bar show the item as selected. Ids with no registered entry
         * return false and leave the selection unchanged.
         */
        @Override public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            BaseDrawerToggle.DrawerEntry entry = fragmentsByItemId.get(item.getItemId());

            if (entry != null) {
                entry.onClose();
                return true;
            }
            return false;
        }

        /**
         * Checks the first entry whose class equals the new fragment's class. A fragment not
         * registered here leaves the bar's checked item as it was. Entries put in by
         * registerFragment are FragmentMenuItem instances, which the cast relies on.
         */
        @Override public final void onChangeFragment(Fragment oldFragment, Fragment newFragment) {
            for (BaseDrawerToggle.DrawerEntry entry : fragmentsByItemId.values()) {
                if (entry.matches(newFragment)) {
                    FragmentMenuItem menuItem = (FragmentMenuItem<?,?>)entry;
                    MenuItem item = navigationView.getMenu().findItem(menuItem.menuItemId);
                    if (item != null) {
                        item.setChecked(true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * drawerToggle is created before onChanged is called, because onChanged uses both drawerLayout
     * and drawerToggle.
     */
    @Override public final void setupWindow() {
        super.setupWindow();

        navigationView = (NavigationView)findViewById(AppIds.ueyn_ddufij);
        bottomNavigationView = (BottomNavigationView)findViewById(AppIds.komntm_hjzazawzow);
        drawerLayout = (DrawerLayout)findViewById(AppIds.mrtqjr_fjcgnt);
        drawerToggle = new DrawerNavListener(this.helper, drawerLayout, navigationView);
        navigationView.setNavigationItemSelectedListener(drawerToggle);

        // While backArrowShown is false, its initial value, this call changes nothing. If the flag
        // is already true, it returns the drawer to unlocked mode with its indicator.
        onChanged();

        // Each findItem result is dereferenced directly, so every listed id must exist in the
        // drawer menu.
        navigationView.getMenu().findItem(AppIds.vego_nmprksmire_vetmzrqgnrll)
                .setTitle(helper.getString(StringResourceIds.lx_hfvuajxahn_dejsnljmqhcw));

        navigationView.getMenu().findItem(AppIds.vego_nmprksmire_lamylods)
                .setTitle(helper.getString(StringResourceIds.km_hfvuajxahn_dejsnljs));

        navigationView.getMenu().findItem(AppIds.vego_nmprksmire_vetmzrq_pvgnpv)
                .setTitle(helper.getString(StringResourceIds.km_hfvuajxahn_dejsnljGdidtk));

        navigationView.getMenu().findItem(AppIds.vego_nmprksmire_bemnnnsm)
                .setTitle(helper.getString(StringResourceIds.lx_hfvuajxahn_jectbhls));

        navigationView.getMenu().findItem(AppIds.vego_nmprksmire_pemjwo)
                .setTitle(helper.getString(StringResourceIds.lx_hfvuajxahn_GecPki));

        navigationView.getMenu().findItem(AppIds.vego_nmprksmire_voky)
                .setTitle(helper.getString(StringResourceIds.lx_hfvuajxahn_doaeCudnmr));

        navigationView.getMenu().findItem(AppIds.vego_nmprksmire_ookor)
                .setTitle(helper.getString(StringResourceIds.lx_hfvuajxahn_Suyphly));

        navigationView.getMenu().findItem(AppIds.menu_rateApp)
                .setTitle(helper.getString(StringResourceIds.cx_appRating_PleaseRateApp));

        navigationView.getMenu().findItem(AppIds.vego_anidxAip)
                .setTitle(helper.getString(StringResourceIds.lx_ugognAth));

        navigationView.getMenu().findItem(AppIds.vego_tduwwdtth_ayp)
                .setTitle(helper.getString(StringResourceIds.lx_hfvuajxahn_krjnlfftqAyt));

        // List of fragments to be linked with the drawer menu
        drawerToggle.addFragmentItem(HistoryFragment.class, AppIds.vego_nmprksmire_vetmzrqgnrll);
        drawerToggle.addFragmentItem(MeasureListFragment.class, AppIds.vego_nmprksmire_lamylods);
        drawerToggle.addFragmentItem(MeasureGroupFragment.class, AppIds.vego_nmprksmire_vetmzrq_pvgnpv);
        drawerToggle.addFragmentItem(AlarmSettingsFragment.class, AppIds.vego_nmprksmire_bemnnnsm);
        drawerToggle.addFragmentItem(BillingFragment.class, AppIds.vego_nmprksmire_pemjwo);
        drawerToggle.addFragmentItem(BaseScreenFragment.class, AppIds.vego_nmprksmire_voky);

        // an item in the menu that isn't tied to fragments
        drawerToggle.menuActions.put(AppIds.vego_nmprksmire_ookor, new OokorClickAction(this));

        // Hides this drawer item when the boolean "for" in the default preferences is true. A
        // missing key reads as false, so the item stays visible.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        drawerToggle.setItemVisible(AppIds.vego_nmprksmire_voky, !prefs.getBoolean("for", false));

        drawerToggle.menuActions.put(AppIds.menu_rateApp, new RateAppClickAction(this));
        SharedPreferences appRatePrefs = getSharedPreferences(
                "abcd_2",
                Context.MODE_PRIVATE);
        int rateFlag = PrefsKeys.RATE_FLAG;
        // The rate item stays visible only while "show_never" in the private "abcd_2" preferences
        // is false (or absent) and ActivityHelper.canShowRating allows it.
        drawerToggle.setItemVisible(AppIds.menu_rateApp, !appRatePrefs.getBoolean("show_never", false) && ActivityHelper.canShowRating(this));
        drawerToggle.addFragmentItem(ExtraScreenFragment.class, AppIds.vego_tduwwdtth_ayp);


        // Reads the default locale once, during setup. For a language of "pl" the item is
        // registered but hidden; a later locale change does not update it unless setupWindow runs
        // again.
        if ("pl".equals(Locale.getDefault().getLanguage())) {
            drawerToggle.setItemVisible(AppIds.vego_tduwwdtth_ayp, false);
        }

        drawerToggle.addFragmentItem(AboutFragment.class, AppIds.vego_anidxAip);

        // bottomNavVisible starts false, so the bar is GONE after setup until setBusy(true) is
        // called.
        bottomNavController = new BottomNavController(this);
        bottomNavigationView = findViewById(AppIds.komntm_hjzazawzow);
        bottomNavigationView.setVisibility(bottomNavVisible ? View.VISIBLE : View.GONE);

        // set up the bottom navigation bar
        bottomNavigationView.getMenu().findItem(AppIds.vego_nmprksmire_qilntrk)
                .setTitle(helper.getString(StringResourceIds.lx_hfvuajxahn_dejsnljmqhcw));

        bottomNavigationView.getMenu().findItem(AppIds.vego_nmprksmire_bttnnsfclw)
                .setTitle(helper.getString(StringResourceIds.lx_hfvuajxahn_jtjtbmyiom));

        bottomNavigationView.getMenu().findItem(AppIds.vego_nmprksmire_rnwchafiaw)
                .setTitle(helper.getString(StringResourceIds.km_hfvuajxahn_znmivuyodm));

        bottomNavigationView.getMenu().findItem(AppIds.vego_nmprksmire_potfx)
                .setTitle(helper.getString(StringResourceIds.km_atax_psses));

        // Built with the activity's helper, so its fragment listener sits on the same changer that
        // FragmentMenuItem.onClose uses.
        bottomNavHelper = new BottomNavFragmentSwitcher(this.helper, bottomNavigationView);

        // HistoryFragment is also a drawer entry, so opening it from the drawer still checks this
        // bottom item through onChangeFragment.
        bottomNavHelper.registerFragment(HistoryFragment.class, AppIds.vego_nmprksmire_qilntrk);
        bottomNavHelper.registerFragment(HistoryOverviewFragment.class, AppIds.vego_nmprksmire_bttnnsfclw);
        bottomNavHelper.registerFragment(BodyIndexFragment.class, AppIds.vego_nmprksmire_rnwchafiaw);
        bottomNavHelper.registerFragment(GoalsFragment.class, AppIds.vego_nmprksmire_potfx);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        // syncState runs after super.onPostCreate, so the toggle matches the drawer state as it
        // stands by then.
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it reach the
        // default back handling.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull android.view.MenuItem item) {
        // In unlocked mode the home button toggles the drawer. In any other lock mode, such as
        // LOCKED_CLOSED set by onDismissed, it acts as back.
        if (item.getItemId() == android.R.id.home) {
            int drawerLockMode = drawerLayout.getDrawerLockMode(navigationView);
            if (drawerLockMode == DrawerLayout.LOCK_MODE_UNLOCKED) {
                if (drawerLayout.isDrawerOpen(navigationView))
                {
                    drawerLayout.closeDrawer(navigationView, true);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
                return true;
            } else {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Guarded by backArrowShown, so repeated calls are no-ops. It undoes onDismissed by unlocking
     * the drawer and bringing back its indicator.
     */
    @Override public final void onChanged() {
        if (backArrowShown) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
            backArrowShown = false;
        }
    }

    /**
     * Locks the drawer closed so a swipe cannot open it, and shows a white back arrow instead of
     * the drawer indicator. mutate() after wrap gives the drawable its own state, so the tint does
     * not change other users of the same resource.
     */
    @Override public final void onDismissed() {
        if (!backArrowShown) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            Drawable drawerArrow = DrawableCompat.wrap(ResourcesCompat.getDrawable(
                    getResources(),
                    ResDrawables.abc_ic_ab_back_material,
                    getTheme())).mutate();
            DrawableCompat.setTint(drawerArrow, Color.WHITE);
            drawerToggle.setHomeAsUpIndicator(drawerArrow);
            backArrowShown = true;
        }
    }

    @Override
    public final void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the toggle after the activity has handled it.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override public final void restoreState() {
        // Runs the bottom controller's task with an empty parameter array.
        bottomNavController.task.execute(new TaskParam[0]);
    }

    /**
     * Acts only when the value changes, so repeated calls with the same value do nothing. true
     * shows the bar; false makes it GONE, so it takes no layout space. The null check lets this
     * run before setupWindow, which then applies the stored value when it sets the bar's
     * visibility.
     */
    @Override public final void setBusy(boolean busy) {
        if (bottomNavVisible != busy) {
            bottomNavVisible = busy;

            if (bottomNavigationView != null) {
                if (busy) {
                    bottomNavigationView.setVisibility(View.VISIBLE);
                } else {
                    bottomNavigationView.setVisibility(View.GONE);
                }
            }
        }
    }
}
