/*
 * Abstract host activity that wires up the main screen and routes platform callbacks into app
 * helpers. createHelper builds the ScreenComponent (dialog manager, fragment changer, analytics,
 * data manager) that the other methods reach as helper, and it reads dataService, so onCreate
 * creates dataService first. onCreate then sets up the window, restores two session flags from the
 * saved bundle, starts ads and the presenter, and on a fresh start queues a migration and reports
 * the stored measurement count. Activity and permission results go through permissionHelper, which
 * runs them at once when resumed and otherwise holds them as pending. onStart binds the sync
 * service held by dataService and onStop unbinds it.
 */
package app.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ads.AdsLoader;
import app.ads.AdsManager;
import app.data.tasks.DataTask;
import app.base.BackPressHandler;
import app.base.HostActivity;
import app.core.AppServices;
import app.data.DataManager;
import app.data.MeasureRepository;
import app.dialog.DialogManager;
import app.dialog.DialogScope;
import app.fragment.ResultFragment;
import app.host.ScreenHost;
import app.locator.ServiceLocator;
import app.measure.MeasuresFragment;
import app.migration.MigrationTask;
import app.offer.OfferFragment;
import app.offer.OfferHandler;
import app.permission.ActivityResultTask;
import app.permission.PermissionHelper;
import app.reminder.ReminderStrings;
import app.res.Colors;
import app.res.Ids;
import app.res.Layouts;
import app.res.Strings;
import app.scope.Scopes;
import app.base2.HostFragmentChanger;
import app.base2.ScreenComponent;
import app.screens.AnalyticsTracker;
import app.sync.ListenerSet;
import task.worker.ServiceConnector;
import app.sync.SyncServiceBinder;
import app.sync.SyncWorker;
import app.util.ListenerList;
import app.widget.SnackbarActionListener;

import com.drabedex.android.app.ActivityLifecycle;
import com.drabedex.body.PhoneActivityAdsHandler;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.service.MainThreadSyncListener;
import com.drabedex.body.core.data.service.drive.DriveSyncListener;
import com.drabedex.utils.system.android.eula.ads.AdsConsent;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;

public abstract class BaseActivity extends HostActivity<ScreenComponent> implements MainView, ScreenHost
{
	/**
	 * Set in setupWindow; setBusy tolerates null, but the shadow methods assume it is already set.
	 */
	public Toolbar toolbar;
	public AdsManager adsManager;
	public View topBar;
	public View bottomBar;
	public MainPresenter presenter;

	public abstract void restoreState();

	public abstract void setToolbarVisible(boolean visible);

	@Override
	public final DialogManager getState() {
		return helper.dialogManager;
	}

	/**
	 * Created in onCreate from helper; onActivityResult and onRequestPermissionsResult pass
	 * results through it.
	 */
	public ActivityPermissionHelper permissionHelper;
	/**
	 * Assigned at the start of onCreate so that createHelper can hand it to DataManager; onStart
	 * and onStop use it to bind and unbind the sync service.
	 */
	public MainThreadSyncListener dataService;

	@Override
	public final void hideShadow() {
		toolbar.setElevation(0.0f);
	}

