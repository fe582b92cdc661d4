/*
 * Shows a dialog that asks for a 1 to 5 star rating and reacts to the answer. showDialogOptionally
 * shows it only when the network is available and a session counter in the rating preferences says
 * this call is due. On the first press of the rate button, a rating at or above the threshold
 * turns the dialog into a thank-you view with a store button and uploads the poll without
 * comments. A lower rating calls the threshold-failed listener, which by default opens the
 * comments poll. Either way that press sets the opt-out flag. setPollData must run before the
 * dialog is created, because onCreate, onRatingChanged and sendPoll use the poll objects.
 */
package com.drabedex.utils.apprating;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drabedex.android.activity.AppsMarketOpener;
import com.drabedex.utils.antipiracy.NetworkStatus;
import com.drabedex.utils.googleformuploader.OnGooglePollUploadCompleteListener;
import com.drabedex.utils.poll.GooglePoll;
import com.drabedex.utils.poll.GooglePollQuestion;
import com.drabedex.utils.poll.view.PollMultipleSelectionView;

/**
 * Simplest way to show rating dialog.
 *
 * <h1>Example:</h1>
 * <pre class="prettyprint">
 * RatingDialog dialog = new RatingDialog.Builder(context).build();
 * dialog.showDialogOptionally();
 * </pre>
 */

