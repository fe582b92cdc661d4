/*
 * Shows the visible measures in a vertical list filled by a background task, with an empty-state
 * text when the task returns nothing. The fragment lifecycle sets the order of calls. onCreate
 * sets the title and display flags, and onCreateView inflates the layout and stores view
 * references in the Views holder. onActivityCreated then creates the loader, whose callback reads
 * that holder to fill the list. Tapping an item opens the edit screen for that measure, reload
 * reruns the same loader, and onDestroy unregisters it.
 */
package app.measure.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actionvalue.ActionValue;
import app.base2.ScreenComponent;
import app.callback.DelegatingCallback;
import app.common.ColoredDefinition;
import app.data.ManagedProgressListener;
import app.data.tasks.MeasureDataTasks;
import app.decorations.DividerDecoration;
import app.items.ItemCallback;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.services.AppServices;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.view.progressable.ProgressableLayout;
import com.drabedex.view.text.TextViewExtended;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class MeasureListFragment extends BaseFragment
{
        /**
         * Filled in onCreateView. The load callback and the scroll listener read it, so it must be
         * set before onActivityCreated creates the loader, which the fragment lifecycle
         * guarantees.
         */
        public Views views;
        /**
         * Created once in onActivityCreated and reused by reload and onDestroy, so reload relies
         * on onActivityCreated having already run.
         */
        public ManagedProgressListener loader;

        /**
         * Shared by every adapter built in the load callback. It casts each clicked item to
         * MeasureDb, matching the List<MeasureDb> that the callback hands to the adapter.
         */
        public final ItemCallback<ColoredDefinition> measureClickListener = new ItemCallback<ColoredDefinition>() {
        @Override
        public void onItemClick(ColoredDefinition item) {
            ScreenComponent fragment = (ScreenComponent)getScreenComponent();
            fragment.fragmentChanger.get(MeasureEditFragment.class).open((MeasureDb)item);
        }
    };

    @Override
    protected int getLayoutId()
    {
        return StringResourceIds.km_mhrqyw_exavlrn_ecxt;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The task is looked up by its class in the app's task factory, so this screen only picks
        // which query to run.
        loader = getAppComponent().taskFactory.create(MeasureDataTasks.GetVisibleMeasures.class);
        loader.setCallback(new DelegatingCallback(views.progressLayout)
        {
            @Override
            public void handleResult(Object params, Object result)
            {
                // Unchecked cast: the result of GetVisibleMeasures is expected to be a
                // List<MeasureDb> or null.
                List<MeasureDb> r = (List<MeasureDb>) result;
                // A null result and an empty list both fall to the else branch, so the empty text
                // shows in either case.
                if(r != null && !r.isEmpty())
                {
                    views.emptyText.setVisibility(View.GONE);
                    views.list.setVisibility(View.VISIBLE);
                    // A new adapter is built for every result, so each reload replaces the whole
                    // list instead of updating rows in place.
                    MeasureListAdapter adapter = new MeasureListAdapter(r, measureClickListener, (ScreenComponent) getScreenComponent());
                    views.list.setAdapter(adapter);
                }
                else
                {
                    views.emptyText.setVisibility(View.VISIBLE);
                    views.list.setVisibility(View.GONE);
                }
            }
        });
        // The task takes an empty argument array; what it loads is fixed by its class.
        loader.execute(new ActionValue[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Title bar hidden, phone and tablet both allowed, no transition animation, and a title
        // string set for other code that reads it.
        setTitleVisible(false);
        setDeviceTypes(BaseFragment.DeviceType.PHONE, BaseFragment.DeviceType.TABLET);
        setAnimated(false);
        setTitle(((ScreenComponent)getScreenComponent()).getString(StringResourceIds.km_hfvuajxahn_dejsnljs));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching here would add it twice.
        ViewGroup view = (ViewGroup)inflater.inflate(LayoutRes.km_zwasgnrl_mhrsdrx_qien, container, false);
        Views views = new Views();
        views.progressLayout = view.findViewById(AppIds.uilnPraaaiklLdpodt);
        views.emptyText = view.findViewById(AppIds.nmind_xcbx);
        views.list = view.findViewById(AppIds.uiln);
        views.addButton = view.findViewById(AppIds.jdw_kan);
        this.views = views;

        // Adds a divider drawable between rows, drawn by the item decoration rather than by each
        // row's layout.
        views.list.addItemDecoration(new DividerDecoration(getActivity(), ResDrawables.cx_list_divider_material_light));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        views.list.setLayoutManager(layoutManager);
        // The scroll listener gets the whole Views holder, so it can reach the add button and the
        // other views while the list scrolls.
        views.list.addOnScrollListener(new ListScrollListener(views));
        views.addButton.setOnClickListener(new SettingsClickListener(this));
        return (ViewGroup)view;
    }

    @Override
    public void reload()
    {
        // Reruns the same task, and its callback swaps in a fresh adapter with the new result.
        loader.execute(new ActionValue[0]);
    }

    public final class Views
        {
                public ProgressableLayout progressLayout;
                public TextViewExtended emptyText;
                public RecyclerView list;
                public FloatingActionButton addButton;
        }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppServices.unregister(loader);
    }

    public static final int ZERO = 0;
}
