// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): not served here.
// Events stay in memory, so a test can read what the app logged.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics
{
    public static class Event
    {
        public final String name;
        public final Bundle params;

        public Event(String name, Bundle params)
        {
            this.name = name;
            this.params = params;
        }
    }

    public static FirebaseAnalytics instance;

    public final List<Event> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public String currentScreen;

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params)
    {
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    /**
     * Keeps only the screen name; the activity and the class override are ignored.
     */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride)
    {
        currentScreen = screenName;
    }

    /**
     * A null value stays in the map here, whereas Firebase removes the property instead.
     */
    public synchronized void setUserProperty(String name, String value)
    {
        userProperties.put(name, value);
    }
}
