/*
 * Progress listener used during startup: once progress data loads, it looks up the entry for the
 * holder's key and decides whether to divert to the presenter's launcher or continue the normal
 * startup.
 */
package app.main;

import android.os.Handler;

import app.progress.ProgressData;
import app.progress.ProgressEntry;
import app.progress.ProgressTable;

public final class GoalCheckListener implements ProgressData.Listener {
    public final MainPresenter owner;
    public final ProgressData dataHolder;

    public GoalCheckListener(MainPresenter owner, ProgressData dataHolder) {
        this.owner = owner;
        this.dataHolder = dataHolder;
    }

    @Override
    public final void onLoaded(ProgressTable table) {
        // The table argument is not used; the entry is read from the holder's own table, and a
        // missing table or entry falls through to continueStartup.
        ProgressData data = this.dataHolder;
        ProgressTable loaded = data.table;
        ProgressEntry measure = null;
        if (loaded != null) {
            measure = loaded.find(data.key);
        }

        MainPresenter presenter = this.owner;
        if (measure != null) {
            double percent = measure.getPercent();
            // Below 90 percent (for example 75) the session is enabled, a load is queued once and
            // the launcher is shown without being added to the back stack; 90 or more continues
            // startup.
            if (percent < 90) {
                presenter.activity.getSessionState().setEnabled(true);
                SessionState state = presenter.activity.getSessionState();
                state.pendingLoad = true;
                Handler handler = state.handler;
                Runnable loadRunnable = state.loadRunnable;
                handler.removeCallbacks(loadRunnable);
                handler.post(loadRunnable);

                presenter.launcher.options.addToStack = false;
                presenter.launcher.show(null);
                return;
            }
        }

        MainPresenter.continueStartup(presenter);
    }
}
