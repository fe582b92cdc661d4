/*
 * Static stream and file helpers for closing quietly, copying a stream and reading or writing a
 * whole file as text. The file helpers close through close and turn an IOException into a printed
 * trace plus null or false.
 */
package com.drabedex.utils.system.android;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
	/**
	 * Ignores null and only prints an IOException, so it can sit in a finally block.
	 */
	public static void close(Closeable closeable)
	{
		if(closeable != null)
		{
			try
			{
				closeable.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void copyStream(OutputStream target, InputStream source) throws IOException
	{
		final byte[] buffer = new byte[1024];

		// Copies in 1 KB chunks until read returns -1, and neither flushes nor closes either
		// stream.
		while (true)
		{
			final int count = source.read(buffer);

			if (count == -1)
				break;

			target.write(buffer, 0, count);
		}
	}

	public static String readString(File file)
	{
		BufferedReader reader = null;
		try
		{
			StringBuilder stringBuilder = new StringBuilder();
			reader = new BufferedReader(new FileReader(file));
			String line;
			// readLine drops line breaks and none are added back, so lines "a" and "b" give "ab".
			while ((line = reader.readLine()) != null)
			{
				stringBuilder.append(line);
			}
			return stringBuilder.toString();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			close(reader);
		}
		return null;
	}

	public static boolean writeString(String text, File file)
	{
		// Null or empty text, or a null file, returns false without opening the file.
		if (!TextUtils.isEmpty(text) && file != null)
		{
			BufferedWriter writer = null;
			try
			{
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(text);
				return true;
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				close(writer);
			}
		}

		return false;
	}
}
