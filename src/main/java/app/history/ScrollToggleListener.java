/*
 * Hides the floating menu button while the history list scrolls down and shows it when the list
 * scrolls up. The button's shown state keeps an already hidden button from being hidden again, and
 * a visible one from being shown again.
 */
package app.history;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.views.FloatingActionMenuView;

public final class ScrollToggleListener extends RecyclerView.OnScrollListener
{
  public final HistoryFragment.Views views;

  public ScrollToggleListener(HistoryFragment.Views views)
  {
    this.views = views;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    // Hide the menu button while scrolling down, show it again when scrolling up
    if (dy > 0 && views.actionMenu.menuViews.fab.isShown())
    {
      FloatingActionMenuView menu = views.actionMenu;
      menu.menuViews.fab.hide(null, true);
      // Collapsing the menu as well keeps its items from staying open once the button is hidden.
      menu.setMenuVisibility(false);
    }

    if (dy < 0 && !views.actionMenu.menuViews.fab.isShown())
    {
      views.actionMenu.menuViews.fab.show(null, true);
    }
  }
}
