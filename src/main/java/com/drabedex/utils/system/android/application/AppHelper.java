/*
 * Gives application-wide access to strings, the strings decryptor and the application Context.
 */
package com.drabedex.utils.system.android.application;

import android.content.Context;

public interface AppHelper extends StringsProvider
{
	StringsDecryptor getStringsDecryptor();
	Context getApplicationContext();
}
