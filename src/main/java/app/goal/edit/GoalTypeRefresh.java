/*
 * Runnable given to applyGoalMeasure after a type change; it redraws the fragment's target and
 * start views.
 */
package app.goal.edit;

public final class GoalTypeRefresh implements Runnable {

  public final GoalTypeListener listener;

  public GoalTypeRefresh(GoalTypeListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.fragment.updateTargetView();
    listener.fragment.updateStartView();
  }
}
