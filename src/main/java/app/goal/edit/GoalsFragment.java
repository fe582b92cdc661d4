/*
 * Shows the user's goals as a list, or an empty-state layout when there are none. onCreateView
 * builds the GoalsViews holder, the list with its scroll and fab listeners, and the adapter.
 * onActivityCreated relies on those views: it wires a goal summary loader, a delete task and a
 * confirmation dialog, then starts the first load. Loaded results are kept in goals, which
 * FabClickListener reads, and are handed to the adapter. A delete confirmed from GoalMenuListener
 * runs the delete task, and its completion re-runs the loader, so the list refreshes after each
 * deletion.
 */
package app.goal.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppServices;
import app.base2.ScreenComponent;
import app.callback.DelegatingCallback;
import app.common.GoalDetails;
import app.data.ManagedProgressListener;
import app.data.tasks.MeasurementTasks;
import app.dialog.DialogListener;
import app.dialog.DialogResult;
import app.loader.ActionValue;
import app.loader.LoaderEvents;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.Menus;
import app.res.StringResourceIds;
import app.screens.BaseFragment;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class GoalsFragment extends BaseFragment {
    public GoalsAdapter adapter;
    public List<GoalDetails> goals;
    public ManagedProgressListener<ActionValue, List<GoalDetails>> goalsEvents;
    public ManagedProgressListener<GoalDb, Boolean> deleteEvents;
    public DialogManagerImpl.DialogHolder<MessageDialog.Params> messageDialogs;
    public GoalsViews views;
    public static final int NO_ITEM = 0;

    @Override
    public final int getLayoutId() {
        return StringResourceIds.km_mhrqyw_yhaoj_uiln;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        goalsEvents = getActivityComponent().tasks.getTask(MeasurementTasks.GoalSummaryLoader.class);
        goalsEvents.setCallback(new DelegatingCallback<ActionValue, List<GoalDetails>>(views.progressLayout) {
            @Override
            @SuppressLint("RestrictedApi")
            public final void handleResult(ActionValue action, List<GoalDetails> result) {
                // goals becomes non-null only here, which enables the fab's click handling; the
                // fab is shown on every result, empty or not.
                goals = result;
                views.fab.setVisibility(View.VISIBLE);
                if ((result != null) && !(result.isEmpty())) {
                    views.emptyLayout.setVisibility(View.GONE);
                    views.recyclerView.setVisibility(View.VISIBLE);
                    adapter.items = result;
                    adapter.notifyDataSetChanged();
                } else {
                    views.emptyLayout.setVisibility(View.VISIBLE);
                    views.recyclerView.setVisibility(View.GONE);
                }
            }
        });
        deleteEvents = ((ScreenComponent) getScreenComponent()).savedState.tasks.getTask(MeasurementTasks.DeleteGoal.class);
        deleteEvents.setCallback(new LoaderEvents.Callback<GoalDb, Boolean>() {
            @Override
            public void onDeleted(GoalDb deleteObject, Boolean result) {
                // Reloads the summaries whatever Boolean the delete returned.
                goalsEvents.execute();
            }
        });
        messageDialogs = ((ScreenComponent)getScreenComponent()).dialogManager.newDialog(MessageDialog.class);
        messageDialogs.setResultListener(new DialogListener<MessageDialog.Params, DialogResult>() {
            @Override
            public void onResult(MessageDialog.Params params, DialogResult dialogResult) {
                // Only a positive answer deletes. extra holds the GoalDb that GoalMenuListener put
                // in the params, and a null extra is ignored.
                if(dialogResult.isPositive()){
                    GoalDb g = (GoalDb)params.extra;
                    if (g != null){
                        deleteEvents.execute(g);
                    }
                }
            }
        });
        // Runs only after the loader callback, delete callback and dialog listener are all set, so
        // the first result reaches handleResult.
        goalsEvents.execute();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenTypes(ScreenType.PHONE, ScreenType.TABLET);
        setToolbarVisible(false);
        setHasOptionsMenu(true);
        setHomeButtonVisible(true);
        String goalTitle = ((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_atax_psses);
        setTitle(goalTitle);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(Menus.flp_rezo_qsbn, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View mainLayout = (ViewGroup) layoutInflater.inflate(LayoutRes.km_zwasgnrl_grrlb_ecxt, viewGroup, false);
        views = new GoalsViews();
        views.progressLayout = (ProgressableLayout) mainLayout.findViewById(AppIds.uilnPraaaiklLdpodt);
        views.emptyLayout = (LinearLayout) mainLayout.findViewById(AppIds.nmind_xcbx);
        views.recyclerView = (RecyclerView) mainLayout.findViewById(AppIds.km_bnsfiac_eivk_uiln);
        views.fab = (FloatingActionButton) mainLayout.findViewById(AppIds.jdw_kan);

        // Uses a vertical, non-reversed layout; the scroll listener shares the same views holder
        // to toggle the fab.
        views.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        views.recyclerView.addOnScrollListener(new FabScrollListener(views));
        views.fab.setOnClickListener(new FabClickListener(this));
        // Created here so handleResult in onActivityCreated can assign adapter.items.
        adapter = new GoalsAdapter(this);
        views.recyclerView.setAdapter(adapter);

        return mainLayout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the loader listener obtained in onActivityCreated.
        AppServices.unregister(goalsEvents);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void reload() {
        // Re-runs the same summary load used at start and after deletions.
        goalsEvents.execute();
    }

    /**
     * Plain holder for the layout's views, shared by the fragment, its callbacks and
     * FabScrollListener.
     */
    public final class GoalsViews {
        public ProgressableLayout progressLayout;
        public LinearLayout emptyLayout;
        public RecyclerView recyclerView;
        public FloatingActionButton fab;
    }
}
