/*
 * Shows one promoted app as a row inflated from row_promo_apps into this layout. The constructor
 * inflates the row and then caches its child views. setAppInfo fills those views from a
 * PromoAppInfo and installs a click listener that builds an "appwall" referrer and hands it to
 * handleOnClick. The star images depend on two pieces of state, mPromoAppInfo and
 * mUseDarkBackground. Both setAppInfo and useDarkBackground call setStars, so the two may be
 * called in either order.
 */
package com.drabedex.morecaynax.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabedex.morecaynax.utils.DrabedexPromoTrackingParams;
import com.drabedex.promo.apps.R;
import com.drabedex.utils.system.android.analytics.ReferrerBuilder;

public class OfflineAppPromoControl extends BaseOfflineAppPromoControl
{
	//region Fields
	public PromoAppInfo mPromoAppInfo;
	/**
	 * Selects dark or light star drawables; useDarkBackground sets it and redraws, while assigning
	 * the field directly does not.
	 */
	public boolean      mUseDarkBackground;
	
	/**
	 * Filled by initializeControls from the inflated layout and null before it runs.
	 */
	public ViewGroup layMain;
	public ImageView imgIcon;
	public TextView  txtAppName;
	public TextView  txtAppDescription;
	public TextView  txtRating;
	public ImageView img5thStar;
	public TextView  txtAppDownloads;
	//endregion
	
	public OfflineAppPromoControl(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Inflation must come before initializeControls, because findViewById only searches the
		// children added here.
		LayoutInflater.from(context).inflate(R.layout.row_promo_apps, this);

		initializeControls();
	}

    public PromoAppInfo getPromoAppInfo()
    {
        return mPromoAppInfo;
    }

    //region Initialize controls
	public final void initializeControls()
	{
		// Caches the row's views, then sets all five stars to the light filled drawable as a
		// default until setStars repaints them.
		layMain             = (ViewGroup)findViewById(R.id.rowPromo_layMain);
		imgIcon             = (ImageView)findViewById(R.id.rowPromo_imgIcon);
		txtAppName          = (TextView)findViewById(R.id.rowPromo_txtAppName);
		txtAppDescription   = (TextView)findViewById(R.id.rowPromo_txtAppDescription);
		txtRating           = (TextView)findViewById(R.id.rowPromo_txtRating);
		img5thStar          = (ImageView)findViewById(R.id.rowPromo_imgRating5);
		txtAppDownloads     = (TextView)findViewById(R.id.rowPromo_txtDownloads);

		((ImageView)findViewById(R.id.rowPromo_imgRating1)).setImageResource(R.drawable.rate_star_small_on_holo_light);
		((ImageView)findViewById(R.id.rowPromo_imgRating2)).setImageResource(R.drawable.rate_star_small_on_holo_light);
		((ImageView)findViewById(R.id.rowPromo_imgRating3)).setImageResource(R.drawable.rate_star_small_on_holo_light);
		((ImageView)findViewById(R.id.rowPromo_imgRating4)).setImageResource(R.drawable.rate_star_small_on_holo_light);
		((ImageView)findViewById(R.id.rowPromo_imgRating5)).setImageResource(R.drawable.rate_star_small_on_holo_light);
	}
	//endregion

    public void setAppInfo(final PromoAppInfo promoAppInfo)
    {
        // Stored before the views are filled because setStars reads mPromoAppInfo; promoAppInfo
        // must be non-null.
        this.mPromoAppInfo = promoAppInfo;
        imgIcon.setImageResource(promoAppInfo.appIconResId);
        txtAppName.setText(promoAppInfo.appName);
        txtAppDescription.setText(promoAppInfo.appDescription);
        // Shows the raw double, e.g. 4.0 as "4.0" and 4.5 as "4.5".
        txtRating.setText(Double.toString(promoAppInfo.appRating));
        // appDownloads is already text; it is followed by a space and the localized downloads
        // string.
        txtAppDownloads.setText(promoAppInfo.appDownloads + " " + getContext().getString(R.string.downloads));
        // Each call replaces the previous listener; the referrer is built at click time rather
        // than here.
        layMain.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tracking parameters supply the builder, and the medium is set to "appwall"
                // before build produces the string.
                ReferrerBuilder referrerBuilder = new DrabedexPromoTrackingParams().getReferrerBuilder(getContext());
				referrerBuilder.setMedium("appwall");
                String str = referrerBuilder.build();
                handleOnClick(str, promoAppInfo, getContext());
            }
        });
        // Redraws the stars for the new rating with the current background choice.
        setStars();
    }

	public void useDarkBackground(boolean use)
	{
		this.mUseDarkBackground = use;
		setStars();
	}

	public final void setEmptyStars()
	{
		int res;
		// All five stars, including the fifth, get the off drawable for the current background.
		if(mUseDarkBackground)
			res = R.drawable.rate_star_small_off_holo_dark;
		else
			res = R.drawable.rate_star_small_off_holo_light;
		((ImageView) findViewById(R.id.rowPromo_imgRating1)).setImageResource(res);
		((ImageView) findViewById(R.id.rowPromo_imgRating2)).setImageResource(res);
		((ImageView) findViewById(R.id.rowPromo_imgRating3)).setImageResource(res);
		((ImageView) findViewById(R.id.rowPromo_imgRating4)).setImageResource(res);
		((ImageView) findViewById(R.id.rowPromo_imgRating5)).setImageResource(res);
	}

	public final void setStars()
	{
		// Drawing is skipped until an app info is stored and the fifth star view is cached.
		if(mPromoAppInfo == null || img5thStar == null)
			return;
		// Only an exact 0.0 shows empty stars; any other rating shows four filled stars.
		if(mPromoAppInfo.appRating == 0.0)
		{
			setEmptyStars();
			return;
		}

		int starResIId, starOffResIId, starHalfResIId;

		if(mUseDarkBackground)
		{
			starResIId    = R.drawable.rate_star_small_on_holo_dark;
			starOffResIId = R.drawable.rate_star_small_off_holo_dark;
			starHalfResIId= R.drawable.rate_star_small_half_holo_dark;
		}
		else
		{
			starResIId    = R.drawable.rate_star_small_on_holo_light;
			starOffResIId = R.drawable.rate_star_small_off_holo_light;
			starHalfResIId= R.drawable.rate_star_small_half_holo_light;
		}

		double rating = mPromoAppInfo.appRating;
		// Only the fifth star varies: above 4.75 it is full, from 4.25 to 4.75 inclusive it is
		// half, and below that it is empty. For example, 4.3 gives a half star and 2.0 gives an
		// empty fifth star after four full ones.
		if(rating > 4.75)
		{
			img5thStar.setImageResource(starResIId);
		}
		else if(rating <= 4.75 && rating >= 4.25)
		{
			img5thStar.setImageResource(starHalfResIId);
		}
		else
		{
			img5thStar.setImageResource(starOffResIId);
		}
		((ImageView)findViewById(R.id.rowPromo_imgRating1)).setImageResource(starResIId);
		((ImageView)findViewById(R.id.rowPromo_imgRating2)).setImageResource(starResIId);
		((ImageView)findViewById(R.id.rowPromo_imgRating3)).setImageResource(starResIId);
		((ImageView)findViewById(R.id.rowPromo_imgRating4)).setImageResource(starResIId);
	}
}
