/*
 * Extracts a zip archive read from a content URI into a directory, streaming each entry through
 * one reusable buffer, and reports whether the archive held any entries.
 */
package app.data.tasks;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {

    public static boolean unzipToDirectory(Context context, Uri zipUri, File targetDir) throws IOException {
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        boolean hasEntries = false;
        InputStream is = context.getContentResolver().openInputStream(zipUri);
        ZipInputStream zipInputStream = new ZipInputStream(is);

        try {
            byte[] buffer = new byte[8192];
            String targetPath = targetDir.getCanonicalPath();
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // Colons in entry names become underscores before the path is built.
                String name = entry.getName().replace(":", "_");
                File file = new File(targetDir, name);

                // reject entries that would be written outside the target directory
                String filePath = file.getCanonicalPath();
                // The canonical path must be the target itself or lie beneath it. With target
                // /a/t, an entry ../x resolves to /a/x and is refused, and the separator suffix
                // stops /a/t2 from passing. Entries extracted before a refused one stay on disk.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
                    throw new IOException("Zip entry outside target directory: " + name);

                File dir = entry.isDirectory() ? file : file.getParentFile();

                // Missing directories are created on demand, and failing to create one aborts the
                // extraction.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (!entry.isDirectory()) {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        int n;
                        while ((n = zipInputStream.read(buffer)) != -1)
                            fos.write(buffer, 0, n);
                    } finally {
                        fos.close();
                    }
                }

                // Directory entries count as well, so an archive holding only folders returns
                // true.
                hasEntries = true;
            }
        } finally {
            zipInputStream.close();
        }

        return hasEntries;
    }
}
