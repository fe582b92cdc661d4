/*
 * Coordinates the config, the saved UserStats and a Handler for the ad waterfall. UserStatsLoader
 * fills config and userStats and then posts message 0, which starts the waterfall on the host. Ad
 * results go through recordResult, which schedules message 1, and that runs a UserStatsSaver on
 * the executor. userStats is also the lock shared by recordResult and the saver, so it must be
 * loaded before any result is recorded.
 */
package app.telvozo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.activity.w_2;

import app.ads.smart.SmartBannerAds;

import com.drabedex.drive.DriveUtils;
import com.drabedex.utils.json.JsonLoader;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class TelvoZoManager {
    public final ExecutorService executor;
    public TelvoZoConfig config;
    public UserStats userStats;
    /**
     * When true, message 0 no longer starts the waterfall; saving still works.
     */
    public boolean disabled;
    public AdHost host;
    public final File cacheDir;
    public final String configUrl;
    public final String logTag;
    public final String statsFileName;
    /**
     * Counts config reloads; loadConfig retries only while this is 0.
     */
    public int retryCount;
    public final Context context;
    public final Handler handler;

    public TelvoZoManager(Context context, SmartBannerAds host, String configUrl, ExecutorService executor) {
        this.disabled = false;
        this.retryCount = 0;
        // Message 0: config and stats are loaded; message 1: save user stats
        Handler.Callback handlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // A message 0 that arrives while disabled falls through and is consumed
                    // without any action.
                    if (msg.what == 0 && !disabled) {
                        ((SmartBannerAds) TelvoZoManager.this.host).startWaterfall(config, userStats);
                        return true;
                    }

                    // Before the stats are loaded there is nothing to save, and a shut-down
                    // executor also drops the save.
                    if (msg.what == 1) {
                        if (userStats == null) {
                            return true;
                        }
                        UserStatsSaver saver = new UserStatsSaver(TelvoZoManager.this, userStats);
                        if (!executor.isShutdown()) {
                            executor.execute(saver);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        };

        this.context       = context;
        this.host          = host;
        this.cacheDir      = context.getCacheDir();
        this.configUrl     = configUrl;
        this.logTag        = "TelvoZoBanner";
        this.statsFileName = "TelvoZoBannerUserStats";
        this.executor      = executor;
        // Handler(Callback) binds to the Looper of the thread that builds the manager, so that
        // thread must have one, and the callback runs there.
        this.handler       = new Handler(handlerCallback);
    }

    /**
     * Each call replaces any pending save with one due 10,000 ms later, so a burst of results ends
     * in a single write ten seconds after the last one.
     */
    public void recordResult(AdUnit adUnit, boolean isSuccess) {
        synchronized (userStats) {
            String networkName = adUnit.getNetwork().getName();
            UserStats.NetworkStats net = userStats.getOrCreateNetwork(networkName);
            net.recordResult(adUnit, isSuccess);

            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    /**
     * Accepts a config only when it has the ADMOB network with at least one ad unit and a DEFAULT
     * country entry; other networks are not checked. Each rejection logs an event naming the
     * failed check, and an exception during the checks also gives false.
     */
    public boolean isValidConfig(TelvoZoConfig config) {
        boolean isValid = true;

        try {
            if (config != null) {
                NetworkConfig admob = config.getNetwork(NetworkConfig.ADMOB);
                if (admob != null) {
                    if (admob.getAdUnits() != null && !admob.getAdUnits().isEmpty()) {
                        CountryCpm defaultCountry = admob.getDefaultCountry();
                        if (defaultCountry == null) {
                            isValid = false;

                            DriveUtils.logEvent("serverCpmConfig has no default cpm | country = " +
                                    w_2.k(context));
                        }
                    } else {
                        isValid = false;

                        DriveUtils.logEvent("serverCpmConfig has no ad units | country = " +
                                w_2.k(context));
                    }
                } else {
                    isValid = false;

                    DriveUtils.logEvent("serverCpmConfig has no admob | country = " +
                            w_2.k(context));
                }
            } else {
                isValid = false;

                DriveUtils.logEvent("serverCpmConfig is null | country = " +
                        w_2.k(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isValid;
    }

    public void loadConfig() {
        String tag = logTag;

        try {
            System.currentTimeMillis();

            // Sources are listed HTTP first, then ASSETS, and tag identifies the cached copy that
            // removeFormCache drops later.
            JsonLoader loader = new JsonLoader(context,
                    JsonLoader.Source.HTTP,
                    JsonLoader.Source.ASSETS);

            loader.setHttpRootUrl(configUrl);
            loader.setHttpTimeout(3000);
            loader.setOfflineCacheEnabled(true);
            loader.setUseGzip(true);
            loader.setCheckHash(true);
            loader.setOfflineCacheTimeout(6 * 3600000);

            config = loader.getObject(TelvoZoConfig.class, tag);

            if (config != null) {
                System.currentTimeMillis();
            } else {
                new RuntimeException("TelvoZo config load failed");
            }

            // An invalid config is dropped from the cache and loaded once more
            if (retryCount == 0 && !isValidConfig(config)) {
                // The nested call sees retryCount 1, so it cannot recurse again, and its result
                // replaces config whether it is valid or not.
                retryCount++;
                loader.removeFormCache(tag);
                new RuntimeException("Incorrect server config");
                loadConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
            new RuntimeException("Exception in load TelvoZo config", e);
        }
    }

    public interface AdHost {

    }
}
