/*
 * Opens the system page where the app can be granted exact-alarm scheduling. The action exists
 * from API 31, the versions on which AlarmSettingsFragment shows this row.
 */
package app.backup;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public final class ExactAlarmClickListener
        implements View.OnClickListener {

    public final AlarmSettingsFragment fragment;

    public ExactAlarmClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final
    void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        fragment.startActivity(intent);
    }
}
