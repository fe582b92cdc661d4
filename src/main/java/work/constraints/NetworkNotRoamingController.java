/*
 * Controller for work that must not run while roaming. From API 24 it needs a connected,
 * non-roaming network; earlier versions accept any connection.
 */
package work.constraints;

import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.l_2;

import model.WorkSpec;

import trackers.ConstraintTracker;

import workstate.NetworkState;

public final class NetworkNotRoamingController extends ConstraintController {
    static {
        // Runs once, when the class is loaded.
        l_2.e("NetworkNotRoamingCtrlr");
    }

    public NetworkNotRoamingController(ConstraintTracker networkWorker) {
        super(networkWorker);
    }

    @Override
    public final boolean isConstrained(Object info) {
        NetworkState network = (NetworkState) info;
        int validationDelay = Build.VERSION.SDK_INT;
        boolean notRoamingMatched = true;
        // Below API 24 only connectivity is checked
        if (validationDelay < 24) {
            l_2.c().a();
            notRoamingMatched = !network.connected;
        } else {
            // Either a lost connection or roaming blocks the work; for example, connected=true
            // with notRoaming=false gives true.
            notRoamingMatched = (!network.connected || !network.notRoaming);
        }
        return notRoamingMatched;
    }

    @Override
    public final boolean matchesConstraint(WorkSpec spec) {
        // Matches only specs requiring the NOT_ROAMING type.
        return spec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }
}
