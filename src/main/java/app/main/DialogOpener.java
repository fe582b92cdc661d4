/*
 * Drawer entry that is never marked selected and, once the drawer closes on it, shows a feedback
 * form built from the owning activity and its screen component.
 */
package app.main;

import androidx.fragment.app.Fragment;

import app.drawer.DrawerMenu;
import app.support.FeedbackDialogs;

public final class DialogOpener implements DrawerMenu.DrawerEntry {
    public final NavigationActivity owner;

    public DialogOpener(NavigationActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isSelected(Fragment fragment) {
        return false;
    }

    @Override
    public final void onClose() {
        NavigationActivity activity = this.owner;

        FeedbackDialogs.createFeedbackForm(activity, activity.helper).show();
    }
}
