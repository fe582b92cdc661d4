/*
 * Keeps a per-network history of ad request outcomes, serialized through the JSON annotations.
 * getNetworkStats finds or creates the NetworkStats for a name. Each NetworkStats keeps its
 * entries newest-first, pruning old ones on every insert. It caches its latest success and
 * failure, which are not JSON fields and so are rebuilt from the list after deserialization. The
 * query methods walk that newest-first list, so their results depend on the order addRequestResult
 * maintains.
 */
package com.drabedex.ads.telvozo;

import com.drabedex.utils.json.JsonAfterDeserialize;
import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonObject(name = "TelvoZoUserStats")
public class TelvoZoUserStats
{
    @JsonField(name = "networks", listClass = NetworkStats.class)
	public List<NetworkStats> networks = new ArrayList<>();

	/**
	 * Linear search by exact name. On a miss a new empty NetworkStats is appended and returned, so
	 * repeated calls with the same name share one instance. networkName must be non-null because
	 * equals is called on it.
	 */
	public NetworkStats getNetworkStats(String networkName)
    {
        for (NetworkStats networkStats : networks)
        {
            if (networkName.equals(networkStats.name))
                return networkStats;
        }

        NetworkStats networkStats = new NetworkStats(networkName);
        networks.add(networkStats);
        return networkStats;
    }

    @Override
    public String toString()
    {
        return "TelvoZoUserStats{" +
                "networks=" + networks +
                '}';
    }


    @JsonObject(name = "NetworkStats")
    public static class NetworkStats
    {
        @JsonField(name = "name")
        public String name;

        @JsonField(name = "entries", listClass = Entry.class)
		public List<Entry> entries = new ArrayList<>();
        @JsonField(name = "lastIncreaseTime")
        public long lastIncreaseTime;

        /**
         * These two fields carry no JsonField annotation, so they are not serialized and are
         * rebuilt by afterDeserialize.
         */
        public Entry lastSuccess;
        public Entry lastFailed;

        public NetworkStats()
        {
        }

        public NetworkStats(String network)
        {
            this.name = network;
        }

        public void addRequestResult(AdUnit adUnit, boolean success)
        {
            addRequestResult(new Entry(System.currentTimeMillis(), adUnit.getCpm(), success));
        }

        /**
         * Rebuilds the list with the new entry at index 0, followed by the surviving old entries
         * in their existing order, which keeps the list newest-first. Entries dated seven days or
         * more before now are dropped; seven days is 604800000 ms, which still fits in int
         * arithmetic.
         */
        public void addRequestResult(Entry entry)
        {
            long oldTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
            List<Entry> list = new ArrayList<>();
            list.add(entry);
            for (Entry i : entries)
            {
                if (i.date > oldTime)
                    list.add(i);
            }
            entries = list;

            if (entry.success)
                lastSuccess = entry;
            else
                lastFailed = entry;
        }

        @JsonAfterDeserialize
        public void afterDeserialize()
        {
            // Entries are newest-first, so the first success and the first failure met are the
            // most recent of each.
            for (Entry entry : entries)
            {
                if (lastSuccess == null && entry.success)
                    lastSuccess = entry;
                else if (lastFailed == null && !entry.success)
                    lastFailed = entry;
            }
        }

        public Entry getMaxSucces()
        {
            Entry result = null;
            long limit = System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000;
            for (Entry entry : entries)
            {
                if (entry.success && (result == null || (entry.cpm > result.cpm && entry.date >= limit)))
                    result = entry;
            }
            return result;
        }

        /**
         * Returns the newest entry, since addRequestResult inserts at index 0. It throws
         * IndexOutOfBoundsException when entries is empty, so check isEmpty first.
         */
        public Entry getLast()
        {
			return entries.get(0);
		}

        public Entry getLastFailed()
        {
            return lastFailed;
        }

        public long getLastIncreaseTime()
        {
            return lastIncreaseTime;
        }

        public Entry getLastSuccess()
        {
            return lastSuccess;
        }

        public boolean isEmpty()
        {
            return entries.isEmpty();
        }

        public void setLastIncreaseTime(long lastIncreaseTime)
        {
            this.lastIncreaseTime = lastIncreaseTime;
        }

        @Override
        public String toString()
        {
            return "NetworkStats{" +
                    "entries=" + entries +
                    ", lastIncreaseTime=" + new Date(lastIncreaseTime).toString() +
                    ", lastSuccess=" + lastSuccess +
                    ", lastFailed=" + lastFailed +
                    '}';
        }

        /**
         * Counts the run of recent failures at the head of the list. The walk stops at the first
         * success or at any entry older than five days, and it skips failures priced above maxCpm.
         * A failure counts only if it is at least an hour from the last counted one. Example with
         * newest-first failures at 10:00, 9:30 and 8:50, all within maxCpm: 10:00 counts because
         * lastTime starts at 0, 9:30 is 30 minutes away and is skipped, 8:50 is 70 minutes away
         * and counts, giving 2.
         */
        public int getFailCount(double maxCpm)
        {
            long limit = System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000;
            int result = 0;
            long lastTime = 0;
            for (Entry entry : entries)
            {
                if (entry.success)
                    break;
                else if (entry.date < limit)
                    break;
                else if (entry.cpm <= maxCpm)
                {
                    if (Math.abs(lastTime - entry.date) >= 60 * 60 * 1000)
                    {
                        lastTime = entry.date;
                        result++;
                    }
                }
            }
            return result;
        }
    }

    @JsonObject(name = "Entry")
    public static class Entry
    {
        @JsonField(name = "date")
        public long date;

        @JsonField(name = "cpm")
        public double cpm;

        @JsonField(name = "success")
        public boolean success;

        public double getCpm()
        {
            return cpm;
        }

        public Entry()
        {
        }

        public Entry(long date, double cpm, boolean success)
        {
            this.date = date;
            this.cpm = cpm;
            this.success = success;
        }

        @Override
        public String toString()
        {
            return "Entry{" +
                    "date=" + new Date(date).toString() +
                    ", cpm=" + cpm +
                    ", success=" + success +
                    '}';
        }
    }
}
