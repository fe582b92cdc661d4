/*
 * Controller for work that needs any connection. The work is constrained when there is no
 * connection, and from API 26 also when the connection is not validated.
 */
package work.constraints;

import android.os.Build;

import androidx.work.NetworkType;

import model.WorkSpec;

import trackers.ConstraintTracker;

import workstate.NetworkState;

public final class NetworkConnectedController extends ConstraintController {
    public NetworkConnectedController(ConstraintTracker networkWorker) {
        super(networkWorker);
    }

    @Override
    public final boolean isConstrained(Object info) {
        NetworkState network = (NetworkState) info;
        int validationDelay = Build.VERSION.SDK_INT;
        if (validationDelay >= 26) {
            return (!network.connected || !network.validated);
        } else {
            return !network.connected;
        }
    }

    @Override
    public final boolean matchesConstraint(WorkSpec spec) {
        // Only specs requiring exactly CONNECTED are handled here.
        return spec.constraints.requiredNetworkType == NetworkType.CONNECTED;
    }
}
