/*
 * Hides the list's add button while the list scrolls down and shows it again while it scrolls up.
 */
package app.measure.list;

import androidx.recyclerview.widget.RecyclerView;

public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final MeasureListFragment.Views host;

    public ListScrollListener(MeasureListFragment.Views host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Positive dy means downward scrolling. The isShown checks avoid repeating a hide or show
        // that has already happened.
        if (dy > 0 && host.addButton.isShown()) {
            host.addButton.hide(null, true);
        }
        if (dy < 0 && !host.addButton.isShown()) {
            host.addButton.show(null, true);
        }
    }
}
