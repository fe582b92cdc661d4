/*
 * Handles a click on a goal row by taking the goal from the row's details and asking the adapter's
 * fragment changer to delete it by id.
 */
package app.goal.edit;

import android.view.View;

import com.drabedex.database.DatabaseObject;

import app.common.GoalDetails;

public final class DeleteClickListener implements View.OnClickListener {

  public final GoalsAdapter actions;
  public final GoalDetails item;

  public DeleteClickListener(GoalsAdapter actions, GoalDetails item) {
    this.actions = actions;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    DatabaseObject goal = item.goal;
    actions.fragmentChanger.deleteGoal(goal.getId());
  }
}
