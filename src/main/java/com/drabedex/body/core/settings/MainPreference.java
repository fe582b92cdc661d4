/*
 * Stores and reads the app's chosen locale as a code such as en_US under key mf in the
 * APP_PREFERENCES file. When nothing is stored, it falls back to the language string resource.
 * SELECTED_LOCALE is the read-write preference object; getLocale and getLocaleCode read the same
 * key straight from SharedPreferences.
 */
package com.drabedex.body.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drabedex.body.core.PreferenceStore;
import com.drabedex.dailymeasurements.core.R;
import com.drabedex.preference.v2.BooleanPreference;
import com.drabedex.preference.v2.IntPreference;
import com.drabedex.preference.v2.Preference;

import java.util.Locale;

public class MainPreference {

    public static BooleanPreference DRIVE_ENABLED  = new BooleanPreference("gd", false, "APP_PREFERENCES");
    public static IntPreference     PROFILE_ID     = new IntPreference("md", -1, "APP_PREFERENCES");


    /**
     * Reading splits the code on underscores: de gives language de with no country, and en_US
     * gives en and US. Any other number of parts keeps the whole code as the language, with no
     * country.
     */
    public static final Preference<Locale> SELECTED_LOCALE = new Preference<Locale>("mf", "APP_PREFERENCES") {
        @Override
        public Locale getValue(Context context, SharedPreferences sharedPreferences) {
            String defLanguage = context.getString(R.string.language);
            String localeCode  = sharedPreferences.getString(getKey(), defLanguage);

            String language = localeCode;
            String country = "";

            String[] arr = localeCode.split("_");
            if (arr.length == 1) {
                language = arr[0];
            } else if (arr.length == 2) {
                language = arr[0];
                country = arr[1];
            }

            return new Locale(language, country);
        }

        @Override
        public void setValue(Context context, Locale localeCode, SharedPreferences sharedPreferences) {
            // Writes back in the same format, appending _country only when the locale has one, so
            // the stored code reads back the same through getValue.
            StringBuilder sb = new StringBuilder();
            sb.append(localeCode.getLanguage());
            if (!TextUtils.isEmpty(localeCode.getCountry())) {
                sb.append("_");
                sb.append(localeCode.getCountry());
            }
            sharedPreferences.edit().putString(getKey(), sb.toString()).apply();
        }
    };

    public Context context;

    public MainPreference(Context context, PreferenceStore preferenceStore) {
        this.context = context;
    }

    public static Locale getLocale(Context context) {
        SharedPreferences shared = context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
        String defLanguage = context.getString(R.string.language);
        String localeCode  = shared.getString("mf", defLanguage);

        String language = localeCode;
        // Unlike SELECTED_LOCALE, a code with no country here takes the country of the default
        // locale, so de with a default locale in Austria yields de_AT.
        String country = Locale.getDefault().getCountry();

        String[] arr = localeCode.split("_");
        if (arr.length == 1) {
            language = arr[0];
        } else if (arr.length == 2) {
            language = arr[0];
            country = arr[1];
        }

        return new Locale(language, country);
    }

    /**
     * Returns the raw stored code, or the resource default if none is stored.
     */
    public String getLocaleCode() {
        SharedPreferences shared = context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
        return shared.getString("mf", context.getString(R.string.language));
    }
}
