/*
 * Logs analytics events to Firebase. Plain events go in as bundles, and logScreenEvent writes
 * screen lifecycle lines to Crashlytics, also marking the current screen on SHOW. The
 * FirebaseAnalytics instance comes from the helper's context once, at construction.
 */
package com.drabedex.body.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.logger.Logs;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Analytics {
    public final FirebaseAnalytics firebaseAnalytics;
    public FragmentHelper          fragmentHelper;

    public Analytics(FragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
        firebaseAnalytics = FirebaseAnalytics.getInstance(fragmentHelper.getContext());
    }

    public void logEvent(String key, Bundle bundle) {
        firebaseAnalytics.logEvent(key, bundle);
    }

    /**
     * Stores the value under the key "action"; for example logEvent("menu", "open") sends a bundle
     * holding action = open.
     */
    public synchronized void logEvent(String eventName, String action) {
        logFirebaseEvent(eventName, "action", action);
    }

    public void logFirebaseEvent(String eventName, String param, String action) {
        Bundle bundle = new Bundle();
        bundle.putString(param, action);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Returns quietly for a null screen, a screen name of -1 or an empty resolved name.
     */
    public void logScreenEvent(AnalyticsScreen analyticsScreen, Analytics.Event event) {
        if (analyticsScreen == null) {
            return;
        }

        try {
            int screenNameRes = analyticsScreen.getScreenName();
            // The value -1 lets a screen opt out of screen logging.
            if (screenNameRes == -1) {
                return;
            }
            String screenName = fragmentHelper.getString(screenNameRes);

            if (!TextUtils.isEmpty(screenName)) {

                // For example, a screen named Settings with SHOW gives the line "Settings -
                // Show()".
                String logMsg = screenName + " - " + event.getLog();
                FirebaseCrashlytics.getInstance().log(logMsg);

                // Only SHOW also writes a debug log and sets the current Firebase screen.
                if (event == Event.SHOW) {
                    Logs.d("Analytics", logMsg);
                    firebaseAnalytics.setCurrentScreen(fragmentHelper.getActivity(), screenName, null);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so screen logging never throws into the
            // caller.
            e.printStackTrace();
        }
    }

    public void setUserProperty(String property, String value) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty(property, value);
        }
    }

    /**
     * Each constant carries the text appended after the screen name in the log line.
     */
    public enum Event {
        SHOW("Show()"),
        CREATE("Create()"),
        RESUME("Resume()"),
        PAUSE("Pause()"),
        DESTROY("Destroy()");

        public String log;


        Event(String log) {

            this.log = log;
        }

        public String getLog() {
            return log;
        }
    }
}
