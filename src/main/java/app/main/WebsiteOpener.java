/*
 * Drawer entry that is never marked selected and, when the drawer closes on it, opens a web link
 * with a VIEW intent.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.drawer.DrawerMenu;
import app.res.Strings;
import app.base2.ScreenComponent;

public final class WebsiteOpener implements DrawerMenu.DrawerEntry {
    public final NavigationActivity owner;

    public WebsiteOpener(NavigationActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isSelected(Fragment fragment) {
        return false;
    }

    @Override
    public final void onClose() {
        NavigationActivity activity = this.owner;

        ScreenComponent screen = activity.helper;
        int linkRes = Strings.km_ztrggLmfd;
        // The link comes from a string resource resolved through the activity's screen component
        // and is parsed into a URI as is.
        String link = screen.getString(linkRes);
        Uri uri = Uri.parse(link);

        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
    }
}
