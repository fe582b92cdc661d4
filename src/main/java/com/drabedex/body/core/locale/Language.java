/*
 * Describes the selectable UI languages as a fixed set of constants, each holding a language code,
 * an optional country, a display name and a partial-translation flag. The static block sorts the
 * shared languages array once at class load. Every static query (getAvailable,
 * getAvailableLocaleCodes, getDisplayNames, isSupportLocale) reads that sorted array, so their
 * outputs share one order. Instances convert to locale codes such as "zh_TW", to display labels
 * and to java.util.Locale objects, and can be matched against a Locale.
 */
package com.drabedex.body.core.locale;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class Language
{
    /**
     * Built lazily by getAvailableLocaleCodes and then reused; it stays null until the first call.
     */
    public static String[] languageCodes;

    public static final Language EN                = new Language("en", "English", false);
    public static final Language AR                = new Language("ar", "Arabic/\u0627\u0644\u0639\u0631\u0628\u064a\u0629", true);
    public static final Language BG                = new Language("bg", "Bulgarian/\u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438", true);
    public static final Language CA                = new Language("ca", "Catalan/Catala", true);
    public static final Language HR                = new Language("hr", "Croatian/Hrvatski", true);
    public static final Language CS                = new Language("cs", "Czech/\u010ce\u0161tina", false);
    public static final Language ZH_TW             = new Language("zh", "TW", "Chinese Traditional/\u6574\u9ad4\u4e2d\u6587", true);
    public static final Language ZH_CN             = new Language("zh", "CN", "Chinese Simplified/\u7b80\u4f53\u4e2d\u6587", false);
    public static final Language PL                = new Language("pl", "Polish/Polski", false);
    public static final Language IT                = new Language("it", "Italian/Italiano", false);
    public static final Language RU                = new Language("ru", "Russian/P\u0443\u0301\u0441\u0441\u043a\u0438\u0439");
    public static final Language ES                = new Language("es", "Spanish/Espa\u00f1ol\u0439", false);
    public static final Language ET                = new Language("et", "Estonian/Eesti keel");
    public static final Language FI                = new Language("fi", "Finnish/Suomi", true);
    public static final Language FR                = new Language("fr", "French/Fran\u00e7ais", true);
    public static final Language HU                = new Language("hu", "Hungarian/Magyar", false);
    public static final Language DE                = new Language("de", "German/Deutsch", false);
    /**
     * The three-argument country form leaves partial false, so this entry is never marked partial.
     */
    public static final Language PT_BR             = new Language("pt", "BR", "Portuguese/Portugu\u00eas");
    public static final Language PT                = new Language("pt", "Portuguese/Portugu\u00eas", true);
    public static final Language EL                = new Language("el", "Greek/\u03b5\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", true);
    public static final Language NL                = new Language("nl", "Dutch/Nederlands", true);
    public static final Language DA                = new Language("da", "Danish/Dansk", true);
    public static final Language KO                = new Language("ko", "Korean/\ud55c\uad6d\uc5b4", true);
    public static final Language RO                = new Language("ro", "Romanian/Rom\u00e2n\u0103", true);
    public static final Language SK                = new Language("sk", "Slovak/Slovensk\u00fd", false);
    public static final Language UK                = new Language("uk", "Ukrainian/\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430", false);
    public static final Language KA                = new Language("ka", "Georgian/\u10e5\u10d0\u10e0\u10d7\u10e3\u10da\u10d8 \u10d4\u10dc", true);
    public static final Language TR                = new Language("tr", "Turkish/T\u00fcrk\u00e7e", false);
    public static final Language SV                = new Language("sv", "Swedish/Svenska", false);
    public static final Language NB                = new Language("nb", "Norwegian/Norsk", true);
    public static final Language IN                = new Language("in", "Indonesian/Bahasa Indonesia", false);
    public static final Language ID                = new Language("id", "Indonesian/Bahasa Indonesia", false);

    /**
     * Declared after the constants because static initializers run in text order; placed earlier,
     * it would hold nulls. The static sort block below relies on the same ordering.
     */
    public static final Language[] languages = new Language[]
    {
        EN, AR, BG, CA,
        CS, DA, DE, EL,
        ES, ET, FR, HR,
        HU, IT, KO, NL,
        PL, PT_BR, RO, RU,
        SK, UK, ZH_CN, ZH_TW,
        KA, PT, TR, FI,
        SV, NB, IN, ID
    };

    // English first, the rest alphabetically by name
    static
    {
        // Arrays.sort on objects is stable, so equal names keep their array order: PT_BR stays
        // ahead of PT and IN ahead of ID, since each pair shares a name. compareTo is
        // case-sensitive over the whole string, so the English part before the slash decides the
        // order, e.g. "Bulgarian" before "Catalan".
        Arrays.sort(languages, new Comparator<Language>()
        {
            @Override
            public int compare(Language lhs, Language rhs)
            {
                if (lhs.getName().startsWith("English"))
                    return -1;
                if (rhs.getName().startsWith("English"))
                    return 1;

                return lhs.getName().compareTo(rhs.getName());
            }
        });
    }

    public String language;
    public String country;
    public String name;
    public boolean partial;

    public Language(String language, String country, String name, boolean partial)
    {
        this.language = language;
        this.name = name;
        this.country = country;
        this.partial = partial;
    }

    /**
     * Leaves partial false.
     */
    public Language(String language, String country, String name)
    {
        this.language = language;
        this.country = country;
        this.name = name;
    }

    /**
     * Leaves country null and partial false, so getLocaleCode gives the bare language code.
     */
    public Language(String language, String name)
    {
        this.language = language;
        this.name = name;
    }

    public Language(String language, String name, boolean partial)
    {
        this.language = language;
        this.name = name;
        this.partial = partial;
    }

    /**
     * Returns the shared sorted array itself, so writing into it changes the order seen by every
     * other static method.
     */
    public static Language[] getAvailable()
    {
        return languages;
    }

    /**
     * Built on the first call; later calls return the same array, holding one code per language in
     * sorted order with "en" first.
     */
    public static String[] getAvailableLocaleCodes()
    {
        if (languageCodes == null)
        {
            Language[] languages = getAvailable();
            languageCodes = new String[languages.length];

            for (int i = 0; i < languages.length; i++)
            {
                languageCodes[i] = languages[i].getLocaleCode();
            }
        }

        return languageCodes;
    }

    /**
     * Builds a new array on every call, parallel to getAvailable, with each entry formatted by
     * getDisplayName.
     */
    public static String[] getDisplayNames(boolean addLocaleCode, boolean markPartial)
    {
        Language[] languages = getAvailable();

        String[] result = new String[languages.length];

        for (int i = 0; i < languages.length; i++)
        {
            result[i] = languages[i].getDisplayName(addLocaleCode, markPartial);
        }

        return result;
    }

    /**
     * Returns true at the first match. An entry with no country matches every country of its
     * language, so Locale("pt","PT") fails against PT_BR but matches PT.
     */
    public static boolean isSupportLocale(Locale locale)
    {
        for (Language language : languages)
        {
            if (language.equals(locale))
                return true;
        }

        return false;
    }

    /**
     * This overload takes a Locale and does not override Object.equals, so equals(Object) and
     * collections ignore it. The language must match ignoring case, and the country is compared
     * only when this entry has one, so ZH_TW matches zh-TW but not zh-CN.
     */
    public boolean equals(Locale locale)
    {
        if (!this.language.equalsIgnoreCase(locale.getLanguage()))
            return false;

        if (TextUtils.isEmpty(this.country))
            return true;

        return this.country.equalsIgnoreCase(locale.getCountry());
    }

    /**
     * For example, CA with both flags gives "Catalan/Catala (ca) - partial"; markPartial adds
     * nothing for entries whose partial is false.
     */
    public String getDisplayName(boolean addLocaleCode, boolean markPartial)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(this.name);

        if (addLocaleCode)
            builder.append(" (" + getLocaleCode() + ")");

        if (markPartial)
            if (this.partial)
                builder.append(" - partial");

        return builder.toString();
    }

    /**
     * Joins language and country with an underscore when a country is set, giving "pt_BR" for
     * PT_BR and "pt" for PT.
     */
    public String getLocaleCode()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(this.language);
        if (!TextUtils.isEmpty(this.country))
        {
            builder.append("_");
            builder.append(this.country);
        }

        return builder.toString();
    }

    public String getName()
    {
        return name;
    }

    /**
     * Without a country, the Locale carries only the language, matching how equals(Locale) treats
     * such entries.
     */
    public Locale toLocale()
    {
        if (TextUtils.isEmpty(country))
        {
            return new Locale(this.language);
        }
        else
        {
            return new Locale(this.language, this.country);
        }
    }

    /**
     * Produces the same text as getDisplayName(true, false).
     */
    @Override
    public String toString()
    {
        return this.name + " (" + getLocaleCode() + ")";
    }
}
