/*
 * Holds one translation entry read from JSON, with its locale name, code, percentage done and page
 * path, and turns the code into a cached Locale.
 */
package com.drabedex.utils.translator.fragment.v2;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.Locale;

@JsonObject(name = "translation")
public class Translation {

    @JsonField(name = "localeName")
    public String localeName;

    @JsonField(name = "localeCode")
    public String localeCode;

    @JsonField(name = "progress")
    public double progress;

    @JsonField(name = "url")
    public String url;

    public String getLocaleCode() {
        return localeCode;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Translation{" +
                "localeName='" + localeName + '\'' +
                ", code='" + localeCode + '\'' +
                ", progress=" + progress +
                ", url='" + url + '\'' +
                '}';
    }

    public String getLocaleName() {
        return localeName;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Two entries are equal when their locale codes are equal, and hashCode uses the same field,
     * so the code must be non-null for either to work.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Translation.class != o.getClass()) return false;

        Translation that = (Translation) o;
        return localeCode.equals(that.localeCode);
    }

    @Override
    public int hashCode() {
        return localeCode.hashCode();
    }

    public Locale locale;

    /**
     * Splits the code on "-": one part gives a language only, and two give language and country
     * with a leading "r" dropped, so "pt-rBR" becomes pt_BR. Any other count leaves both empty.
     * The result is kept in locale and reused.
     */
    public Locale getLocale() {
        if (locale == null) {

            String[] split = localeCode.split("-");
            String language = "";
            String country = "";
            if (split.length == 1) {
                language = split[0];
            } else if (split.length == 2) {
                language = split[0];
                country = split[1];
                if (country.startsWith("r")) {
                    country = country.substring(1);
                }
            }

            locale = new Locale(language, country);
        }
        return locale;
    }
}
