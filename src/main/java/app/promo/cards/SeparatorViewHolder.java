/*
 * Holds the separator card's label, found once by id in the constructor so binding code can set
 * its text without searching the view tree again.
 */
package app.promo.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layouts.IdRes;

/**
 * Viewholder do karty oddzielającej inne aplikacje.
 */
public final class SeparatorViewHolder extends RecyclerView.ViewHolder {

    public final TextView separatorText;

    public SeparatorViewHolder(View itemView) {
        super(itemView);
        separatorText = (TextView) itemView.findViewById(IdRes.promo_txtSeparator);
        LinearLayout appListContainer = (LinearLayout) itemView.findViewById(IdRes.apps_container);
    }
}
