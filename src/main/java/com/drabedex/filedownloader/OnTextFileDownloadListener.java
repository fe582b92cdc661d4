/*
 * Receives the loaded text, or a signal that loading failed, from onPostExecute.
 */
package com.drabedex.filedownloader;

public interface OnTextFileDownloadListener
{
    void fileDownloadSuccessful(String output);
    void fileDownloadFailed();
}
