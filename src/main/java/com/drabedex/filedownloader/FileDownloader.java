/*
 * Shared state for the text downloaders: a subclass reads mUrl in the background, fills mResult
 * and mDownloadSuccessfull, and reports them in onPostExecute, with an optional progress dialog.
 */
package com.drabedex.filedownloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class FileDownloader extends AsyncTask<Void, Integer, Void>
{
    public ProgressDialog mProgressDialog;
    public Context mContext;
    public boolean mDownloadSuccessfull;
    public String mUrl;
    public String mResult;
    public String mDialogMessage;

    public FileDownloader(String url, String dialogMessage, Context context)
    {
        mDownloadSuccessfull = false;
        mUrl = url;
        mDialogMessage = dialogMessage;
        mContext = context;
    }
}
