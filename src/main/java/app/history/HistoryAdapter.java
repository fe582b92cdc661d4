/*
 * Shows body-measurement history in a RecyclerView as one flat list in which each day header is
 * followed by that day's measurements. getItemViewType sorts every entry into a day, photo or
 * plain measurement row. onCreateViewHolder inflates the matching layout and looks up its child
 * views once, and onBindViewHolder fills them for each position. Tapping a row or header launches
 * a fragment through one of two launchers made in the constructor. When that fragment reports
 * back, every row is redrawn.
 */
package app.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ValueCallback;
import app.base2.ScreenComponent;
import app.format.MeasurementFormatter;
import app.image.UriImageSource;
import app.measure.CopyMeasurementFragment;
import app.measure.DateMeasurementFragment;
import app.photo.DateFormats;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.units.FormattedValue;
import app.units.MeasureType;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.body.core.data.model.HistoryDay;
import com.drabedex.body.core.data.model.HistoryMeasurement;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.view.text.TextViewExtended;

import imageloader.DefaultImageLoader;
import imageloader.ImageRequest;
import imageloader.ImageViewTarget;
import imageloader.LoadTask;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Its fields are set in onCreateViewHolder, not in the constructor, so a holder built any
     * other way has null views.
     */
    public final class DayViewHolder extends RecyclerView.ViewHolder {

        public TextViewExtended titleText;
        public View dividerView;

        public DayViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Filled in onCreateViewHolder; separator and sectionGap are switched per bind depending on
     * what row follows.
     */
    public final class MeasurementViewHolder extends RecyclerView.ViewHolder {

        public View colorBar;
        public TextViewExtended nameText;
        public TextViewExtended valueText;
        public TextViewExtended diffText;
        public TextViewExtended noteText;
        public View separator;
        public View sectionGap;
        public TextViewExtended dateText;

        public MeasurementViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * progressView is shown when a photo load starts and hidden by PhotoLoadCallback when it ends.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoView;
        public View colorBar;
        public ProgressBar progressView;
        public TextViewExtended dateText;
        public TextViewExtended nameText;
        public TextViewExtended noteText;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The three view-type codes must stay distinct, because onCreateViewHolder and
     * onBindViewHolder both branch on the value getItemViewType returns.
     */
    private final static int TYPE_MEASUREMENT = 0;
    private final static int TYPE_DAY = 1;
    private final static int TYPE_PHOTO = 3;

    /**
     * dateFormat uses the default locale's date style for day headers; timeFormat uses the short
     * time style for each measurement's time.
     */
    public final DateFormat      dateFormat;
    public final DateFormat      timeFormat;
    public final LayoutInflater  inflater;
    public final DefaultImageLoader imageLoader;
    public final ScreenComponent appComponent;
    /**
     * Raw list mixing HistoryDay and HistoryMeasurement, each day directly followed by its own
     * measurements; built once in the constructor and indexed by adapter position.
     */
    public final ArrayList       items;
    /**
     * Launches CopyMeasurementFragment for a tapped measurement or photo row.
     */
    public final BaseFragmentChanger.FragmentLauncher measurementEvents;
    /**
     * Launches DateMeasurementFragment for a tapped day header.
     */
    public final BaseFragmentChanger.FragmentLauncher dayEvents;

    public final androidx.fragment.app.FragmentActivity context;

    @SuppressWarnings("unchecked")
    public HistoryAdapter(HistoryFragment fragment, List<HistoryDay> days,
                          DefaultImageLoader imageLoader) {

        NumberFormat.getInstance();
        dateFormat     = DateFormat.getDateInstance();
        timeFormat     = DateFormat.getTimeInstance(DateFormat.SHORT);
        this.imageLoader = imageLoader;
        // The fragment must be attached to an activity here, because the inflater and the drawable
        // lookups in onBindViewHolder both go through this context.
        context = fragment.getActivity();

        inflater     = LayoutInflater.from(context);
        appComponent = (ScreenComponent) fragment.getComponent();
        items = new ArrayList();

        // Flattens the days in order; for example, day D1 with m1 and m2 and day D2 with m3 gives
        // [D1, m1, m2, D2, m3] at positions 0 to 4.
        for (HistoryDay day : days) {
            items.add(day);
            for (HistoryMeasurement values : day)
                items.add(values);
        }

        measurementEvents = ((ScreenComponent) fragment.getComponent()).fragmentChanger
                .newRequest(CopyMeasurementFragment.class);
        // The Boolean result is ignored, and any callback redraws all rows.
        measurementEvents.setCallback(new ValueCallback<Boolean>() {

            @Override
            public void accept(Boolean aBoolean) {
                notifyDataSetChanged();
            }
        });

        dayEvents = ((ScreenComponent) fragment.getComponent()).fragmentChanger
                .newRequest(DateMeasurementFragment.class);
        dayEvents.setCallback(new ValueCallback<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a HistoryDay is cast to HistoryMeasurement, so items may hold only
        // these two types.
        if(items.get(position) instanceof HistoryDay)
            return TYPE_DAY;
        else if (((HistoryMeasurement) items.get(position)).measurement.getType()== MeasureType.PHOTO)
            return TYPE_PHOTO;
        else
            return TYPE_MEASUREMENT;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        int type = getItemViewType(position);

        if (type == TYPE_MEASUREMENT) {

            HistoryMeasurement values = (HistoryMeasurement) items.get(position);
            MeasurementViewHolder holder = (MeasurementViewHolder) h;

            holder.nameText.setText(
                    values.measurement.getMeasure().getLocaleName());

            MeasurementFormatter formatters = appComponent.parent.getFormatters();
            MeasurementDb measurementBean = values.measurement;

            // The formatter turns the stored measurement into the text shown in the value column.
            FormattedValue formattedValue = formatters.format(measurementBean);

            holder.valueText.setText(formattedValue);

            String dateTime = timeFormat.format(new Date(measurementBean.getDate()));
            holder.dateText.setText(dateTime);
            // Empty or null notes hide the note view completely, so recycled rows do not keep an
            // old note.
            if (!TextUtils.isEmpty(measurementBean.getNote())) {

                holder.noteText.setVisibility(View.VISIBLE);
                holder.noteText.setText(measurementBean.getNote());

            } else {
                holder.noteText.setVisibility(View.GONE);
            }

            // diffText stays visible in both branches below; an unselected row just gets empty
            // text.
            holder.diffText.setVisibility(View.VISIBLE);

            // For selected rows, values.value is converted into the measurement's own unit before
            // it is formatted. Negative values are red with no prefix added, positive values get a
            // "+" and green (1.5 shows as "+" followed by the formatted 1.5), and exactly zero
            // shows "=" in grey.
            if (values.selected) {

                if (values.value < 0) {

                    holder.diffText.setText(appComponent.parent.getValueFormatter().formatValue(
                            measurementBean.getQuantity().convert(values.value, measurementBean.getUnit())));
                    holder.diffText.setTextColor(0xffd32f2f);

                } else if (values.value > 0) {

                    holder.diffText.setText("+" + appComponent.parent.getValueFormatter().formatValue(
                            measurementBean.getQuantity().convert(values.value, measurementBean.getUnit())));
                    holder.diffText.setTextColor(0xff388e3c);

                } else {
                    holder.diffText.setText("=");
                    holder.diffText.setTextColor(0xff616161);
                }
            } else {
                holder.diffText.setText(null);
            }

            // Built per bind, so the listener always holds the entry now at this position.
            holder.itemView.setOnClickListener(new MeasurementClickListener(this,position,values));

            MeasureDb measure = measurementBean.getMeasure();
            Drawable d = context.getResources().getDrawable(ResDrawables.bt_ch_mwcmnbtb_thpx_tttya);
            // mutate() gives this row its own drawable state, so tinting it with the measure's
            // colour does not carry over to other rows that load the same resource.
            d = DrawableCompat.wrap(d).mutate();
            DrawableCompat.setTint(d, measure.getColor().value);
            ViewCompat.setBackground(holder.colorBar, d);

            // A thin separator appears only when the next row is another plain measurement. A
            // photo row, a day header or the end of the list gets the wider section gap instead.
            // For example, in [D1, m1, m2, D2], m1 shows the separator and m2 the gap.
            if (position + 1 < items.size()) {
                if (getItemViewType(position + 1) == TYPE_MEASUREMENT) {
                    holder.separator.setVisibility(View.VISIBLE);
                    holder.sectionGap.setVisibility(View.GONE);
                } else {
                    holder.separator.setVisibility(View.GONE);
                    holder.sectionGap.setVisibility(View.VISIBLE);
                }
            } else {
                holder.separator.setVisibility(View.GONE);
                holder.sectionGap.setVisibility(View.VISIBLE);
            }

        } else if(type ==  TYPE_PHOTO) {
            HistoryMeasurement values = (HistoryMeasurement) items.get(position);
            PhotoViewHolder holder = (PhotoViewHolder) h;
            holder.nameText.setText(
                    values.measurement.getMeasure().getLocaleName());

            MeasurementDb measurementBean = values.measurement;
            String dateTime = timeFormat.format(new Date(measurementBean.getDate()));
            holder.dateText.setText(dateTime);
            MeasureDb measure = measurementBean.getMeasure();
            Drawable d = context.getResources().getDrawable(ResDrawables.bt_ch_mwcmnbtb_thpx_tttya);
            d = DrawableCompat.wrap(d).mutate();
            DrawableCompat.setTint(d, measure.getColor().value);
            ViewCompat.setBackground(holder.colorBar, d);

            if (!TextUtils.isEmpty(measurementBean.getNote())){
                holder.noteText.setVisibility(View.VISIBLE);
                holder.noteText.setText(measurementBean.getNote());
            } else {
                holder.noteText.setVisibility(View.GONE);
            }
            // From here to the end of this branch, this local application context hides the
            // adapter's activity field; it is what the photo URI lookup and the image source use.
            final Context context = this.context.getApplicationContext();
            Uri uri = DateFormats.getPhotoUri(context,measurementBean);
            // When no URI is found, no load is started.
            if (uri != null) {
                holder.progressView.setVisibility(View.VISIBLE);
                UriImageSource photoUri = new UriImageSource(context,uri);
                ImageRequest imageRequest = imageLoader.load(photoUri);
                // CENTER_TO_WIDTH is set on the request before into() starts the load, so the load
                // uses it.
                imageRequest.scaleType = ImageRequest.ScaleType.CENTER_TO_WIDTH;
                LoadTask.LoadCallback callback = new PhotoLoadCallback(holder);
                imageRequest.into(new ImageViewTarget(holder.photoView), callback);
            }
            holder.itemView.setOnClickListener(new MeasurementTapListener(this,position, values));

        } else if (type== TYPE_DAY) {
            HistoryDay    date   = (HistoryDay) items.get(position);
            DayViewHolder holder = (DayViewHolder) h;
            holder.titleText.setText(dateFormat.format(new Date(date.timestamp)));
            DayClickListener listener = new DayClickListener(this,date);
            // Only the header's divider view is clickable, not the whole header row.
            holder.dividerView.setOnClickListener(listener);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Every branch inflates its layout without attaching it, tags the root with the view type,
        // and caches child views in the holder so binding needs no lookups.
        if(viewType == TYPE_MEASUREMENT) {
            view = inflater.inflate(LayoutRes.km_ltw_brwlhrb_mnalowe,parent,false);
            view.setTag(viewType);
            MeasurementViewHolder holder = new MeasurementViewHolder(view);
            holder.colorBar = view.findViewById(AppIds.km_bnsfiacRhw_zmpMxuxudy);
            holder.nameText = (TextViewExtended) view.findViewById(AppIds.km_bnsfiacRhw_kxcMxuxudyNeex);
            holder.valueText = (TextViewExtended) view.findViewById(AppIds.km_bnsfiacRhw_kxcMxuxudyVedne);
            holder.diffText = (TextViewExtended) view.findViewById(AppIds.km_bnsfiacRhw_kxcMxuxudyVedneCyawgx);
            holder.noteText = (TextViewExtended) view.findViewById(AppIds.km_bnsfiacRhw_kxcMxuxudyNslx);
            holder.separator = view.findViewById(AppIds.km_bnsfiacRhw_znwekDnvuxnv);
            holder.sectionGap = view.findViewById(AppIds.km_bnsfiacRhw_fucekDnvuxnv);
            holder.dateText = (TextViewExtended) view.findViewById(AppIds.km_bnsfiacRhw_kxcMxuxudyTmex);
            return holder;

        } else if(viewType == TYPE_PHOTO) {

            view = inflater.inflate(LayoutRes.km_ltw_brwlhrb_mnalowe_jqslh, parent, false);
            view.setTag(viewType);
            PhotoViewHolder holder = new PhotoViewHolder(view);
            holder.colorBar = view.findViewById(AppIds.km_bnsfiacRhw_zmpMxuxudy);
            holder.nameText = (TextViewExtended) view.findViewById(AppIds.km_bnsfiacRhw_kxcMxuxudyNeex);
            holder.noteText = (TextViewExtended) view.findViewById(AppIds.km_bnsfiacRhw_kxcMxuxudyNslx);
            holder.dateText = (TextViewExtended) view.findViewById(AppIds.km_bnsfiacRhw_kxcMxuxudyTmex);
            holder.photoView = (ImageView) view.findViewById(AppIds.km_bnsfiacRhw_ghxth_nmman);
            holder.progressView = (ProgressBar) view.findViewById(AppIds.km_bnsfiacRhw_ghxth_uraaaikl);

            return holder;
        } else if (viewType == TYPE_DAY) {
            view = inflater.inflate(LayoutRes.km_ltw_brwlhrb_hnawyw, parent, false);
            view.setTag(viewType);
            DayViewHolder holder = new DayViewHolder(view);
            holder.titleText = (TextViewExtended) view.findViewById(AppIds.mamy_tqrc);
            holder.dividerView = view.findViewById(AppIds.km_bnsfiacRhw_rdmThDfy);
            return holder;
        }

        // Reached only for a type code other than the three above, which getItemViewType never
        // returns.
        return null;
    }
}
