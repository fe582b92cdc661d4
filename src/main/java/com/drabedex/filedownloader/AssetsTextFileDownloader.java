/*
 * Loads a text file from the app's bundled assets on a background AsyncTask and hands the text to
 * a listener on the main thread. onPreExecute shows a progress dialog only for a non-empty
 * message, and onPostExecute dismisses it. Success depends only on whether reading returned a
 * non-null string.
 */
package com.drabedex.filedownloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsTextFileDownloader extends FileDownloader
{
    public OnTextFileDownloadListener mDownloadListener;
    public Context context;

    public AssetsTextFileDownloader(String url, OnTextFileDownloadListener downloadListener, Context context)
    {
        // An empty dialog message means onPreExecute shows no progress dialog.
        this(url, "", downloadListener, context);
        this.context = context;
    }

    public AssetsTextFileDownloader(String url, String dialogMessage, OnTextFileDownloadListener downloadListener, Context context)
    {
        super(url, dialogMessage, context);
        mDownloadListener = downloadListener;
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... params)
    {
        try
        {
            // getString returns null instead of throwing when the asset is missing or unreadable.
            // The task counts as failed then.
            mResult = getString(mUrl);
            mDownloadSuccessfull = mResult != null;
        }
        catch (FileDownloaderException e)
        {
        }

        return null;
    }

    public String getString(String fileName) throws FileDownloaderException
    {
        BufferedReader lo_br = null;

        try
        {
            StringBuilder lo_sb = new StringBuilder();
            String ls_line;
            // Opens the named file from the app's bundled assets; here mUrl holds an asset path,
            // not a web address.
            InputStream lo_in = context.getAssets().open(fileName);
            // Decoded with Java's Unicode charset name, which reads UTF-16 and takes the byte
            // order from a leading byte-order mark.
            lo_br = new BufferedReader(new InputStreamReader(lo_in, "Unicode"));

            // readLine strips line terminators and lines are joined with nothing between them, so
            // an asset holding ab, newline, cd yields abcd.
            while ((ls_line = lo_br.readLine()) != null)
            {
                lo_sb.append(ls_line);
            }

            String ls_result = lo_sb.toString();
            return ls_result;
        }
        catch (IOException e)
        {
            // A missing or unreadable asset falls through to the null return below.
            e.printStackTrace();
        }
        finally
        {
            // not interested on this exception
            if (lo_br != null)
            {
                try
                {
                    lo_br.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return null;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object) */
    @Override
    public void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        try
        {
            // Dismiss failures are ignored so the listener is still notified.
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
        }
        catch (Exception e)
        {
        }

        // Dropping the dialog and the context keeps the finished task from holding on to them.
        mProgressDialog = null;
        mContext = null;

        // Runs on the main thread; mDownloadListener must be non-null.
        if (mDownloadSuccessfull)
            mDownloadListener.fileDownloadSuccessful(mResult);
        else
            mDownloadListener.fileDownloadFailed();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute() */
    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the dialog appears before loading
        // starts.
        if (TextUtils.isEmpty(mDialogMessage) == false)
            mProgressDialog = ProgressDialog.show(mContext, null, mDialogMessage);
    }
}
