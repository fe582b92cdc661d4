/*
 * Wraps ConnectivityManager to answer two questions: whether a network is connected, and how fast
 * it is likely to be. Both go through getActiveNetworkInfo, which returns null on any failure, and
 * null is read as offline. getStatus sorts by connection type and hands mobile subtypes to
 * getMobileStatus; unknown types and subtypes land in the middle class.
 */
package com.drabedex.utils.antipiracy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The active network and a rough speed class for it, from ConnectivityManager.
 */
public class NetworkStatus
{
    /**
     * Ordered from none to fast, so isAbove compares speed classes.
     */
    public enum Status
    {
        /**
         * Declaration order is the speed order, so inserting a constant anywhere else changes
         * every isAbove result.
         */
        NO_CONNECTION, SLOW_CONNECTION, MEDIUM_CONNECTION, FAST_CONNECTION;

        public boolean isConnected()
        {
            return this != NO_CONNECTION;
        }

        public boolean isSlow()
        {
            return this == SLOW_CONNECTION;
        }

        public boolean isMedium()
        {
            return this == MEDIUM_CONNECTION;
        }

        public boolean isFast()
        {
            return this == FAST_CONNECTION;
        }

        public boolean isAbove(Status status)
        {
            // Strictly greater, e.g. FAST_CONNECTION.isAbove(MEDIUM_CONNECTION) is true but
            // MEDIUM_CONNECTION.isAbove(MEDIUM_CONNECTION) is false.
            return ordinal() > status.ordinal();
        }
    }

    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Must be connected, not merely present; a network that is still connecting counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Wi-Fi and Ethernet count as fast; mobile networks by generation: 2G slow, 3G medium,
     * LTE and newer fast.
     */
    public static Status getStatus(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected())
            return Status.NO_CONNECTION;

        switch (info.getType())
        {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return Status.FAST_CONNECTION;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileStatus(info.getSubtype());
            default:
                // Other types, such as Bluetooth or VPN, get the middle class.
                return Status.MEDIUM_CONNECTION;
        }
    }

    /**
     * networkType is a TelephonyManager NETWORK_TYPE value; the 3G-era types such as UMTS or HSPA,
     * and any unknown value, fall to the default, medium.
     */
    public static Status getMobileStatus(int networkType)
    {
        switch (networkType)
        {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return Status.SLOW_CONNECTION;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
            // IWLAN is mobile service carried over Wi-Fi, hence fast.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return Status.FAST_CONNECTION;
            default:
                return Status.MEDIUM_CONNECTION;
        }
    }

    /**
     * Without the network-state permission, getActiveNetworkInfo throws SecurityException, which
     * the catch below turns into null.
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getActiveNetworkInfo(Context context)
    {
        try
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService can return null, which is handled the same way as having no
            // network.
            return manager != null ? manager.getActiveNetworkInfo() : null;
        }
        catch (Exception e)
        {
            // No permission or no service: treat as offline.
            return null;
        }
    }
}
