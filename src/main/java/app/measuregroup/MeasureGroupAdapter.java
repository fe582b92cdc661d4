/*
 * RecyclerView adapter that shows one row per measure group: the group name, its entries'
 * localized names joined by commas, and a tinted indicator. onCreateViewHolder inflates a row and
 * caches its three views in a MeasureGroupViewHolder. onBindViewHolder fills those views from the
 * group at that position and attaches a MeasureGroupClickListener, which reports the group to
 * clickListener.
 */
package app.measuregroup;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.ScreenComponent;
import app.listeners.ItemClickListener;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;

import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.view.text.TextViewExtended;

import java.util.List;

import drawableutils.DrawableUtils;
import viewutils.ViewUtils;

public final class MeasureGroupAdapter
        extends RecyclerView.Adapter {

    public final ScreenComponent context;
    public final List<MeasureGroupDb> groups;
    public final LayoutInflater inflater;
    public final ItemClickListener<MeasureGroupDb> clickListener;

    public MeasureGroupAdapter(
            List<MeasureGroupDb> groups, ItemClickListener<MeasureGroupDb> clickListener,
            ScreenComponent context) {
        this.context = context;
        // The inflater is built once from the screen's Android context and reused for every row
        // that onCreateViewHolder creates.
        inflater = LayoutInflater.from(context.context);
        this.groups = groups;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MeasureGroupViewHolder.
        MeasureGroupViewHolder holderImpl = (MeasureGroupViewHolder) holder;

        MeasureGroupDb group = groups.get(position);
        holderImpl.nameText.setText(group.getName());

        // Entries are joined with a separator before all but the first, so "Weight" and "Waist"
        // become "Weight, Waist", and a group with no entries shows an empty text.
        StringBuilder measureNames = new StringBuilder();
        for (MeasureGroupEntryDb entry : group.getEntries()) {
            if (measureNames.length() > 0) { // new entry
                measureNames.append(", ");
            }
            measureNames.append(entry.getLocaleName());
        }
        holderImpl.entriesText.setText(measureNames);

        // A new listener is made on each bind, so a recycled row reports the group it is now
        // showing.
        holder.itemView.setOnClickListener(
                new MeasureGroupClickListener(this, holderImpl, position, group));

        Drawable indicatorDrawable = context.context.getResources().getDrawable(ResDrawables.bt_ch_mwcmnbtb_thpx_tttya);
        // mutate() gives this row its own drawable state, so the tint below does not change other
        // drawables loaded from the same resource.
        indicatorDrawable = DrawableUtils.wrap(indicatorDrawable).mutate();
        // The tint is a fixed ARGB int, the same on every row.
        DrawableUtils.Tinting.setTint(indicatorDrawable, -14575885);
        ViewUtils.Backgrounds.setBackground(holderImpl.colorIndicator, indicatorDrawable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = inflater.inflate(LayoutRes.km_ltw_gneknrh_gaonj, parent, false);
        itemView.setTag(viewType);
        MeasureGroupViewHolder holderImpl = new MeasureGroupViewHolder(itemView);
        // Views are looked up once here, so each bind only sets their contents.
        holderImpl.colorIndicator = itemView.findViewById(AppIds.km_gjaeoaiGkoxgRxw_choz);
        holderImpl.nameText = (TextViewExtended) itemView.findViewById(AppIds.km_gjaeoaiGkoxgRxw_nctNuvi);
        holderImpl.entriesText = (TextViewExtended) itemView.findViewById(AppIds.km_gjaeoaiGkoxgRxw_gjaeoaik);
        return holderImpl;
    }

    // HOLDERS

    public final class MeasureGroupViewHolder
            extends RecyclerView.ViewHolder {

        public View colorIndicator;
        public TextViewExtended nameText;
        public TextViewExtended entriesText;

        public MeasureGroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
