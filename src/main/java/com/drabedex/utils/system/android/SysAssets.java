/*
 * Reads an app asset into text, closing the reader in every case and returning an empty string on
 * IOException.
 */
package com.drabedex.utils.system.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class SysAssets
{
	public static void closeStream(Closeable closeable)
	{
		if(closeable != null)
		{
			try
			{
				closeable.close();
			} catch (IOException e)
			{}
		}
	}

	public static CharSequence readAsset(String filename, Context context)
	{
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String text;

		try
		{
			br = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
			while ((text = br.readLine()) != null)
			{
				// Every line, the last one included, gets a '\n', so a non-empty result always
				// ends in a newline.
				sb.append(text).append('\n');
			}
		}catch (IOException e)
		{
			return "";
		}
		finally
		{
		    closeStream(br);
		}

		return sb;
	}
}
