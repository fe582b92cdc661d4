/*
 * Thin wrappers over the library logger that tag debug output with one of three fixed channel
 * names.
 */
package com.drabedex.body.core;

/**
 * The app's log channels (data, ui, reminder) over the library logger.
 */
public class Logs
{
    public static final String DATA = "bm_data";
    public static final String UI = "bm_ui";
    public static final String REMINDER = "bm_reminder";

    public static void d(String logName, Object... args)
    {
        com.drabedex.logger.Logs.d(logName, args);
    }

    public static void data(Object... args)
    {
        com.drabedex.logger.Logs.d(DATA, args);
    }

    /**
     * Takes one string, unlike the varargs channels.
     */
    public static void ui(String text)
    {
        com.drabedex.logger.Logs.d(UI, text);
    }

    public static void reminder(Object... args)
    {
        com.drabedex.logger.Logs.d(REMINDER, args);
    }

    public static void error(Throwable ex)
    {
        // Logs the throwable with no channel name, unlike the two-argument form, which files it
        // under DATA.
        com.drabedex.logger.Logs.e(ex);
    }

    public static void error(String text, Throwable ex)
    {
        com.drabedex.logger.Logs.e(DATA, text, ex);
    }
}
