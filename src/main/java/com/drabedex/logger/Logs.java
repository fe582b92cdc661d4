package com.drabedex.logger;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The main class to manage logs. There are various static methods for printing logs, as well as for logging exceptions
 */
public class Logs
{
	/**
	 * When true, d() also prints "tag - text" to standard output. The other methods ignore this
	 * flag.
	 */
	public static boolean printToConsole;

	/**
	 * Prints a debug log
	 *
	 * @param logName How to tag the log
	 * @param text    The log message
	 */
	public static void d(String logName, String text)
	{
		Log.d(logName, text);
		if (printToConsole)
		{
			System.out.println(logName + " - " + text);
		}
	}

	/**
	 * Prints a debug log
	 *
	 * @param logName How to tag the log
	 * @param args    Objects whose toString() values will be merged to build ready log message
	 */
	public static void d(String logName, Object... args)
	{
		// Arguments are joined with no separator, and null elements become "null". For example,
		// ("a", 1, null) gives "a1null".
		d(logName, mergeArgs(args));
	}

	/**
	 * Prints exception in logs
	 *
	 * @param logName Name of the log where error will be printed
	 * @param text    The message attached to exception
	 * @param ex      The exception itself
	 */
	public static void e(String logName, String text, Throwable ex)
	{
		// Here ex must be non-null, because printStackTrace runs outside the try. In e(Throwable)
		// the same call is inside the try.
		Log.e(logName, text);
		ex.printStackTrace();
		// Crashlytics errors are swallowed so that logging never throws into the caller.
		try
		{
			FirebaseCrashlytics.getInstance().log(text);
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * Sends exception to firebase
	 *
	 * @param ex The exception itself
	 */
	public static void e(Throwable ex)
	{
		try
		{
			ex.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
		catch (Exception ignored)
		{

		}
	}

	/**
	 * Merges array of objects to string
	 *
	 * @param args Objects whose toString() values will be merged to build ready log message
	 * @return Concatenated string
	 */
	public static String mergeArgs(Object[] args)
	{
		StringBuilder builder = new StringBuilder();
		for (Object arg : args)
		{
			builder.append(arg);
		}
		return builder.toString();
	}

	public static void p(String text)
	{
		Log.d("cx", text);
		try
		{
			FirebaseCrashlytics.getInstance().log(text);
		}
		catch (Exception ignored)
		{

		}
	}

	public static void p(String tag, String text)
	{
		// The tag reaches Logcat only. Crashlytics receives the text alone.
		Log.d(tag, text);
		try
		{
			FirebaseCrashlytics.getInstance().log(text);
		}
		catch (Exception ignored)
		{

		}
	}


}
