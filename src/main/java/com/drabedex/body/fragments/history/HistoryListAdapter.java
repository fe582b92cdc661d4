/*
 * Flattens a list of HistoryDay entries, each iterable over its HistoryMeasurement values, into
 * one list in which every day is followed by its measurements, and shows that list in a
 * RecyclerView as header rows and measurement rows. getItemViewType picks the row kind by checking
 * whether an item is a HistoryDay, and onCreateViewHolder and onBindViewHolder use that kind to
 * choose the matching holder. Tapping a measurement row shows the edit fragment for it, and a
 * header's button shows the create-by-date fragment for that day. Both fragment holders get
 * listeners in the constructor that call notifyDataSetChanged when a result arrives; the flattened
 * list itself is not rebuilt there.
 */
package com.drabedex.body.fragments.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.app.FragmentHolder;
import com.drabedex.android.app.FragmentListener;
import com.drabedex.body.core.data.model.HistoryDay;
import com.drabedex.body.core.data.model.HistoryMeasurement;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.fragments.measurement.CreateByDateMeasurementFragment;
import com.drabedex.body.fragments.measurement.EditMeasurementFragment;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.utils.system.android.fragment.dialog.Tag;
import com.drabedex.view.text.TextViewExtended;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater       layoutInflater;
    public       HistoryListFragment  mHistoryListFragment;
    public final FragmentHelper       helper;
    public final FragmentHolder<MeasurementDb, Boolean> measurementFragmentHolder;
    public final FragmentHolder<Date, Boolean>     createByDateMeasurementHolder;
    /**
     * Set to the bound position of the last tapped measurement row just before the edit fragment
     * is shown.
     */
    public       int                  mEditedItemPosition;
    /**
     * Raw list mixing HistoryDay and HistoryMeasurement objects; its order matters because view
     * types and divider choice both depend on which item sits next to which.
     */
    public List items;

    /**
     * Row kind codes returned by getItemViewType and compared with == in the create and bind
     * dispatch.
     */
    public static int TYPE_MEASUREMENT = 0;
    public static int TYPE_HEADER = 1;

    /**
     * Both formats use the default locale; dateFormat renders header dates and timeFormat renders
     * the short time of each measurement.
     */
    public final DateFormat dateFormat = SimpleDateFormat.getDateInstance();
    public final DateFormat timeFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
    public Context context;

    /**
     * The fragment must be attached, since its activity supplies the context used for the inflater
     * and for resources in getIcon.
     */
    public HistoryListAdapter(HistoryListFragment historyListFragment, List<HistoryDay> entries) {
        DecimalFormat.getInstance();
        mHistoryListFragment = historyListFragment;
        context = mHistoryListFragment.getActivity();
        layoutInflater = LayoutInflater.from(context);

        // buildItems does not use helper, so it may run before helper is assigned.
        buildItems(entries);
        this.helper = historyListFragment.getHelper_2();
        this.measurementFragmentHolder = mHistoryListFragment.getHelper().getFragmentChanger().getHolder(EditMeasurementFragment.class);
        this.measurementFragmentHolder.register(new FragmentListener<Boolean>() {
            @Override
            public void onFragmentResult(Tag tag, Boolean result) {
                notifyDataSetChanged();
            }
        });
        this.createByDateMeasurementHolder = mHistoryListFragment.getHelper().getFragmentChanger().getHolder(CreateByDateMeasurementFragment.class);
        this.createByDateMeasurementHolder.register(new FragmentListener<Boolean>() {
            @Override
            public void onFragmentResult(Tag tag, Boolean result) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces items with a new list and does not notify observers. Example: days A with two
     * measurements and B with one give [A, a1, a2, B, b1], so the count is 5; an empty entries
     * list gives zero rows.
     */
    public final void buildItems( List<HistoryDay> entries) {
        items = new ArrayList();

        //Flatten each day header followed by its measurements into one list
        for (HistoryDay header: entries) {
            items.add(header);
            for (HistoryMeasurement item: header) {
                items.add(item);
            }
        }
    }

    public Drawable getIcon(MeasureDb measure) {
        Drawable measurementIcon = context.getResources().getDrawable(R.drawable.bt_ch_mwcmnbtb_thpx_tttya);
        // mutate gives this copy its own state, so tinting it does not recolour other drawables
        // loaded from the same resource.
        measurementIcon = DrawableCompat.wrap(measurementIcon).mutate();
        DrawableCompat.setTint(measurementIcon, measure.getColor().getPrimaryColor());

        return measurementIcon;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a HistoryDay is treated as a measurement row.
        return getItem(position) instanceof HistoryDay ? TYPE_HEADER : TYPE_MEASUREMENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast according to the view type, which relies on onCreateViewHolder having
        // built the matching holder class for that type.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MEASUREMENT) {
            HistoryMeasurement entry = (HistoryMeasurement) getItem(position);
            onBindViewHolder((MeasurementViewHolder) holder, position, entry);
        }
        else
        if (viewType == TYPE_HEADER) {
            HistoryDay item = (HistoryDay) getItem(position);
            onBindViewHolder((ItemViewHolder) holder, position, item);
        }
    }

    public void onBindViewHolder(ItemViewHolder holder, final int position, final HistoryDay item) {
        // The day's stored time value is turned into a Date for formatting.
        holder.dateText.setText(dateFormat.format(new Date(item.getDate())));
        holder.addToDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the create-by-date fragment preset to this header's day.
                createByDateMeasurementHolder.show(new Date(item.getDate()));
            }
        });
    }

    public final void onBindViewHolder(final MeasurementViewHolder holder, final int position, final HistoryMeasurement entry ) {
        holder.txtMeasureName.setText(entry.getMeasure().getLocaleName());
        holder.txtMeasureValue.setText(helper.getMeasurementFormatter().format(entry.getMeasurement()));
        holder.txtMeasureTime.setText(timeFormat.format(new Date(entry.getDate())));
        // Reset to visible on every bind because recycled holders are reused; when there is no
        // change the text is cleared but the view stays visible.
        holder.txtMeasureValueChange.setVisibility(View.VISIBLE);

        // The sign of getChange selects the text and colour: a negative change shows the formatted
        // change value as is, a positive one adds a leading plus sign, and zero shows an equals
        // sign.
        if (entry.hasChange()) {
            if (entry.getChange() < 0) {
                holder.txtMeasureValueChange.setText(helper.getValueFormatter().format(entry.getChangeValue()));
                holder.txtMeasureValueChange.setTextColor(-2937041);
            } else if (entry.getChange() > 0) {
                holder.txtMeasureValueChange.setText("+" + helper.getValueFormatter().format(entry.getChangeValue()));
                holder.txtMeasureValueChange.setTextColor(-13070788);
            } else {
                holder.txtMeasureValueChange.setText("=");
                holder.txtMeasureValueChange.setTextColor(-10395295);
            }
        } else {
            holder.txtMeasureValueChange.setText(null);
        }

        // The listener captures the position and entry from this bind, not the position at the
        // time of the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditedItemPosition = position;
                measurementFragmentHolder.show(entry.getMeasurement());
            }
        });

        // A new tinted icon is built on every bind, coloured from the measure's primary colour.
        ViewCompat.setBackground(holder.imgMeasure, getIcon(entry.getMeasure()));

        // Chooses between the two dividers. Example with [A, a1, a2, B]: a1 at 1 is followed by a
        // measurement, so it shows the inner divider; a2 at 2 is followed by a header and the last
        // row has no successor, so both show the outer divider.
        if (position+1 < getItemCount()) {
            // if next row is also measurement then use inner divider
            if (getItemViewType(position+1) == TYPE_MEASUREMENT) {
                holder.innerDivider.setVisibility(View.VISIBLE);
                holder.outerDivider.setVisibility(View.GONE);
            }
            else {
                holder.innerDivider.setVisibility(View.GONE);
                holder.outerDivider.setVisibility(View.VISIBLE);
            }
        }
        else {
            holder.innerDivider.setVisibility(View.GONE);
            holder.outerDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the two known codes, so one of the branches below sets the
        // holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_MEASUREMENT) {
            View view = layoutInflater.inflate(R.layout.km_ltw_brwlhrb_mnalowe, parent, false);
            // The view type is stored as the view's tag; nothing in this adapter reads it back.
            view.setTag(viewType);
            holder = new MeasurementViewHolder(view);
        }
        else
        if (viewType == TYPE_HEADER) {
            View view = layoutInflater.inflate(R.layout.km_ltw_brwlhrb_hnawyw, parent, false);
            view.setTag(viewType);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    /**
     * Holds the views of a measurement row; its constructor is private, so rows of this kind are
     * only created through onCreateViewHolder.
     */
    public class MeasurementViewHolder extends RecyclerView.ViewHolder {
        public TextViewExtended txtMeasureName;
        public TextViewExtended txtMeasureValue;
        public TextViewExtended txtMeasureValueChange;
        public View imgMeasure;
        public TextViewExtended txtMeasureTime;
        public View outerDivider;
        public View innerDivider;

        private MeasurementViewHolder(View itemView) {
            super(itemView);
            imgMeasure = itemView.findViewById(R.id.km_bnsfiacRhw_zmpMxuxudy);
            txtMeasureName = (TextViewExtended) itemView.findViewById(R.id.km_bnsfiacRhw_kxcMxuxudyNeex);
            txtMeasureValue = (TextViewExtended) itemView.findViewById(R.id.km_bnsfiacRhw_kxcMxuxudyVedne);
            txtMeasureValueChange = (TextViewExtended) itemView.findViewById(R.id.km_bnsfiacRhw_kxcMxuxudyVedneCyawgx);
            innerDivider = itemView.findViewById(R.id.km_bnsfiacRhw_znwekDnvuxnv);
            outerDivider = itemView.findViewById(R.id.km_bnsfiacRhw_fucekDnvuxnv);
            txtMeasureTime = (TextViewExtended) itemView.findViewById(R.id.km_bnsfiacRhw_kxcMxuxudyTmex);
        }
    }

    /**
     * Holds the views of a day header row: the formatted date and the button that adds a
     * measurement to that day.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextViewExtended dateText;
        public View addToDayButton;

        private ItemViewHolder(View itemView) {
            super(itemView);
            dateText = (TextViewExtended) itemView.findViewById(R.id.mamy_tqrc);
            addToDayButton = itemView.findViewById(R.id.km_bnsfiacRhw_rdmThDfy);
        }
    }
}
