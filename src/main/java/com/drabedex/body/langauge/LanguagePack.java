/*
 * Resolves a string resource ID by handing it and the context to the default AppHelperProvider's
 * strings decryptor.
 */
package com.drabedex.body.langauge;

import android.content.Context;

import com.drabedex.utils.system.android.application.AppHelperProvider;

public class LanguagePack
{
    public static String getString (int stringID, Context context)
    {
        return AppHelperProvider.getDefault().getStringsDecryptor().getString(stringID, context);
    }
}