public class RatingDialog extends BaseRatingDialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Holds settings for the dialog. The defaults are session 1, so every eligible call may show
     * it, and threshold 1, so any rating of at least one star passes.
     */
    public static class Builder
    {
        /**
         * Told the chosen rating and whether it met the threshold, after the first press of the
         * rate button.
         */
        public static interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdPassed);
        }

        /**
         * Told whether the poll upload completed or failed; on failure it receives the poll.
         */
        public interface RatingDialogPollListener {
            void onPollSent();
            void onPollSendFailed(GooglePoll poll);
        }

        /**
         * Called for a rating below the threshold; if none was set, onClick installs a default
         * that opens the poll view.
         */
        public static interface RatingThresholdFailedListener {
            void onThresholdFailed(RatingDialog dialog, float rating, boolean passedThreshold);
        }

        public final Context context;
        public RatingDialogListener ratingDialogListener;
        public RatingDialogPollListener mRatingDialogPollListener;
        public RatingThresholdFailedListener ratingThresholdFailedListener;
        public float threshold;
        /**
         * Controls how often the dialog shows: 1 means on every call, and N above 1 means once
         * every N calls, counted in preferences.
         */
        public int session;

        public Builder(Context ctx)
        {
            session = 1;
            threshold = 1;
            context = ctx;
        }

        public RatingDialog build()
        {
            return new RatingDialog(context, this);
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }


    }
    /**
     * True once the opt-out flag is set. showNever sets it after the first rate press, after a
     * poll send with dismissal, or from the never button.
     */
    public static boolean wasDialogShown(Context context) {
        SharedPreferences sharedPref = AppRatingPreferences.getPreferences(context);
        return sharedPref.getBoolean("show_never", false);
    }


    public GooglePollQuestion mPollQuestionRating;
    public GooglePollQuestion mPollQuestionComments;
    public GooglePoll mPoll;
    public PollMultipleSelectionView mPollView;
    public TextView btnRateNever;
    public TextView btnRateLater;
    public TextView btnSendPoll;
    public RatingBar barRating;
    public TextView txtTitle;
    public int session;
    public Context context;
    public TextView tvCancel;
    public ViewGroup layPollButtons;
    public ViewGroup layRatingButtons;
    public SharedPreferences sharedpreferences;
    public Builder builder;
    public float threshold;
    public ImageView imgIcon;
    /**
     * Result of the last threshold check; it starts true and is set on the first rate press.
     */
    public boolean thresholdPassed = true;
    public TextView txtThankYou;
    public TextView btnRateApp;
    public ImageView imgRateOnGooglePlay;
    /**
     * False until the first rate press. That press judges the rating, and any later press opens
     * the app market.
     */
    public boolean mRateOnGooglePlay;

    /**
     * The builder is kept, not only copied, because its listeners are read when events happen and
     * the default threshold-failed listener is stored back into it.
     */
    public RatingDialog(Context context, Builder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
        session = builder.session;
        threshold = builder.threshold;
    }


    /**
     * Counts calls in preferences and says whether this one should show the dialog. Session 1
     * returns true without reading preferences, even after opt-out. For N above 1, the stored
     * count starts at 1 and rises by one per call; when it equals N it resets to 1 and returns
     * true. E.g. N = 3 gives false, false, true, false, false, true.
     */
    public final boolean checkIfSessionMatches(int session) {

        if (session==1)
            return true;

        sharedpreferences = AppRatingPreferences.getPreferences(context);

        // For sessions above 1, the opt-out flag stops both the counting and the dialog.
        if (sharedpreferences.getBoolean("show_never", false))
            return false;

        int count = sharedpreferences.getInt("session_count", 1);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        if (session==count){
            editor.putInt("session_count",1);
            editor.commit();
            return true;
        }

        else if (session>count){
            editor.putInt("session_count",count+1);
            editor.commit();

            return false;
        }
        else{
            // A stored count above the session, e.g. after the session was lowered, restarts the
            // cycle with this call as its first; with session 3 the dialog shows two calls later.
            editor.putInt("session_count",2);
            editor.commit();

            return false;
        }


    }



    /**
     * Sets the app icon and wires every clickable view to this dialog. It needs the views found in
     * onCreate, so it must run after the lookups.
     */
    public final void init() {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            imgIcon.setImageDrawable(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        barRating.setOnRatingBarChangeListener(this);
        btnRateLater.setOnClickListener(this);
        btnRateNever.setOnClickListener(this);
        btnSendPoll.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnRateApp.setOnClickListener(this);
        imgRateOnGooglePlay.setOnClickListener(this);

        // Session 1 ignores the opt-out flag in checkIfSessionMatches, so the never button is
        // hidden here; a passing rating shows it again.
        if (session==1){
            btnRateNever.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id. The never button dismisses and sets the opt-out flag. Later and
     * cancel only dismiss. Send-poll uploads, then dismisses and sets the flag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_rating_btnRateNever)
        {
            dismiss();
            showNever();
        }

        else if (v.getId() == R.id.dialog_rating_btnRateLater)
        {
            dismiss();
        }
        else if (v.getId() == R.id.dialog_rating_btnSendPoll)
        {
            sendPoll(true);
        }
        else if (v.getId() == R.id.dialog_rating_button_feedback_cancel)
        {
            dismiss();
        }
        else if (v.getId() == R.id.dialog_rating_button_rateApp || v.getId() == R.id.dialog_rating_img_RateOnGooglePlay)
        {
            // The first press of the rate button or the store image judges the rating; a later
            // press opens the app market and closes the dialog.
            if(!mRateOnGooglePlay) {
                mRateOnGooglePlay=true;
                // Ratings are whole stars because onRatingChanged rounds user input up; e.g.
                // threshold 4 passes 4 and 5 and fails 1 to 3.
                if (barRating.getRating() >= threshold) {
                    thresholdPassed = true;
                    {
                        {
                            mRateOnGooglePlay=true;

                            // Switches to the thank-you state. The rating controls hide, the rate
                            // button becomes a store button and the image appears, so the next
                            // press takes the market branch.
                            txtTitle.setVisibility(View.GONE);
                            imgIcon.setVisibility(View.GONE);
                            barRating.setVisibility(View.GONE);
                            setRateUsOnStore(btnRateApp, imgRateOnGooglePlay);
                            txtThankYou.setVisibility(View.VISIBLE);

                            btnRateNever.setVisibility(View.VISIBLE);
                            btnRateLater.setVisibility(View.GONE);
                            layPollButtons.setVisibility(View.GONE);
                            layRatingButtons.setVisibility(View.VISIBLE);

                            // Answers are cleared so the automatic upload carries only the stored
                            // rating; the dialog stays open for the store step.
                            mPollView.clearSelectedAnswers();
                            sendPoll(false);
                        }

                    }

                } else {
                    thresholdPassed = false;
                    // If no listener was supplied, a default that opens the poll view when poll
                    // data exists is stored on the builder.
                    if (builder.ratingThresholdFailedListener == null)
                        setRatingThresholdFailedListener();

                    builder.ratingThresholdFailedListener.onThresholdFailed(this, barRating.getRating(), thresholdPassed);

                    // These lines run after the listener, so they override the button rows that
                    // openPollView set: the poll buttons show and the rating buttons hide, with
                    // empty answers.
                    mPollView.clearSelectedAnswers();
                    layPollButtons.setVisibility(View.VISIBLE);
                    layRatingButtons.setVisibility(View.GONE);
                }
                if (builder.ratingDialogListener != null)
                    builder.ratingDialogListener.onRatingSelected(barRating.getRating(), thresholdPassed);


                // The opt-out flag is written on the first press whatever the rating, so sessions
                // above 1 will not offer the dialog again.
                showNever();
            } else {
                AppsMarketOpener.startAppsMarket(context);
                dismiss();
            }
        }
    }

    /**
     * Inflates the layout and looks up every view the handlers use. The dialog is not cancelable,
     * so only its buttons close it.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cxrating_dialog_rateapp);
        setCancelable(false);

        sharedpreferences = AppRatingPreferences.getPreferences(context);

        txtTitle = (TextView) findViewById(R.id.dialog_rating_title);
        btnRateNever = (TextView)findViewById(R.id.dialog_rating_btnRateNever);
        btnRateLater = (TextView)findViewById(R.id.dialog_rating_btnRateLater);
        btnSendPoll = (TextView) findViewById(R.id.dialog_rating_btnSendPoll);
        tvCancel = (TextView)findViewById(R.id.dialog_rating_button_feedback_cancel);
        barRating = (RatingBar) findViewById(R.id.dialog_rating_rating_bar);
        imgIcon = (ImageView) findViewById(R.id.dialog_rating_icon);
        layRatingButtons = (ViewGroup) findViewById(R.id.dialog_rating_buttons);
        layPollButtons = (ViewGroup) findViewById(R.id.dialog_rating_feedback_buttons);
        mPollView = (PollMultipleSelectionView) findViewById(R.id.dialog_rating_Poll);
        btnRateApp = (TextView) findViewById(R.id.dialog_rating_button_rateApp);
        txtThankYou = (TextView) findViewById(R.id.dialog_rating_text_ThankYou);
        imgRateOnGooglePlay = (ImageView) findViewById(R.id.dialog_rating_img_RateOnGooglePlay);

        // The comments question is bound only if setPollData ran before the dialog was created.
        if(mPollQuestionComments != null)
            mPollView.setQuestion(mPollQuestionComments);
        // init must follow the view lookups because it attaches listeners to them.
        init();

    }

    /**
     * Shows the rate button, stores the rating for the poll and sets the title text that matches
     * the star count.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A user rating is rounded up to whole stars; e.g. a touch at 2.5 becomes 3.
        if(fromUser)
            ratingBar.setRating((float) Math.ceil(rating));

        btnRateApp.setVisibility(View.VISIBLE);

        // save rating results
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = settings.edit();
        // Saved as text in the default preferences under the rating question's key, rounded up;
        // e.g. 3.2 is stored as "4".
        editor.putString(mPollQuestionRating.getPreferencesKey(), Integer.toString((int) Math.ceil(rating)));
        editor.commit();




        // Only exact whole ratings from 1 to 5 change the title; any other value leaves it as it
        // is.
        if (rating==1.0)
            txtTitle.setText(getContext().getString(R.string.cx_appRating_rate1));
        else
            if (rating==2.0)
                txtTitle.setText(getContext().getString(R.string.cx_appRating_rate2));
            else
                if (rating==3.0)
                    txtTitle.setText(getContext().getString(R.string.cx_appRating_rate3));
                else
                    if (rating==4.0)
                        txtTitle.setText(getContext().getString(R.string.cx_appRating_rate4));
                    else if (rating==5.0)
                        txtTitle.setText(getContext().getString(R.string.cx_appRating_rate5));
    }


    /**
     * Hides the icon, title and rating bar, and shows the poll with the rating buttons.
     */
    public final void openPollView(){
        mPollView.setVisibility(View.VISIBLE);

        layPollButtons.setVisibility(View.GONE);
        layRatingButtons.setVisibility(View.VISIBLE);

        imgIcon.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);
        barRating.setVisibility(View.GONE);
    }
    /**
     * Uploads the poll and passes the result to the builder's poll listener, if one is set. With
     * dismissAfterSend it dismisses and sets the opt-out flag right after sendPoll returns, not in
     * the callbacks.
     */
    public final void sendPoll(boolean dismissAfterSend)
    {
        mPoll.sendPoll(new OnGooglePollUploadCompleteListener() {
            @Override
            public void onPollSentFailed(int code) {
                if(builder.mRatingDialogPollListener != null)
                    builder.mRatingDialogPollListener.onPollSendFailed(mPoll);
            }

            @Override
            public void onUploadComplete(String entryUrl) {
                if(builder.mRatingDialogPollListener != null)
                    builder.mRatingDialogPollListener.onPollSent();
            }
        }, false,context);


        if (dismissAfterSend) {
            dismiss();
            showNever();
        }

    }

    /**
     * Builds the poll from the caller's comments question plus a fixed "Rating" question with
     * answers 1 to 5 and the given storage key. The comments question comes first in the poll.
     */
    public void setPollData(String formUrl, GooglePollQuestion pollQuestionComment, String storageKey) {

        mPollQuestionRating = new GooglePollQuestion(
                "Rating",
                new String[]{"1", "2", "3", "4", "5"},
                storageKey);

        mPollQuestionComments = pollQuestionComment;
        mPoll = new GooglePoll(formUrl,
                new GooglePollQuestion[]{
                    mPollQuestionComments,
                    mPollQuestionRating});

    }

    /**
     * Adds an extra form field to the poll, so setPollData must come first; without a poll it
     * throws IllegalStateException.
     */
    public void setAdditionalPollData(String entryId, String value) {
        if(mPoll != null) {
            mPoll.setAdditionalParam(entryId, value);
        } else {
            throw new IllegalStateException("Set Poll data first");
        }
    }

    /**
     * Default threshold-failed handler: it opens the poll view only when poll data exists.
     */
    public final void setRatingThresholdFailedListener() {
        builder.ratingThresholdFailedListener = new Builder.RatingThresholdFailedListener() {

            @Override
            public void onThresholdFailed(RatingDialog dialog, float rating, boolean passedThreshold) {
                if(mPoll != null)
                    openPollView();
            }

        };
    }

    /**
     * Shows the dialog without the network and session checks that showDialogOptionally makes.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Returns true only if it showed the dialog. When the network is down, checkIfSessionMatches
     * is not called, so the session count does not advance.
     */
    public boolean showDialogOptionally() {
        if (NetworkStatus.isNetworkAvailable(getContext())) {
            if (checkIfSessionMatches(session)) {
                super.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the opt-out flag that checkIfSessionMatches, wasDialogShown and AppRating.onAppLaunch
     * read. apply writes it asynchronously.
     */
    public final void showNever(){
        sharedpreferences = AppRatingPreferences.getPreferences(context);

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putBoolean("show_never", true);
        editor.apply();
    }
}
