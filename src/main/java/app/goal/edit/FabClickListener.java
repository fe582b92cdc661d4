/*
 * Decides what the floating action button does once goal data has arrived. It either opens the
 * weight-goal screen or asks the hosting activity to show its snackbar, reading the goals list
 * that GoalsFragment fills from its loader callback.
 */
package app.goal.edit;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.base2.ScreenComponent;
import app.main.BaseActivity;

public final class FabClickListener implements View.OnClickListener {
    public final GoalsFragment fragment;

    public FabClickListener(GoalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Until the first load result arrives, goals is null and taps are ignored.
        if(fragment.goals != null){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            if(fragment.goals.isEmpty() || preferences.getBoolean("for",false)){
                ((ScreenComponent) fragment.getScreenComponent()).fragmentChanger.show(WeightGoalFragment.class);
            }
            else{
                BaseActivity activity = (BaseActivity)fragment.getActivity();
                if (activity != null) {
                    activity.showSnackbar();
                }
            }
        }
    }
}
