/*
 * Loads an existing goal by its id through the GetGoalById loader and binds the result into the
 * edit screen. refresh registers the result callback on the loader before starting the load.
 */
package app.goal.edit;

import app.base2.ScreenComponent;
import app.callback.DelegatingCallback;
import app.data.tasks.MeasurementTasks;
import app.loaders.LoaderEvents;
import app.res.R;

import com.drabedex.body.core.data.model.GoalDb;

public class CountGoalFragment extends GoalEditFragment<Integer>
{
  @Override
  public final void refresh() {
    LoaderEvents loader = ((ScreenComponent) getComponent()).services.loaders.get(MeasurementTasks.GetGoalById.class);
    loader.addCallback(new DelegatingCallback(owner.activity) {
      @Override
      public final void onResult(Object id, Object result) {
        Integer goalId = (Integer) id;
        GoalDb goal = (GoalDb) result;
        bindGoal(goal);
      }
    });
    // The loader takes its key as a single-element array holding getGoalId().
    loader.load(new Integer[]{getGoalId()});
  }

  @Override
  public final int getLayoutId()
  {
    return R.layout.km_mhrqyw_yhao_emim;
  }
}
