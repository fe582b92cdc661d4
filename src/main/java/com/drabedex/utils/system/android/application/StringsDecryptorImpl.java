/*
 * Decrypts string resources with a Crypto and caches the results per id, starting a new cache when
 * the default locale changes. getString checks the cache first; otherwise it decrypts the resource
 * text, unescapes it and stores it. The formatted overload formats that result, and destroy drops
 * the cache so the next lookup builds a new one.
 */
package com.drabedex.utils.system.android.application;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import com.drabedex.crypto.sym.Crypto;

import java.util.Locale;

public class StringsDecryptorImpl implements StringsDecryptor
{
	public Crypto        crypto;
	public Locale        currentLocale;
	public SparseArray<String> mStringsCache;

	public StringsDecryptorImpl(Crypto crypto)
	{
		this.crypto = crypto;
	}

	public void destroy()
	{
		if (mStringsCache != null)
			mStringsCache.clear();

		mStringsCache = null;
	}

	public String getString(int stringId, Context context)
	{
		Resources       resources       = context.getResources();
		SparseArray<String> stringsCache = getStringsCache();
		synchronized(stringsCache)
		{
			if (stringsCache.indexOfKey(stringId) >= 0)
				return stringsCache.get(stringId);

			String text = resources.getString(stringId);
			try
			{
				String result = crypto.decrypt(text);

				// An empty decryption or any exception caches and returns the raw resource text,
				// so each id is resolved only once per cache.
				if (TextUtils.isEmpty(result))
				{
					stringsCache.put(stringId, text);
					return text;
				}
				else
				{
					// Turns the literal escapes \n, \t and \' into a newline, a tab and an
					// apostrophe, so a decrypted "a\nb" becomes two lines.
					result = result.replace("\\n", "\n");
					result = result.replace("\\t", "\t");
					result = result.replace("\\'", "'");

					stringsCache.put(stringId, result);
					return result;
				}
			}
			catch (Exception e)
			{
				stringsCache.put(stringId, text);
				return text;
			}
		}
	}

	public String getString(int stringId, Context context, Object... params)
	{
		return String.format(getString(stringId, context), params);
	}

	public SparseArray<String> getStringsCache()
	{
		if (mStringsCache == null)
		{
			mStringsCache = new SparseArray<String>();
			currentLocale = Locale.getDefault();
		}
		else
		{
			// The old map is replaced rather than cleared, so entries decrypted for the previous
			// locale are never served.
			if (!currentLocale.equals(Locale.getDefault()))
			{
				mStringsCache = new SparseArray<String>();
				currentLocale = Locale.getDefault();
			}
		}

		return mStringsCache;
	}
}
