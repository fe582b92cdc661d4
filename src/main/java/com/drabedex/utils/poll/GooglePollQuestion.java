/*
 * Describes one poll question: its text, its form entry ID, the answer values sent to the form and
 * the labels shown for them. The chosen answer is stored in default SharedPreferences under
 * "<formId>_<entry>". The form ID is set later by GooglePoll, so getSelectedAnswer works only
 * after that.
 */
package com.drabedex.utils.poll;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * This class represents GooglePoll question
 */
public class GooglePollQuestion {
    public String[] mAnswers;
    public String[] mTranslatedAnswers;
    public String mQuestion;
    public String mPollFormId;
    public String mEntry;

    /**
     * Constructor for GooglePollQuestion
     * @param question Question
     * @param answers Available answers
     * @param pollEntry Poll entry ID from URL https://docs.google.com/forms/d/formId/viewform
     */
    public GooglePollQuestion(String question, String[] answers, String pollEntry) {
        mEntry = pollEntry;
        mQuestion = question;
        mAnswers = answers;
        // Without a translation, the labels array is the same array object as the answers.
        mTranslatedAnswers = answers;

        if (answers == null)
            throw new IllegalStateException("Answers not set");
    }

    /**
     * Constructor for GooglePollQuestion
     * @param question Question
     * @param answers Available answers
     * @param translatedAnswers Translated answers
     * @param pollEntry Poll entry ID from URL https://docs.google.com/forms/d/formId/viewform
     */
    public GooglePollQuestion(String question, String[] answers, String[] translatedAnswers, String pollEntry) {
        mEntry = pollEntry;
        mQuestion = question;
        mAnswers = answers;
        mTranslatedAnswers = translatedAnswers;

        if (answers == null || translatedAnswers == null)
            throw new IllegalStateException("Answers not set");

        // Equal lengths keep each label aligned by index with the answer value it stands for.
        if (answers.length != translatedAnswers.length)
            throw new IllegalStateException("Answers length must be the same");
    }

    public String[] getAnswers() {
        return mAnswers;
    }

    public String[] getTranslatedAnswers() {
        return mTranslatedAnswers;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getEntry() {
        return mEntry;
    }

    /**
     * Before setPollFormId this yields "null_<entry>", because a null form ID is concatenated as
     * the text "null".
     */
    public String getPreferencesKey() {
        return mPollFormId + "_" +  mEntry;
    }

    public String getSelectedAnswer(Context context) {
        // The form ID is empty until a GooglePoll has been constructed with this question.
        if (TextUtils.isEmpty(mPollFormId))
            throw new IllegalStateException("You must set GooglePoll form ID before getting question answer");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when nothing is stored. A value with several answers may hold '#'-separated
        // parts, which GooglePoll splits.
        return prefs.getString(mPollFormId + "_" +  mEntry, "");
    }

    public void setPollFormId(String pollFormId) {
        mPollFormId = pollFormId;
    }
}
