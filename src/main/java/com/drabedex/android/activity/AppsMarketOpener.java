/*
 * Opens an app's store page through a market URI aimed directly at the com.android.vending app, if
 * the package manager lists it as a handler. Otherwise it uses the equivalent https store page.
 * The shorter overloads default to the calling app's own package and to no extra parameters.
 */
package com.drabedex.android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class AppsMarketOpener
{
    public static void startAppsMarket(Context context)
    {
        startAppsMarket(context.getPackageName(), context);
    }

    public static void startAppsMarket(String packageName, Context context)
    {
        startAppsMarket(packageName, "", context);
    }

    public static void startAppsMarket(String packageName, String params, Context context)
    {
        if (params == null)
            params = "";

        // params is appended right after the package name with no separator, so a non-empty value
        // must bring its own leading '&'.
        Uri uri = Uri.parse("market://details?id=" + packageName + params);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        boolean storeAppFound = false;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(goToMarket, 0);
        for (ResolveInfo info : list)
        {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending"))
            {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK lets this start from a non-Activity context. The explicit component set
                // next sends the intent straight to that activity instead of any other market
                // handler.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_NEW_TASK);

                goToMarket.setComponent(comp);
                context.startActivity(goToMarket);
                storeAppFound = true;
                break;
            }
        }
        if (storeAppFound == false)
        {
            goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + params));
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        }
    }
}
