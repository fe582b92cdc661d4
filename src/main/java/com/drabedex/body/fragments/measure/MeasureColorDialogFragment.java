/*
 * Picks a colour for the MeasureDb given as params. The dialog inflates a list layout and gets
 * onCustomViewInflated back, where it builds the ColorAdapter and starts a loader of all measures.
 * The adapter shows every WorkoutPlanColor at once, and the names fill in when the loader answers.
 * The adapter reads the params to frame the current colour and the loaded list to label each row.
 * A tap returns a Result and dismisses the dialog. The loader listener is registered in
 * onCustomViewInflated and removed in onDestroy.
 */
package com.drabedex.body.fragments.measure;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.system.android.fragment.dialog.BaseDialogFragment;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelField;
import com.drabedex.utils.system.android.parcelable.SmartParcelableCreatorImpl;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DrabedexMessageDialog;
import app.dialog.OnCustomViewInflatedListener;

/**
 * Lists every WorkoutPlanColor, each row naming the visible measures that already use it, with the
 * measure's own colour preselected. Tapping a row returns that colour; closing returns nothing.
 */
public class MeasureColorDialogFragment extends BaseDialogFragment<MeasureDb, MeasureColorDialogFragment.Result>
        implements OnCustomViewInflatedListener {
    /**
     * Kept so onCreateDialog and onCustomViewInflated share the dialog instance.
     */
    public DrabedexMessageDialog dialog;
    public ListView list;
    public ColorAdapter adapter;
    public Loader<None, List<MeasureDb>> measuresLoader;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new DrabedexMessageDialog(getActivity());
        dialog.layoutResId = R.layout.flp_iimfxk_poubodt_jqaz_lsdhr;
        // DrabedexMessageDialog calls back into this fragment once it has inflated layoutResId,
        // and the list is wired up there.
        dialog.customViewListener = this;
        // Both buttons are hidden, so tapping a row is the only way to pick a colour.
        dialog.positiveVisible = false;
        dialog.negativeVisible = false;
        return dialog.show();
    }

    @Override
    public void onCustomViewInflated(View view) {
        list = (ListView) view.findViewById(R.id.foketuf_ypsg_fflxr_awipprio);
        // Single choice lets the list mark the tapped row; the frame drawn by the adapter marks
        // the measure's current colour.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ColorAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result goes out first: once dismissed, the dialog no longer counts as valid
                // and returnResult would drop it.
                returnResult(new Result(adapter.colors[position]));
                dismiss();
            }
        });

        // The measures only name the colours already in use, so they come from the activity's
        // repositories; the dialog has none of its own.
        measuresLoader = ((BodyActivity) getActivity()).getHelper().getRepositories().getMeasure().getAllMeasuresLoader();
        measuresLoader.register(new Action.Listener<None, List<MeasureDb>>() {
            @Override
            public void onResult(None none, List<MeasureDb> measures) {
                // A dialog closed before the load ends must not touch the adapter. A null list
                // keeps the empty one, so the rows show their colours without names.
                if (hasValidContext() && measures != null) {
                    adapter.measures = measures;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Rows appear at once with no names and are redrawn when the result arrives.
        measuresLoader.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops a late result from reaching the destroyed dialog.
        LoaderUtils.unregister(measuresLoader);
    }

    /**
     * One row per colour in enum order, so a position indexes colors directly.
     */
    public final class ColorAdapter extends BaseAdapter {
        /**
         * Fetched once per adapter, so positions stay stable while the dialog is open.
         */
        public final WorkoutPlanColor[] colors = WorkoutPlanColor.getAllColors();
        /**
         * Starts empty, so getView works before the loader has answered.
         */
        public List<MeasureDb> measures = new ArrayList<>();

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
            // The position doubles as the id because the colour array never changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so every bind below sets each view's state again.
            if (convertView == null)
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.flp_iimfxk_poubodt_jqaz_lsdhr_ztnm, parent, false);

            WorkoutPlanColor color = colors[position];
            convertView.findViewById(R.id.foketuf_ypsg_fflxr_pnei).setBackgroundColor(color.getPrimaryColor());
            TextView namesView = (TextView) convertView.findViewById(R.id.foketuf_ypsg_fflxr_jqaz_weex);
            namesView.setBackgroundColor(color.getPrimaryColor());

            // The measure's current colour gets a dark frame; a recycled row loses an old one.
            MeasureDb measure = getParams();
            // Enum identity is compared, and with no params no row gets the frame.
            if (measure != null && measure.getColor() == color)
                convertView.setBackgroundColor(0xFF323232);
            else
                convertView.setBackground(null);

            // Names of the measures in this colour, one a line.
            StringBuilder names = new StringBuilder();
            // For example, Waist and Hips in this row's colour give "Waist\nHips", and an unused
            // colour gives an empty label.
            for (MeasureDb m : measures) {
                if (m.getColor() == color) {
                    if (names.length() > 0)
                        names.append('\n');
                    names.append(m.getLocaleName());
                }
            }
            namesView.setText(names);
            return convertView;
        }
    }

    /**
     * The value returned by the dialog. It is Parcelable, so it can be passed back as the
     * fragment's result.
     */
    public static class Result extends BaseParcelable {
        /**
         * The creator is built from the class and handles the fields marked with ParcelField.
         */
        public static final SmartParcelableCreatorImpl CREATOR = new SmartParcelableCreatorImpl(Result.class);

        @ParcelField
        public WorkoutPlanColor newColor;

        public Result() {
        }

        public Result(WorkoutPlanColor newColor) {
            this.newColor = newColor;
        }

        public WorkoutPlanColor getNewColor() {
            return newColor;
        }
    }
}
