// Stand-in for Google Mobile Ads (com.google.android.gms.ads.LoadAdError): the SDK is not served here.
package com.google.android.gms.ads;

public class LoadAdError
{
    public final int code;
    public final String message;

    public LoadAdError(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }
}
