/*
 * Resolves a string resource id to text without needing a Context.
 */
package com.drabedex.utils.system.android.application;

public interface StringsProvider
{
	String getString(int stringId);
}
