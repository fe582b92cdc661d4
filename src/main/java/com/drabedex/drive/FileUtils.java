/*
 * Static file helpers for the Drive cache: a buffered byte copy, and text read and write that can
 * pass through deflate compression. writeText writes to a sibling ".new" file and swaps it in only
 * after the writer is closed, so an exception while writing leaves the existing file untouched.
 * readText gives null for a null or missing file, and its compressed flag must match the one used
 * to write the file.
 */
package com.drabedex.drive;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class FileUtils {
   public FileUtils() {
   }

   /**
    * Copies in 8192-byte chunks until read returns -1, replacing the target's contents.
    */
   public static void copyFile(File source, File target) throws IOException {
      InputStream in = null;
      OutputStream out = null;

      try {
         in = new FileInputStream(source);
         out = new FileOutputStream(target);
         byte[] buffer = new byte[8192];

         int len;
         while((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
         }
      } finally {
         androidx.activity.w_2.f(in);
         androidx.activity.w_2.f(out);
      }

   }

   public static String readText(File file, boolean compressed) throws IOException {
      BufferedReader reader = null;
      if (file != null && file.exists()) {
         try {
            StringBuilder builder = new StringBuilder();
            String line;
            if (compressed) {
               reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(new FileInputStream(file))));
            } else {
               reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            }

            while((line = reader.readLine()) != null) {
               builder.append(line);
            }

            String content = builder.toString();
            return content;
         } finally {
            androidx.activity.w_2.f(reader);
         }
      } else {
         return null;
      }
   }

   /**
    * The temporary name sits in the same directory; for example "data.json" is written first as
    * "data.json.new".
    */
   public static void writeText(String content, File file, boolean shouldZip) throws IOException {
      BufferedWriter writer = null;
      File tempFile = new File(file.getParentFile(), file.getName() + ".new");

      try {
         if (shouldZip) {
            Deflater deflater = new Deflater();
            deflater.setStrategy(1);
            writer = new BufferedWriter(
                    new OutputStreamWriter(
                            new DeflaterOutputStream(new FileOutputStream(tempFile), deflater)
                    )
            );
         } else {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile)));
         }

         writer.write(content);
      } finally {
         androidx.activity.w_2.f(writer);
      }

      // The old file is deleted first because renameTo's behaviour when the target exists depends
      // on the platform.
      if (tempFile.exists()) {
         if (file.exists()) {
            file.delete();
         }

         tempFile.renameTo(file);
      }

   }
}
