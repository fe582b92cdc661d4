/*
 * Base for billing back ends used by BaseBillingFragment: subclasses implement connecting,
 * purchase queries, purchase and consume, while hasValidContext reports whether the held activity
 * is set, not finishing and, from API 17, not destroyed.
 */
package com.drabedex.android.utils.a;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseBillingManager
{
    public FragmentActivity mActivity;

    public abstract void destroy();
    public abstract void queryPurchases();
    public abstract void purchase(String id, String type);
    public abstract boolean isReady();
    public abstract void consume(final String purchaseToken);

    public boolean hasValidContext()
    {
        Activity activity = mActivity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return !(activity == null || activity.isFinishing() || activity.isDestroyed());
        else
            return !(activity == null || activity.isFinishing());
    }
}
