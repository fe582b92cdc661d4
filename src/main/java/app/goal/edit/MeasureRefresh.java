/*
 * Runnable given to applyGoalMeasure after picking a measure; it redraws the target and start
 * views.
 */
package app.goal.edit;

public final class MeasureRefresh implements Runnable {

  public final GoalEditFragment<?> fragment;

  public MeasureRefresh(GoalEditFragment<?> fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.updateTargetView();
    fragment.updateStartView();
  }
}
