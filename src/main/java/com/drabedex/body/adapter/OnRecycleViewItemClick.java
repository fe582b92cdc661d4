/*
 * Callback that RecyclerView adapters call when a row is tapped; it is generic over the row's item
 * type.
 */
package com.drabedex.body.adapter;

import android.view.View;

/**
 * Click on a RecyclerView row: the row view, its position and its item.
 */
public interface OnRecycleViewItemClick<T>
{
    void onItemClick(View view, int position, T item);
}
