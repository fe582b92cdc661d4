/*
 * Base fragment that owns a BillingClientManager and receives its callbacks, passing most of them
 * on to a listener the subclass supplies. Each callback is skipped while the fragment is inactive.
 * onCreate builds the listener. onActivityCreated runs later in the fragment lifecycle and builds
 * the manager with this fragment as its listener, so the listener exists before any callback can
 * arrive. A SKU query runs at once or is queued on the manager, depending on whether the manager
 * is already connected.
 */
package app.billing;

import android.os.Bundle;

import app.billing.manager.BillingClientManager;
import app.billing.manager.QuerySkuTask;
import app.crash.CrashReporter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBillingFragment extends BaseActivityFragment implements BillingClientManager.BillingListener
{


    /*
    Billing Listeners
     */
    public BillingClientManager.BillingListener listener;

    public abstract BillingClientManager.BillingListener createBillingListener();

    @Override
    public final void onBillingSetupFinished()
    {
        // Setup completion goes to handleBillingReady and is not forwarded to listener.
        if (isFragmentActive())
        {
            handleBillingReady();
        }
    }

    @Override
    public final void onBillingConnectionFailed2(int billingResponseCode, String debugMessage)
    {
        if (isFragmentActive())
        {
            listener.onBillingConnectionFailed2(billingResponseCode, debugMessage);
            // Checked again after the listener call, so the UI runnable is posted only if the
            // fragment is still active; the crash report below is recorded either way.
            if (isFragmentActive())
            {
                getActivity().runOnUiThread(new ConnectionFailedRunnable(this, billingResponseCode, debugMessage));
            }
            CrashReporter.getInstance()
                .recordException(new Exception("onBillingConnectionFailed() - " + billingResponseCode + " - " + debugMessage));
        }
    }

    @Override
    public final void onProductsLoaded(ArrayList purchaseInfoList)
    {
        if (isFragmentActive())
        {
            listener.onProductsLoaded(purchaseInfoList);
            // The UI runnable is posted only when productList is already set; otherwise forwarding
            // to listener is the only effect.
            if (productList != null)
            {
                getActivity().runOnUiThread(new ProductsLoadedRunnable(this));
            }
        }
    }

    /*
    Billing API
     */

    public abstract BillingClientManager.BillingConfig createBillingConfig();

    @Override
    public final String[] getSkuTypes()
    {
        return new String[]{"subs", "inapp"};
    }

    @Override
    public final void querySkuDetails(final List inAppSkus, final ArrayList subscriptionSkus,
                                      final String type, final SkuDetailsListener skuDetailsListener)
    {
        // While the fragment is inactive the request is dropped and skuDetailsListener is never
        // called.
        if (!isFragmentActive())
        {
            return;
        }
        BillingClientManager manager = billingManager;
        // Only subscriptionSkus and type go into the task; inAppSkus travels with the callback
        // alone.
        QuerySkuTask task = new QuerySkuTask(manager, subscriptionSkus, type,
                                             new QuerySkuCallback(this, type, subscriptionSkus,
                                                                  inAppSkus, skuDetailsListener));
        // Run right away when the billing service is connected, otherwise queue until it is
        if (manager.serviceConnected)
        {
            task.run();
        }
        else
        {
            manager.executeServiceRequest(task);
        }
    }

    /*
    Billing Init
     */

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        billingManager = new BillingClientManager(getActivity(), createBillingConfig(), this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        listener = createBillingListener();
    }
}
