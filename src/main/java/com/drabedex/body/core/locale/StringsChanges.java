/*
 * Serializable summary of translation changes, holding the locale codes of added and updated
 * languages gathered from LocaleManager history entries.
 */
package com.drabedex.body.core.locale;

import java.io.Serializable;
import java.util.ArrayList;

public class StringsChanges implements Serializable
{
    public ArrayList<String> added = new ArrayList<>();
    public ArrayList<String> changed = new ArrayList<>();

    /**
     * Appends without removing duplicates, so a language that is new in one entry and updated in a
     * later one appears in both lists.
     */
    public void add(LocaleManager.StringsHistoryEntry entry)
    {
        addAdded(entry.getNew());
        addChanged(entry.getUpdated());
    }
    /**
     * Null arrays come from entries whose setNew or setUpdated was never called, such as the
     * update list of the 10500 entry.
     */
    public void addAdded(Language[] languages)
    {
        if (languages == null)
            return;
        for (Language language : languages)
            added.add(language.getLocaleCode());
    }

    public void addChanged(Language[] languages)
    {
        if (languages == null)
            return;
        for (Language language : languages)
            changed.add(language.getLocaleCode());
    }

    /**
     * Returns a fresh array copy of the codes, in insertion order.
     */
    public String[] getNew()
    {
        return added.toArray(new String[added.size()]);
    }
    public String[] getUpdated()
    {
        return changed.toArray(new String[changed.size()]);
    }

    /**
     * True for a fresh instance, which is what LocaleManager returns when nothing changed.
     */
    public boolean isUpToDate()
    {
        return added.isEmpty() && changed.isEmpty();
    }
}
