/*
 * Unregisters a loader when it is non-null, printing and swallowing any exception it throws.
 */
package com.drabedex.database.loader;

public class LoaderUtils {
    public static void unregister(Loader loader) {
        if (loader != null) {
            try {
                loader.unregister();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
