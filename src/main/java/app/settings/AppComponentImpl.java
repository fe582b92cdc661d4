/*
 * Builds one set of app services for a Context: a string resolver backed by a process-wide
 * StringDecryptor, a CacheStore, a PreferenceSettings installed as the global unit registry, and
 * number formatters sharing this object's ValueFormatter. All of this happens in the constructor.
 * The getters only return these fields, and getString forwards to the string resolver with the
 * stored context.
 */
package app.settings;

import android.content.Context;

import androidx.activity.w_2;
import androidx.appcompat.app.s_2;

import app.core.AppServices;
import app.crypto.StringDecryptor;
import app.format.Formatters;
import app.locale.Language;
import app.strings.LocalizedStrings;
import app.units.UnitRegistry;
import app.view.TaskBase;

import cache.CacheStore;

import com.drabedex.drive.DriveUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class AppComponentImpl implements AppComponent {
    public final Context context;
    public final LocalizedStrings stringResolver;
    public final CacheStore settings;
    public final ValueFormatter valueFormatter;
    public final Formatters formatters;
    public s_2 delegate;
    public TaskBase dataStore;

    public AppComponentImpl(Context context) {
        this.context = context;

        // The decryptor is static in AppServices, so only the first construction creates it and
        // later instances reuse it.
        if (AppServices.stringDecryptor == null) {
            AppServices.stringDecryptor = w_2.g("REPLACE_WITH_KEY");
        }
        StringDecryptor stringDecryptor = AppServices.stringDecryptor;
        LocalizedStrings localizedStrings = new LocalizedStrings();
        localizedStrings.translator = stringDecryptor;

        this.stringResolver = localizedStrings;
        this.settings = new CacheStore(context);

        ArrayList<DriveUtils> arrayList = new ArrayList<>();
        Locale.getDefault();
        arrayList.add(new DriveUtils());
        int languageIndex = Language.current;
        arrayList.add(new DriveUtils());

        PreferenceSettings preferenceSettings = new PreferenceSettings();
        preferenceSettings.context = context;
        // The registry is published before init() runs, so code reading UnitRegistry.instance
        // during init already sees this object. context must be set first because init reads
        // preferences through it.
        UnitRegistry.instance = preferenceSettings;
        preferenceSettings.init();
        this.valueFormatter = new ValueFormatter();
        Formatters formatters = new Formatters(0);
        formatters.integerFormat = NumberFormat.getInstance();
        formatters.decimalFormat = NumberFormat.getInstance();
        formatters.context = context;
        formatters.valueFormatter = this.valueFormatter;
        // The integer format prints no decimals and the decimal format at most two, so 3.456
        // prints as 3.46 under an English locale.
        formatters.integerFormat.setMaximumFractionDigits(0);
        formatters.decimalFormat.setMaximumFractionDigits(2);
        this.formatters = formatters;
    }

    @Override
    public final Formatters getFormatters() {
        return this.formatters;
    }

    @Override
    public final CacheStore getSettings() {
        return this.settings;
    }

    @Override
    public final ValueFormatter getValueFormatter() {
        return this.valueFormatter;
    }

    @Override
    public final LocalizedStrings getStringResolver() {
        return this.stringResolver;
    }

    @Override
    public final Context getAppContext() {
        // Returns the application-wide context, which can differ from the constructor's context
        // that getContext returns.
        return this.context.getApplicationContext();
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final String getString(int i_) {
        return this.stringResolver.getLocalizedString(i_, this.context);
    }
}
