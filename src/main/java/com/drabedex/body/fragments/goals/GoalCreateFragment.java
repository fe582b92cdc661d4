/*
 * Builds a new goal for the create screen once the base form has loaded the profile and measures.
 * It picks the first weight measure if there is one, sets the start time to now and gives the goal
 * a 30-day span. It then lets setDefaultValue fill in the start and target values before the goal
 * is shown.
 */
package com.drabedex.body.fragments.goals;

import android.os.Bundle;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.None;

public class GoalCreateFragment extends GoalFragment<None>
{
    @Override
    public int getScreenName()
    {
        return R.string.km_mhrqyw_yhao_amd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showSaveButton(true);
    }

    public final MeasureDb getInitMeasure()
    {
        // Returns the first WEIGHT measure in list order. Later matches are skipped once one is
        // found, and the result is null when no weight measure exists.
        MeasureDb selected = null;
        for(MeasureDb m : getMeasures())
        {
            if(selected == null)
            {
                if(m.getDefinition() == MeasureDefinition.WEIGHT)
                    selected = m;
            }
        }
        return selected;
    }
    @Override
    public void loadMeasurement()
    {
        // measures is set by the base class's measures listener just before it calls this method.
        // The guard only skips calls that come earlier.
        if(measures != null)
        {
            final MeasureDb selected = getInitMeasure();

            final GoalDb goal = new GoalDb(selected);
            goal.setStartDate(System.currentTimeMillis());
            goal.setDays(30);

            // onGoalLoaded waits for the asynchronous default-value lookup, so the form first
            // appears with its values already filled.
            setDefaultValue(goal, new Runnable() {
                @Override
                public void run() {
                    onGoalLoaded(goal);
                }
            });
        }
    }
}
