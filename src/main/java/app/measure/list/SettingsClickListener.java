/*
 * Opens the measure edit screen when clicked, but only after the boolean preference "for" is true.
 * Otherwise a snackbar is shown.
 */
package app.measure.list;

import android.preference.PreferenceManager;
import android.view.View;

import app.base2.ScreenComponent;
import app.main.BaseActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final MeasureListFragment fragment;

    public SettingsClickListener(MeasureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A missing preference reads as false, which leads to the snackbar branch.
        boolean sessionCreated = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                .getBoolean("for", false);
        if (!sessionCreated) {
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            // A detached fragment has a null activity, so the snackbar is skipped.
            if (activity != null) {
                activity.showSnackbar();
            }
        } else {
            ((ScreenComponent) fragment.getScreen()).fragmentChanger.newScreen(MeasureEditFragment.class).start(null);
        }
    }
}
