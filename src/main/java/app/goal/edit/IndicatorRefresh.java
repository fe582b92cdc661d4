/*
 * Runnable given to applyGoalMeasure after picking an indicator; it redraws the target and start
 * views.
 */
package app.goal.edit;

public final class IndicatorRefresh implements Runnable {

  public final GoalEditFragment<?> fragment;

  public IndicatorRefresh(GoalEditFragment<?> fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.updateTargetView();
    fragment.updateStartView();
  }
}
