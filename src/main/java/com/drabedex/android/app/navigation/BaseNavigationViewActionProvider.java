/*
 * Ties a drawer's NavigationView to MenuAction callbacks keyed by menu item id. Picking an item
 * with an action only stores it and closes the drawer; the action runs from onDrawerClosed once
 * the close finishes. It also follows the fragment changer: when the shown fragment changes, the
 * item whose action claims that fragment becomes the only checked item.
 */
package com.drabedex.android.app.navigation;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.BaseFragmentHelper;
import com.drabedex.android.app.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseNavigationViewActionProvider extends ActionBarDrawerToggle implements NavigationView.OnNavigationItemSelectedListener {
    public DrawerLayout mDrawerLayout;
    public NavigationView lstDrawer;
    /**
     * Flat list of leaf items collected once in the constructor; items added to the menu later are
     * not covered by the check and visibility methods.
     */
    public final List<MenuItem> menuItems;

    public HashMap<Integer, MenuAction> listenerMap = new HashMap<>();
    /**
     * Set by a selection and consumed by the next onDrawerClosed.
     */
    public MenuAction menuActionToExecute;

    public void addAction(int menuID, MenuAction menuAction) {
        this.listenerMap.put(menuID, menuAction);
    }

    public BaseFragmentChanger.OnChangeFragmentListener onChangeFragmentListener = new BaseFragmentChanger.OnChangeFragmentListener() {
        @Override
        public void onChangeFragment(Fragment oldFragment, Fragment newFragment) {
            // When no action claims the fragment the id is -1, so normally no item stays checked.
            int id = getMenuItemIDForFragment(newFragment);
            setSelectedMenuItem(id);
        }
    };

    public BaseNavigationViewActionProvider(BaseFragmentHelper activity, DrawerLayout mDrawerLayout, NavigationView navigationView) {
        super(activity.getActivity(), mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.mDrawerLayout = mDrawerLayout;
        this.lstDrawer = navigationView;
        Menu menu = navigationView.getMenu();
        menuItems = new ArrayList<>();
        buildMenuItemsList(menu, menuItems);
        activity.getFragmentChanger().addOnChangeFragmentListener(onChangeFragmentListener);
        // Registering itself lets onDrawerClosed run the stored action.
        mDrawerLayout.setDrawerListener(this);
    }

    /**
     * Items that open a submenu are not added themselves; only their children are, at any depth.
     */
    public final void buildMenuItemsList(Menu menu, List<MenuItem> menuItems) {
        int size = menu.size();
        for(int i = 0; i < size; ++i) {
            MenuItem menuItem = menu.getItem(i);
            if(menuItem.hasSubMenu()) {
                SubMenu subMenu = menuItem.getSubMenu();
                buildMenuItemsList(subMenu, menuItems);
            } else {
                menuItems.add(menuItem);
            }
        }
    }

    /**
     * HashMap order is unspecified, so if two actions claim the same fragment either id may be
     * returned.
     */
    public int getMenuItemIDForFragment(Fragment fragment) {
        for (Map.Entry<Integer, MenuAction> entry : listenerMap.entrySet()) {
            if(entry.getValue().equalsWithFragment(fragment)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Returns false for ids with no action, leaving the drawer open and nothing queued.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        MenuAction action = listenerMap.get(menuItemId);
        if(action != null) {
            menuActionToExecute = action;
            mDrawerLayout.closeDrawer(lstDrawer);
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Cleared after running so a later close without a new selection does nothing.
        if(menuActionToExecute != null) {
            menuActionToExecute.onMenuItemSelected();
            menuActionToExecute = null;
        }
    }

    /**
     * Exactly the matching items are checked; e.g. with ids 1, 2, 3 and 2 given, only 2 ends
     * checked.
     */
    public void setSelectedMenuItem(int menuItemId) {
        for(MenuItem item : menuItems) {
            if(item.getItemId() == menuItemId) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
    }

    /**
     * Changes only items with that id; others keep their visibility.
     */
    public void setVisibleMenuItem(int menuItemId, boolean visible) {
        for(MenuItem item : menuItems) {
            if(item.getItemId() == menuItemId) {
                item.setVisible(visible);
            }
        }
    }

    /**
     * equalsWithFragment tells which menu item belongs to the fragment now shown.
     */
    public interface MenuAction {
        void onMenuItemSelected();
        boolean equalsWithFragment(Fragment fragment);
    }
}
