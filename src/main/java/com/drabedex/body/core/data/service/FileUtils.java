/*
 * Deletes a directory tree depth first: subfolders recurse, plain files are deleted as they are
 * met, and each folder is deleted last, once it is empty.
 */
package com.drabedex.body.core.data.service;

import java.io.File;

/**
 * File helpers for backup and restore.
 */
public class FileUtils
{
    /**
     * Deletes the folder with everything in it. A missing folder is left as it is.
     */
    public static void deleteFolder(File folder)
    {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing path or a plain file, so a plain file skips the loop
        // and is deleted at the end.
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isDirectory())
                {
                    deleteFolder(file);
                }
                else
                {
                    file.delete();
                }
            }
        }
        folder.delete();
    }
}
