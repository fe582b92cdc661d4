/*
 * Serializes the given UserStats to JSON and writes it to the file that UserStatsLoader reads; any
 * failure is swallowed.
 */
package app.telvozo;

import com.drabedex.utils.json.JsonFileGenerator;
import com.drabedex.utils.json.JsonSerializer;

import java.io.File;

import org.json.JSONObject;

public final class UserStatsSaver implements Runnable {
    public final UserStats stats;
    public final TelvoZoManager manager;

    public UserStatsSaver(TelvoZoManager manager, UserStats stats) {
        this.manager = manager;
        this.stats = stats;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObj;
            // This locks on the manager's userStats, the same lock recordResult holds while adding
            // entries. Since TelvoZoManager passes that same object as stats, the entry list
            // cannot change while it is being serialized.
            synchronized (manager.userStats) {
                jsonObj = JsonSerializer.serializeObject(stats);
            }
            if (jsonObj != null) {
                File file = new File(manager.cacheDir, manager.statsFileName + ".data");
                JsonFileGenerator.writeFile(jsonObj.toString(), file, true);
            }
        } catch (Exception e) {
            new RuntimeException("Exception in save TelvoZo user stats", e);
        }
    }
}
