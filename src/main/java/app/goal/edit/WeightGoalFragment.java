/*
 * Builds a new weight goal instead of loading one: refresh picks the first measure of type WEIGHT,
 * creates a GoalDb that starts now and lasts 30 days, and binds it once applyGoalMeasure runs the
 * given callback. Nothing happens when measures is null.
 */
package app.goal.edit;

import android.os.Bundle;

import app.common.MeasureType;
import app.loaders.ActionValue;
import app.res.R;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;

public class WeightGoalFragment extends GoalEditFragment<ActionValue>
{
  @Override
  public final void refresh() {
    if (measures != null) {
      MeasureDb weightMeasure = null;
      for (MeasureDb m : measures) {
        // Only the first WEIGHT measure is kept; if none exists, GoalDb is built with null.
        if (weightMeasure == null && (m.getDefinition() == MeasureType.WEIGHT)) {
          weightMeasure = m;
        }
      }
      final GoalDb goal = new GoalDb(weightMeasure);
      goal.setStartDate(System.currentTimeMillis());
      goal.setDays(30);
      // Binding is deferred to the Runnable, so the goal is shown only after applyGoalMeasure
      // calls it.
      applyGoalMeasure(goal, new Runnable() {
        @Override
        public final void run() {
          bindGoal(goal);
        }
      });
    }
  }

  @Override
  public final int getLayoutId()
  {
    return R.layout.km_mhrqyw_yhao_amd;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setMenuVisible(true);
  }

}
