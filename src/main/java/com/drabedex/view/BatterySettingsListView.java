/*
 * Shows a battery-settings panel from an inflated layout. Its battery-saver row (API 22+) and
 * battery-optimization row (API 23+) report the current PowerManager state with a tinted icon, and
 * below them comes one row per openable manufacturer-specific settings screen. The static
 * SettingsEntry table is filtered once per process through PackageManager into the shared
 * settingsCache, and each later instance builds its rows from that cache. Each button launches an
 * Intent and shows a toast when the launch throws. The optimization row hands off to
 * IgnoreOptimizationClickListener, which can call back into openIgnoreOptimizationSettings.
 */
package com.drabedex.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabedex.view.text.TextViewExtended;

import drawable.TintCompat;

import java.util.ArrayList;

import app.res2.DrawableIds;
import app.res2.ViewIds;
import app.res2.LayoutIds;
import app.res2.StringIds;

public class BatterySettingsListView extends FrameLayout {

  /**
   * Views looked up in the constructor and kept for later use; being final, the field is assigned
   * exactly once.
   */
  public final SettingsViews views;

  /**
   * Filtered entry list built by the first constructor run and shared by every instance in the
   * process; it is null until then, so intents are resolved against the package manager only once.
   */
  public static ArrayList<SettingsEntry> settingsCache;
  /**
   * Candidate screens in the order their rows appear. An entry either presets its intent in an
   * instance initializer or overrides getLaunchIntent to build one per call; entries given no
   * string resources use the generic device-specific title and summary.
   */
  public static final SettingsEntry[]    settingsEntries;

