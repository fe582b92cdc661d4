/*
 * Loads the config, then the saved user stats, and posts message 0 so the manager starts the
 * waterfall. A missing, empty or unreadable stats file leaves userStats as a new empty UserStats,
 * so recordResult has an object to lock on.
 */
package app.telvozo;

import android.text.TextUtils;

import com.drabedex.utils.json.JsonFileGenerator;
import com.drabedex.utils.json.JsonSerializer;

import java.io.File;

public final class UserStatsLoader implements Runnable {
    public final TelvoZoManager manager;

    public UserStatsLoader(TelvoZoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadConfig();

        try {
            // Uses the same cache directory and file name that UserStatsSaver writes to.
            File file = new File(manager.context.getCacheDir(), manager.statsFileName + ".data");

            if (file.exists()) {
                String json = JsonFileGenerator.loadFile(file, true);

                if (!TextUtils.isEmpty(json)) {
                    manager.userStats = JsonSerializer.deserializeObject(UserStats.class, json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new RuntimeException("Exception in load TelvoZo user stats", e);
        }

        if (manager.userStats == null) {
            manager.userStats = new UserStats();
        }
        manager.handler.sendEmptyMessage(0);
    }
}
