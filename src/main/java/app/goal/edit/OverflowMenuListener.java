/*
 * Opens an overflow popup for one goal row, anchored to the clicked view. It inflates the goal
 * menu, sets localized titles on its history and delete items, and hands item clicks to
 * GoalMenuListener with the row's details. It then shows the popup through the popup's helper, but
 * only when it is not already showing.
 */
package app.goal.edit;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import app.common.GoalDetails;
import app.res.Menus;
import app.res.AppIds;
import app.res.StringResourceIds;
import app.base2.ScreenComponent;
import menu.MenuInflaterCompat;

public final class OverflowMenuListener implements View.OnClickListener {

  public final GoalsAdapter actions;
  public final GoalDetails item;

  public OverflowMenuListener(GoalsAdapter actions, GoalDetails item) {
    this.actions = actions;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    GoalsFragment fragment = actions.fragment;
    FragmentActivity activity = fragment.getActivity();
    PopupMenu popup = new PopupMenu(activity, v);
    MenuInflaterCompat inflater = new MenuInflaterCompat(activity);
    // The menu is inflated straight into the popup's menu, so the two items looked up below must
    // exist in that menu resource.
    inflater.inflate(Menus.bt_gjng_psse_sfpdp, popup.mMenu);

    MenuItem history = popup.mMenu.findItem(AppIds.vego_gauu_exavlrnmxhy);
    history.setTitle(((ScreenComponent) fragment.getScreenComponent()).getString(StringResourceIds.km_hfvuajxahn_dejsnljmqhc));

    MenuItem deleteItem = popup.mMenu.findItem(AppIds.vego_gauu_vxlhke);
    deleteItem.setTitle(((ScreenComponent) fragment.getScreenComponent()).getString(StringResourceIds.lx_vztfiw_vxlhke));

    // The listener is assigned to the popup's field, so each popup gets its own GoalMenuListener
    // bound to this row's goal.
    popup.mMenuItemClickListener = new GoalMenuListener(fragment, item);

    // Show the popup anchored to the clicked view
    MenuPopupHelper helper = popup.mPopup;
    // A popup that is already showing is left alone; a helper without an anchor view throws
    // instead of showing.
    if (!helper.isShowing()) {
      if (helper.mAnchorView == null) {
        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
      }
      helper.showPopup(0, 0, false, false);
    }
  }
}
