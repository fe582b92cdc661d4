package app.purchase.list;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.ViewIds;

/**
 * Holds the views of one product row. Any lookup may return null when the layout lacks that view,
 * but only the strike-through view and the state button are guarded here.
 */
public final class SubscriptionViewHolder extends RecyclerView.ViewHolder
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

    public SubscriptionViewHolder(View v, SubscriptionAdapter subscriptionAdapter)
    {
        super(v);
        titleView = (TextView) v.findViewById(ViewIds.title);
        priceView = (TextView) v.findViewById(ViewIds.price);
        strikePriceView = (TextView) v.findViewById(ViewIds.old_price);
        // The strike-through flag is set once per holder, so recycled rows keep it without
        // rebinding.
        if(strikePriceView != null)
            strikePriceView.setPaintFlags(strikePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountView = (TextView) v.findViewById(ViewIds.discount);
        cardView = (CardView) v.findViewById(ViewIds.discount_card);
        descriptionView = (TextView) v.findViewById(ViewIds.description);
        stateButton = (Button) v.findViewById(ViewIds.state_button);
        cancelButton = (Button) v.findViewById(ViewIds.state_btnCancel);
        buttonsLayout = (LinearLayout) v.findViewById(ViewIds.buttons_layout);
        TextView moreInfo = (TextView) v.findViewById(ViewIds.moreInfo);
        // Clicking the state button starts a purchase for the item at this holder's current
        // adapter position.
        if(stateButton != null)
            stateButton.setOnClickListener(new ItemClickListener(this, subscriptionAdapter));
    }

    /**
     * This is a marker interface, and the click listener casts it back to SubscriptionAdapter.
     */
    public interface SubscriptionActions
    {
    }
}
