/*
 * Controller for work that requires an unmetered network; the work is blocked whenever the device
 * is offline or the connection is metered.
 */
package work.constraints;

import android.os.Build;

import androidx.work.NetworkType;

import model.WorkSpec;

import trackers.ConstraintTracker;

import workstate.NetworkState;

public final class NetworkUnmeteredController extends ConstraintController {
    public NetworkUnmeteredController(ConstraintTracker networkWorker) {
        super(networkWorker);
    }

    @Override
    public final boolean isConstrained(Object info) {
        NetworkState network = (NetworkState) info;
        return (!network.connected || network.metered);
    }

    @Override
    public final boolean matchesConstraint(WorkSpec spec) {
        NetworkType saveSpec = spec.constraints.requiredNetworkType;
        // TEMPORARILY_UNMETERED specs are handled here only from API 30; on older versions they
        // fall outside this controller.
        return (saveSpec == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= 30 && saveSpec == NetworkType.TEMPORARILY_UNMETERED));
    }
}
