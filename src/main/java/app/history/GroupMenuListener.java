/*
 * Handles a click on one saved measure group's item in the floating menu. The click wraps a
 * GroupSaveAction around this listener and passes it to HistoryFragment.checkExpiryThen, so the
 * group's measures are applied only if that check runs the action.
 */
package app.history;

import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.views.FloatingActionMenuView;

public final class GroupMenuListener implements FloatingActionMenuView.MenuItemListener
{
  public final HistoryFragment fragment;
  public final MeasureGroupDb group;

  public GroupMenuListener(HistoryFragment fragment, MeasureGroupDb group)
  {
    this.fragment = fragment;
    this.group = group;
  }

  @Override
  public void onItemClick()
  {
    GroupSaveAction action = new GroupSaveAction(this);
    HistoryFragment.checkExpiryThen(fragment, action);
  }
}
