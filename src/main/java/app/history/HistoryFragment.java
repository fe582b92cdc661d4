/*
 * Shows recorded measurements filtered by a period and a measure, with a floating menu for measure
 * groups and a new measurement. onCreate prepares the filter and image loader, and onCreateView
 * binds the widgets into Views. onActivityCreated relies on that binding and subscribes four
 * loaders, whose callbacks fill the list, the measure spinner, the menu and the notification
 * permission request. refreshHistory reloads the list from the shared filter field, which survives
 * recreation through the saved-state bundle. Menu actions go through checkExpiryThen, which may
 * show a dialog instead of running them.
 */
package app.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.w_2;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AppServices;
import app.base2.ScreenComponent;
import app.callback.DelegatingCallback;
import app.data.ManagedProgressListener;
import app.data.tasks.MeasureDataTasks;
import app.data.tasks.MeasurementTasks;
import app.main.BaseActivity;
import app.permission.PermissionHelper;
import app.permission.PermissionType;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.common.Period;
import app.screens.BaseFragment;
import app.screens.FeedbackFormFactory;
import cache.CacheKeys;
import callbacks.Listener;
import dialogs.DialogResult;
import expiration.AppExpiration;
import expirationres.ExpirationStrings;
import imageloader.DefaultImageLoader;
import imageloader.ImageLoader;
import loaders.LoaderEvents;
import loaders.StubAction;

