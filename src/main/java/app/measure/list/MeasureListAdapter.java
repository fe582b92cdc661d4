/*
 * Shows measures in a RecyclerView. Each row shows a name, a type label and a swatch tinted with
 * the measure's color. onCreateViewHolder inflates a row and finds its views. onBindViewHolder
 * fills them from the measure at that position and attaches a MeasureItemClickListener, which
 * reports the tapped measure through the shared selection callback.
 */
package app.measure.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.drive.DriveUtils;
import com.drabedex.view.text.TextViewExtended;

import java.util.List;

import app.base2.ScreenComponent;
import app.common.ColoredDefinition;
import app.common.SelectionCallback;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;

public final class MeasureListAdapter extends RecyclerView.Adapter {
    public final List<MeasureDb> measures;
    public final SelectionCallback<ColoredDefinition> selectionCallback;
    public final ScreenComponent activity;
    public final LayoutInflater inflater;

    public MeasureListAdapter(List<MeasureDb> measures, SelectionCallback<ColoredDefinition> selectionCallback, ScreenComponent activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity.context);
        this.measures = measures;
        this.selectionCallback = selectionCallback;
    }

    @Override
    public int getItemCount() {
        return measures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MeasureViewHolder measureViewHolder = (MeasureViewHolder) holder;
        // The holder is always a MeasureViewHolder, because onCreateViewHolder creates only that
        // type.
        MeasureDb measure = measures.get(position);
        measureViewHolder.nameView.setText(measure.getLocaleName());
        measureViewHolder.typeView.setText(DriveUtils.getFileKindLabel(measure.getType(), activity));
        // A fresh listener is attached on every bind, so a recycled row reports its current
        // measure rather than an earlier one.
        measureViewHolder.itemView.setOnClickListener(new MeasureItemClickListener(this, measureViewHolder, position, measure));
        // Each bind wraps and mutates its own drawable, so tinting one row's swatch does not
        // change the others.
        Drawable drawable = DrawableCompat.wrap(
                activity.context.getResources().getDrawable(ResDrawables.bt_ch_mwcmnbtb_thpx_tttya)).mutate();
        DrawableCompat.setTint(drawable, measure.getColor().argb);
        ViewCompat.setBackground(measureViewHolder.swatch, drawable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.km_ltw_gneknrh, parent, false);
        // The view type is stored as the row view's tag.
        view.setTag(viewType);
        MeasureViewHolder holder = new MeasureViewHolder(view);
        holder.swatch = view.findViewById(AppIds.km_gjaeoaiRhw_zcxn);
        holder.nameView = (TextViewExtended) view.findViewById(AppIds.km_gjaeoaiRhw_kxcNtgj);
        TextViewExtended descriptionView = (TextViewExtended) view.findViewById(AppIds.km_gjaeoaiRhw_kxcUgcy);
        holder.typeView = (TextViewExtended) view.findViewById(AppIds.km_gjaeoaiRhw_kxcTrjj);
        return holder;
    }

    public final class MeasureViewHolder extends RecyclerView.ViewHolder {
        public View swatch;
        public TextViewExtended nameView;
        public TextViewExtended typeView;

        public MeasureViewHolder(View itemView) {
            super(itemView);
        }
    }
}
