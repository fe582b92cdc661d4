/*
 * Builds a tokenless Drive service for the drive.rootUrl root, where real sign-in supplies OAuth
 * credentials.
 */
package localdrive;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

/**
 * Stand-in for Google sign-in, used at its one seam (GoogleDriveClient.signIn): when the setting
 * drive.rootUrl (a system property) names a Drive replacement such as LocalDriveServer, signing
 * in needs no Google account and the Drive service talks to that root without a token.
 */
public class LocalSignIn
{
    public static final String ROOT_URL_SETTING = "drive.rootUrl";

    /**
     * The Drive service for the replacement, or null when the setting is unset (real sign-in).
     */
    public static Drive signIn(String appName)
    {
        String rootUrl = System.getProperty(ROOT_URL_SETTING);
        if (rootUrl == null || rootUrl.isEmpty())
            return null;
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), null)
                .setRootUrl(rootUrl.endsWith("/") ? rootUrl : rootUrl + "/")
                .setApplicationName(appName)
                .build();
    }
}
