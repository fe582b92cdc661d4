/*
 * Keeps the drawer menu's check marks in step with the fragment on screen, and runs one queued
 * action when d is called. The constructor flattens the navigation menu into menuItems, adds a
 * FragmentListener to the screen's fragment changer and sets itself as the drawer listener. On
 * each fragment change, the listener looks for an entry in entries whose matches accepts the new
 * fragment. It then checks only the menu item with that entry's key. pendingCallback holds an
 * entry whose onClose runs once in d, after which it is cleared.
 */
package app.drawer;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.drabedex.android.app.BaseFragmentChanger;
import com.google.android.material.navigation.NavigationView;

import app.base.BaseHelper;
import core.CoreStrings;
import app.main.DrawerNavListener;
import app.base2.ScreenComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavDrawerToggle extends ActionBarDrawerToggle implements NavigationView.c_2 {

  public final DrawerLayout drawer;
  public final NavigationView navView;
  /**
   * Holds only leaf items, never sub-menu headers; both check marks and visibility changes work on
   * this list.
   */
  public final ArrayList<MenuItem> menuItems;

  public NavDrawerToggle(BaseHelper helper, DrawerLayout drawer, NavigationView navView) {
    super(helper.activity, drawer, CoreStrings.drawer_open, CoreStrings.drawer_close);
    FragmentListener fragmentListener = new FragmentListener((DrawerNavListener) this);
    this.drawer = drawer;
    this.navView = navView;
    Menu menu = navView.getMenu();
    menuItems = new ArrayList<>();
    // The menu is read once, so items added to it later are absent from menuItems.
    collectMenuItems(menu, menuItems);
    ((ScreenComponent) helper).fragmentChanger.listeners.add(fragmentListener);
    drawer.setDrawerListener(this);
  }

  // Flattens the menu, descending into sub menus.
  public static void collectMenuItems(Menu menu, ArrayList<MenuItem> result) {
    // An item with a sub menu adds its children instead of itself: a menu A, B{C, D} yields A, C,
    // D.
    int size = menu.size();
    for (int i = 0; i < size; i++) {
      MenuItem item = menu.getItem(i);
      if (item.hasSubMenu()) {
        collectMenuItems(item.getSubMenu(), result);
      } else {
        result.add(item);
      }
    }
  }

  /**
   * Keyed by menu item id; HashMap order is unspecified, so if two entries match one fragment,
   * which id gets checked is not fixed.
   */
  public final HashMap<Integer, DrawerEntry> entries = new HashMap<Integer, DrawerEntry>();

  public static final class FragmentListener implements BaseFragmentChanger.OnChangeFragmentListener {
    public final NavDrawerToggle toggle;

    public FragmentListener(DrawerNavListener l) {
      toggle = l;
    }

    @Override
    public final void onChangeFragment(Fragment oldFr, Fragment newFr) {
      NavDrawerToggle toggle = this.toggle;
      // -1 stands for no match; when no entry accepts the fragment, every item is unchecked unless
      // an item has id -1.
      int selectedItemId = -1;
      for (Map.Entry<Integer, DrawerEntry> entry : toggle.entries.entrySet()) {
        if (entry.getValue().matches(newFr)) {
          selectedItemId = entry.getKey();
          break;
        }
      }
      // Every item whose id equals the match is checked and all others unchecked, so items sharing
      // an id are checked together.
      for (MenuItem item : toggle.menuItems) {
        if (item.getItemId() == selectedItemId) {
          item.setChecked(true);
        } else {
          item.setChecked(false);
        }
      }
    }
  }

  @Override
  public final void c(View drawerView) {
  }

  // Runs the pending action once the drawer has closed.
  @Override
  public final void d(View drawerView) {
    // Cleared only after onClose returns, so each queued entry runs once; nothing happens when
    // none is queued.
    DrawerEntry pendingCallback = this.pendingCallback;
    if (pendingCallback != null) {
      pendingCallback.onClose();
      this.pendingCallback = null;
    }
  }

  /**
   * Null when no action is waiting; d consumes it.
   */
  public DrawerEntry pendingCallback;

  /**
   * matches decides which menu item is checked; onClose is the deferred action run from d.
   */
  public interface DrawerEntry {
    boolean matches(Fragment fragment);

    void onClose();
  }

  /**
   * Changes every leaf item with this id; an unknown id changes nothing.
   */
  public final void setItemVisible(int id, boolean b) {
    for (MenuItem menuItem : this.menuItems) {
      if (menuItem.getItemId() == id) {
        menuItem.setVisible(b);
      }
    }
  }

}
