package app.billing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.purchase.list.SubscriptionEntry;
import app.purchase.list.SubscriptionList;

import java.util.List;

/**
 * Adds outerSpacing above entries whose own position field is 0 and below the last adapter item.
 * Every other item gets innerSpacing below.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{

    /*
    init
     */

    public final SubscriptionList adapter;

    public final int                 outerSpacing;
    public final int                 innerSpacing;

    public SpacingItemDecoration(ProductListAdapter adapter, int outerSpacing, int innerSpacing)
    {
        this.adapter = adapter;
        this.outerSpacing = outerSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        List<SubscriptionEntry> items = ((ProductListAdapter) adapter).items;
        // entry.position is the entry's field, not the adapter position read on the line above.
        SubscriptionEntry entry = (items == null ? null : items.get(position));
        if (entry.position == 0)
        {
            outRect.top = outerSpacing;
        }

        // With 5 items, only adapter position 4 gets outerSpacing at the bottom. Positions 0 to 3
        // get innerSpacing.
        if (position == parent.getAdapter()
                .getItemCount() - 1)
        {
            outRect.bottom = outerSpacing;
        }
        else
        {
            outRect.bottom = innerSpacing;
        }
    }
}
