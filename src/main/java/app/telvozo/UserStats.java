/*
 * Records each user's ad results per network and saves them as JSON. Each NetworkStats keeps its
 * entries newest first and drops those older than seven days as new ones arrive. From these
 * entries it derives what AdUnitIterator needs: the newest entry, the best recent success, a count
 * of recent failures and the time of the last probe.
 */
package app.telvozo;

import com.drabedex.utils.json.JsonAfterDeserialize;
import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@JsonObject(name = "TelvoZoUserStats")
public class UserStats {
    @JsonField(name = "networks", listClass = NetworkStats.class)
    private List<NetworkStats> networks = new ArrayList<>();

    public UserStats() {
    }

    /**
     * Copies only the list of networks; the NetworkStats objects inside stay shared with other.
     */
    public UserStats(UserStats other) {
        this.networks = new ArrayList<>(other.networks);
    }

    /**
     * Matches the name exactly, with case; an unknown name adds a new empty record, so calling it
     * changes the stats.
     */
    public NetworkStats getOrCreateNetwork(String networkName) {
        for (NetworkStats nt : networks) {
            if (networkName.equals(NetworkStats.getName(nt))) {
                return nt;
            }
        }

        NetworkStats nt = new NetworkStats(networkName);
        networks.add(nt);
        return nt;
    }

    @Override
    public String toString() {
        return "TelvoZoUserStats{" +
                "networks=" + networks +
                '}';
    }

    @JsonObject(name = "Entry")
    public static class Entry {
        @JsonField(name = "success")
        public boolean success;

        @JsonField(name = "cpm")
        public double cpm;

        @JsonField(name = "date")
        public long date;

        public Entry() {
        }

        public Entry(long date, double cpm, boolean success) {
            this.date    = date;
            this.cpm     = cpm;
            this.success = success;
        }

        public double getCpm() {
            return cpm;
        }

        public long getDate() {
            return date;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "Entry{" +
                    "date=" + new Date(date).toString() +
                    ", cpm=" + cpm +
                    ", success=" + success +
                    '}';
        }
    }

    @JsonObject(name = "NetworkStats")
    public static class NetworkStats {
        /**
         * The newest success and the newest failure, kept current by addEntry and
         * afterDeserialize; they are not JSON fields, so they are not saved.
         */
        private Entry            lastSuccess;
        private Entry            lastFailed;
        @JsonField(name = "name")
        private String           name;
        @JsonField(name = "entries", listClass = Entry.class)
        private List<Entry>      entries = new ArrayList<>();

        /**
         * The time of the last probe above the target CPM, set by AdUnitIterator and saved with
         * the stats.
         */
        @JsonField(name = "lastIncreaseTime")
        private long lastIncreaseTime;

        public NetworkStats() {
        }

        public NetworkStats(String name) {
            this.name = name;
        }

        public static String getName(NetworkStats self) {
            return self.name;
        }

        /**
         * Because entries are stored newest first, the first success and the first failure met
         * here are the newest ones.
         */
        @JsonAfterDeserialize
        public void afterDeserialize() {
            Iterator<Entry> entryIterator = entries.iterator();

            while (entryIterator.hasNext()) {
                Entry entry = entryIterator.next();
                if (lastSuccess == null && entry.isSuccess()) {
                    lastSuccess = entry;
                } else if (lastFailed == null && !entry.isSuccess()) {
                    lastFailed = entry;
                }
            }
        }

        public void recordResult(AdUnit adUnit, boolean isSuccess) {
            addEntry(new Entry(System.currentTimeMillis(), adUnit.getCpm(), isSuccess));
        }

        /**
         * Builds a new list with the new entry at index 0, followed by the kept entries in their
         * old order. This keeps the newest-first order that getLatestEntry depends on. Entries
         * dated seven days ago (604,800,000 ms) or earlier are dropped.
         */
        public void addEntry(Entry entry) {
            ArrayList<Entry> list = new ArrayList<>();
            list.add(entry);

            // Entries older than seven days are dropped
            long referenceTime = System.currentTimeMillis() - 3600000 * 24 * 7;

            for (Entry e : entries) {
                if (e.date > referenceTime) {
                    list.add(e);
                }
            }

            this.entries = list;

            if (entry.isSuccess()) {
                lastSuccess = entry;
            } else {
                lastFailed = entry;
            }
        }

        public List<Entry> getEntries() {
            return entries;
        }

        /**
         * Scans from the newest entry and stops at the first success or at an entry older than
         * five days. It counts failures priced at or below cpm that lie at least an hour from the
         * previously counted one, so failures at t, t minus 30 min and t minus 2 h count as 2.
         * Because lastCountTime starts at 0, the first qualifying failure always counts.
         */
        public int countRecentFailuresBelow(double cpm) {
            int count          = 0;
            long referenceTime = System.currentTimeMillis() - 3600000 * 24 * 5;
            long lastCountTime = 0;

            for (Object o : entries) {
                Entry entry = (Entry) o;
                if (entry.isSuccess()) {
                    break;
                }

                long currentTime = entry.getDate();
                if (currentTime < referenceTime) {
                    break;
                }

                if (entry.getCpm() <= cpm &&
                        Math.abs(lastCountTime - entry.getDate()) >= 3600000) {
                    lastCountTime = entry.getDate();
                    count++;
                }
            }

            return count;
        }

        /**
         * Throws on an empty list; AdUnitIterator checks hasNoEntries first.
         */
        public Entry getLatestEntry() {
            return entries.get(0);
        }

        public Entry getLastFailed() {
            return lastFailed;
        }

        public long getLastIncreaseTime() {
            return lastIncreaseTime;
        }

        public Entry getLastSuccess() {
            return lastSuccess;
        }

        /**
         * Returns the highest-CPM success dated within the last five days, or null; when two share
         * the top CPM, the newer one, met first, is kept.
         */
        public Entry getBestSuccess() {
            Entry best = null;
            long timeThreshold = System.currentTimeMillis() - 3600000 * 24 * 5;

            for (Object o : entries) {
                Entry entry = (Entry) o;
                if (entry.isSuccess() && (best == null || entry.getCpm() > best.getCpm()) &&
                        entry.getDate() >= timeThreshold) {
                    best = entry;
                }
            }

            return best;
        }

        public boolean hasEntries() {
            return entries != null && !entries.isEmpty();
        }

        public boolean hasNoEntries() {
            return entries.isEmpty();
        }

        public void setLastIncreaseTime(long t) {
            lastIncreaseTime = t;
        }

        @Override
        public String toString() {
            return "NetworkStats{" +
                    "entries=" + entries +
                    ", lastIncreaseTime=" +
                    new Date(lastIncreaseTime).toString() +
                    ", lastSuccess=" + lastSuccess +
                    ", lastFailed=" + lastFailed +
                    '}';
        }
    }
}
