/*
 * Downloads a text file over HTTP on an AsyncTask, decodes it as UTF-16, joins its lines, and
 * turns literal backslash-n and backslash-t sequences into newlines and tabs. getString raises
 * FileDownloaderException for every failure, and doInBackground catches it, so the listener
 * receives fileDownloadFailed. The optional progress dialog works as in the asset loader.
 */
package com.drabedex.filedownloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TextFileDownloader extends FileDownloader
{
    public OnTextFileDownloadListener mDownloadListener;

    public TextFileDownloader(String url, OnTextFileDownloadListener downloadListener, Context context)
    {
        // An empty dialog message means no progress dialog is shown.
        this(url, "", downloadListener, context);
    }

    public TextFileDownloader(String url, String dialogMessage, OnTextFileDownloadListener downloadListener, Context context)
    {
        super(url, dialogMessage, context);
        mDownloadListener = downloadListener;
    }

    @Override
    public Void doInBackground(Void... params)
    {
        try
        {
            mResult = getString(mUrl);
            // Set only after getString returns, so any exception leaves it false; an empty body
            // still counts as success with an empty string.
            mDownloadSuccessfull = true;
        }
        catch (FileDownloaderException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public String getString(String urlStr) throws FileDownloaderException
    {
        URL url;
        try
        {
            url = new URL(urlStr);
        }
        catch (MalformedURLException e)
        {
            throw new FileDownloaderException("Malformed url", e);
        }
        HttpURLConnection conn;
        StringBuilder builder = new StringBuilder();
        try
        {
            conn = (HttpURLConnection) url.openConnection();
        }
        catch (IOException e)
        {
            throw new FileDownloaderException("Failed to establish connection: IOException.", e);
        }

        try
        {
            // getInputStream throws for error responses as well as broken connections, and both
            // become a FileDownloaderException.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "Unicode"));
            String line;
            // readLine drops real line breaks, so only escaped sequences produce them: a line
            // holding a, backslash, n, b becomes a, newline, b.
            while ((line = reader.readLine()) != null)
                builder.append(line);
        }
        catch (IOException e)
        {
            throw new FileDownloaderException("Failed to download file: IOException.", e);
        }
        catch (Exception e)
        {
            throw new FileDownloaderException("Failed to download file: other exception.", e);
        }
        finally
        {
            // Disconnects after reading on both the success and the failure path.
            conn.disconnect();
        }

        String result = builder.toString();
        // Replacement is skipped for an empty result.
        if (TextUtils.isEmpty(result) == false)
        {
            result = result.replace("\\n", "\n");
            result = result.replace("\\t", "\t");
        }

        return result;
    }

    public void setConnectionTimeout(int value)
    {
    }

    public void setReceiveDataTimeout(int value)
    {
    }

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

        mProgressDialog = null;
        // Dropping the dialog and the context keeps the finished task from holding on to them.
        mContext = null;

        // Runs on the main thread; mDownloadListener must be non-null.
        if (mDownloadSuccessfull)
            mDownloadListener.fileDownloadSuccessful(mResult);
        else
            mDownloadListener.fileDownloadFailed();
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the dialog is shown while the download
        // runs.
        if (TextUtils.isEmpty(mDialogMessage) == false)
            mProgressDialog = ProgressDialog.show(mContext, null, mDialogMessage);
    }
}
