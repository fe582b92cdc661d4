/*
 * A ListView whose rows and checked language are all held by AppLanguageAdapter; this class only
 * forwards to it. setLanguages must run before any other setter or getter, since they all use the
 * adapter it creates and would throw NullPointerException while it is null. Calling setLanguages
 * again replaces the adapter, and with it the NEW and UPDATED codes and the selection.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.drabedex.preference.adapter.AppLanguageAdapter;
import com.drabedex.style.preference.PreferenceStyle;
import com.drabedex.theme.PreferenceTheme;

/**
 * List of the app's languages with a flag and a NEW/UPDATED label; one language is checked.
 * Rows come from AppLanguageAdapter.
 */
public class LanguageListPreference extends ListView
{
    public AppLanguageAdapter adapter;

    public LanguageListPreference(Context context)
    {
        super(context);
    }

    public LanguageListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LanguageListPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Names and codes are parallel arrays. The first language is checked until another is
     * selected.
     */
    public void setLanguages(String[] languageNames, String[] languageCodes)
    {
        adapter = new AppLanguageAdapter(languageNames, languageCodes, getContext());
        setAdapter(adapter);
    }

    public void setTheme(PreferenceTheme theme)
    {
        PreferenceStyle style = theme.getPreferenceStyle();
        // A zero id means the style has no divider, so the ListView keeps its default one.
        if (style.getListDividerResId() != 0)
            setDivider(ContextCompat.getDrawable(getContext(), style.getListDividerResId()));
    }

    public void setUpdatedLanguageCodes(String[] updatedLanguageCodes)
    {
        // The codes go to the current adapter only; after a new setLanguages they have to be set
        // again.
        adapter.setUpdatedLanguageCodes(updatedLanguageCodes);
    }

    public void setNewLanguageCodes(String[] newLanguageCodes)
    {
        adapter.setNewLanguageCodes(newLanguageCodes);
    }

    public void selectLanguage(String languageCode, String countryCode)
    {
        adapter.selectLanguage(languageCode, countryCode);
    }

    public String getSelectedLanguageCode()
    {
        return adapter.getSelectedLanguageCode();
    }
}
