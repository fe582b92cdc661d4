/*
 * Resolves a string resource, passes it through translator.decrypt, turns escaped newline, tab and
 * quote sequences into real characters, and caches the result per resource id. The cache is
 * rebuilt whenever the default locale differs from the one it was filled under, so a language
 * change never serves stale text.
 */
package app.strings;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import app.crypto.StringDecryptor;

import java.util.Locale;

public final class LocalizedStrings {
    public StringDecryptor translator;
    public SparseArray<String> cache;
    public Locale locale;

    public String getLocalizedString(int resId, Context context) {
        Resources resources = context.getResources();
        if (cache == null) {
            cache = new SparseArray<>();
            locale = Locale.getDefault();
        } else {
            // A locale change drops every cached string.
            if (!locale.equals(Locale.getDefault())) {
                cache = new SparseArray<>();
                locale = Locale.getDefault();
            }
        }
        SparseArray<String> strings = cache;
        String localedString;
        synchronized (strings) {
            final int cacheIndex = strings.indexOfKey(resId);
            if (cacheIndex > 0) {
                localedString = strings.get(resId);
            } else {
                localedString = resources.getString(resId);
                try {
                    String localized = translator.decrypt(localedString);
                    // An empty or null result falls back to the raw resource text. If decrypt
                    // throws, for example with no translator set, the raw text is cached instead.
                    if (!TextUtils.isEmpty(localized)) {
                        // Replaces literal backslash-n, backslash-t and backslash-quote pairs with
                        // the characters they stand for.
                        localized = localized.replace("\\n", "\n").replace("\\t", "\t").replace("\\'", "'");
                        localedString = localized;
                    }
                    strings.put(resId, localedString);
                } catch (Exception ignored) {
                    strings.put(resId, localedString);
                }
            }
        }
        return localedString;
    }
}
