/*
 * Builds a VIEW intent for a fixed profile URL. The caller starts it, and the system picks the app
 * or browser that handles it.
 */
package com.drabedex.promo.apps.share;

import android.content.Intent;
import android.net.Uri;

public class TwitterShare
{
    static public Intent getShareIntent()
    {
        return new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/sample_studio"));
    }
}
