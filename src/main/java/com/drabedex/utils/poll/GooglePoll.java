/*
 * Sends a form's answers, saved in default SharedPreferences, through GoogleFormUploader. The
 * constructor gives every question the form ID, so both classes use the key "<formId>_<entry>".
 * sendPoll reads each question's stored value, adds one entry per '#'-separated part, and appends
 * the additional params before uploading. If no question has a stored answer, it reports code 1
 * and sends nothing.
 */
package com.drabedex.utils.poll;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drabedex.utils.googleformuploader.GoogleFormUploader;
import com.drabedex.utils.googleformuploader.OnGooglePollUploadCompleteListener;
import com.drabedex.utils.value.SysString;

import java.util.HashMap;
import java.util.Map;

/**
 * This class let's you to create Google poll easily and send it to server.
 */
public class GooglePoll {
    public HashMap<String, String> mAdditionalParams;
    public GooglePollQuestion[] mQuestions;
    public String mFormId;

    /**
     * GooglePoll constructor
     *
     * @param formId Google poll ID from URL https://docs.google.com/forms/d/formId/viewform
     * @param questions Poll questions.
     */
    public GooglePoll(String formId, GooglePollQuestion[] questions) {
        mFormId = formId;
        mQuestions = questions;
        // getSelectedAnswer on a question throws until this sets its form ID.
        for (int i = 0; i < questions.length; i++) {
            questions[i].setPollFormId(mFormId);
        }
        mAdditionalParams = new HashMap<String, String>();
    }

    public void sendPoll(OnGooglePollUploadCompleteListener listener, boolean showDialog, Context context) {
        GoogleFormUploader poll = new GoogleFormUploader(mFormId);
        poll.setOnUploadCompleteListener(listener);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        boolean isEmpty = true;
        for (int i = 0; i < mQuestions.length; i++) {
            String key = mFormId + "_" + mQuestions[i].getEntry();
            String value = prefs.getString(key, "");
            // A value containing '#' is split by SysString.createStringArray, and each part
            // becomes its own entry under the same ID.
            if (value.contains("#")) {
                String[] arr = SysString.createStringArray(value, "#");
                for (int j = 0; j < arr.length; j++) {
                    poll.addEntry(mQuestions[i].getEntry(), arr[j]);
                    isEmpty = false;
                }
            } else if (!TextUtils.isEmpty(value)) {
                poll.addEntry(mQuestions[i].getEntry(), value);
                isEmpty = false;
            }
        }

        // Additional params do not count as answers, so a poll with only those still fails with
        // code 1. The listener must be non-null here.
        if (isEmpty) {
            listener.onPollSentFailed(1);
            return;
        }

        for (Map.Entry<String, String> entry: mAdditionalParams.entrySet()) {
            poll.addEntry(entry.getKey(), entry.getValue());
        }

        poll.setOnUploadCompleteListener(listener);
        poll.showDialog(showDialog);
        poll.upload(context);
    }

    public void setAdditionalParam(String param, String data) {
        mAdditionalParams.put(param, data);
    }
}
