/*
 * Loads the ad config and the per-user request statistics off the calling thread and hands both to
 * a listener. load runs loadServerCpmConfig and then loadUserStats on the executor, then posts
 * message 0 to a Handler. The handler's callback calls the listener on the looper thread unless
 * onDestroy has run. Each request result updates userStats under a lock and schedules message 1,
 * which writes the stats to a file in the cache directory on the executor. Later load calls reuse
 * both fields once they are filled.
 */
package com.drabedex.ads.telvozo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drabedex.logger.Logs;
import com.drabedex.utils.json.JsonFileGenerator;
import com.drabedex.utils.json.JsonLoader;
import com.drabedex.utils.json.JsonSerializer;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Загрузчик cpm'а с сервера
 */
public class TelvoZoConfigLoader {
  public interface OnConfigLoadedListener {
    void onConfigLoaded(TelvoZoConfig serverConfig, TelvoZoUserStats stats);
  }

  public Handler handler;
  public TelvoZoUserStats userStats;
  public TelvoZoConfig serverCpmConfig;
  public final String configHttpUrl;
  public final String configFile;
  public final String userStatsFile;
  public Context context;
  /**
   * Message 0 delivers the loaded config and stats, and message 1 starts the file write.
   * Exceptions from either are logged and swallowed, and the message is always reported as
   * handled.
   */
  public Handler.Callback callback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      try {
        if (msg.what == 0 && !isDestroyed) {
          telvoZoModule.onConfigLoaded(serverCpmConfig, userStats);
        } else if (msg.what == 1) {
          save();
        }
      } catch (Exception e) {
        e.printStackTrace();
        Logs.e(e);
      }
      return true;
    }
  };
  public OnConfigLoadedListener telvoZoModule;
  /**
   * Set by onDestroy and checked when message 0 is handled, so no delivery reaches a released
   * listener.
   */
  public boolean isDestroyed = false;
  public final File cacheDir;
  public ExecutorService asyncExecutor;
  /**
   * Counts reloads after a rejected config. The counter is never reset, so a loader reloads at
   * most once in its lifetime.
   */
  public int loadServerConfigRetry = 0;

  //----------------------------------------------------------------------------------------------

  public TelvoZoConfigLoader(Context context, OnConfigLoadedListener telvoZoModule,
      String configHttpUrl, String configFile, String userStatsFile,
      ExecutorService asyncExecutor) {
    this.context = context;
    this.telvoZoModule = telvoZoModule;
    this.cacheDir = context.getCacheDir();
    this.configHttpUrl = configHttpUrl;
    this.configFile = configFile;
    this.userStatsFile = userStatsFile;
    this.asyncExecutor = asyncExecutor;
    // Handler(Callback) binds to the looper of the constructing thread, so the loader must be
    // built on a thread that has one, and deliveries and save triggers run on that thread.
    handler = new Handler(callback);
  }

  //----------------------------------------------------------------------------------------------

  public void addRequestResult(AdUnit adUnit, boolean isSuccess) {
    // userStats must be loaded first, because the lock is taken on it. save takes the same lock
    // while serializing, so a write never sees a half-added result.
    synchronized (this.userStats) {
      Network network = adUnit.getNetwork();
      String networkName = network.getName();
      TelvoZoUserStats.NetworkStats networkStats = this.userStats.getNetworkStats(networkName);

      networkStats.addRequestResult(adUnit, isSuccess);

      // Each result only reschedules the delayed save, so a burst of results ends in a single
      // write.
      saveAsync();
    }
  }

  /**
   * Accepts a config only if it has an "admob" network with at least one ad unit and a "DEFAULT"
   * country cpm. A null config, any missing part or an exception while checking gives false.
   */
  public final boolean checkServerConfig(TelvoZoConfig cfg) {
    try {
      if (cfg == null) {
        Logs.p("serverCpmConfig is null | country = " + TelvoZoUtils.getCountry(context));
        return false;
      }

      Network admob = cfg.getNetwork("admob");
      if (admob == null) {
        Logs.p("serverCpmConfig has no admob | country = " + TelvoZoUtils.getCountry(context));
        return false;
      }

      if (admob.getAdUnits() == null || admob.getAdUnits().isEmpty()) {
        Logs.p("serverCpmConfig has no ad units | country = " + TelvoZoUtils.getCountry(context));
        return false;
      }

      if (admob.getDefaultCountryCpm() == null) {
        Logs.p("serverCpmConfig has no default cpm | country = " + TelvoZoUtils.getCountry(context));
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  public final boolean isLoaded() {
    return userStats != null && serverCpmConfig != null;
  }

  /**
   * When both parts are already in memory, the listener is called at once on the caller's thread.
   * Otherwise loading runs on the executor and the result arrives through the handler.
   */
  public void load() {
    if (isLoaded()) {
      telvoZoModule.onConfigLoaded(serverCpmConfig, userStats);
    } else {
      runAsync(new Runnable() {
        @Override
        public void run() {
          // Config first, then stats, and message 0 only after both, so the listener sees
          // userStats filled; serverCpmConfig may still be null if loading failed.
          loadServerCpmConfig();
          loadUserStats();
          onConfigLoaded();
        }
      });
    }
  }

  public final void loadServerCpmConfig() {
    try {
      long start = System.currentTimeMillis();

      JsonLoader loader = new JsonLoader(context, JsonLoader.Source.HTTP, JsonLoader.Source.ASSETS);
      loader.setHttpRootUrl(configHttpUrl);
      loader.setHttpTimeout(3000);
      loader.setOfflineCacheEnabled(true);
      loader.setUseGzip(true);
      loader.setCheckHash(true);
      loader.setOfflineCacheTimeout(21600000);

      serverCpmConfig = loader.getObject(TelvoZoConfig.class, configFile);

      if (serverCpmConfig != null) {
        Log.d("cx_Ads_ConfigLoader", configFile + " - config load success" +
            " [time = " + (System.currentTimeMillis() - start) + " ms]");
      } else {
        Log.d("cx_Ads_ConfigLoader", configFile + " no config on server");
        Logs.e(new RuntimeException("TelvoZo config load failed"));
      }

      // A first result that fails the check is removed from the loader's cache and loaded once
      // more by a recursive call. Because the counter is already 1 on that call, a second bad
      // result is kept as it is.
      if (loadServerConfigRetry == 0 && !checkServerConfig(serverCpmConfig)) {
        loadServerConfigRetry++;
        loader.removeFormCache(configFile);
        Logs.e(new RuntimeException("Incorrect server config"));
        Log.d("cx_Ads_ConfigLoader", configFile + " retry load server config");
        loadServerCpmConfig();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("cx_Ads_ConfigLoader", configFile + " - config load failed", e);
      Logs.e(new RuntimeException("Exception in load TelvoZo config", e));
    }
  }

  public final void loadUserStats() {
    try {
      File cacheDir = context.getCacheDir();
      // The stats file is "<userStatsFile>.data" in the app cache directory, the same path save
      // writes.
      File statsFile = new File(cacheDir, userStatsFile + ".data");
      if (statsFile.exists()) {
        String data = JsonFileGenerator.loadFile(statsFile, true);
        if (!TextUtils.isEmpty(data)) {
          userStats = JsonSerializer.deserializeObject(TelvoZoUserStats.class, data);
          Log.d("cx_Ads_ConfigLoader", configFile + " - user stats loaded");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("cx_Ads_ConfigLoader", configFile + " - user stats load failed", e);
      Logs.e(new RuntimeException("Exception in load TelvoZo user stats", e));
    }

    // A missing, empty or unreadable file leaves userStats null, so fresh empty stats are created
    // and the iterator and addRequestResult always get an object.
    if (userStats == null) {
      userStats = new TelvoZoUserStats();
    }
  }

  public final void onConfigLoaded() {
    handler.sendEmptyMessage(0);
  }

  public void onDestroy() {
    isDestroyed = true;
    // Only a pending delivery is cancelled; a pending save message stays queued and still runs.
    handler.removeMessages(0);
    telvoZoModule = null;
  }

  public final void runAsync(Runnable runnable) {
    // On a shut-down executor the task is dropped without notice, and that includes saves.
    if (!asyncExecutor.isShutdown()) {
      asyncExecutor.execute(runnable);
    }
  }

  public final void save() {
    // Captures the current stats object. Serialization holds the same lock that addRequestResult
    // takes, and the file write happens outside it, so callers never wait on disk.
    final TelvoZoUserStats telvoZoStats = userStats;
    runAsync(new Runnable() {
      @Override
      public void run() {
        try {
          JSONObject stats;
          synchronized (userStats) {
            stats = JsonSerializer.serializeObject(telvoZoStats);
          }
          if (stats != null) {
            File statsFile = new File(cacheDir, userStatsFile + ".data");
            JsonFileGenerator.writeFile(stats.toString(), statsFile, true);
            Log.d("cx_Ads_ConfigLoader", configFile + " - user stats saved");
          }
        } catch (Exception e) {
          Log.e("cx_Ads_ConfigLoader", configFile + " - user stats save failed", e);
          Logs.e(new RuntimeException("Exception in save TelvoZo user stats", e));
        }
      }
    });
  }

  public final void saveAsync() {
    // Debounces saves: each call cancels a pending message 1 and posts a new one 10000 ms later.
    // The file is therefore written 10 seconds after the last result in a burst.
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, 10000);
  }
}
