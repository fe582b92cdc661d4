/*
 * Runs a waterfall of banner ad units and chooses at most one view at a time. requestAd either
 * starts the waterfall at once, when the manager already holds both user stats and config, or
 * queues a UserStatsLoader on the manager's executor. startWaterfall builds the ordered units, and
 * tryNextAd walks them, creating a view through adFactory and stamping the start time on the
 * network's entry in stats. onAdFailed adds the elapsed time to that entry, may report the result
 * to the loader, and then either gives up or calls tryNextAd again. destroyAd detaches the manager
 * so the host reference it holds is cleared.
 */
package app.ads.smart;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.a_2;
import android.widget.LinearLayout;

import androidx.activity.w_2;

import app.ads.home.AdPolicy;
import app.services.ActivityHelper;
import app.telvozo.AdUnit;
import app.telvozo.AdUnitIterator;
import app.telvozo.NetworkConfig;
import app.telvozo.TelvoZoConfig;
import app.telvozo.TelvoZoManager;
import app.telvozo.UserStats;
import app.telvozo.UserStatsLoader;
import app.view.AdFactory;

import com.android.billingclient.api.c0_2;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.drabedex.ads.banner.BannerAd;
import com.drabedex.ads.banner.BannerAdsHandler;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class SmartBannerAds extends BannerAd implements TelvoZoManager.AdHost
{
  /**
   * Creates the view for a unit's network in tryNextAd; a null result is handled as an immediate
   * failure of that unit.
   */
  public AdFactory adFactory;

  /**
   * All of its callbacks and messages are removed in destroyAd.
   */
  public Handler handler2;

  /**
   * Per-network loading statistics keyed by network name, so every unit of the same network shares
   * one entry and one time budget.
   */
  public final class NetworkStats
  {

    /**
     * Cleared at each requestAd, so the 15 s skip threshold in tryNextAd counts only the current
     * request.
     */
    public HashMap<String, NetworkEntry> entries = new HashMap<>();

    /**
     * Returns null for a null network or for a name with no entry yet; callers create entries
     * lazily.
     */
    public final NetworkEntry getStats(NetworkConfig network)
    {
      if (network != null)
      {
        return entries.get(network.getName());
      }
      return null;
    }

    public final class NetworkEntry
    {
      /**
       * failures is read in onAdFailed: zero sends the result to the loader; totalTime sums the
       * milliseconds from startTime to each failure while pauseTime is zero.
       */
      public int failures;
      public long totalTime;
      public long startTime;
      public long pauseTime;
    }
  }

  /**
   * Set to null in destroyAd, after which requestAd and onStart do nothing.
   */
  public TelvoZoManager loader;

  public c0_2 adView;
  /**
   * index holds the position of the last unit taken and is pre-incremented before each read.
   */
  public AdUnitIterator waterfall;
  public AdUnit currentAd;
  public AdUnit nextAd;
  public NetworkStats stats = new NetworkStats();

  public SmartBannerAds(Activity activity, com.drabedex.ads.banner.BannerAdsHandler handler)
  {
    super(activity, handler);
  }

  /**
   * Unavailable if a_2.a rejects the result code, if AdPolicy disallows ads, or if the code is 2;
   * otherwise the load must finish within 30 s of startTime.
   */
  @Override
  public final boolean isAvailable(com.drabedex.ads.banner.BannerAdsHandler.AdLoadState loadState)
  {
    int res = ActivityHelper.checkPlayServices(activity);
    if (!a_2.a(res))
    {
      return false;
    }

    if (!AdPolicy.getInstance(activity).isAllowed(activity))
    {
      return false;
    }

    if (res == 2)
    {
      return false;
    }

    // A loaded banner is measured up to its endTime, an unfinished one up to now; e.g. start 1000,
    // loaded at 35000 gives 34000 ms, over the limit, so false.
    long uptime = loadState.status == com.drabedex.ads.banner.BannerAdsHandler.AdLoadStatus.BANNER_LOADED ?
            loadState.endTime :
            SystemClock.uptimeMillis();

    if (uptime - loadState.startTime > 30 * 1000)
    {
      return false;
    }

    return true;
  }

  @Override
  public final String getProviderName()
  {
    return "TelvoZoBanner";
  }

  @Override
  public final void requestAd()
  {
    AppLovinPrivacySettings.setHasUserConsent(true, activity);

    if (loader != null)
    {
      // Resets per-network time budgets before a new waterfall begins.
      stats.entries.clear();

      TelvoZoManager manager = loader;
      UserStats userStats = manager.userStats;
      if (userStats != null)
      {
        TelvoZoConfig config = manager.config;
        // startWaterfall is reached through the manager's host, which the cast requires to be a
        // SmartBannerAds.
        if (config != null)
        {
          ((SmartBannerAds) manager.host).startWaterfall(config, userStats);
          return;
        }
      }

      // stats or config are missing, load them in the background
      UserStatsLoader statsLoader = new UserStatsLoader(manager);
      ExecutorService executor = manager.executor;
      // If the executor is already shut down the request silently does nothing.
      if (!executor.isShutdown())
      {
        executor.execute(statsLoader);
      }
    }
  }

  @Override
  public final void addAdView(LinearLayout adLayout)
  {
  }

  @Override
  public final void pause()
  {
    if (adView != null)
    {
      adView.f();
    }
  }

  @Override
  public final void resume()
  {
    if (adView != null)
    {
      adView.g();
    }
  }

  @Override
  public final void destroy()
  {
    // The view is released with exceptions ignored and then dropped, so pause, resume and
    // tryNextAd will not reuse it.
    if (adView != null)
    {
      try
      {
        adView.e();
      } catch (Exception ignored) { }

      adView = null;
    }
  }

  @Override
  public final void destroyAd()
  {
    // Marks the manager destroyed, removes its message 0 and clears its host so it holds no
    // reference to this banner; any exception in these steps is swallowed.
    destroy();

    try
    {
      handler2.removeCallbacksAndMessages(null);

      if (loader != null)
      {
        loader.destroyed = true;
        loader.handler.removeMessages(0);
        loader.host = null;
        loader = null;
      }

    } catch (Exception ignored) { }
  }

  /**
   * Returns true once a unit is picked, even if its view could not be created; false when no unit
   * within the time budget remains or an exception occurred.
   */
  public final boolean tryNextAd()
  {

    AdUnit adToLoad = null;
    while (waterfall.hasNext() && adToLoad == null)
    {
      AdUnit unit = waterfall.units.get(++waterfall.index);
      NetworkStats.NetworkEntry entry = stats.getStats(unit.getNetwork());
      // A network with no entry counts as 0 ms; e.g. totalTime 15000 is still tried, 15001 is
      // skipped.
      long timing = entry != null ? entry.totalTime : 0;
      // networks that already spent more than 15 s loading are skipped
      if (timing <= 15 * 1000)
      {
        adToLoad = unit;
      } else
      {
        unit.toString();
      }
    }

    if (adToLoad != null)
    {
      try
      {
        // The previous view is released before a new one is created, keeping one view at a time.
        if (adView != null)
        {
          try
          {
            adView.e();
          } catch (Exception ignored) {  }

          adView = null;
        }
        currentAd = adToLoad;

        currentAd.toString();
        currentAd.getId();
        NetworkConfig network = currentAd.getNetwork();
        adView = adFactory.create(this, network);
        if (adView != null)
        {
          NetworkStats.NetworkEntry entry = stats.getStats(currentAd.getNetwork());
          if (entry == null)
          {
            entry = stats.new NetworkEntry();
            stats.entries.put(currentAd.getNetwork()
                                      .getName(), entry);
          }
          // pauseTime is reset so that a later onAdFailed adds the full elapsed time to totalTime.
          entry.startTime = SystemClock.uptimeMillis();
          entry.pauseTime = 0;
          adView.h(currentAd);
        } else
        {
          network.getName();
          // The failure path calls tryNextAd again, so a run of null views is walked recursively.
          onAdFailed();
        }
        return true;
      } catch (Exception e)
      {
        onLoadFailedAgain();

      }
    }
    return false;
  }

  /**
   * Expects currentAd to be set by tryNextAd.
   */
  public final void onAdFailed()
  {
    currentAd.getId();

    NetworkStats.NetworkEntry entry = stats.getStats(currentAd.getNetwork());
    if (entry == null)
    {
      entry = stats.new NetworkEntry();
      stats.entries.put(currentAd.getNetwork()
                                .getName(), entry);
    }

    long eventTime = SystemClock.uptimeMillis();
    if (entry.pauseTime == 0)
    {
      // E.g. startTime 10000 and failure at 16000 adds 6000 ms to the network's total.
      entry.totalTime += eventTime - entry.startTime;
    }

    entry = stats.getStats(currentAd.getNetwork());
    if (entry != null && entry.failures != 0)
    {
      currentAd.toString();
    } else
    {
      currentAd.toString();
      // The loader is told of the failure only while the entry's failure count is zero.
      loader.recordResult(currentAd, false);
      currentAd.toString();
    }

    entry = stats.getStats(currentAd.getNetwork());
    if (entry == null || entry.failures == 0)
    {
      // When lastFailTime is zero the current elapsedRealtime stands in; e.g. loadedTime 100000
      // and now 131000 differ by 31000 ms, over 30 s, so the waterfall stops.
      long curTs = lastFailTime;
      if (curTs == 0)
      {curTs = SystemClock.elapsedRealtime();}

      if (curTs - loadedTime > 30 * 1000)
      {
        onLoadFailedAgain();
        return;
      }
    }

    // Otherwise moves to the next unit, failing the whole load when none is left.
    if (!tryNextAd())
    {
      onLoadFailedAgain();
    }
  }

  /**
   * Drops the manager's cached stats and config and deletes a file in the cache directory named
   * from cacheName and ".data", so the next requestAd goes through UserStatsLoader.
   */
  @Override
  public final void onStart()
  {
    if (loader != null)
    {
      loader.userStats = null;
      loader.config = null;
      File cacheDir = loader.context.getCacheDir();
      new File(cacheDir, a_2.i(new StringBuilder(), loader.cacheName, ".data")).delete();
    }
  }

  /**
   * A null config or stats, no loadable unit, or any exception all end in onLoadFailedAgain.
   */
  public final void startWaterfall(TelvoZoConfig config, UserStats stats)
  {
    try
    {
      if (config != null && stats != null)
      {
        waterfall = new AdUnitIterator(activity, config, stats, w_2.k(activity));
        if (waterfall.units != null)
        {
          StringBuffer sb = new StringBuffer();
          sb.append("ads order: ");
          for (AdUnit unit : waterfall.units)
          {
            sb.append(unit.toString());
            sb.append(" > ");
          }
        }

        if (!tryNextAd())
        {

          onLoadFailedAgain();
        }
      } else
      {
        onLoadFailedAgain();
      }
    }
    catch (Exception e)
    {
      onLoadFailedAgain();
    }
  }
}
