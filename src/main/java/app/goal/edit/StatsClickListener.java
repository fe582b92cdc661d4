/*
 * Opens the measurements screen for the row's measures through the launcher that the fragment
 * changer provides for that screen.
 */
package app.goal.edit;

import android.view.View;

import app.common.GoalDetails;
import app.measure.MeasurementsFragment;
import app.base2.ScreenComponent;

public final class StatsClickListener implements View.OnClickListener {

  public final GoalsAdapter actions;
  public final GoalDetails item;

  public StatsClickListener(GoalsAdapter actions, GoalDetails item) {
    this.actions = actions;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    ((ScreenComponent) actions.fragment
        .getScreenComponent())
        .fragmentChanger
        .getLauncher(MeasurementsFragment.class)
        .open(item.measures);
  }
}
