/*
 * Reads and writes whole text files as UTF-8; the zip flag wraps the file stream in inflate or
 * deflate, which is how JsonLoader stores its compressed cache copies. Both methods build the
 * stream chain inside try and pass the outermost reader or writer to StreamUtils.close in finally,
 * since closing a wrapper also closes the streams it wraps.
 */
package com.drabedex.utils.json;

import com.drabedex.utils.system.android.StreamUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads and writes JSON text files, optionally deflate-compressed (the flag must match on both
 * sides).
 */
public class JsonFileGenerator
{
    /**
     * Returns null for a missing file.
     */
    public static String loadFile(File file, boolean zip) throws IOException
    {
        if (file == null || !file.exists())
            return null;

        // Declared before try so that finally can reach it.
        BufferedReader reader = null;
        try
        {
            if (zip)
                reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(new FileInputStream(file)), StandardCharsets.UTF_8));
            else
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            // Reads in chunks of 4096 chars until read returns -1, so a zero-length file yields an
            // empty string rather than null.
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1)
                builder.append(buffer, 0, read);
            return builder.toString();
        }
        finally
        {
            StreamUtils.close(reader);
        }
    }

    /**
     * Overwrites the file, creating its folder when missing.
     */
    public static void writeFile(String content, File file, boolean zip) throws IOException
    {
        File dir = file.getParentFile();
        // The result of mkdirs is ignored; if the folder can't be made, FileOutputStream throws
        // the IOException instead.
        if (dir != null && !dir.exists())
            dir.mkdirs();

        BufferedWriter writer = null;
        try
        {
            if (zip)
                writer = new BufferedWriter(new OutputStreamWriter(new DeflaterOutputStream(new FileOutputStream(file)), StandardCharsets.UTF_8));
            else
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            // The close in finally is what flushes the BufferedWriter and, when zipped, lets
            // DeflaterOutputStream write its final block; without it the file ends up truncated.
            writer.write(content);
        }
        finally
        {
            StreamUtils.close(writer);
        }
    }
}
