/*
 * Controller for work that requires a metered network. From API 26 it is met only on a connected,
 * metered network; older versions accept any connection.
 */
package work.constraints;

import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.l_2;

import model.WorkSpec;

import trackers.ConstraintTracker;

import workstate.NetworkState;

public final class NetworkMeteredController extends ConstraintController {
    static {
        // Runs once, when the class is loaded.
        l_2.e("NetworkMeteredCtrlr");
    }

    public NetworkMeteredController(ConstraintTracker networkWorker) {
        super(networkWorker);
    }

    @Override
    public final boolean isConstrained(Object info) {
        NetworkState network = (NetworkState) info;
        int validationDelay = Build.VERSION.SDK_INT;
        boolean meteredMatched = true;
        // Below API 26 only connectivity is checked
        if (validationDelay < 26) {
            l_2.c().a();
            meteredMatched = !network.connected;
        } else {
            // A connected but unmetered network counts as constrained.
            meteredMatched = (!network.connected || !network.metered);
        }
        return meteredMatched;
    }

    @Override
    public final boolean matchesConstraint(WorkSpec spec) {
        // Matches only specs requiring the METERED type.
        return spec.constraints.requiredNetworkType == NetworkType.METERED;
    }
}
