/*
 * Base dialog for the rating flow. setRateUsOnStore turns a text button and an image into a prompt
 * to rate on the store: the button gets store text and a leading store icon with 16 px padding,
 * and the image is shown with rating artwork.
 */
package com.drabedex.utils.apprating;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class BaseRatingDialog extends AppCompatDialog {

    public BaseRatingDialog(Context context) {
        super(context);
    }

    /* RATE APP ON GOOGLE PLAY BUTTON*/
    public void setRateUsOnStore(TextView btnRateApp, ImageView imgRateOnGooglePlay) {
        btnRateApp.setText(getContext().getString(R.string.cx_appRating_RateOnGp));
        btnRateApp.setCompoundDrawablesWithIntrinsicBounds(
                getContext().getResources().getDrawable(R.drawable.ic_launcher_play_store_small),
                null,
                null,
                null);
        btnRateApp.setCompoundDrawablePadding(16);

        imgRateOnGooglePlay.setVisibility(View.VISIBLE);
        imgRateOnGooglePlay.setImageResource(R.drawable.rate_app2);
    }
}
