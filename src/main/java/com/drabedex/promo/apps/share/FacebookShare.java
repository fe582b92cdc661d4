/*
 * Gives a new Intent that opens a fixed Facebook page in whichever app handles VIEW for it; the
 * caller starts it.
 */
package com.drabedex.promo.apps.share;

import android.content.Intent;
import android.net.Uri;

public class FacebookShare
{
    static public Intent getShareIntent()
    {
        // Like TwitterShare: only views the profile page; no share text is attached.
        return new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/sample_studio"));
    }
}
