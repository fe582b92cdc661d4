/*
 * Builds, once, the list of ad units to try across the supported networks and hands them out in
 * order. For each usable network it picks a target CPM, either from that network's stored results
 * (newest first) or from the configured country CPM. It then collects the units at or below the
 * target and, when probing, one unit above it. Probing also stamps lastIncreaseTime, so building
 * the list writes to the shared UserStats. The combined list ends sorted highest CPM first.
 */
package app.telvozo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import screen.ActivityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AdUnitIterator implements Iterator<AdUnit> {
    public final String country;
    public final Context context;
    public final TelvoZoConfig config;
    public final UserStats stats;
    public final ArrayList<AdUnit> units;
    public int index = -1;

    public AdUnitIterator(Activity context, TelvoZoConfig config, UserStats userStatsArg, String country) {
        this.context = context;
        this.config  = config;
        this.stats   = userStatsArg;
        this.country = country;
        this.units   = new ArrayList<>();

        for (String networkName : NetworkConfig.SUPPORTED) {
            // recheckTimeout is 600,000 ms (ten minutes) on extra large screens and 43,200,000 ms
            // (twelve hours) otherwise; it controls both when a probe may start and when a failed
            // CPM is retried.
            boolean isTablet =
                    ActivityHelper.getScreenSize(this.context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

            // Extra large screens retry higher CPM ad units sooner
            long recheckTimeout = isTablet ? 3600000 / 6 : 3600000 * 12;

            TelvoZoConfig cfg = this.config;

            NetworkConfig networkConfig = cfg.getNetwork(networkName);
            // Skips a network that is missing from the config, has no units, or whose country CPM
            // resolves to exactly -1.
            if (networkConfig != null &&
                    !networkConfig.getAdUnits().isEmpty() &&
                    !networkConfig.isCountryMissing(this.country)) {

                double finalCpm;
                boolean needCheck = false;
                UserStats userStats = this.stats;

                UserStats.NetworkStats stats;

                // Adds an empty stats record for a network seen for the first time.
                stats = userStats.getOrCreateNetwork(networkName);
                if (stats.hasNoEntries()) {
                    double statsCpm = cfg.getCountryCpm(networkName, this.country).getCpm();
                    needCheck = true;
                    finalCpm  = statsCpm;
                } else {
                    UserStats.Entry latestEntry = stats.getLatestEntry();
                    // Only history whose newest entry is within the last five days (432,000,000
                    // ms) is used; older history falls back to the country CPM as target, with
                    // probing allowed.
                    if (System.currentTimeMillis() - latestEntry.getDate() < 3600000 * 24 * 5) {
                        UserStats.Entry lastSuccess = stats.getLastSuccess();
                        UserStats.Entry lastIncrease = stats.getBestSuccess();
                        // Here the newest entry succeeded at no more than the best success of the
                        // last five days, and that best CPM becomes the target. The inner check
                        // holds only when both CPMs are equal, and only then may a probe start,
                        // once recheckTimeout has passed since lastIncreaseTime.
                        if (lastIncrease != null &&
                                lastIncrease.getCpm() >= latestEntry.getCpm() &&
                                latestEntry.isSuccess()) {
                            double statsCpm = lastIncrease.getCpm();
                            if (lastIncrease.getCpm() <= latestEntry.getCpm()) {
                                long lastIncreaseTime = stats.getLastIncreaseTime();
                                boolean isFreshCheck =
                                        Math.abs(System.currentTimeMillis() - lastIncreaseTime) > recheckTimeout;
                                needCheck = isFreshCheck;
                                finalCpm  = statsCpm;
                            } else {
                                finalCpm = statsCpm;
                            }
                        } else {
                            if (latestEntry.isSuccess()) {
                                double statsCpm = lastSuccess.getCpm();
                                long lastIncreaseTime = stats.getLastIncreaseTime();
                                boolean isFreshCheck =
                                        Math.abs(System.currentTimeMillis() - lastIncreaseTime) > recheckTimeout;
                                needCheck = isFreshCheck;
                                finalCpm  = statsCpm;
                            } else {
                                // The newest entry failed: recentFails counts failures at or below
                                // its CPM, at most one per hour, and cpmBelow is the next lower
                                // configured CPM, or 0 if there is none.
                                int recentFails = stats.countRecentFailuresBelow(latestEntry.getCpm());
                                double cpmBelow = networkConfig.findCpmBelow(latestEntry.getCpm());
                                // The failed CPM is retried once recheckTimeout has passed since
                                // the failure; before that the target drops to cpmBelow. With
                                // units [5, 3, 1] and a failure at 3 five minutes ago on a phone,
                                // the target is 1.
                                if (recentFails < 3) {
                                    boolean isRecent =
                                            Math.abs(System.currentTimeMillis() - latestEntry.getDate()) > recheckTimeout;
                                    double statsCpm  = isRecent ? latestEntry.getCpm() : cpmBelow;
                                    needCheck = false;
                                    finalCpm  = statsCpm;
                                } else {
                                    // With three or more counted failures and no lower unit, the
                                    // target is 0 until twelve hours after the failure, then the
                                    // failed CPM again.
                                    if (cpmBelow == 0.0) {
                                        boolean isOld =
                                                Math.abs(System.currentTimeMillis() - latestEntry.getDate()) > 3600000 * 12;
                                        double statsCpm = isOld ? latestEntry.getCpm() : 0;
                                        needCheck = false;
                                        finalCpm  = statsCpm;
                                    } else {
                                        boolean isRecent =
                                                Math.abs(System.currentTimeMillis() - latestEntry.getDate()) > recheckTimeout;
                                        double statsCpm = isRecent ? latestEntry.getCpm() : cpmBelow;
                                        needCheck = false;
                                        finalCpm  = statsCpm;
                                    }
                                }
                            }
                        }
                    } else {
                        double statsCpm = cfg.getCountryCpm(networkName, this.country).getCpm();
                        needCheck = true;
                        finalCpm  = statsCpm;
                    }
                }

                if (needCheck) {
                    stats.setLastIncreaseTime(System.currentTimeMillis());
                }

                // Walks the units from last to first, adding each one at or below the target and
                // stopping at the first one above it, which is added only when probing. With units
                // listed by descending CPM [5, 3, 1] and a target of 3, this gives 1 and 3, plus 5
                // when probing.
                List<AdUnit> adUnits = networkConfig.getAdUnits();
                for (int i = adUnits.size() - 1; i >= 0; i--) {
                    AdUnit unit = adUnits.get(i);
                    if (unit.getCpm() <= finalCpm) {
                        units.add(unit);
                        continue;
                    }

                    if (needCheck) {
                        units.add(unit);
                    }
                    break;
                }
            }
        }

        // Collections.sort is stable, so units with equal CPM keep their insertion order.
        if (!units.isEmpty()) {
            Collections.sort(units, new CpmComparator());
        }
    }

    @Override
    public boolean hasNext() {
        return index + 1 < units.size();
    }

    @Override
    public AdUnit next() {
        return units.get(++index);
    }
}
