/*
 * Holds a view's wanted top offset relative to its recorded layout position and reapplies it.
 */
package behavior;

import android.view.View;

import compat.ViewCompat;

public final class ViewOffsetHelper {
    public final View view;
    public int offset;
    public int layoutLeft;
    public int layoutTop;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        int i = this.offset;
        View view = this.view;
        // Passes the gap between the wanted offset and the current shift: layoutTop 100, top 110
        // and offset 30 give 20. The left shift is driven back to 0.
        ViewCompat.m(i - (view.getTop() - this.layoutTop), view);
        ViewCompat.l(0 - (view.getLeft() - this.layoutLeft), view);
    }

    public final boolean setTopOffset(int i) {
        if (this.offset == i) {
            return false;
        }
        this.offset = i;
        applyOffsets();
        return true;
    }
}
