// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode): the SDK is not served here.
package com.mopub.mobileads;

public enum MoPubErrorCode
{
    NO_FILL
}
