/*
 * Looks up every view a product row layout may contain, once per holder, and wires the state
 * button to the UiManager by position.
 */
package com.drabedex.android.utils.storeui;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.utils.iap.R;

/**
 * Holds the views of one product row. Any lookup may return null when the layout lacks that view,
 * but only the strike-through view and the state button are guarded here.
 */
public final class RowViewHolder extends RecyclerView.ViewHolder
{
    public final CardView cardView;
    public final Button cancelButton;
    public final TextView discountView;
    public final TextView strikePriceView;
    public final TextView priceView;
    public final TextView descriptionView;
    public final TextView titleView;
    public final Button stateButton;
    public final LinearLayout buttonsLayout;

    public RowViewHolder(View v, final UiManager uiManager)
    {
        super(v);
        // All three row layouts are searched with the same ids, and a missing id leaves its field
        // null. Delegates must check the fields their layout lacks before using them.
        titleView = (TextView) v.findViewById(R.id.title);
        priceView = (TextView) v.findViewById(R.id.price);
        strikePriceView = (TextView) v.findViewById(R.id.old_price);
        // The strike-through flag is set once per holder, so recycled rows keep it without
        // rebinding.
        if(strikePriceView != null)
            strikePriceView.setPaintFlags(strikePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountView = (TextView) v.findViewById(R.id.discount);
        cardView = (CardView) v.findViewById(R.id.discount_card);
        descriptionView = (TextView) v.findViewById(R.id.description);
        stateButton = (Button) v.findViewById(R.id.state_button);
        cancelButton = (Button) v.findViewById(R.id.state_btnCancel);
        buttonsLayout = (LinearLayout) v.findViewById(R.id.buttons_layout);
        // Clicking the state button acts on the item at this holder's current adapter position.
        if(stateButton != null)
            stateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The position is read at click time, so a recycled holder reports its current
                    // row. During a layout change it can be -1, and UiManager then does nothing
                    // because getData returns null.
                    uiManager.onButtonClicked(getAdapterPosition());
                }
            });
    }
}
