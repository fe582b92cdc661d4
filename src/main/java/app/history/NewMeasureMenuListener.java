/*
 * Handles the add-measurement item that comes last in the floating menu. A click wraps a
 * NewMeasureAction and routes it through HistoryFragment.checkExpiryThen before anything opens.
 */
package app.history;

import com.drabedex.body.views.FloatingActionMenuView;

public final class NewMeasureMenuListener implements FloatingActionMenuView.MenuItemListener
{
  public final HistoryFragment fragment;

  public NewMeasureMenuListener(HistoryFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick()
  {
    NewMeasureAction action = new NewMeasureAction(this);
    HistoryFragment.checkExpiryThen(fragment, action);
  }
}
