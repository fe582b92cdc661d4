// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): the SDK is not served here.
package com.google.android.gms.ads;

public class AdSize
{
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width;
    public final int height;

    public AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
