/*
 * Resolves a Config interface to the implementation class named in the app manifest's meta-data
 * under the interface's fully qualified name. It creates that class by reflection and caches the
 * object in a static map, so later calls for the same interface return the same instance.
 */
package com.drabedex.utils.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Use it to get Config instance. See {@link Config} for usage example.
 */
public class ConfigProvider {
    public static final HashMap<Class, Config> configMap = new HashMap<>();

    public ConfigProvider() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Config> T getInstance(Context context, Class<T> cls) {
        Config config = configMap.get(cls);
        if (config == null) {
            try {
                String name = cls.getName();
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String className = applicationInfo.metaData.getString(name);

                if (TextUtils.isEmpty(className)) {
                    // This is thrown inside the try block, so the caller sees it wrapped as the
                    // cause of "Can't get config".
                    throw new RuntimeException("Add <meta-data android:name=\"" + name + "\" android:value=\"...\" /> to AndroidManifest.xml");
                }

                Class<?> configClass = Class.forName(className);
                // The named class needs a public no-argument constructor, and a class that does
                // not implement Config fails here.
                config = (Config) configClass.newInstance();
                configMap.put(cls, config);
            } catch (Exception exc) {
                throw new RuntimeException("Can't get config", exc);
            }
        }

        return (T) config;
    }
}