	@Override
	public final void showShadow() {
		// The 3dp elevation is converted to pixels with the display density, so a density of 2.0
		// gives 6px.
		toolbar.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics()));
	}

	public abstract SessionState getSessionState();

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityPermissionHelper permissionHelper = this.permissionHelper;
		ActivityResultTask task = new ActivityResultTask(permissionHelper, requestCode, resultCode, data);
		// When the host is resumed the task is posted to the screen handler; otherwise it is
		// parked in the pending set.
		if (permissionHelper.host.state.isResumed()) {
			permissionHelper.screen.handler.post(task);
		} else {
			HashSet<Runnable> pending = permissionHelper.pending;
			// Removing before adding means a pending task equal to this one, under the set's
			// equality, is replaced by the newer one.
			pending.remove(task);
			pending.add(task);
		}
		// Looks up the fragment in the app container first and falls back to the one in the window
		// content, then forwards the result only if it is a ResultFragment.
		Fragment fragment = getSupportFragmentManager().findFragmentById(Ids.vabh_cahcifm);
		if(fragment == null) {
			fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		}

		if((fragment instanceof ResultFragment)) {
			((ResultFragment) fragment).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = helper.fragmentChanger.currentFragment();
		// A BackPressHandler fragment decides for itself; otherwise the fragment changer tries to
		// step back; the default behaviour runs only when neither consumed the press.
		boolean notHandled = fragment instanceof BackPressHandler ? !((BackPressHandler) fragment).handleBackPressed() : !helper.fragmentChanger.navigateBack();
		if(notHandled) {
			try {
				// An IllegalStateException from the default back handling is printed and
				// swallowed, so the press simply does nothing.
				super.onBackPressed();
			}
			catch(IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs once from onCreate, after the helper exists, and must run before anything that uses
	 * toolbar, topBar or bottomBar.
	 */
	public void setupWindow() {
		Window w = getWindow();
		w.addFlags(-2147483648);
		w.clearFlags(67108864);
		w.setStatusBarColor(getResources().getColor(Colors.bt_myafob_ttr));

		// Hardware volume keys adjust the media stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(Layouts.bt_uhtuprxq_durwnr_ffyaoc);

		this.toolbar = findViewById(Ids.vabh_taiufsk);

		this.topBar = findViewById(Ids.vabh_lmsSpawiqxMnnn);
		this.bottomBar = findViewById(Ids.vabh_lmsSpawiqxSnptlftal);

		setSupportActionBar(toolbar);

		ActionBar sa = getSupportActionBar();
		sa.m(true);
		sa.p(true);
	}

	/**
	 * Assembles the screen component tagged "root"; the dialog manager starts with a zero request
	 * counter and empty listener and result maps.
	 */
	@Override
	public final ScreenComponent createHelper(Bundle savedInstanceState) {
		ScreenComponent sc = new ScreenComponent();
		sc.handler = new Handler();
		ActivityLifecycle lc = lifecycle;
		sc.lifecycle = lc;
		sc.tag = "root";

		sc.activity = this;
		FragmentManager manager = sc.fragmentManager = getSupportFragmentManager();

		DialogManagerImpl dm = new DialogManagerImpl();
		dm.requestCounter = 0;
		dm.listeners = new HashMap<>();
		dm.results = new HashMap<>();
		dm.host = sc;
		dm.fragmentManager = manager;
		dm.scope = new DialogScope("root");
		// Registering the dialog manager with the lifecycle lets it follow the activity's
		// lifecycle events.
		lc.addListener(dm);
		sc.dialogManager = dm;

		sc.intentManager = intentManager;

		sc.appHost = AppServices.getAppHost(this);

		sc.analytics = new AnalyticsTracker(sc);

		HostFragmentChanger changer = new HostFragmentChanger(sc, null, savedInstanceState);
		changer.host = sc;
		sc.fragmentChanger = changer;

		// Needs dataService to be non-null already, which is why onCreate builds it first.
		sc.dataManager = new DataManager(dataService, lc, savedInstanceState, this);
		return sc;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must happen before super.onCreate, because createHelper reads dataService.
		dataService = new MainThreadSyncListener(this);
		ListenerSet listenerSet = new ListenerSet();
		listenerSet.items = new LinkedHashSet<>();
		dataService.listenerSet = listenerSet;
		dataService.mainHandler = new Handler();
		dataService.driveListeners = new ListenerList<>(DriveSyncListener.class);
		dataService.lifecycle = lifecycle;

		super.onCreate(savedInstanceState);

		MainThreadSyncListener mts = dataService;
		mts.intentManager = intentManager;
		setupWindow();
		SessionState session = getSessionState();
		session.activity = this;
		try {
			PhoneActivityAdsHandler pa = new PhoneActivityAdsHandler(this);
			session.adsHandler = pa;
			// The "def" and "abc" keys are the ones written in onSaveInstanceState; a missing key
			// leaves the session's current value in place.
			boolean hasState = savedInstanceState != null;
			if(hasState) {
				if(savedInstanceState.containsKey("def")) {
					session.pendingLoad = savedInstanceState.getBoolean("def");
				}

				if(savedInstanceState.containsKey("abc")) {
					session.adsReady = savedInstanceState.getBoolean("abc");
				}

				Handler handler = session.handler;
				Runnable load = session.loadRunnable;

				// Removing before posting keeps a single queued load runnable even if one was
				// already scheduled.
				handler.removeCallbacks(load);
				session.handler.post(session.loadRunnable);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			AppServices.logError(null, e);
		}

		ActivityPermissionHelper permissionHelper = new ActivityPermissionHelper(helper);
		this.permissionHelper = permissionHelper;

		ScreenComponent sc = helper;

		AdsManager.Config config = new AdsManager.Config(Scopes.from(sc));
		adsManager = new AdsManager(this, config, new OfferHandler(this));

		AdsLoader ri = new AdsLoader(adsManager);

		// The ads loader runs immediately if the ads manager is already ready; otherwise it is
		// handed over to run once it becomes ready.
		boolean is_callbacks_created = adsManager.ready;
		if(is_callbacks_created) {
			ri.run();
		} else {
			adsManager.runWhenReady(ri);
		}

		presenter = new MainPresenter(helper, this);
		// A fresh launch starts the presenter; a recreated activity calls the subclass's
		// restoreState instead.
		if(savedInstanceState == null) {
			presenter.start();
		} else {
			restoreState();
		}

		if(savedInstanceState == null) {
			MigrationTask migrationManager = new MigrationTask(this);
			// If no sync worker exists yet, the migration is added to the static pending list
			// rather than run.
			SyncWorker worker = SyncWorker.instance;
			if(worker != null) {
				worker.runAsync(true, migrationManager);
			} else {
				SyncWorker.pending.add(migrationManager);
			}

			Context context = this;
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// The stored count defaults to 0 and is sent as text, so a stored 12 becomes the user
			// property "12".
			long nom = sharedPreferences.getLong("NUMBER_OF_MEASUREMENTS", 0);
			String anom = String.valueOf(nom);

			ScreenComponent scl = helper;
			scl.analytics.setUserProperty("NUMBER_OF_MEASUREMENTS", anom);
		}

		// The "abcdef_1" counter goes up on every onCreate, including recreations, so a stored 4
		// becomes 5.
		SharedPreferences prefs = getSharedPreferences("abcd_2", 0);
		SharedPreferences.Editor editor = prefs.edit();
		long count = prefs.getLong("abcdef_1", 0);

		long newCount = 1L + count;
		editor.putLong("abcdef_1", newCount);

		boolean flag = prefs.getBoolean("abcde_2", false);
		if(flag) {
			editor.apply();
		} else {
			// While "abcde_2" is false, "abcdefg" receives the current time only if it is still 0,
			// so the first stamp is never overwritten.
			long firstTime = prefs.getLong("abcdefg", 0);
			boolean result = firstTime == 0L;
			if(result) {
				Calendar calendar = Calendar.getInstance();
				long l = calendar.getTimeInMillis();
				editor.putLong("abcdefg", l);
			}

			editor.apply();
		}

		// Notification channels exist only from API 26, so older devices skip this block.
		if(Build.VERSION.SDK_INT >= 26) {
			NotificationManager notificationManager = ((NotificationManager)this.getSystemService("notification"));
			String channelName = this.getString(ReminderStrings.notification_channel_reminder);

			NotificationChannel channel = androidx.appcompat.widget.o_2.d(channelName);

			androidx.appcompat.widget.o_2.A(channel);
			androidx.appcompat.app.o_2.t(channel);

			notificationManager.createNotificationChannel(channel);
		}
	}

	@Override
	public final void onDestroy() {
		// The ads manager is released only if onCreate got far enough to create it.
		super.onDestroy();
		AdsManager manager = adsManager;
		if(manager != null) {
			manager.release();
		}

		// getClass throws NullPointerException if getSessionState returns null.
		getSessionState().getClass();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 82 from a device whose manufacturer or brand matches this string, ignoring
		// case, is swallowed on key down, and onKeyUp opens the options menu for it instead.
		if(keyCode == 82 && ("kyocera".equalsIgnoreCase(Build.MANUFACTURER) || "kyocera".equalsIgnoreCase(Build.BRAND))) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		if(keyCode == 82 && ("kyocera".equalsIgnoreCase(Build.MANUFACTURER) || "kyocera".equalsIgnoreCase(Build.BRAND))) {
			openOptionsMenu();
		} else {
			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	@Override
	public final void onNewIntent(Intent intent) {
		boolean hasGroupId = false;
		super.onNewIntent(intent);
		// Only an intent carrying ARG_MEASURE_GROUP_ID starts a group load; a null intent is
		// ignored.
		if(intent != null) {
			hasGroupId = intent.hasExtra("ARG_MEASURE_GROUP_ID");
		}

		if(hasGroupId) {
			DataTask task = helper.dataManager.tasks.create(MeasureRepository.LoadGroupTask.class);
			task.setCallback(new DataTask.Callback() {
				@Override
				public final void onResult(Object key, Object value) {
					Integer group_id = (Integer)key;
					MeasureGroupDb group = (MeasureGroupDb)value;

					// A group that failed to load arrives as null and nothing is shown.
					if (group != null) {
						HostFragmentChanger fc = helper.fragmentChanger;
						fc.launcherFor(MeasuresFragment.class).show(group.getMeasures());
					}
				}
			});
			int groupId = intent.getIntExtra("ARG_MEASURE_GROUP_ID", -1);
			task.execute(new Integer[]{groupId});
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper permissionHelper = this.permissionHelper;
		// Uses the same routing as onActivityResult: run now if resumed, otherwise replace any
		// equal pending task.
		final PermissionHelper.PermissionResultTask task = permissionHelper.new PermissionResultTask(requestCode, permissions, grantResults);
		boolean isReady = permissionHelper.host.state.isResumed();
		if (isReady) {
			permissionHelper.screen.handler.post(task);
		} else {
			HashSet<Runnable> pending = permissionHelper.pending;
			pending.remove(task);
			pending.add(task);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		MainPresenter presenter = this.presenter;
		if (presenter != null) {
			// A consent request that was postponed is retried on each resume until
			// ConsentResultListener reports it finished, and it is skipped once consent is already
			// known.
			boolean pending = presenter.consentPending;
			if (pending) {
				BaseActivity activity = presenter.activity;

				AdsConsent consent = (AdsConsent) ServiceLocator.get(activity);
				boolean known = consent.isConsentKnown(activity);
				if (!known) {
					ConsentResultListener listener = new ConsentResultListener(presenter);
					consent.requestConsent(activity, listener);
				}

			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SessionState session = getSessionState();
		boolean pendingLoad = session.pendingLoad;
		// These keys must match the ones onCreate reads back from the saved bundle.
		outState.putBoolean("def", pendingLoad);

		boolean adsReady = session.adsReady;
		outState.putBoolean("abc", adsReady);
	}

	@Override
	public final void onStart() {
		super.onStart();

		ServiceConnector bc = this.dataService;

		if(bc != null) {
			// From API 26 the bind is delayed by 500 ms through the handler; on older versions it
			// runs at once.
			int version = Build.VERSION.SDK_INT;
			if(version >= 26) {
				bc.handler.postDelayed(bc.bindTask, 500L);
			} else {
				ServiceConnector.BindTask bindTask = bc.bindTask;
				bindTask.run();
			}
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		ServiceConnector bc = this.dataService;

		if(bc != null) {
			try {
				// Cancelling the delayed bind stops a bind that was scheduled in onStart from
				// running after the stop.
				bc.handler.removeCallbacks(bc.bindTask);
				bc.context.unbindService(bc);
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			// The binder is unregistered in its own try block, so a failed unbind still lets this
			// cleanup run.
			try {
				SyncServiceBinder binder = bc.binder;
				if(binder != null) {
					binder.unregister(bc);
					bc.binder = null;
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}

		}
	}

	public final void setBusy(boolean busy) {
		View tb = this.toolbar;
		if(tb != null) {
			// Visibility is 0 (View.VISIBLE) when busy and 8 (View.GONE) otherwise.
			int visibility = 8;
			if(busy) {
				visibility = 0;
			}

			tb.setVisibility(visibility);
		}
	}

	public final void showSnackbar() {
		View v = findViewById(Ids.lxMunnCixvvbndkoaLtstuf);
		// Without the anchor view in the layout, no snackbar is shown.
		if (v == null) {
			return;
		}
		String message = helper.getString(Strings.km_uaaufjfdxIqPrx);
		Snackbar sb = Snackbar.make(v, message, Snackbar.LENGTH_INDEFINITE);
		String actionLabel = helper.getString(Strings.lx_hfvuajxahn_GecPki);

		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				helper.fragmentChanger.launcherFor(OfferFragment.class).show(null);
			}
		};
		Button action = ((SnackbarContentLayout) sb.i.getChildAt(0)).getActionView();

		// With an empty action label the action button is hidden and given no listener; otherwise
		// tapping it opens OfferFragment.
		boolean isEmpty = TextUtils.isEmpty(actionLabel);
		if(isEmpty) {
			action.setVisibility(View.GONE);
			action.setOnClickListener(null);
			sb.A = false;
		} else {
			sb.A = true;
			action.setVisibility(View.VISIBLE);
			action.setText(actionLabel);
			action.setOnClickListener(new SnackbarActionListener(sb, ocl));
		}
		sb.i();
	}
}
