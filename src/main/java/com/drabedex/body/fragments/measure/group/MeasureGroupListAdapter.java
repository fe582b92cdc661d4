/*
 * Renders measure groups as RecyclerView rows, each showing the group's name, its entries' locale
 * names joined by commas, and a tinted icon. The adapter holds the list it is given by reference,
 * so each bind reads whatever that list holds at that moment. Row clicks pass the row view, its
 * bound position and the group to an optional callback. The activity that LayoutInflater and
 * getIcon use comes from the FragmentHelper passed to the constructor.
 */
package com.drabedex.body.fragments.measure.group;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.adapter.OnRecycleViewItemClick;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.view.text.TextViewExtended;

import java.util.List;

public class MeasureGroupListAdapter extends RecyclerView.Adapter<MeasureGroupListAdapter.ItemViewHolder> {
    public OnRecycleViewItemClick<MeasureGroupDb> mOnRecycleViewerItemClick;

    public FragmentHelper fragmentHelper;
    public final LayoutInflater layoutInflater;
    public List<MeasureGroupDb> items;

    public MeasureGroupListAdapter(
            List<MeasureGroupDb> measureGroups,
            final OnRecycleViewItemClick<MeasureGroupDb> onRecycleViewerItemClick,
            FragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
        // Resolved once from the helper's activity, so the helper must already be attached to an
        // activity when the adapter is built.
        layoutInflater = LayoutInflater.from(fragmentHelper.getActivity());
        this.items = measureGroups;
        mOnRecycleViewerItemClick = onRecycleViewerItemClick;
    }

    /**
     * A new drawable is built for every bind; mutate() gives the wrapped drawable its own state,
     * so the tint does not reach other users of the same resource.
     */
    public Drawable getIcon() {
        int iconId = R.drawable.bt_ch_mwcmnbtb_thpx_tttya;
        Drawable d = DrawableCompat.wrap(fragmentHelper.getActivity().getResources()
                .getDrawable(iconId)).mutate();
        // setTint takes a packed ARGB color int; this fixed value is applied to every icon.
        DrawableCompat.setTint(d, -14575885);
        return d;
    }

    public MeasureGroupDb getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int psg) {

        // psg is the adapter position that RecyclerView passes for this bind; the click listener
        // captures it together with the group.
        final MeasureGroupDb measureDb = getItem(psg);
        holder.txtName.setText(measureDb.getName());

        // Comma-separated list of the group's measure names
        StringBuilder sb = new StringBuilder();
        // Entries named Chest and Waist give "Chest, Waist"; a group with no entries gets empty
        // text.
        for (MeasureGroupEntryDb entry : measureDb.getEntries()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(entry.getLocaleName());
        }
        holder.measures.setText(sb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with null, clicks do nothing.
                if (mOnRecycleViewerItemClick != null)
                    mOnRecycleViewerItemClick.onItemClick(holder.itemView, psg, measureDb);
            }
        });

        ViewCompat.setBackground(holder.icon, getIcon());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params resolve.
        final View view = layoutInflater.inflate(R.layout.km_ltw_gneknrh_gaonj, parent, false);
        view.setTag(viewType);
        return new ItemViewHolder(view);
    }

    /**
     * Views are looked up once per holder and reused on every bind; the private constructor means
     * only the adapter creates holders.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ItemViewHolder(View row) {
            super(row);

            icon = row.findViewById(R.id.km_gjaeoaiGkoxgRxw_choz);
            txtName = (TextViewExtended) row.findViewById(R.id.km_gjaeoaiGkoxgRxw_nctNuvi);
            measures = (TextViewExtended) row.findViewById(R.id.km_gjaeoaiGkoxgRxw_gjaeoaik);
        }

        public TextViewExtended txtName;
        public TextViewExtended measures;
        public View icon;
    }
}
