/*
 * Reacts to the measure/indicator radio group of the edit fragment. When the checked button
 * disagrees with the bound goal's type, it shows the matching list and hides the other. It then
 * moves the goal to that list's selected indicator or measure and clears the other field. Finally
 * it reloads the start and target values, and GoalTypeRefresh redraws both views when they arrive.
 */
package app.goal.edit;

import android.view.View;
import android.widget.RadioGroup;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;

import app.res.AppIds;
import indicators.Indicator;

public final class GoalTypeListener implements RadioGroup.OnCheckedChangeListener {

  public final GoalEditFragment<?> fragment;

  public GoalTypeListener(GoalEditFragment<?> fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    GoalEditFragment<?> view = fragment;
    // Reads the checked id from the group itself and compares it with the indicator button's id.
    boolean indicatorChecked = view.views.typeGroup.getCheckedRadioButtonId()
        == AppIds.km_atax_cchx_ledrctntr;
    final GoalDb goal = view.goal;
    // Does nothing when there is no goal or the type already matches, so a selection made by
    // bindGoal does not reset the values.
    if (goal != null && goal.isIndicatorGoal() != indicatorChecked) {
      if (indicatorChecked) {
        view.views.measurePref.setVisibility(View.GONE);
        view.views.indicatorPref.setVisibility(View.VISIBLE);
        Indicator indicator = view.views.indicatorPref.getSelectedValue();
        view.goal.setIndicator(indicator);
        view.goal.setMeasure(null);
      } else {
        view.views.indicatorPref.setVisibility(View.GONE);
        view.views.measurePref.setVisibility(View.VISIBLE);
        MeasureDb measure = view.views.measurePref.getSelectedValue();
        view.goal.setIndicator(null);
        view.goal.setMeasure(measure);
      }

      view.applyGoalMeasure(view.goal, new GoalTypeRefresh(this));
      view.setDataChanged();
    }
  }
}
