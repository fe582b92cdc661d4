/*
 * Submits answers to a Google Form by POSTing URL-encoded "entry.<id>=<value>" pairs to the form's
 * formResponse address. Callers set the form ID, add entries, and optionally set a listener and
 * the dialog flag, then call upload. upload runs CallAPI as an AsyncTask, which shows a
 * non-cancelable progress dialog and does the request on a background thread. When the task
 * finishes it dismisses the dialog and passes the listener either the response body or an error
 * code.
 */
package com.drabedex.utils.googleformuploader;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.drabedex.utils.poll.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Uploads Google poll.
 */
public class GoogleFormUploader {
    public OnGooglePollUploadCompleteListener mOnUploadCompleteListener;
    public boolean mShowDialog;
    /**
     * Entries keep insertion order, and one entry ID may appear several times, which getData sends
     * as repeated keys.
     */
    public ArrayList<GooglePollEntry> mEntries;
    public String formId;

    /**
     * GoogleFormUploader constructor
     * @param formId Google poll ID from URL https://docs.google.com/forms/d/formId/viewform
     */
    public GoogleFormUploader(String formId) {
        mShowDialog = true;
        this.formId = formId;
        mEntries = new ArrayList<GooglePollEntry>();
    }

    public void showDialog(boolean showDialog) {
        mShowDialog = showDialog;
    }

    public void addEntry(String entryId, String data) {
        mEntries.add(new GooglePollEntry(entryId, data));
    }

    public final String getFormUrl() {
        return "https://docs.google.com/forms/d/" + formId + "/formResponse";
    }

    /**
     * Builds a body such as "entry.12=yes&entry.34=a+b". Each value is UTF-8 URL-encoded but the
     * ID is not, and each pair is followed by '&'. The last '&' is removed only when at least one
     * entry exists, so an empty list gives an empty string.
     */
    public final String getData() {
        boolean created = false;
        StringBuilder data = new StringBuilder();
        for (GooglePollEntry entry: mEntries) {
            created = true;
            data.append("entry.");
            data.append(entry.getEntryId());
            data.append("=");
            try {
                data.append(java.net.URLEncoder.encode(entry.getData(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // This fallback uses the platform default encoding, and UTF-8 is a charset every
                // Java platform must support.
                data.append(java.net.URLEncoder.encode(entry.getData()));
            }
            data.append("&");
        }
        if (created) {
            return data.deleteCharAt(data.length() - 1).toString();
        }

        return data.toString();
    }

    public void setOnUploadCompleteListener(OnGooglePollUploadCompleteListener listener) {
        mOnUploadCompleteListener = listener;
    }

    public void upload(Context context){
        new CallAPI(context).execute(getFormUrl());
    }

    public class CallAPI extends AsyncTask<String, String, String> {
        public Context mContext;
        public ProgressDialog mDialog;
        /**
         * 0 means success, 2 is set on a socket timeout, and 3 on any other exception or a non-200
         * status. GooglePoll reports 1 itself for an empty poll without starting a task.
         */
        public int mErrorCode;

        public CallAPI(Context context){
            mContext = context;
        }

        @Override
        public String doInBackground(String... params) {
            String urlString = params[0]; // URL to call
            String reponse = "";
            HttpURLConnection connection = null;

            try {
                URL obj = new URL(urlString);
                connection = (HttpURLConnection) obj.openConnection();

                // Both limits are 5 seconds, and exceeding either lands in the
                // SocketTimeoutException branch.
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // getData is evaluated here on the background thread, so it includes entries added
                // after upload was called but before this point.
                writer.write(getData());
                writer.flush();
                writer.close();
                os.close();

                // A status other than 200 leaves the response empty and sets mErrorCode to 3.
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    // Lines are joined without separators, so line breaks in the response are
                    // lost.
                    while ((line = in.readLine()) != null) {
                        reponse += line;
                    }
                } else {
                    mErrorCode = 3;
                }

            } catch (SocketTimeoutException e) {
                mErrorCode = 2;
                e.printStackTrace();
            } catch (Exception e) {
                mErrorCode = 3;
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return reponse;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // mShowDialog is read again here, and the null check covers the case where no dialog
            // was created in onPreExecute.
            if (mShowDialog && mDialog != null) {
                mDialog.dismiss();
            }
            if (mOnUploadCompleteListener != null) {
                // Any nonzero code counts as failure, so a timeout or an HTTP error never reaches
                // onUploadComplete.
                if (mErrorCode != 0)
                    mOnUploadCompleteListener.onPollSentFailed(mErrorCode);
                else
                    mOnUploadCompleteListener.onUploadComplete(result);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (mShowDialog) {
                mDialog = new ProgressDialog(mContext);
                mDialog.setMessage(mContext.getString(R.string.cxPoll_SendingPoll));
                mDialog.setIndeterminate(true);
                mDialog.setCancelable(false);
                mDialog.show();
            }
        }
    }
}
