/*
 * Binds a list of MeasureDb to RecyclerView rows. Each bind fills the name, the type and unit text
 * from BodyMonitorStrings, a click listener and a swatch tinted with the measure's primary colour.
 * The list is held by reference and never copied, so changes to it show only after the adapter is
 * notified. Clicks go to the OnRecycleViewItemClick passed in, which may be null.
 */
package com.drabedex.body.fragments.measure;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.adapter.OnRecycleViewItemClick;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.view.text.TextViewExtended;

import java.util.List;

/**
 * One row per measure in list order: its colour swatch, name and type.
 */
public class MeasureListAdapter extends RecyclerView.Adapter<MeasureListAdapter.ItemViewHolder> {
    public final List<MeasureDb> items;
    public final OnRecycleViewItemClick<MeasureDb> onItemClick;
    public final FragmentHelper fragmentHelper;
    public final LayoutInflater layoutInflater;

    public MeasureListAdapter(List<MeasureDb> measures, OnRecycleViewItemClick<MeasureDb> onItemClick, FragmentHelper fragmentHelper) {
        this.items = measures;
        this.onItemClick = onItemClick;
        this.fragmentHelper = fragmentHelper;
        // Inflated from the helper's activity, so that activity must exist when the adapter is
        // built.
        layoutInflater = LayoutInflater.from(fragmentHelper.getActivity());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final MeasureDb measure = items.get(position);
        holder.txtName.setText(measure.getLocaleName());
        // The helper is passed so the type text can be resolved from translated resources.
        holder.txtType.setText(BodyMonitorStrings.getMeasureTypeUnit(measure.getType(), fragmentHelper));
        // The listener is replaced on every bind, so a recycled row reports the measure it shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes rows do nothing on click.
                if (onItemClick != null)
                    onItemClick.onItemClick(holder.itemView, position, measure);
            }
        });
        // Each row mutates its own drawable, so every swatch keeps its own tint.
        Drawable drawable = DrawableCompat.wrap(fragmentHelper.getActivity().getResources()
                .getDrawable(R.drawable.bt_ch_mwcmnbtb_thpx_tttya)).mutate();
        // The tint uses the measure's colour enum, the same colour the colour picker shows for
        // that measure.
        DrawableCompat.setTint(drawable, measure.getColor().getPrimaryColor());
        ViewCompat.setBackground(holder.swatch, drawable);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is ignored.
        return new ItemViewHolder(layoutInflater.inflate(R.layout.km_ltw_gneknrh, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View swatch;
        public TextViewExtended txtName;
        public TextViewExtended txtType;

        /**
         * Looks the views up once per holder, so binds do no view searches.
         */
        private ItemViewHolder(View row) {
            super(row);
            swatch = row.findViewById(R.id.km_gjaeoaiRhw_zcxn);
            txtName = (TextViewExtended) row.findViewById(R.id.km_gjaeoaiRhw_kxcNtgj);
            txtType = (TextViewExtended) row.findViewById(R.id.km_gjaeoaiRhw_kxcTrjj);
        }
    }
}
