// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): not served here.
// Log lines and recorded exceptions stay in memory (the newest MAX_ENTRIES of each).
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics
{
    public static final int MAX_ENTRIES = 1000;
    public static FirebaseCrashlytics instance;

    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();

    public static synchronized FirebaseCrashlytics getInstance()
    {
        if (instance == null)
            instance = new FirebaseCrashlytics();
        return instance;
    }

    public synchronized void log(String message)
    {
        if (logs.size() >= MAX_ENTRIES)
            logs.remove(0);
        logs.add(message);
    }

    public synchronized void recordException(Throwable throwable)
    {
        if (exceptions.size() >= MAX_ENTRIES)
            exceptions.remove(0);
        exceptions.add(throwable);
    }
}
