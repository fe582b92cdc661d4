/*
 * Tracks which translations were added or updated in each app version and reports what changed
 * since the version stored in the cache settings. The constructor registers history entries, and
 * getStringsChanges compares the saved strings version with the installed version code.
 * setStringsUpToDate stores the installed code so later calls report nothing new. setLanguageCode
 * saves the chosen locale in the main settings.
 */
package com.drabedex.body.core.locale;

import android.content.pm.PackageInfo;

import com.drabedex.body.core.BodyMonitorHelper;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleManager
{
    public final BodyMonitorHelper trackerHelper;

    public LocaleManager(BodyMonitorHelper trackerHelper)
    {
        this.trackerHelper = trackerHelper;

        Locale locale = Locale.getDefault();

        // addStringsChanges returns the new entry, so setNew and setUpdated chain onto it, and
        // entries keep the order they are added here.
        addStringsChanges(10500).setNew(Language.CA, Language.UK);
        addStringsChanges(10800).setNew(
                Language.KA, Language.PT, Language.TR, Language.FI
        ).setUpdated(
                Language.AR, Language.BG, Language.CS, Language.EL, Language.ES, Language.FR, Language.HU,
                Language.SK, Language.UK, Language.ZH_TW
        );
    }

    /**
     * Java runs field initializers before the constructor body, so this list exists when the
     * constructor calls addStringsChanges even though it is declared below.
     */
    public ArrayList<StringsHistoryEntry> stringsHistoryEntries = new ArrayList<>();

    public final StringsHistoryEntry addStringsChanges(int versionCode)
    {
        StringsHistoryEntry stringsHistoryEntry = new StringsHistoryEntry(versionCode);
        stringsHistoryEntries.add(stringsHistoryEntry);
        return stringsHistoryEntry;
    }

    /**
     * As an inner class, each entry is bound to its LocaleManager; arrays never set stay null, and
     * StringsChanges skips them.
     */
    public class StringsHistoryEntry
    {
        public int       versionCode;
        public Language[] added;
        public Language[] changed;

        public StringsHistoryEntry(int versionCode)
        {
            this.versionCode = versionCode;
        }

        public Language[] getNew()
        {
            return added;
        }

        public Language[] getUpdated()
        {
            return changed;
        }

        public StringsHistoryEntry setNew(Language... newEntries)
        {
            added = newEntries;
            return this;
        }

        public StringsHistoryEntry setUpdated(Language... updateEntries)
        {
            changed = updateEntries;
            return this;
        }
    }

    /**
     * Returns 0 when the package lookup throws; the exception is printed and not rethrown.
     */
    public final int getCurrentVersionCode()
    {
        int versionCode = 0;
        try
        {
            PackageInfo pInfo = trackerHelper.getContext().getPackageManager()
                    .getPackageInfo(trackerHelper.getContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * When a version is saved, the changes since it are returned. With none saved, only installs
     * on 10400 or 10500 report the entries for exactly that version; any other install is marked
     * up to date and gets an empty result. The first branch leaves the saved version unchanged.
     */
    public StringsChanges getStringsChanges()
    {
        int savedVersionCode = trackerHelper.getSettings().getCache().STRINGS_VERSION.getValue(trackerHelper.getContext());

        int currentVersionCode = getCurrentVersionCode();

        if (savedVersionCode > 0
                || (currentVersionCode == 10400 && savedVersionCode == 0)
                || (currentVersionCode == 10500 && savedVersionCode == 0))
        {
            return getStringsChanges(savedVersionCode);
        }
        else
        {
            setStringsUpToDate();
            return new StringsChanges();// no changes, strings up to date
        }
    }

    /**
     * A versionCode of 0 selects only entries whose code equals the installed one, so 10500 gives
     * CA and UK as new. Any other value selects every later entry, so saved 10500 gives the 10800
     * entry and saved 10400 gives both.
     */
    public StringsChanges getStringsChanges(int versionCode)
    {
        StringsChanges stringsChanges = new StringsChanges();
        if (versionCode == 0)
        {
            int currentVersionCode = getCurrentVersionCode();
            for (StringsHistoryEntry stringsHistoryEntry : stringsHistoryEntries)
            {
                if (stringsHistoryEntry.versionCode == currentVersionCode)
                {
                    stringsChanges.add(stringsHistoryEntry);
                }
            }
        }
        else
        {
            for (StringsHistoryEntry stringsHistoryEntry : stringsHistoryEntries)
            {
                if (stringsHistoryEntry.versionCode > versionCode)
                {
                    stringsChanges.add(stringsHistoryEntry);
                }
            }
        }

        return stringsChanges;
    }

    /**
     * The code string is passed whole to the Locale constructor before it is stored.
     */
    public void setLanguageCode(String locale)
    {
        trackerHelper.getSettings().getMain().SELECTED_LOCALE.setValue(trackerHelper.getContext(),
                new Locale(locale));

        trackerHelper.getStringsDecryptor().destroy();
    }

    /**
     * If getCurrentVersionCode fails it returns 0, which is then stored; errors from storing are
     * printed and swallowed.
     */
    public void setStringsUpToDate()
    {
        try
        {
            int stringsTypeIntParam = getCurrentVersionCode();
            trackerHelper.getSettings().getCache().STRINGS_VERSION.setValue(trackerHelper.getContext(), stringsTypeIntParam);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
