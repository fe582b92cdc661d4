// Stand-in for the MoPub SDK (com.mopub.common.privacy.PersonalInfoManager): the SDK is not served here.
package com.mopub.common.privacy;

public class PersonalInfoManager
{
    public boolean consentGranted;

    public void grantConsent()
    {
        consentGranted = true;
    }
}
