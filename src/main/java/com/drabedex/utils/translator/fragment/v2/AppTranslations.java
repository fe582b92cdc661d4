/*
 * Loads the app translation list through a singleton that init creates, and caches the result for
 * later callers. Callers must call init before getAppTranslationAsync, which otherwise throws. A
 * load runs on a single background thread and fetches JSON through JsonLoader with HTTP and asset
 * sources. The result is stored and then posted to the listener on the thread where the singleton
 * was built.
 */
package com.drabedex.utils.translator.fragment.v2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.drabedex.utils.antipiracy.NetworkStatus;
import com.drabedex.utils.json.JsonLoader;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppTranslations {

    public static AppTranslations instance;
    public final Handler handler;

    public String httpUrl;

    public Executor executor = Executors.newSingleThreadExecutor();

    public Locale systemLocale;

    public AppTranslation appTranslation;

    public boolean offlineCacheEnable;

    /**
     * 604800000 still fits in an int, so the cast when it is passed to the loader keeps its value.
     */
    public long offlineCacheTimeout = 604800000;

    public AppTranslations(String httpUrl, Locale systemLocale, boolean offlineCacheEnable) {
        this.httpUrl = httpUrl;
        this.systemLocale = systemLocale;
        this.offlineCacheEnable = offlineCacheEnable;
        // A Handler made with no Looper argument binds to the calling thread's Looper. So the
        // singleton must be created on a thread with a Looper, normally the main one, and
        // listeners are called there.
        this.handler = new Handler();
    }

    public static void getAppTranslationAsync(Context context, OnLoadListener listener) {
        if (instance == null) {
            throw new RuntimeException("Call AppTranslations.init");
        }

        // Only a non-null result is reused. A failed load stores null, so the next call loads
        // again, and calls made while a load is running each queue another load on the executor.
        if (instance.appTranslation != null) {
            listener.onLoad(instance.appTranslation);
        } else {
            instance.load(context, listener);
        }
    }

    public static AppTranslations getInstance() {
        return instance;
    }


    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static AppTranslations init(String httpUrl, Locale systemLocale, boolean offlineCacheEnable) {
        if (instance == null) {
            instance = new AppTranslations(httpUrl, systemLocale, offlineCacheEnable);
        }
        return instance;
    }

    public Locale getSystemLocale() {
        return systemLocale;
    }

    public Translation getSystemLocaleTranslation() {
        if (appTranslation != null) {
            return appTranslation.getByLocale(systemLocale);
        } else {
            Log.d("AppTranslation", "isSystemLocaleComplete() - execute before init ");
        }
        return null;
    }

    public void load(Context context, final OnLoadListener listener) {
        executor.execute(new LoadAppTranslationsAcion(context) {

            public final void executeListener(final AppTranslation appTranslate) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoad(appTranslate);
                    }
                });
            }

            @Override
            public void onLoad(AppTranslation appTranslate) {
                // Set on the executor thread before the listener is posted, so a failed load
                // replaces any earlier value with null.
                appTranslation = appTranslate;
                if (listener != null) {
                    executeListener(appTranslate);
                }
            }

        });
    }

    public abstract class LoadAppTranslationsAcion implements Runnable {

        public Context context;

        public LoadAppTranslationsAcion(Context context) {
            this.context = context;
        }

        public abstract void onLoad(AppTranslation appTranslate);

        @Override
        public void run() {
            try {
                long start = System.currentTimeMillis();
                JsonLoader loader = new JsonLoader(context, JsonLoader.Source.HTTP, JsonLoader.Source.ASSETS) {

                    @Override
                    public boolean checkConnection(JsonLoader.Source source) {
                        boolean result = true;
                        if (source == JsonLoader.Source.HTTP) {
                            NetworkStatus.Status status = NetworkStatus.getStatus(LoadAppTranslationsAcion.this.context);
                            result = status.isConnected() && !status.isSlow();
                        }
                        return result;
                    }
                };
                loader.setHttpRootUrl(httpUrl);
                loader.setUseGzip(true);
                loader.setOfflineCacheTimeout((int) offlineCacheTimeout);
                loader.setOfflineCacheEnabled(offlineCacheEnable);

                AppTranslation result = loader.getObject(AppTranslation.class);
                if (result != null) {
                    long end = System.currentTimeMillis();
                    String info = "AppTranslation load success [time = " + (end - start) + " ms]";
                    Log.d("AppTranslation", info);
                } else {
                    String error = "AppTranslation load failed";
                    Log.d("AppTranslation", error);
                }
                // A null result and a thrown exception both end in onLoad(null), so listeners must
                // treat null as failure.
                onLoad(result);
            } catch (Exception ex) {
                String error = "AppTranslation load failed";
                Log.d("AppTranslation", error);
                ex.printStackTrace();
                onLoad(null);
            }
        }
    }

    public interface OnLoadListener {
        void onLoad(AppTranslation result);
    }
}