  static {
    // The size must equal the highest index assigned below plus one, because the filtering loop
    // calls getLaunchIntent on every slot and an unassigned slot would be null.
    settingsEntries = new SettingsEntry[36];
    // Several entries name the same screen under different package or class names; only those that
    // resolve on the device survive the filter, e.g. entries 0 and 1 differ only in package.
    settingsEntries[0] = new SettingsEntry(StringIds.cx_batteryWarning_samsung_title, StringIds.cx_batteryWarning_samsung_summary) {{ intent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.applocking.AppLockingViewSecureActivity")); }};
    settingsEntries[1] = new SettingsEntry(StringIds.cx_batteryWarning_samsung_title, StringIds.cx_batteryWarning_samsung_summary) {{ intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.applocking.AppLockingViewSecureActivity")); }};
    settingsEntries[2] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity")); }};
    settingsEntries[3] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.battery.BatteryActivity")); }};
    settingsEntries[4] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")); }};
    settingsEntries[5] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.samsung.memorymanager", "com.samsung.memorymanager.RamActivity")); }};
    settingsEntries[6] = new SettingsEntry(StringIds.cx_batteryWarning_samsungPowerManagement_title, StringIds.cx_batteryWarning_samsungPowerManagement_summary) {{ intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity")); }};
    // Action-only entries resolve to whichever installed activity handles that action in the
    // default category.
    settingsEntries[7] = new SettingsEntry() {{ intent.setAction("com.samsung.android.sm.ACTION_BATTERY"); }};

    settingsEntries[8] = new SettingsEntry(StringIds.cx_batteryWarning_xiaomi_autostart, StringIds.cx_batteryWarning_xiaomi_autostart_summary) {{ intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")); }};
    settingsEntries[9] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity")); }};
    // Swaps in different title and summary strings on API 28 and later, and falls back to the
    // constructor strings below that.
    settingsEntries[10] = new SettingsEntry(StringIds.cx_batteryWarning_xiaomi_autostart, StringIds.cx_batteryWarning_xiaomi_autostart_summary) {
      @Override
      public String getTitle(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
          return context.getString(StringIds.cx_batteryWarning_huaweiAppLaunch);
        return super.getTitle(context);
      }

      @Override
      public String getSummary(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
          return context.getString(StringIds.cx_batteryWarning_huaweiAppLaunchSummary);
        return super.getSummary(context);
      }
    };
    // The action is set after construction because this anonymous subclass overrides methods and
    // has no initializer block; getLaunchIntent is not overridden, so it returns this shared
    // intent.
    settingsEntries[10].intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
    settingsEntries[11] = new SettingsEntry(StringIds.cx_batteryWarning_close_app_on_screen_lock, StringIds.cx_batteryWarning_close_app_on_screen_lock_summary){{
      intent.setAction("huawei.intent.action.HSM_PROTECTED_APPS");
    }};
    // Builds its intent per call by API level: a fixed component on 28+, the package's launcher
    // intent on 24 to 27, and another fixed component below 24. The launcher lookup yields null
    // when nothing is found, and the filter loop drops a null intent.
    settingsEntries[12] = new SettingsEntry() {
      @Override
      public Intent getLaunchIntent(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
          return new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
          return context.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
        return new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
      }
    };
    settingsEntries[13] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")); }};
    settingsEntries[14] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")); }};

    settingsEntries[15] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity")); }};
    settingsEntries[16] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")); }};

    settingsEntries[17] = new SettingsEntry() {{
      intent.setComponent(new ComponentName("com.asus.mobilemanager","com.asus.mobilemanager.entry.FunctionActivity"));
      // Besides the component, a data URI is set on the same intent and delivered to the named
      // activity.
      intent.setData(Uri.parse("mobilemanager://function/entry/AutoStart"));
    }};
    settingsEntries[18] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity")); }};

    settingsEntries[19] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity")); }};
    settingsEntries[20] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")); }};

    settingsEntries[21] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")); }};
    settingsEntries[22] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")); }};
    settingsEntries[23] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity")); }};


    settingsEntries[24] = new SettingsEntry(StringIds.cx_batteryWarning_xiaomi_autostart, StringIds.cx_batteryWarning_xiaomi_autostart_summary) {{
      intent.setAction("miui.intent.action.OP_AUTO_START");
    }};
    // Builds a fresh intent on each call that carries this app's package name and its label from
    // the package manager as extras, so the shared intent field is not used for this entry.
    settingsEntries[25] = new SettingsEntry(StringIds.cx_batteryWarning_xiaomi_backgroundSettings, StringIds.cx_batteryWarning_xiaomi_backgroundSettingsSummary) {
      public Intent getLaunchIntent(Context context) {
        Intent i = new Intent();
        i.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
        i.putExtra("package_name", context.getPackageName());
        ApplicationInfo appInfo = context.getApplicationInfo();
        CharSequence appName = context.getPackageManager().getApplicationLabel(appInfo);
        i.putExtra("package_label", appName);
        return i;
      }
    };
    // Built fresh per call: an action with the default category, plus this app's package name as
    // an extra.
    settingsEntries[26] = new SettingsEntry() {
      @Override
      public Intent getLaunchIntent(Context context) {
        return new Intent("com.meizu.safe.security.SHOW_APPSEC")
            .addCategory(Intent.CATEGORY_DEFAULT)
            .putExtra("packageName", context.getPackageName());
      }
    };
    settingsEntries[27] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity")); }};

    settingsEntries[28] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.lenovo.security", "com.lenovo.security.purebackground.PureBackgroundActivity")); }};
    settingsEntries[29] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.lenovo.powersetting", "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity")); }};
    settingsEntries[30] = new SettingsEntry(StringIds.cx_batteryWarning_xiaomi_autostart, StringIds.cx_batteryWarning_xiaomi_autostart_summary) {{ intent.setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.autorun.AppAutoRunManager")); }};
    settingsEntries[31] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.setting.ClearAppSettingsActivity")); }};
    settingsEntries[32] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.gionee.softmanage", "com.gionee.softmanager.MainActivity")); }};
    settingsEntries[33] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.yulong.android.security", "com.yulong.android.seccenter.tabbarmain")); }};
    settingsEntries[34] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity")); }};
    settingsEntries[35] = new SettingsEntry() {{ intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")); }}; }

  /**
   * Constructor.
   */
  public BatterySettingsListView(Context context, AttributeSet attrs) {
    // Inflates the layout into this view, collects the row views, sets up the battery-saver and
    // optimization rows by API level, fills the static cache on first use, and then appends one
    // row per cached entry.
    super(context, attrs);

    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(LayoutIds.drabedex_battery_settings_list, this);
    SettingsViews settingsViewsTemp = new SettingsViews();

    RelativeLayout batterySaver = (RelativeLayout)findViewById(ViewIds.battery_waring_saver);
    settingsViewsTemp.batterySaverIcon = findViewById(ViewIds.battery_waring_saver_icon);
    TextViewExtended batterySaverMessage = (TextViewExtended)findViewById(ViewIds.battery_waring_saver_message);

    LinearLayout batterySaverSettings = (LinearLayout)findViewById(ViewIds.battery_waring_saver_settings);

    RelativeLayout iAppOptimization = (RelativeLayout)findViewById(ViewIds.battery_waring_not_optimized);
    settingsViewsTemp.notOptimizedIcon = findViewById(ViewIds.battery_waring_not_optimized_icon);
    TextViewExtended mAppOptimizationMessage = (TextViewExtended)findViewById(ViewIds.battery_waring_not_optimized_message);
    LinearLayout mAppOptimizationSettings = (LinearLayout)findViewById(ViewIds.battery_waring_not_optimized_settings);

    settingsViewsTemp.additionalSettingsContainer = (LinearLayout)findViewById(ViewIds.cxBatteryWarning_additionalSettings);

    settingsViewsTemp.batterySaverDivider = findViewById(ViewIds.battery_waring_saver_divider);

    // Assigned only after all lookups, so the final field is set once; code below reads the icons
    // and divider through views.
    views = settingsViewsTemp;
    // isPowerSaveMode and the battery-saver settings action need API 22, so below that the row and
    // its divider are hidden and no listener is attached.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      batterySaver.setVisibility(VISIBLE);
      views.batterySaverDivider.setVisibility(VISIBLE);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        // The icon shows the state at construction time only. Saver on gets the warning icon,
        // saver off gets the done icon, and each drawable is mutated before tinting so the tint
        // does not carry over to other users of the same drawable.
        if(((PowerManager)getContext().getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()) {
          batterySaverMessage.setText(getContext().getString(StringIds.cx_batteryWarning_saver_on));
          Drawable warningIcon = TintCompat.wrap(getContext().getDrawable(DrawableIds.ic_warning_black_24dp)).mutate();
          TintCompat.Impl.setTint(warningIcon, 0xffe53935);
          views.batterySaverIcon.setBackground(warningIcon);
        } else {
          batterySaverMessage.setText(getContext().getString(StringIds.cx_batteryWarning_saver_off));
          Drawable doneIcon = TintCompat.wrap(getContext().getDrawable(DrawableIds.ic_done_black_24dp)).mutate();
          TintCompat.Impl.setTint(doneIcon, 0xff43A047);
          views.batterySaverIcon.setBackground(doneIcon);
        }
      }
      // A final copy for the anonymous listener. If no activity handles the action, startActivity
      // throws and the failure toast is shown instead.
      final Context context2 = context;
      batterySaverSettings.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            context2.startActivity(new Intent().setAction(Settings.ACTION_BATTERY_SAVER_SETTINGS));
          }
          catch(Exception e) {
            Toast.makeText(getContext(), context2.getString(StringIds.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
          }
        }
      });
    } else {
      batterySaver.setVisibility(GONE);
      views.batterySaverDivider.setVisibility(GONE);
    }

    // Records whether a row already sits above the additional container, so that a divider is
    // inserted before each following row.
    boolean hasAdditional = false;
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      iAppOptimization.setVisibility(VISIBLE);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // An app that is not ignoring optimizations may be restricted by the system, so that state
        // gets the warning icon and the "on" text, while an exempt app gets the done icon.
        if(!((PowerManager)getContext().getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getContext().getPackageName())) {
          mAppOptimizationMessage.setText(getContext().getString(StringIds.cx_batteryWarning_optimization_for_app_on));
          Drawable warningIcon = TintCompat.wrap(getContext().getDrawable(DrawableIds.ic_warning_black_24dp)).mutate();
          TintCompat.Impl.setTint(warningIcon, 0xffe53935);
          views.notOptimizedIcon.setBackground(warningIcon);
        }
        else {
          mAppOptimizationMessage.setText(getContext().getString(StringIds.cx_batteryWarning_optimization_for_app_off));
          Drawable warningIcon = TintCompat.wrap(getContext().getDrawable(DrawableIds.ic_done_black_24dp)).mutate();
          TintCompat.Impl.setTint(warningIcon, 0xff43A047);
          views.notOptimizedIcon.setBackground(warningIcon);
        }
      }
      // The listener receives this view so that it can reach the context and
      // openIgnoreOptimizationSettings.
      mAppOptimizationSettings.setOnClickListener(new IgnoreOptimizationClickListener(this));
      // The optimization row counts as a preceding row, so the first cached entry gets a divider
      // above it; below API 23 the first entry has none. For example, with two cached entries on
      // API 23+ the container holds divider, row, divider, row.
      hasAdditional = true;
    } else {
      iAppOptimization.setVisibility(GONE);
      hasAdditional = false;
    }

    // Runs only for the first instance in the process; later instances reuse the list even if
    // installed packages have changed since.
    if(settingsCache == null) {
      PackageManager pm = context.getPackageManager();
      settingsCache = new ArrayList<>();
      // For the manufacturers or brands matched here, or on any device with API 28+, the app's own
      // details screen is added first, addressed through a package: URI for this app.
      if("OPPO".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.BRAND) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        SettingsEntry e = new SettingsEntry();
        e.intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        e.intent.setData(uri);
        settingsCache.add(e);
      }



      // Keeps an entry only when its intent is non-null, resolves to an activity in the default
      // category, and that activity requires no permission to launch (or no activity info is
      // returned). For example, an entry whose package is not installed resolves to null and is
      // dropped. Kept entries stay in table order after the optional details entry.
      for(SettingsEntry entry : settingsEntries) {
        Intent intent = entry.getLaunchIntent(context);
        if(intent != null) {
          ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
          if(resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if(activityInfo == null || TextUtils.isEmpty(activityInfo.permission)) {
              settingsCache.add(entry);
            }
          }
        }
      }

      // Each manufacturer or brand check is independent and appends an entry that opens general
      // system settings with its own text, so a device that matches several checks gets several
      // rows.
      if("Nokia".equalsIgnoreCase(Build.MANUFACTURER) || "Nokia".equalsIgnoreCase(Build.BRAND)) {
        SettingsEntry entry = new SettingsEntry(StringIds.cx_batteryWarning_nokia_title, StringIds.cx_batteryWarning_nokia_summary) {{
          intent.setAction(Settings.ACTION_SETTINGS);
        }};
        settingsCache.add(entry);
      }
      if("Sony".equalsIgnoreCase(Build.MANUFACTURER) || "Sony".equalsIgnoreCase(Build.BRAND)) {
        SettingsEntry entry = new SettingsEntry(StringIds.cx_batteryWarning_sony_title, StringIds.cx_batteryWarning_sony_summary) {{
          intent.setAction(Settings.ACTION_SETTINGS);
        }};
        settingsCache.add(entry);
      }
      if("Lge".equalsIgnoreCase(Build.MANUFACTURER) || "Lge".equalsIgnoreCase(Build.BRAND)) {
        SettingsEntry entry = new SettingsEntry(StringIds.cx_batteryWarning_lge_title, StringIds.cx_batteryWarning_lge_summary) {{
          intent.setAction(Settings.ACTION_SETTINGS);
        }};
        settingsCache.add(entry);
      }
    }

    // Create additional settings entries.
    if(settingsCache != null) {
      // Each entry yields a divider when a row precedes it, then an inflated item with a title, an
      // optional summary, a launch button and a tinted help icon.
      for(final SettingsEntry entry : settingsCache) {
        if(hasAdditional)
          views.additionalSettingsContainer.addView(inflater.inflate(LayoutIds.drabedex_battery_settings_list_item_divider, null));

        // Inflating with a null parent returns the item root without attaching it; it is added to
        // the container at the end of this loop body.
        final View row1 = inflater.inflate(LayoutIds.drabedex_battery_settings_list_item, null);
        final ViewGroup btnAction = (ViewGroup)row1.findViewById(ViewIds.cxBatteryWarning_additional_actionIcon);
        ViewGroup labelArea = (ViewGroup)row1.findViewById(ViewIds.cxBatteryWarning_additional_lay);
        final View icon = row1.findViewById(ViewIds.cxBatteryWarning_additional_stateIcon);
        TextView title = (TextView)row1.findViewById(ViewIds.cxBatteryWarning_additional_title);
        TextView desc = (TextView)row1.findViewById(ViewIds.cxBatteryWarning_additional_description);

        title.setText(entry.getTitle(context));
        String summary = entry.getSummary(context);
        // A null or empty summary hides the description so that the title stands alone.
        if(!TextUtils.isEmpty(summary)) {
          desc.setVisibility(VISIBLE);
          desc.setText(summary);
        }
        else
          desc.setVisibility(GONE);

        // getLaunchIntent is called again at click time, so entries that build per call produce a
        // fresh intent. Any exception from startActivity, such as no matching activity, becomes a
        // failure toast.
        btnAction.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            try {
              context.startActivity(entry.getLaunchIntent(context));
            }
            catch(Exception e) {
              Toast.makeText(getContext(), context.getString(StringIds.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
            }
          }
        });

        // Every additional row gets the same tinted help icon, whatever the entry's state.
        Drawable infoIcon = TintCompat.wrap(context.getResources().getDrawable(DrawableIds.ic_help_black_24dp)).mutate();
        TintCompat.Impl.setTint(infoIcon, 0xffffa500);
        icon.setBackground(infoIcon);

        views.additionalSettingsContainer.addView(row1);
        // From here on, each later row gets a divider above it.
        hasAdditional = true;
      }
    }
  }

  public void setOnClickSettingsListener(OnClickSettingsListener paramOnClickSettingsListener) { }

  public interface OnClickSettingsListener {
  }

  /**
   * One openable screen: string resources for its row, plus an intent that subclasses fill in or
   * replace.
   */
  public static class SettingsEntry {
    /**
     * For entries in the static table, this intent is created once per entry and used by every
     * view in the process, and initializers mutate it in place.
     */
    public final Intent intent = new Intent();
    public final int titleRes;
    public final int summaryRes;

    /**
     * Default strings for entries that pass no resources.
     */
    public SettingsEntry() {
      titleRes = StringIds.cx_batteryWarning_deviceSpecificBatterySettings;
      summaryRes = StringIds.cx_batteryWarning_deviceSpecificBatterySettingsSummary;
    }

    public SettingsEntry(int titleRes, int summaryRes) {
      this.titleRes = titleRes;
      this.summaryRes = summaryRes;
    }

    /**
     * A resource id of -1 marks no text and yields null; for summaries, the row code treats null
     * like an empty string and hides the description.
     */
    public String getTitle(Context context) {
      if(titleRes != -1)
        return context.getString(titleRes);
      return null;
    }

    public String getSummary(Context context) {
      if(summaryRes != -1)
        return context.getString(summaryRes);
      return null;
    }

    /**
     * Returns the preset intent; subclasses that need data from the context override this method,
     * and those overrides may build a new intent or return null.
     */
    public Intent getLaunchIntent(Context context) {
      return intent;
    }
  }

  /**
   * Opens the system list of battery-optimization exemptions. On failure the context is checked
   * again, so a null context only skips the toast.
   */
  public static void openIgnoreOptimizationSettings(BatterySettingsListView batterySettingsListView) {
    try {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
      batterySettingsListView.getContext().startActivity(intent);
    }
    catch(Exception e) {
      if(batterySettingsListView.getContext() != null)
        Toast.makeText(batterySettingsListView.getContext(), batterySettingsListView.getContext().getString(StringIds.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Holds the views the constructor looks up. It is an inner class, so each holder is tied to its
   * enclosing view.
   */
  public final class SettingsViews {
    public View          batterySaverIcon;
    public View          notOptimizedIcon;
    public LinearLayout  additionalSettingsContainer;
    public View          batterySaverDivider;
  }
}
