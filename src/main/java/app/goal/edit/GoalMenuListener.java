/*
 * Handles a single goal's popup menu. One item opens the measurements screen with the goal's
 * history measures, and another opens a delete confirmation through the fragment's message dialog
 * holder.
 */
package app.goal.edit;

import android.view.MenuItem;

import androidx.appcompat.widget.f0_2;

import app.base2.ScreenComponent;
import app.common.GoalDetails;
import app.measure.MeasurementsFragment;
import app.res.AppIds;
import app.res.StringResourceIds;

import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;

public final class GoalMenuListener implements f0_2.a_2 {
    public final GoalsFragment fragment;
    public final GoalDetails goal;

    public GoalMenuListener(GoalsFragment fragment, GoalDetails goal) {
        this.fragment = fragment;
        this.goal = goal;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == AppIds.vego_gauu_exavlrnmxhy) {
                ((ScreenComponent) fragment.getScreenComponent())
                    .fragmentChanger
                    .newRequest(MeasurementsFragment.class).show(goal.historyMeasures);
        } else if (item.getItemId() == AppIds.vego_gauu_vxlhke) {
                MessageDialog.Params deleteParams = new MessageDialog.Params(null,
                        ((ScreenComponent) fragment.getScreenComponent()).getString(StringResourceIds.lx_gjseupi_trhYodSnlj));
                deleteParams.message = ((ScreenComponent) fragment.getScreenComponent()).getString(StringResourceIds.lx_vztfiw_vxlhke);
                // The GoalDb travels inside the dialog params; GoalsFragment's result listener
                // casts it back and deletes it on a positive answer.
                deleteParams.extra = goal.goal;
                fragment.messageDialogs.show(deleteParams);
        }

        // Reports every item as handled, including ids that match neither branch.
        return true;
    }
}
