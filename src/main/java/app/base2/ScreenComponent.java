/*
 * Window-level component. getContext returns the window's activity. Lookups for formatters,
 * settings, the value formatter, the string resolver and the app context go to the parent
 * AppComponent. getString and formatString resolve text through the parent's resolver against this
 * window's activity. saveState writes the root fragment back stack and the task manager's owner id
 * into the Bundle.
 */
package app.base2;

import android.content.Context;
import android.os.Bundle;

import app.base.BaseHelper;
import app.data.TaskManager;
import app.data.tasks.DataTasks;
import app.format.Formatters;
import app.screens.AnalyticsTracker;
import app.settings.AppComponent;
import app.settings.ValueFormatter;
import app.strings.LocalizedStrings;
import cache.CacheStore;

import java.util.ArrayList;

/** Контекст в рамках окна отображеняи. Эта сущность содержит контекст окна, а также ресурсы и контекст приложения.
 *
 * */
public final class ScreenComponent extends BaseHelper implements AppComponent {
    /**
     * Must be set before use; the forwarding and string methods dereference it without a null
     * check.
     */
    public AppComponent parent;
    public DataTasks savedState;
    public HostFragmentChanger fragmentChanger;
    public AnalyticsTracker resources;

    @Override
    public final Formatters getFormatters() {
        return parent.getFormatters();
    }

    @Override
    public final CacheStore getSettings() {
        return parent.getSettings();
    }

    @Override
    public final ValueFormatter getValueFormatter() {
        return parent.getValueFormatter();
    }

    @Override
    public final LocalizedStrings getStringResolver() {
        return parent.getStringResolver();
    }

    @Override
    public final Context getAppContext() {
        return parent.getAppContext();
    }

    @Override
    public final void saveState(Bundle bundle) {
        HostFragmentChanger hostFragmentChanger = fragmentChanger;
        // Only a root changer (no parent) with a non-empty back stack is saved. Nested changers
        // and empty stacks write nothing under ARG_FRAGMENT_STACK.
        if (hostFragmentChanger != null && hostFragmentChanger.parent == null && !hostFragmentChanger.backStack.isEmpty()) {
            bundle.putParcelableArrayList("ARG_FRAGMENT_STACK", new ArrayList<>(hostFragmentChanger.backStack));
        }
        // savedState must be non-null here; its owner id is stored under the key held in its own
        // idKey field.
        TaskManager taskManager = savedState;
        bundle.putString(taskManager.idKey, taskManager.ownerId);
    }

    @Override
    public final Context getContext() {
        return activity;
    }

    @Override
    public final String getString(int resId) {
        return parent.getStringResolver().getLocalizedString(resId, activity);
    }

    public final String formatString(int resId, Object... objArr) {
        // The resource text must carry format specifiers that objArr can satisfy, or String.format
        // throws.
        return String.format(parent.getStringResolver().getLocalizedString(resId, activity), objArr);
    }
}
