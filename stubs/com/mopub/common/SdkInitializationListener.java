// Stand-in for the MoPub SDK (com.mopub.common.SdkInitializationListener): the SDK is not served here.
package com.mopub.common;

public interface SdkInitializationListener
{
    void onInitializationFinished();
}
