/*
 * Unpacks a zip archive into a target directory, entry by entry. Any entry whose path resolves
 * outside that directory stops the whole extraction with failure.
 */
package com.drabedex.body.core.data.service;

import com.drabedex.body.core.Logs;
import com.drabedex.utils.system.android.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Returns true only when every entry was written; a null or missing archive returns false at
     * once.
     */
    public static boolean extract(File zip, File outDir) {
        if (zip != null && zip.exists()) {
            byte[] buffer = new byte[1024];
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(new FileInputStream(zip));
                ZipEntry ze = zis.getNextEntry();

                while(ze!=null){

                    String fileName = ze.getName();
                    File newFile = new File(outDir, fileName);
                    // With outDir /data/out, an entry named ../x resolves outside it and aborts
                    // extraction, leaving any files already written in place.
                    if (!isInsideDir(outDir, newFile)) {
                        throw new IOException("Zip entry is outside of the target dir: " + fileName);
                    }
                    Logs.d("ZipUtils", "file unzip : ", newFile.getAbsoluteFile());
                    if (ze.isDirectory()) {
                        newFile.mkdirs();
                        ze = zis.getNextEntry();
                        continue;
                    }
                    // Creates the missing parent folders, because entries for files can come
                    // before the entry for their folder.
                    new File(newFile.getParent()).mkdirs();

                    FileOutputStream fos = new FileOutputStream(newFile);

                    int len;
                    // read returns -1 at the end of the current entry, so each loop copies exactly
                    // one file.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }

                    fos.close();
                    ze = zis.getNextEntry();
                }

                zis.closeEntry();
                zis.close();
                return true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                StreamUtils.close(zis);
            }
        }
        return false;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator stops /data/outside/x from passing as inside /data/out, since its
        // path only shares the prefix.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

}
