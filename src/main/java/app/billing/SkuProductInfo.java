/*
 * Exposes price, period and text fields for one product by reading the billing library object held
 * in skuDetails. When its d field equals "subs", the getters scan the nested i list and each
 * element's c.a list. Any other type reads straight through a(). When a subscription scan finds
 * nothing, the getter reports an exception to CrashReporter and returns an empty string or zero
 * instead of throwing.
 */
package app.billing;

import app.crash.CrashReporter;

import com.android.billingclient.api.h_2;

public final class SkuProductInfo implements ProductInfo
{
    /*
    init
     */
    public h_2 skuDetails;



    @Override
    public final String getFormattedPrice()
    {
        // Returns field a of the first nested element, in list order, whose b is above zero.
        // getPriceAmountMicros runs the same scan and returns that b, so both getters describe the
        // same element.
        if (skuDetails.d.equals("subs"))
        {
            for (int i = 0; i < skuDetails.i.size(); i++)
            {
                for (int j = 0; j < ((h_2.d_2) skuDetails.i.get(i)).c.a.size(); j++)
                {
                    if (((h_2.b_2) ((h_2.d_2) skuDetails.i.get(i)).c.a.get(j)).b > 0)
                    {
                        return ((h_2.b_2) ((h_2.d_2) skuDetails.i.get(i)).c.a.get(j)).a;
                    }
                }
            }
            CrashReporter.getInstance().recordException(new Exception("Wrong formatted price for:" + skuDetails.toString()));
            return "";
        }
        else
        {
            return skuDetails.a().a;
        }
    }

    @Override
    public final long getPriceAmountMicros()
    {
        if (skuDetails.d.equals("subs"))
        {
            for (int i = 0; i < skuDetails.i.size(); i++)
            {
                for (int j = 0; j < ((h_2.d_2) skuDetails.i.get(i)).c.a.size(); j++)
                {
                    if (((h_2.b_2) ((h_2.d_2) skuDetails.i.get(i)).c.a.get(j)).b > 0)
                    {
                        return ((h_2.b_2) ((h_2.d_2) skuDetails.i.get(i)).c.a.get(j)).b;
                    }
                }
            }
            CrashReporter.getInstance().recordException(new Exception("Wrong price for:" + skuDetails.toString()));
            return 0;
        }
        else
        {
            return skuDetails.a().b;
        }
    }

    @Override
    public final String getSubscriptionPeriod()
    {
        if (skuDetails.d.equals("subs"))
        {
            for (int i = 0; i < skuDetails.i.size(); i++)
            {
                for (int j = 0; j < ((h_2.d_2) skuDetails.i.get(i)).c.a.size(); j++)
                {
                    // The test reads the outer element's a and not the inner one. So the result is
                    // the c of inner index 0 of the first outer element whose a is not "freetrial"
                    // (in any case) and whose inner list is non-empty.
                    if (!"freetrial".equalsIgnoreCase(((h_2.d_2) skuDetails.i.get(i)).a))
                    {
                        return ((h_2.b_2) ((h_2.d_2) skuDetails.i.get(i)).c.a.get(j)).c;
                    }
                }
            }
            CrashReporter.getInstance().recordException(new Exception("Wrong subscription period for:" + skuDetails.toString()));
            return "";
        }
        else
        {
            // Non-subscription products have no period and get an empty string without a crash
            // report.
            return "";
        }
    }

    @Override
    public final String getDescription()
    {
        return skuDetails.f;
    }

    @Override
    public final String getTitle()
    {
        return skuDetails.e;
    }

    @Override
    public final String getSku()
    {
        return skuDetails.c;
    }

    @Override
    public final String toString()
    {
        return "IapProductInfo{"
               + "skuDetails=" + skuDetails + '}';
    }

}
