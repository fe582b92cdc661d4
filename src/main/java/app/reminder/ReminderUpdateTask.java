/*
 * A Runnable that recomputes and reschedules the next reminder alarm for its stored context each
 * time it runs.
 */
package app.reminder;

import android.content.Context;

public final class ReminderUpdateTask implements Runnable {
    public final Context context;

    public ReminderUpdateTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ReminderScheduler.scheduleNextReminder(context);
    }
}
