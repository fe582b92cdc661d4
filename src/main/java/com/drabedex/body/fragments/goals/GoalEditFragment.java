/*
 * Loads an existing goal through the measurement repository's goal loader, keyed by the fragment's
 * Integer parameter. The result goes to the base class's onGoalLoaded, and progress is shown on
 * the form's progressable layout.
 */
package com.drabedex.body.fragments.goals;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.utils.ProgressableListener;

public class GoalEditFragment extends GoalFragment<Integer>
{
    @Override
    public int getScreenName()
    {
        return R.string.km_mhrqyw_yhao_emim;
    }

    @Override
    public void loadMeasurement()
    {
        Action<Integer, GoalDb> loader = getHelper_2().getRepositories().getMeasurement().getGoalLoader();
        // The listener is registered before execute so that the result is delivered to it.
        loader.register(new ProgressableListener<Integer, GoalDb>(getProgressableLayout()) {
            @Override
            public void handleResult(Integer integer, GoalDb measurementDb) {
                onGoalLoaded(measurementDb);
            }
        });
        loader.execute(getParams());
    }
}