import com.drabedex.body.core.data.model.HistoryFilter;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.views.FloatingActionMenuView;
import com.drabedex.drive.DriveUtils;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends BaseFragment
{
  /**
   * Runs the callback directly only when neither dialog applies. The expiry dialog appears while
   * the stored CHECK_APP_EXPIRED count is below 10 and the current time is past the cutoff; it
   * gets an ExpiredDialogListener and never receives the callback here. Otherwise, if an update is
   * available, a confirmation dialog runs the callback only on a positive answer. An
   * IllegalStateException anywhere in this logic is printed and the callback still runs, so a
   * failing check does not block the action.
   */
  public static void checkExpiryThen(final HistoryFragment fragment, final Runnable callback)
  {
    try
    {
      AppExpiration appExpiration = new AppExpiration();
      appExpiration.expirationDate = 1736161200000L;
      appExpiration.updateMinVersion = 15;

      // The expiry notice is shown only while it has been counted fewer than 10 times and the date has passed
      if (((ScreenComponent) fragment.getScreenComponent()).settingsProvider.getSettings().preferences.storage.sharedPreferences.getInt("CHECK_APP_EXPIRED", 0) < 10 && System.currentTimeMillis() > 1736161200000L)
      {
        DialogManagerImpl.DialogHolder<MessageDialog, MessageDialog.Params, DialogResult> dialog = ((ScreenComponent) fragment.getScreenComponent()).dialogManager.newDialog(MessageDialog.class);

        dialog.setResultListener(new ExpiredDialogListener(fragment));

        Context context = fragment.getContext();
        // The two localized lines are joined by a newline to form the dialog body.
        String appVersionExpired = context.getString(ExpirationStrings.cx_appExpiration_ThisAppVersionHasExpired) + "\n" + context.getString(ExpirationStrings.cx_appExpiration_PleaseDownloadLatestAppVersion);
        dialog.show(new MessageDialog.Params(null, appVersionExpired, ((ScreenComponent) fragment.getScreenComponent()).getString(StringResourceIds.lx_vztfiw_ueovv), ((ScreenComponent) fragment.getScreenComponent()).getString(StringResourceIds.lx_vztfiw_vhwqcojd), true));
      }
      else if(appExpiration.isUpdateAvailable(fragment.getContext()))
      {
        DialogManagerImpl.DialogHolder<MessageDialog, MessageDialog.Params, DialogResult> dialog = ((ScreenComponent) fragment.getScreenComponent()).dialogManager.newDialog(MessageDialog.class);
        dialog.setResultListener(new ConfirmCallback(callback));
        String message = w_2.l(fragment.getContext());
        dialog.show(new MessageDialog.Params(null, message, ((ScreenComponent) fragment.getScreenComponent()).getString(StringResourceIds.lx_vztfiw_ueovv), ((ScreenComponent) fragment.getScreenComponent()).getString(StringResourceIds.lx_vztfiw_uhnwznde), true));
      }
      else
      {
        callback.run();
      }
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
      callback.run();
    }
  }

  /**
   * Spinner entry for one Period. ArrayAdapter shows its toString, which takes the label from
   * DriveUtils.getStatusText with the fragment's screen component; that is why it is an inner
   * class.
   */
  public class SortItem
  {
    public final Period sortOrder;

    public SortItem(Period sortOrder)
    {
      this.sortOrder = sortOrder;
    }

    @Override
    public String toString()
    {
      return DriveUtils.getStatusText(sortOrder, (ScreenComponent) getScreenComponent());
    }
  }

  /**
   * Spinner entry for a measure, ordered by localized name. A null measure stands for the entry
   * without a specific measure: its name stays null and its label comes from a string resource
   * instead.
   */
  public class MeasureItem implements Comparable<MeasureItem>
  {
    public String     name;
    public final MeasureDb measure;

    public MeasureItem(MeasureDb measureDb)
    {
      measure = measureDb;

      if(measureDb != null)
        this.name = measureDb.getLocaleName();
    }

    @Override
    public int compareTo(MeasureItem another)
    {
      // Plain String.compareTo is case-sensitive, so for example "Zeta" sorts before "arm" because
      // 'Z' is 90 and 'a' is 97.
      return this.name.compareTo(another.name);
    }

    @Override
    public String toString()
    {
      if(measure != null)
        return name;
      return ((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_gjaeoai_tlo);
    }
  }

  /**
   * The same filter is passed to every history load. It is replaced by the saved copy on
   * recreation and stored again in onSaveInstanceState.
   */
  public HistoryFilter filter = new HistoryFilter();
  /**
   * Created in onCreate, passed to each HistoryAdapter and destroyed in onDestroy.
   */
  public DefaultImageLoader imageLoader;
  /**
   * The four subscriptions are obtained in onActivityCreated and disposed in onDestroy.
   */
  public ManagedProgressListener listSubscription;
  public ManagedProgressListener notificationSubscription;
  public ManagedProgressListener   menuSubscription;
  public Views                     binding;
  public ManagedProgressListener   measureSubscription;
  /**
   * The last sorted measure list delivered to the spinner callback; it is null until the first
   * result.
   */
  public List<MeasureDb>           measures;

  /**
   * Needs listSubscription, so it may be called only after onActivityCreated; the result arrives
   * in the list callback set up there.
   */
  public void refreshHistory()
  {
    listSubscription.load(new HistoryFilter[]{filter});
  }

  @Override
  public boolean onBackPressed()
  {
    // While the menu is expanded, back collapses it and is consumed instead of leaving the screen.
    if(binding.actionMenu.menuViews.container.getVisibility() == View.VISIBLE)
    {
      binding.actionMenu.setMenuVisibility(false);
      return true;
    }
    return super.onBackPressed();
  }

  @Override
  public int getTitleRes()
  {
    return StringResourceIds.km_mhrqyw_zbswfrh;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    // Because onCreate has already run, the restored filter replaces the one it prepared,
    // including the period set there.
    if(savedInstanceState!=null && savedInstanceState.containsKey("ARG_HISTORY_FILTER")) {
      filter = savedInstanceState.getParcelable("ARG_HISTORY_FILTER");
    }

    listSubscription = getAppComponent().dataLoaders.get(MeasurementTasks.HistoryLoader.class);
    listSubscription.subscribe(new DelegatingCallback<HistoryFilter, List<MeasureDb>>(binding.progress)
    {
      @Override
      public void handleResult(HistoryFilter data, List<MeasureDb> result)
      {
        // Each non-empty result gets a fresh adapter; an empty or null list shows the empty view
        // and hides the list.
        if (result != null && !result.isEmpty()) {
          binding.emptyView.setVisibility(View.GONE);
          binding.list.setVisibility(View.VISIBLE);
          HistoryAdapter adapter = new HistoryAdapter(HistoryFragment.this, result, imageLoader);
          binding.list.setAdapter(adapter);
        }
        else {
          binding.emptyView.setVisibility(View.VISIBLE);
          binding.list.setVisibility(View.GONE);
        }
      }
    });

    // The measure list comes from the screen's saved-state loaders, while the other three
    // subscriptions come from the app component.
    measureSubscription = ((ScreenComponent) getScreenComponent()).savedState.eventLoaders.get(MeasureDataTasks.GetMeasuresSorted.class);
    measureSubscription.subscribe(new DelegatingCallback<StubAction, List<MeasureDb>>(binding.progress)
    {
      @Override
      public void handleResult(StubAction stubAction, List<MeasureDb> result)
      {
        measures = result;
        ArrayAdapter<MeasureItem> adapter = new ArrayAdapter<>(getActivity(), LayoutRes.km_bnsfiac_lplennr_znlfya_amep);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<MeasureItem> items = new ArrayList<>();
        for(MeasureDb measure : measures)
          items.add(new MeasureItem(measure));
        // Sorting happens before the null entry is inserted, because that entry's null name would
        // make compareTo throw.
        Collections.sort(items);

        // Entry without a measure goes first
        items.add(0, new MeasureItem(null));
        adapter.addAll(items);
        binding.measureSpinner.setAdapter(adapter);
        // The listener is rebuilt with each new adapter, so it always holds the current items.
        binding.measureSpinner.setOnItemSelectedListener(new MeasureSelectionListener(HistoryFragment.this, adapter));
      }
    });
    measureSubscription.load(new StubAction[0]);

    menuSubscription = getAppComponent().eventLoaders.get(MeasureDataTasks.GetMeasureGroups.class);
    menuSubscription.subscribe(new LoaderEvents.Callback<StubAction, List<MeasureGroupDb>>()
    {
      @Override
      public void onResult(StubAction data, List<MeasureGroupDb> groups)
      {
        FloatingActionMenuView menu = binding.actionMenu;
        // The menu is cleared first, so a repeated load rebuilds the items instead of appending
        // duplicates.
        menu.menuViews.container.removeAllViews();
        menu.items.clear();

        for (final MeasureGroupDb group : groups)
          binding.actionMenu.addItem(group.getName()).listener = new GroupMenuListener(HistoryFragment.this, group);

        // The new-measurement item always comes last, after one item per group; with no groups it
        // is the only item.
        binding.actionMenu.addItem(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_gjaeoaiexnw_lrsm_fdp_jrq)).listener = new NewMeasureMenuListener(HistoryFragment.this);
      }
    });
    menuSubscription.load(new StubAction[0]);

    refreshHistory();


    notificationSubscription = getAppComponent().eventLoaders.get(MeasureDataTasks.HasRemindersEnabled.class);
    notificationSubscription.subscribe(new LoaderEvents.Callback<StubAction, Boolean>()
    {
      @Override
      public void onResult(StubAction data, Boolean presented)
      {
        // Only a true result triggers the notification permission request; false leaves
        // permissions untouched.
        if(presented)
        {
          PermissionHelper permissionHelper = ((BaseActivity) getActivity()).permissionHelper;
          PermissionType type = PermissionType.NOTIFICATIONS;
          // Reuse or register the notification permission request under code 104
          SparseArray<PermissionHelper.PermissionRequest> requests = permissionHelper.requests;
          // Looking up code 104 first means repeated results reuse one request object instead of
          // registering another.
          PermissionHelper.PermissionRequest request = requests.get(104);
          if(request == null)
          {
            request = permissionHelper.new PermissionRequest(type);
            requests.put(104, request);
          }
          request.requestedByApp = true;
          request.request(request.permissions[0]);
        }
      }
    });
    notificationSubscription.load(new StubAction[0]);

    // The feedback form is shown only when the screen is recreated from saved state, not on first
    // creation.
    if(savedInstanceState != null)
      FeedbackFormFactory.createFeedbackForm((BaseActivity) getActivity(), (ScreenComponent) getScreenComponent()).show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setLayoutState(Visibility.GONE);
    setBusy(false);
    setMenuEnabled(true);
    setTitle(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.lx_hfvuajxahn_dejsnljmqhcw));

    filter.period = CacheKeys.holidayKey.get(getContext());

    // The loader starts paused, with memory caching on and disk caching off.
    imageLoader = ImageLoader.create(getContext());
    imageLoader.memoryCacheEnabled = true;
    imageLoader.diskCacheEnabled = false;
    imageLoader.paused = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View            view  = (ViewGroup) inflater.inflate(LayoutRes.km_zwasgnrl_hljtxrr_qien, container, false);
    Views views = new Views();

    views.sortSpinner = (Spinner) view.findViewById(AppIds.km_bnsfiac_eivk_mamyRazanShbnqvr);
    views.measureSpinner = (Spinner)view.findViewById(AppIds.km_bnsfiac_eivk_vetmzrqSymfgeu);
    views.progress = (ProgressableLayout) view.findViewById(AppIds.uilnPraaaiklLdpodt);
    views.emptyView = (LinearLayout) view.findViewById(AppIds.nmind_xcbx);
    views.list = (RecyclerView) view.findViewById(AppIds.km_bnsfiac_eivk_uiln);
    views.actionMenu = (FloatingActionMenuView) view.findViewById(AppIds.km_bnsfiac_eivk_olhuyizaMifn);

    // The loader callbacks registered in onActivityCreated depend on binding being set here first.
    binding = views;

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

    binding.list.setLayoutManager(layoutManager);

    // mutate() gives each spinner its own drawable state, so tinting it white does not change the
    // shared cached drawable.
    Drawable bg = DrawableCompat.wrap(getContext().getResources().getDrawable(ResDrawables.abc_spinner_mtrl_am_alpha)).mutate();
    DrawableCompat.setTint(bg, Color.WHITE);
    binding.measureSpinner.setBackgroundDrawable(bg);

    bg = DrawableCompat.wrap(getContext().getResources().getDrawable(ResDrawables.abc_spinner_mtrl_am_alpha)).mutate();
    DrawableCompat.setTint(bg, Color.WHITE);
    binding.sortSpinner.setBackgroundDrawable(bg);

    // Passing the Views holder lets the scroll listener reach the action menu directly.
    binding.list.addOnScrollListener(new ScrollToggleListener(views));

    ArrayAdapter<SortItem> adapter = new ArrayAdapter<>(getActivity(), LayoutRes.km_bnsfiac_lplennr_znlfya_amep);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    List<SortItem> sorts = new ArrayList<>();
    // Items follow Period.values() order, so a period's ordinal equals its spinner position; for
    // example, the constant with ordinal 2 selects position 2 below.
    for(Period s : Period.values())
      sorts.add(new SortItem(s));
    adapter.addAll(sorts);
    binding.sortSpinner.setAdapter(adapter);
    binding.sortSpinner.setSelection(filter.period.ordinal());
    binding.sortSpinner.setOnItemSelectedListener(new UnitSelectionListener(HistoryFragment.this, adapter));

    Drawable bg2 = DrawableCompat.wrap(getContext().getResources().getDrawable(ResDrawables.abc_spinner_mtrl_am_alpha)).mutate();
    DrawableCompat.setTint(bg2, Color.WHITE);
    binding.sortSpinner.setBackgroundDrawable(bg2);

    return view;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Each subscription created in onActivityCreated is disposed here, and the image loader from
    // onCreate is released after them.
    AppServices.dispose(listSubscription);
    AppServices.dispose(measureSubscription);
    AppServices.dispose(notificationSubscription);
    AppServices.dispose(menuSubscription);
    imageLoader.destroy();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Activities implementing Listener are notified on every resume, not just the first.
    if(getActivity() instanceof Listener) {
      ((Listener) getActivity()).onChanged();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Stored under the same key that onActivityCreated reads back; a null filter is not saved.
    if(filter != null)
      outState.putParcelable("ARG_HISTORY_FILTER", filter);
  }

  @Override
  public void onRefresh()
  {
    // Reloads both the measure spinner and the history list; the group menu and the reminder check
    // are not reloaded.
    measureSubscription.load(new StubAction[0]);
    refreshHistory();
  }

  /**
   * Holds the widgets found in onCreateView; its fields stay null until then.
   */
  public final class Views
  {
    public RecyclerView list;
    public FloatingActionMenuView actionMenu;
    public ProgressableLayout progress;
    public Spinner sortSpinner;
    public Spinner measureSpinner;
    public LinearLayout emptyView;
  }
}
