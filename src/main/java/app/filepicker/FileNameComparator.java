/*
 * Orders FileAdapter.FileItem objects, as ListFilesTask does before showing a listing; any other
 * argument type fails the cast.
 */
package app.filepicker;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts directories before files, each group by name ignoring case.
 */
public final class FileNameComparator implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        FileAdapter.FileItem fileItem1 = (FileAdapter.FileItem) object;
        FileAdapter.FileItem fileItem2 = (FileAdapter.FileItem) object2;

        // Example: directory "docs" against file "A.txt" returns -1 from the next check, so the
        // directory comes first. Two files "b.log" and "A.txt" sort with "A.txt" first.
        if ((fileItem1.file.isDirectory()) && fileItem2.file.isDirectory()) {
            return fileItem1.file.getName().compareToIgnoreCase(fileItem2.file.getName());
        }
        if ((fileItem1.file.isDirectory()) && !fileItem2.file.isDirectory()) {
            return -1;
        }
        if ((!fileItem1.file.isDirectory()) && fileItem2.file.isDirectory()) {
            return 1;
        }
        if ((!fileItem1.file.isDirectory()) && !fileItem2.file.isDirectory()) {
            return fileItem1.file.getName().compareToIgnoreCase(fileItem2.file.getName());
        }

        return 0;
    }
}
