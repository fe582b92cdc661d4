/*
 * Sets up the app's rating dialog on RatingDialog and decides when it appears. The automatic path
 * is gated twice: it returns false before AppRating counts MIN_LAUNCH_COUNT launches or once
 * RatingDialog reports the dialog as shown, and otherwise defers to RatingDialog's session logic.
 * The manual path builds with session 1 and shows the dialog directly. Both paths attach the same
 * poll: four answers paired by index with translated texts, plus the entry names used to send
 * comments and the rating.
 */
package com.drabedex.body.fragments;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.utils.apprating.AppRating;
import com.drabedex.utils.apprating.RatingDialog;
import com.drabedex.utils.poll.GooglePollQuestion;

/**
 * The app's rating dialog: stars, then the store prompt, or below the threshold the feedback
 * poll sent as a Google form.
 */
public class BmRatingDialog
{
    /**
     * Launches counted by AppRating before the dialog is offered at all.
     */
    public static final int MIN_LAUNCH_COUNT = 5;
    /**
     * Past that, every SESSION-th offer shows the dialog (RatingDialog's own counter).
     */
    public static final int SESSION = 3;
    /**
     * Ratings from this many stars go to the store; fewer open the poll.
     */
    public static final float THRESHOLD = 4;
    /**
     * The form and its entries; no ids ship with the code, so these name the questions.
     */
    public static final String POLL_FORM_ID = "bm_rating_poll";
    public static final String POLL_ENTRY_COMMENTS = "comments";
    public static final String POLL_ENTRY_RATING = "rating";

    /**
     * Shows the dialog after enough launches, unless the user rated or opted out already.
     */
    public static boolean showDialogOptionally(BodyActivity activity, FragmentHelper helper)
    {
        // For example, with a launch count of 4 the method returns false without building
        // anything; at 5 or more it continues only if the dialog has never been shown.
        if (AppRating.getLaunchCount(activity) < MIN_LAUNCH_COUNT || RatingDialog.wasDialogShown(activity))
            return false;
        return build(activity, helper, SESSION).showDialogOptionally();
    }

    /**
     * Shows the dialog now (the drawer's "rate the app" item).
     */
    public static void showDialog(BodyActivity activity, FragmentHelper helper)
    {
        // Session 1 and show() skip the launch and shown checks, so the menu item always opens the
        // dialog.
        build(activity, helper, 1).show();
    }

    public static RatingDialog build(BodyActivity activity, FragmentHelper helper, int session)
    {
        // The threshold is a float because ratings are star values; 4 or more stars go to the
        // store.
        RatingDialog dialog = new RatingDialog.Builder(activity)
                .session(session)
                .threshold(THRESHOLD)
                .build();
        // The stored answers are the untranslated ids; the boxes show the texts.
        String[] answers = {"1", "2", "3", "4"};
        String[] texts = {
                helper.getString(R.string.bm_ratingPoll_answer1),
                helper.getString(R.string.bm_ratingPoll_answer2),
                helper.getString(R.string.bm_ratingPoll_answer3),
                helper.getString(R.string.bm_ratingPoll_answer4)};
        dialog.setPollData(POLL_FORM_ID,
                new GooglePollQuestion(helper.getString(R.string.cxPoll), answers, texts, POLL_ENTRY_COMMENTS),
                POLL_ENTRY_RATING);
        return dialog;
    }
}
