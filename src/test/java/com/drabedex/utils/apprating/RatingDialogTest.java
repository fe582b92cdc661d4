/*
 * Drives RatingDialog and AppRating inside an AppCompat activity with the app theme under
 * Robolectric. The tests read results straight from SharedPreferences, which ties them to the key
 * names asserted here: "form_rating", "form_comments" and "abcdefg". The first test follows a low
 * rating into the feedback poll and checks the stored answers. The second checks that the opt-out
 * written by the dialog changes what AppRating records on later launches.
 */
package com.drabedex.utils.apprating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.utils.poll.GooglePollQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest
{
    /**
     * The dialog is shown from an AppCompat activity with the app theme. setTheme comes before
     * super.onCreate so the theme is in place when the activity builds its views.
     */
    public static class HostActivity extends AppCompatActivity
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            setTheme(com.drabedex.body.ui.R.style.Theme_Body);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Two stars are below the threshold: the first tap opens the feedback poll, whose ticked
     * answers are stored for the form; the dialog is then not offered again.
     */
    @Test
    public void lowStarsOpenThePoll()
    {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // With threshold 4, a rating of 2 is below the threshold, so the rate button leads to the
        // poll, as the visibility checks after the click show.
        RatingDialog dialog = new RatingDialog.Builder(activity).session(3).threshold(4).build();
        // The stored keys join the form name with a suffix: "form" plus "rating" gives
        // "form_rating", and the question's "comments" gives "form_comments", as the assertions
        // expect.
        dialog.setPollData("form", new GooglePollQuestion("q", new String[]{"a", "b", "c"}, "comments"), "rating");
        dialog.show();

        dialog.barRating.setRating(2);
        // The rating is stored as the string "2" as soon as it is set, before any button is
        // pressed.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("form_rating", ""));
        dialog.btnRateApp.performClick();

        // After the click the poll replaces the star bar: the poll is visible and the bar is gone.
        assertEquals(View.VISIBLE, dialog.mPollView.getVisibility());
        assertEquals(View.GONE, dialog.barRating.getVisibility());
        LinearLayout answers = dialog.mPollView.answersLayout;
        ((CheckBox) answers.getChildAt(0)).setChecked(true);
        ((CheckBox) answers.getChildAt(2)).setChecked(true);
        // Example: ticking answers 0 and 2 stores "a" and "c" joined by '#', in list order. The
        // unticked "b" is left out.
        assertEquals("a#c", PreferenceManager.getDefaultSharedPreferences(activity).getString("form_comments", ""));

        // Once the poll has been used, the dialog counts as shown, and showDialogOptionally
        // returns false, so the dialog is not offered again.
        assertTrue(RatingDialog.wasDialogShown(activity));
        assertFalse(dialog.showDialogOptionally());
    }

    /**
     * The launch counter keeps counting after the opt-out, but the first-launch date is no longer
     * recorded: AppRating reads the flag RatingDialog writes.
     */
    @Test
    public void launchCounterSeesTheOptOut()
    {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new AppRating().onAppLaunch(activity);
        assertEquals(1, AppRating.getLaunchCount(activity));

        // The key is removed first, so the final assertion proves the second launch did not write
        // it again, not merely that it was never there.
        AppRatingPreferences.getPreferences(activity).edit().remove("abcdefg").commit();
        new RatingDialog.Builder(activity).build().showNever();
        new AppRating().onAppLaunch(activity);

        // The counter goes from 1 to 2 after the opt-out, so counting does not depend on the flag.
        assertEquals(2, AppRating.getLaunchCount(activity));
        assertFalse(AppRatingPreferences.getPreferences(activity).contains("abcdefg"));
    }
}
