/*
 * Receives the stored or downloaded image file, or the exception that stopped a download.
 */
package com.drabedex.filedownloader;

import java.io.File;

public interface OnImageDownloadListener
{
    void fileDownloadSuccessful(File downloadedFile);
    void onError(Exception e);
}
