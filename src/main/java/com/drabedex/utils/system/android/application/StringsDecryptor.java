/*
 * Looks up string resources by id, optionally formatted with arguments, and releases held state on
 * destroy.
 */
package com.drabedex.utils.system.android.application;

import android.content.Context;

public interface StringsDecryptor
{
	void destroy();
	String getString(int stringId, Context context);
	String getString(int textId, Context context, Object... args);
}
