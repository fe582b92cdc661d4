/*
 * Supplies the parts that ProfileItemListFragment needs to list measure groups: the title, the
 * editor class, the items loader and the adapter. The loader is the same all-groups loader that
 * the editor uses for its duplicate-name check.
 */
package com.drabedex.body.fragments.measure.group;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.app.ParameterizedFragment;
import com.drabedex.body.adapter.OnRecycleViewItemClick;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.fragments.measure.ProfileItemListFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.utils.actions.None;

import java.util.List;

/**
 * The drawer's Measure groups screen: the current profile's groups. A row opens MeasureGroupFragment
 * for that group, the add button opens it for a new one.
 */
public class MeasureGroupListFragment extends ProfileItemListFragment<MeasureGroupDb> {

    @Override
    public int getScreenName() {
        return R.string.km_mhrqyw_exavlrn_zltub;
    }

    @Override
    public int getTitleId() {
        return R.string.km_hfvuajxahn_dejsnljGdidtk;
    }

    @Override
    public Class<? extends ParameterizedFragment<MeasureGroupDb, ?>> getEditorClass() {
        return MeasureGroupFragment.class;
    }

    @Override
    public Loader<None, List<MeasureGroupDb>> createItemsLoader() {
        return getRepositories().getMeasure().getAllMeasureGroupLoader();
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter(List<MeasureGroupDb> groups, OnRecycleViewItemClick<MeasureGroupDb> onItemClick) {
        // The adapter gets the loaded list, the click callback from the base class, and
        // getHelper_2.
        return new MeasureGroupListAdapter(groups, onItemClick, getHelper_2());
    }
}
