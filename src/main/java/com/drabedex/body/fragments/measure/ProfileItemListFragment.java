/*
 * Base class for list screens of the current profile. On creation it sets up the toolbar, drawer,
 * bottom bar and title. The view holds a RecyclerView, an empty-state text and an add button. Once
 * the activity exists, the subclass's loader is registered and started. Each result either shows
 * the empty text or installs a fresh adapter whose clicks open the editor with the tapped item as
 * params. A profile change runs the same loader again, and onDestroy unregisters it.
 */
package com.drabedex.body.fragments.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.adapter.OnRecycleViewItemClick;
import com.drabedex.android.app.ParameterizedFragment;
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
 * A drawer screen listing items of the current profile. A row opens the item's editor, the add
 * button opens it for a new item.
 */
public abstract class ProfileItemListFragment<T> extends BMBaseFragment {
    /**
     * Created in onActivityCreated and used until onDestroy; onChangeUserProfile needs it set.
     */
    public Loader<None, List<T>> itemsLoader;
    /**
     * Built in onCreateView and used by the add button and the loader listener.
     */
    public ViewHolder viewHolder;

    public abstract int getTitleId();

    public abstract Class<? extends ParameterizedFragment<T, ?>> getEditorClass();

    public abstract Loader<None, List<T>> createItemsLoader();

    public abstract RecyclerView.Adapter<?> createAdapter(List<T> items, OnRecycleViewItemClick<T> onItemClick);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarElevationVisibility(Elevation.PHONE, Elevation.TABLET);
        // Unlocks the drawer, so it can be opened on this screen.
        setLockDrawer(false);
        setBottomNavigationVisibility(false);
        // getTitleId is a subclass resource id, translated through the helper.
        setTitle(getHelper_2().getString(getTitleId()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_mhrsdrx_qien, container, false);
        viewHolder = new ViewHolder(view);
        // Vertical list; the adapter is only set once data arrives.
        viewHolder.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewHolder.addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No params: the editor creates a new item.
                getHelper_2().getFragmentChanger().show((Class) getEditorClass());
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
        itemsLoader = createItemsLoader();
        itemsLoader.register(new ProgressableListener<None, List<T>>(viewHolder.listProgressLayout) {
            @Override
            public void handleResult(None none, List<T> items) {
                // Null counts as empty. For example, [] shows the empty text and hides the list,
                // and two items do the reverse.
                boolean empty = items == null || items.isEmpty();
                viewHolder.emptyList.setVisibility(empty ? View.VISIBLE : View.GONE);
                viewHolder.list.setVisibility(empty ? View.GONE : View.VISIBLE);
                // On an empty result the previous adapter is left in place, hidden behind the
                // empty text.
                if (!empty)
                    viewHolder.list.setAdapter(createAdapter(items, new OnRecycleViewItemClick<T>() {
                        @Override
                        public void onItemClick(View view, int position, T item) {
                            // getHolder(...).show passes the tapped item as the editor's params,
                            // so it opens on that item.
                            getHelper_2().getFragmentChanger().getHolder((Class) getEditorClass()).show(item);
                        }
                    }));
            }
        });
        itemsLoader.execute();
    }

    @Override
    public void onChangeUserProfile() {
        // Reuses the registered listener, so the new profile's items replace the list through
        // handleResult.
        itemsLoader.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a result that arrives after destruction from reaching viewHolder.
        LoaderUtils.unregister(itemsLoader);
    }

    public class ViewHolder {
        public ProgressableLayout listProgressLayout;
        public RecyclerView list;
        public TextViewExtended emptyList;
        public FloatingActionButton addFab;

        /**
         * The ids come from the layout inflated in onCreateView.
         */
        private ViewHolder(View v) {
            listProgressLayout = v.findViewById(R.id.uilnPraaaiklLdpodt);
            list = v.findViewById(R.id.uiln);
            emptyList = v.findViewById(R.id.nmind_xcbx);
            addFab = v.findViewById(R.id.jdw_kan);
        }
    }
}
