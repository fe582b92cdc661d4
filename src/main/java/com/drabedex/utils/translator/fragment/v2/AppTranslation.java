/*
 * Holds the list of translations and a date read from JSON, and picks the entry that best matches
 * a locale, preferring one whose country also matches.
 */
package com.drabedex.utils.translator.fragment.v2;

import android.text.TextUtils;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@JsonObject(name = "app_translation")
public class AppTranslation {

    @JsonField(name = "translations", listClass = Translation.class)
    public List<Translation> translations = new ArrayList<>();

    @JsonField(name = "date")
    public long date;

    public Translation get(int position) {
        return translations.get(position);
    }

    /**
     * Walks every entry and keeps the first one whose language equals the locale's language,
     * ignoring case. A later entry of the same language replaces it only when that entry's country
     * is non-empty and matches. For pt_BR with entries pt then pt-rBR, pt is taken first and then
     * replaced by pt-rBR. Null means no language matched.
     */
    public Translation getByLocale(Locale locale) {
        String language = locale.getLanguage();
        String countryCode = locale.getCountry();
        Translation foundTranslation = null;
        for (Translation translation : translations) {

            Locale translationLocale = translation.getLocale();
            String translationLanguage = translationLocale.getLanguage();
            String translationCountryCode = translationLocale.getCountry();

            if (translationLanguage.equalsIgnoreCase(language)) {
                if (foundTranslation == null) {
                    foundTranslation = translation;
                } else {
                    if (!TextUtils.isEmpty(translationCountryCode) && translationCountryCode.equalsIgnoreCase(countryCode)) {
                        foundTranslation = translation;
                    }
                }
            }
        }

        return foundTranslation;
    }


    public boolean isEmpty() {
        return translations.isEmpty();
    }

    public int size() {
        return translations.size();
    }

}
