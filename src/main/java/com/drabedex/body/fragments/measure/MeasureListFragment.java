package com.drabedex.body.fragments.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.adapter.OnRecycleViewItemClick;
import com.drabedex.body.core.data.model.MeasureDb;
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
 * The drawer's Measures screen: the visible measures of the current profile. A row opens
 * MeasureFragment for that measure, the add button opens it for a new one.
 */
public class MeasureListFragment extends BMBaseFragment {
    public Loader<None, List<MeasureDb>> measuresLoader;
    public ViewHolder viewHolder;

    @Override
    public int getScreenName() {
        return R.string.km_mhrqyw_exavlrn_ecxt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarElevationVisibility(Elevation.PHONE, Elevation.TABLET);
        setLockDrawer(false);
        setBottomNavigationVisibility(false);
        setTitle(getHelper_2().getString(R.string.km_hfvuajxahn_dejsnljs));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_mhrsdrx_qien, container, false);
        viewHolder = new ViewHolder(view);
        viewHolder.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewHolder.addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No params: MeasureFragment creates a new measure.
                getHelper_2().getFragmentChanger().show(MeasureFragment.class);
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
        measuresLoader = getRepositories().getMeasure().getAllMeasuresLoader();
        measuresLoader.register(new ProgressableListener<None, List<MeasureDb>>(viewHolder.listProgressLayout) {
            @Override
            public void handleResult(None none, List<MeasureDb> measures) {
                boolean empty = measures == null || measures.isEmpty();
                viewHolder.emptyList.setVisibility(empty ? View.VISIBLE : View.GONE);
                viewHolder.list.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (!empty)
                    viewHolder.list.setAdapter(new MeasureListAdapter(measures, new OnRecycleViewItemClick<MeasureDb>() {
                        @Override
                        public void onItemClick(View view, int position, MeasureDb measure) {
                            getHelper_2().getFragmentChanger().getHolder(MeasureFragment.class).show(measure);
                        }
                    }, getHelper_2()));
            }
        });
        measuresLoader.execute();
    }

    @Override
    public void onChangeUserProfile() {
        measuresLoader.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoaderUtils.unregister(measuresLoader);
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
