/*
 * Lets the user pick the app language from a list that flags languages whose strings are updated
 * or new, as passed in through the StringsChanges parameters. The list is preselected from the
 * stored locale. Pressing the button switches the locale manager only when the choice differs from
 * the current locale code. It then marks strings as up to date either way and passes whether the
 * language changed to returnResult.
 */
package com.drabedex.body.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drabedex.body.core.locale.Language;
import com.drabedex.body.core.locale.LocaleManager;
import com.drabedex.body.core.locale.StringsChanges;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.theme.BmTheme;
import com.drabedex.body.ui.R;
import com.drabedex.preference.LanguageListPreference;
import com.drabedex.utils.actions.None;
import com.drabedex.view.painter.MaterialDialogButtonPainter;

import java.util.Locale;

public class SelectLanguageFragment extends BMBaseFragment<StringsChanges, Boolean, None>
{
    /**
     * Built in onCreateView; the click handler reads the selected code from it.
     */
    public ViewHolder viewHolder;

    public static class ViewHolder
    {
        public LinearLayout layMain;
        public LanguageListPreference lstLangauge;
        public Button btnGoToApp;

        private ViewHolder(View layout)
        {
            layMain       = (LinearLayout)            layout.findViewById(R.id.lxLusggupiSxlhttxr_ffyMurr);
            lstLangauge   = (LanguageListPreference)  layout.findViewById(R.id.lxLusggupiSxlhttxr_fxtLuwksngh);
            btnGoToApp    = (Button)                  layout.findViewById(R.id.lxLusggupiSxlhttxr_vynGiTsAip);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Shows the toolbar and locks the drawer, so leaving this screen goes through the button.
        setToolbarVisibility(true);
        setToolBarElevationVisibility(Elevation.TABLET, Elevation.PHONE);
        setLockDrawer(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.bt_uhtuprxq_ldegdazy_sqfnglhr, container, false);
        viewHolder = new ViewHolder(layout);

        // Must be non-null: its updated and new code lists are read straight away to mark entries
        // in the list.
        StringsChanges strChanges = getParams();
        BmTheme theme = BmTheme.getInstance(getActivity());

        final LocaleManager localeManager;

        setTitle(getHelper().getString(R.string.lx_mjtfcwkk_asglrctnnozLjrynajv));
        setSubtitle(null);

        localeManager = getHelper().getLocaleManager();

        // The display names and the locale codes are passed as two separate lists.
        viewHolder.lstLangauge.setLanguages(Language.getDisplayNames(true, true), Language.getAvailableLocaleCodes());
        viewHolder.lstLangauge.setTheme(theme);
        viewHolder.lstLangauge.setUpdatedLanguageCodes(strChanges.getUpdated());
        viewHolder.lstLangauge.setNewLanguageCodes(strChanges.getNew());

        Locale locale = MainPreference.getLocale(getContext());
        // Matches by both language and country, so a regional variant can be preselected over the
        // plain language.
        viewHolder.lstLangauge.selectLanguage(locale.getLanguage(), locale.getCountry());

        viewHolder.btnGoToApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The saved code is compared with the selection. For example, current "en" and
                // selected "de" switch the language and report true, while selecting "en" again
                // changes nothing and reports false.
                boolean localeChanged = false;
                String currentLocaleCode = getHelper().getSettings().getMain().getLocaleCode();
                String selectedLanguageCode = viewHolder.lstLangauge.getSelectedLanguageCode();

                if (!selectedLanguageCode.equals(currentLocaleCode))
                {
                    localeChanged = true;
                    localeManager.setLanguageCode(selectedLanguageCode);
                }

                // Runs on both paths, so the updated or new markers are acknowledged even when the
                // language stays the same.
                localeManager.setStringsUpToDate();

                returnResult(localeChanged);
            }
        });

        // Styles the button with the dialog-button painter.
        MaterialDialogButtonPainter buttonPainter = new MaterialDialogButtonPainter();
        buttonPainter.paintButton(viewHolder.btnGoToApp, getContext());

        return layout;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
