/*
 * The list screen for measures, built on ProfileItemListFragment. It supplies the title, the
 * screen-event name, MeasureFragment as the editor, the repository loader of all measures and
 * MeasureListAdapter for the rows.
 */
package com.drabedex.body.fragments.measure;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.app.ParameterizedFragment;
import com.drabedex.body.adapter.OnRecycleViewItemClick;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.utils.actions.None;

import java.util.List;

/**
 * The drawer's Measures screen: the visible measures of the current profile. A row opens
 * MeasureFragment for that measure, the add button opens it for a new one.
 */
public class MeasureListFragment extends ProfileItemListFragment<MeasureDb> {

    @Override
    public int getScreenName() {
        // A resource id instead of the base class's -1, so this screen sends a screen event.
        return R.string.km_mhrqyw_exavlrn_ecxt;
    }

    @Override
    public int getTitleId() {
        return R.string.km_hfvuajxahn_dejsnljs;
    }

    @Override
    public Class<? extends ParameterizedFragment<MeasureDb, ?>> getEditorClass() {
        return MeasureFragment.class;
    }

    @Override
    public Loader<None, List<MeasureDb>> createItemsLoader() {
        // A new loader on each call; the base class makes one per view.
        return getRepositories().getMeasure().getAllMeasuresLoader();
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter(List<MeasureDb> measures, OnRecycleViewItemClick<MeasureDb> onItemClick) {
        // getHelper_2 is used because the base class extends BMBaseFragment raw.
        return new MeasureListAdapter(measures, onItemClick, getHelper_2());
    }
}
