// Stand-in for the MoPub SDK (com.mopub.common.logging.MoPubLog): the SDK is not served here.
package com.mopub.common.logging;

public class MoPubLog
{
    public enum LogLevel
    {
        DEBUG, NONE
    }
}
