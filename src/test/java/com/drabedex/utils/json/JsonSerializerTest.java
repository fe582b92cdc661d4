/*
 * Tests JsonSerializer and JsonLoader with the app's own data classes. The first test covers a
 * TelvoZoUserStats round trip, a hand-written TelvoZoConfig, and a failure on a mismatched type.
 * It checks values that the getters return only if the after-deserialize hooks rebuilt them. The
 * second test overrides checkConnection so HTTP is unreachable, leaving only the offline cache and
 * the shipped assets to serve AppTranslation. It then damages the cache's hash file to force the
 * fallback.
 */
package com.drabedex.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabedex.ads.telvozo.AdUnit;
import com.drabedex.ads.telvozo.Network;
import com.drabedex.ads.telvozo.TelvoZoConfig;
import com.drabedex.ads.telvozo.TelvoZoUserStats;
import com.drabedex.utils.translator.fragment.v2.AppTranslation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JsonSerializerTest
{
    /**
     * The ad stats and config files: lists of nested objects survive a round trip, numbers convert
     * to the field type, and the JsonAfterDeserialize hooks rebuild the state that is not stored.
     */
    @Test
    public void roundTripKeepsListsAndRunsAfterDeserialize() throws Exception
    {
        long now = System.currentTimeMillis();
        TelvoZoUserStats stats = new TelvoZoUserStats();
        TelvoZoUserStats.NetworkStats admob = stats.getNetworkStats("admob");
        // The two entries are one second apart. The later one, with cpm 1.5 and true, is the one
        // getLastSuccess must return; the earlier one, with 2.5 and false, is the one
        // getLastFailed must return.
        admob.addRequestResult(new TelvoZoUserStats.Entry(now - 1000, 2.5, false));
        admob.addRequestResult(new TelvoZoUserStats.Entry(now, 1.5, true));
        admob.setLastIncreaseTime(123L);

        // serializeObject returns a JSON object, and toString turns it into the text that
        // deserializeObject parses back.
        String json = JsonSerializer.serializeObject(stats).toString();
        TelvoZoUserStats read = JsonSerializer.deserializeObject(TelvoZoUserStats.class, json);

        // Only getNetworkStats("admob") created a network, so the read-back stats must hold
        // exactly one.
        assertEquals(1, read.networks.size());
        TelvoZoUserStats.NetworkStats readAdmob = read.getNetworkStats("admob");
        assertEquals(2, readAdmob.entries.size());
        // getLast must be the entry dated now, which shows the entry order survived the trip.
        assertEquals(now, readAdmob.getLast().date);
        assertEquals(123L, readAdmob.getLastIncreaseTime());
        assertEquals(1.5, readAdmob.getLastSuccess().getCpm(), 0);
        assertEquals(2.5, readAdmob.getLastFailed().getCpm(), 0);

        // The cpm values in this JSON are whole numbers, 3 and 1, yet they read back as the
        // doubles 3.0 and 1.0.
        TelvoZoConfig config = JsonSerializer.deserializeObject(TelvoZoConfig.class,
                "{\"networks\":[{\"name\":\"admob\",\"adUnits\":[{\"id\":\"u1\",\"cpm\":3}],"
                        + "\"countries\":[{\"country\":\"DEFAULT\",\"cpm\":1}]}]}");
        Network network = config.getNetwork("admob");
        AdUnit unit = network.getAdUnits().get(0);
        assertEquals("u1", unit.getId());
        assertEquals(3.0, unit.getCpm(), 0);
        // The unit points back at the very network that holds it, although the JSON contains no
        // such link. The after-deserialize step must rebuild that reference.
        assertSame(network, unit.getNetwork());
        // The JSON has no entry for "PL", so the call falls back to the "DEFAULT" country's cpm of
        // 1.
        assertEquals(1.0, network.getCpmForCountry("PL"), 0);

        try
        {
            // networks must be a JSON array. Given an object, this call must throw
            // JsonSerializeException; if it does not, the assertTrue line fails the test.
            JsonSerializer.deserializeObject(TelvoZoConfig.class, "{\"networks\":{}}");
            assertTrue("a list field given an object must fail", false);
        }
        catch (JsonSerializeException expected)
        {
        }
    }

    /**
     * Offline, the HTTP source falls back to its cached copy (the translations list loads by its
     * JsonObject name); a copy whose hash no longer matches is dropped.
     */
    @Test
    public void offlineCacheServesLastDownloadUnlessDamaged() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // Sources are listed in order, HTTP then ASSETS. checkConnection reports only HTTP as
        // unreachable, so HTTP must serve from its cache while ASSETS stays available.
        JsonLoader loader = new JsonLoader(context, JsonLoader.Source.HTTP, JsonLoader.Source.ASSETS)
        {
            @Override
            public boolean checkConnection(Source source)
            {
                return source != Source.HTTP;
            }
        };
        loader.setHttpRootUrl("http://127.0.0.1:9/");
        loader.setOfflineCacheEnabled(true);
        // With hash checking on, a cached copy is served only while its hash file matches it. The
        // second half of the test breaks that match.
        loader.setCheckHash(true);
        // The cache is seeded under "app_translation", the name AppTranslation loads by, with date
        // 7 and one translation at progress 0.5.
        loader.writeCache("app_translation",
                "{\"date\":7,\"translations\":[{\"localeCode\":\"pt-rBR\",\"progress\":0.5}]}");

        AppTranslation translation = loader.getObject(AppTranslation.class);
        assertEquals(7L, translation.date);
        // The resource-style code "pt-rBR" must yield the country "BR", so the region after "-r"
        // is parsed.
        assertEquals("BR", translation.get(0).getLocale().getCountry());

        // The damaged copy is dropped and the shipped asset (an empty list) is served instead.
        JsonFileGenerator.writeFile("0", loader.getHashFile("app_translation"), false);
        assertTrue(loader.getObject(AppTranslation.class).isEmpty());
        // The mismatched cache file is deleted from the json folder under the cache directory, not
        // just skipped.
        assertFalse(new File(context.getCacheDir(), "json/app_translation.json").exists());
    }
}
