/*
 * Sets the vertical gaps between product cards from the row type the adapter reports for each
 * child's position.
 */
package com.drabedex.android.utils.a;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.utils.storeui.SkuRowData;

/**
 * Adds outerSpacing above header rows and below the last adapter item. Every other item gets
 * innerSpacing below.
 */
public final class CardsWithHeadersDecoration extends RecyclerView.ItemDecoration
{

    /*
    init
     */

    public final SkusAdapter adapter;

    /**
     * Both spacings are written straight into the offset Rect, so they are pixel values.
     */
    public final int                 outerSpacing;
    public final int                 innerSpacing;

    public CardsWithHeadersDecoration(SkusAdapter adapter, int outerSpacing, int innerSpacing)
    {
        this.adapter = adapter;
        this.outerSpacing = outerSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // getData returns null for out-of-range positions such as -1 for a view being removed, so
        // such a view never gets the header's top spacing.
        int position = parent.getChildAdapterPosition(view);
        SkuRowData entry = adapter.getData(position);
        if (entry != null && entry.rowType == SkuRowData.TYPE_HEADER)
        {
            // Only headers set a top offset; all other rows leave the top of the Rect untouched.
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
