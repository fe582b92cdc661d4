/*
 * Lets the user pick a color for a measure from a dialog list with one row per MeasureColor value.
 * onCreateDialog builds a DrabedexMessageDialog with its buttons hidden and registers this class
 * as its custom view listener. When the dialog's layout is inflated, onCustomViewInflated wires
 * the list and starts loading the visible measures. When they arrive, a ColorAdapter is built and
 * the edited measure's current color is highlighted. Each row shows the names of measures already
 * using that color. Tapping a row dismisses the dialog and publishes the chosen color as a
 * SelectedColorHolder; onDestroy releases the load subscription.
 */
package app.measure.list;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabedex.body.core.data.model.MeasureDb;

import java.util.ArrayList;
import java.util.List;

import app.AppServices;
import app.base2.ScreenComponent;
import app.common.MeasureColor;
import app.data.ManagedProgressListener;
import app.data.tasks.MeasureDataTasks;
import app.dialog.DrabedexMessageDialog;
import app.dialog.OnCustomViewInflatedListener;
import app.dialog.ResultCallback;
import app.loader.ActionValue;
import app.loader.LoaderEvents;
import app.main.BaseActivity;
import app.main.ParamResultTask;
import app.res.AppIds;
import app.res.LayoutRes;

public class ColorPickerDialogFragment extends
        ParamResultTask<MeasureDb, ColorPickerDialogFragment.SelectedColorHolder> implements
        OnCustomViewInflatedListener {

    public final static int DEFAULT_POSITION = 0;

    public DrabedexMessageDialog     dialog;
    public ListView                list;
    public ColorAdapter            adapter;
    public ManagedProgressListener subscription;

    @Override
    public void onCustomViewInflated(View view) {
        list = (ListView) view.findViewById(AppIds.foketuf_ypsg_fflxr_awipprio);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is recorded and redrawn before dismissing, and the color at that
                // position is published as the task result.
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
                dialog.dialog.dismiss();
                SelectedColorHolder holder = new SelectedColorHolder();
                holder.color = adapter.colors[adapter.selectedIndex];
                publishResult(holder);
            }
        });

        subscription = ((ScreenComponent) ((BaseActivity) getActivity()).getAppComponent()).savedState.dataSource
                .getTask(MeasureDataTasks.GetVisibleMeasures.class);
        subscription.subscribe(new LoaderEvents.LoaderListener<ActionValue, List<MeasureDb>>() {
            @Override
            public void onLoaded(ActionValue actions, List<MeasureDb> measureDbs) {
                // Results arriving while isReady is false are dropped, so no adapter is built and
                // the list stays empty.
                if (isReady()) {
                    adapter = new ColorAdapter(measureDbs);
                    list.setAdapter(adapter);
                    // preselect the measure's current color
                    MeasureColor currentColor = measure.getColor();
                    // The index of the first color equal to the measure's color is taken and the
                    // loop returns on that match. If nothing matches, selectedIndex keeps its
                    // default of 0, so the first row is highlighted.
                    int index = 0;
                    for (MeasureColor color : adapter.colors) {
                        if (color.equals(currentColor)) {
                            adapter.selectedIndex = index;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        index++;
                    }
                }
            }
        });
        // An empty action array starts the visible-measures load whose result feeds the listener
        // above.
        subscription.execute(new ActionValue[0]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new DrabedexMessageDialog(getActivity());
        dialog.setCustomViewListener(this);
        dialog.setLayout(LayoutRes.flp_iimfxk_poubodt_jqaz_lsdhr);
        dialog.setCallback(new ColorPickerDialogListener());
        // Both buttons are hidden because a choice is made by tapping a row, which also closes the
        // dialog.
        dialog.setPositiveButtonVisibility(false);
        dialog.setNegativeButtonVisibility(false);
        return dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the load subscription when the fragment is destroyed.
        AppServices.release(subscription);
    }

    /**
     * Rows come from MeasureColor.values(), not from the measures. The measures list is used only
     * to label each color with the measures that use it.
     */
    public final class ColorAdapter extends BaseAdapter {

        public int                  selectedIndex;
        public final MeasureColor[] colors;
        public final List<MeasureDb> measures;
        public final LayoutInflater inflater;

        public ColorAdapter(List<MeasureDb> measures) {
            this.measures = measures;
            inflater = LayoutInflater.from(getActivity());
            colors = MeasureColor.values();
        }

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler relies on the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColorItemHolder holder;
            // Row views are recycled: the holder is created once per inflated view and stored as
            // its tag.
            if (convertView == null) {
                int res = LayoutRes.flp_iimfxk_poubodt_jqaz_lsdhr_ztnm;
                convertView = inflater.inflate(res, parent, false);
                holder = new ColorItemHolder();
                holder.root = convertView;
                holder.swatch = holder.root.findViewById(AppIds.foketuf_ypsg_fflxr_pnei);
                holder.namesView =
                        (TextView) convertView.findViewById(AppIds.foketuf_ypsg_fflxr_jqaz_weex);
                convertView.setTag(holder);
            } else {
                holder = (ColorItemHolder) convertView.getTag();
            }

            MeasureColor mColor = colors[position];
            holder.swatch.setBackgroundColor(mColor.argb);
            holder.namesView.setBackgroundColor(mColor.argb);

            // Only the selected row gets the dark background. Others have their background
            // cleared, so a recycled view keeps no stale highlight.
            if (position == selectedIndex) {
                holder.root.setBackgroundColor(0xFF323232);
            } else {
                holder.root.setBackgroundDrawable(null);
            }

            // Measures are matched to this row's color by reference equality.
            List<MeasureDb> cList = new ArrayList<MeasureDb>();
            for (MeasureDb measure : measures) {
                if (measure.getColor() == mColor) {
                    cList.add(measure);
                }
            }

            // With two matching measures named A and B the text becomes A, then the system line
            // separator, then B. With none the text is set to null, so a recycled row shows no
            // leftover names.
            if (!cList.isEmpty()) {
                StringBuffer buf = new StringBuffer();
                for (MeasureDb measure : cList) {
                    if (buf.length() > 0)
                        buf.append(System.getProperty("line.separator"));
                    buf.append(measure.getLocaleName());
                }
                holder.namesView.setText(buf);
            } else {
                holder.namesView.setText(null);
            }

            return convertView;
        }
    }

    public static final class ColorItemHolder {
        public View     swatch;
        public View     root;
        public TextView namesView;
    }

    /**
     * Ignores the button result, since both dialog buttons are hidden.
     */
    public static final class ColorPickerDialogListener implements ResultCallback {

        @Override
        public void onResult(boolean isPositiveButton) {
        }
    }

    /**
     * Wraps the chosen color that is published as the dialog's result.
     */
    public static final class SelectedColorHolder {
        public MeasureColor color;
    }
}
