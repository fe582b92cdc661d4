/*
 * Contract for starting an Intent and later releasing the launcher.
 */
package app.activityresult;

import android.content.Intent;

public interface ActivityLauncher {

    void launch(Intent intent);

    void release();
}
