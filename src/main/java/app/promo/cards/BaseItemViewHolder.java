/*
 * Abstract base for the promo card holders that adds nothing to RecyclerView.ViewHolder beyond its
 * constructor.
 */
package app.promo.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }
}
