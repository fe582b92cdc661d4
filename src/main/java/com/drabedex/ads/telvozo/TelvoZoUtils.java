/*
 * Resolves a two-letter country code for the device, preferring the mobile network's country and
 * falling back to the default locale.
 */
package com.drabedex.ads.telvozo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class TelvoZoUtils
{
    public static String getCountry(Context context)
    {
        String result = getNetworkCountry(context);
        if (TextUtils.isEmpty(result))
            result = Locale.getDefault().getCountry();
        return result;
    }

    /**
     * Returns the network country only if it matches, ignoring case, an entry of
     * Locale.getISOCountries, and keeps the case the telephony service gave. Any exception, such
     * as a missing telephony service, is printed and yields null.
     */
    public static String getNetworkCountry(Context context)
    {
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCountry = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(networkCountry))
            {
                String[] locales = Locale.getISOCountries();
                for (String countryCode : locales)
                {
                    if (networkCountry.equalsIgnoreCase(countryCode))
                        return networkCountry;
                }
            }
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


}
