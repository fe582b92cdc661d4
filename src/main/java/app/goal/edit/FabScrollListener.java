/*
 * Toggles the goals screen's floating action button from the vertical scroll delta of the attached
 * list, using the button held in the shared GoalsViews.
 */
package app.goal.edit;

import androidx.recyclerview.widget.RecyclerView;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final GoalsFragment.GoalsViews views;

    public FabScrollListener(GoalsFragment.GoalsViews views) {
        this.views = views;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    // hides the button while scrolling down and brings it back when scrolling up
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The isShown checks keep each toggle from repeating on every scroll event.
        if (dy > 0 && views.fab.isShown()) {
            views.fab.h(null, true);
        }
        if (dy < 0 && !views.fab.isShown()) {
            views.fab.m(null, true);
        }
    }
}
