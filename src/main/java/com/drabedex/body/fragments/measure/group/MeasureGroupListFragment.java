package com.drabedex.body.fragments.measure.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.adapter.OnRecycleViewItemClick;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.view.progressable.ProgressableLayout;
import com.drabedex.view.text.TextViewExtended;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * The drawer's Measure groups screen: the current profile's groups. A row opens MeasureGroupFragment
 * for that group, the add button opens it for a new one.
 */
public class MeasureGroupListFragment extends BMBaseFragment {
    public Loader<None, List<MeasureGroupDb>> groupsLoader;
    public ViewHolder viewHolder;

    @Override
    public int getScreenName() {
        return R.string.km_mhrqyw_exavlrn_zltub;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarElevationVisibility(Elevation.PHONE, Elevation.TABLET);
        setLockDrawer(false);
        setBottomNavigationVisibility(false);
        setTitle(getHelper_2().getString(R.string.km_hfvuajxahn_dejsnljGdidtk));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_mhrsdrx_qien, container, false);
        viewHolder = new ViewHolder(view);
        viewHolder.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewHolder.addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No params: MeasureGroupFragment creates a new group.
                getHelper_2().getFragmentChanger().show(MeasureGroupFragment.class);
            }
        });
        return view;
    }

    /**
     * Runs after onCreateView, so the listener can use viewHolder. The editor pops back to a new
     * instance of this screen, which loads the list again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        groupsLoader = getRepositories().getMeasure().getAllMeasureGroupLoader();
        groupsLoader.register(new ProgressableListener<None, List<MeasureGroupDb>>(viewHolder.listProgressLayout) {
            @Override
            public void handleResult(None none, List<MeasureGroupDb> groups) {
                boolean empty = groups == null || groups.isEmpty();
                viewHolder.emptyList.setVisibility(empty ? View.VISIBLE : View.GONE);
                viewHolder.list.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (!empty)
                    viewHolder.list.setAdapter(new MeasureGroupListAdapter(groups, new OnRecycleViewItemClick<MeasureGroupDb>() {
                        @Override
                        public void onItemClick(View view, int position, MeasureGroupDb group) {
                            getHelper_2().getFragmentChanger().getHolder(MeasureGroupFragment.class).show(group);
                        }
                    }, getHelper_2()));
            }
        });
        groupsLoader.execute();
    }

    @Override
    public void onChangeUserProfile() {
        groupsLoader.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoaderUtils.unregister(groupsLoader);
    }

    public class ViewHolder {
        public ProgressableLayout listProgressLayout;
        public RecyclerView list;
        public TextViewExtended emptyList;
        public FloatingActionButton addFab;

        private ViewHolder(View v) {
            listProgressLayout = v.findViewById(R.id.uilnPraaaiklLdpodt);
            list = v.findViewById(R.id.uiln);
            emptyList = v.findViewById(R.id.nmind_xcbx);
            addFab = v.findViewById(R.id.jdw_kan);
        }
    }
}
