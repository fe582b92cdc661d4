// Stand-in for the MoPub SDK (com.mopub.common.MoPub): the SDK is not served here.
// Initialization only records that it happened and reports back on the main thread.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub
{
    public static volatile boolean initialized;
    public static PersonalInfoManager personalInfoManager;

    /**
     * Ignores the context and configuration and never fails: the listener always runs after a post
     * to the main looper.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                initialized = true;
                if (listener != null)
                    listener.onInitializationFinished();
            }
        });
    }

    public static boolean isSdkInitialized()
    {
        return initialized;
    }

    /**
     * Null until the SDK is initialized, as in the SDK.
     */
    public static PersonalInfoManager getPersonalInformationManager()
    {
        if (!initialized)
            return null;
        if (personalInfoManager == null)
            personalInfoManager = new PersonalInfoManager();
        return personalInfoManager;
    }
}
