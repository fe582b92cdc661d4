/*
 * Shows one promoted app in a list row: setAppInfo fills the child views from a PromoAppInfo,
 * wires a click that opens the app's link with an app wall referrer, then draws the star rating.
 * The child view fields must be assigned before setAppInfo runs; updateRatingStars reads appInfo,
 * ratingImage and darkTheme and looks up the star image views by id.
 */
package app.promo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppServices;
import app.download.ReferrerParams;
import app.layouts.IdRes;
import app.layouts.StringRes;
import app.layouts.ThemeDrawableIds;

/**
 * 
 * @brief Row view item used for the app wall.
 * 
 *
 */
public final class PromoRowView extends PromoBaseLayout {

	public PromoAppInfo appInfo;
	public ViewGroup clickArea;
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	public TextView ratingText;
	public ImageView ratingImage;
	public TextView downloadsText;
	public boolean darkTheme;

	public final void updateRatingStars() {
		// Does nothing until both an app info and the rating image are set.
		if (appInfo != null && ratingImage != null) {
			double rating = appInfo.rating;

			// A rating of exactly zero shows all five star views in the off drawable for the
			// current theme, leaving ratingImage untouched.
			if (rating == 0) {
				int rateStarDrawableRes;
				if (darkTheme)
					rateStarDrawableRes = ThemeDrawableIds.rate_star_small_off_holo_dark;
				else
					rateStarDrawableRes = ThemeDrawableIds.rate_star_small_off_holo_light;

				((ImageView) findViewById(IdRes.rowPromo_imgRating1))
						.setImageResource(rateStarDrawableRes);
				((ImageView) findViewById(IdRes.rowPromo_imgRating2))
						.setImageResource(rateStarDrawableRes);
				((ImageView) findViewById(IdRes.rowPromo_imgRating3))
						.setImageResource(rateStarDrawableRes);
				((ImageView) findViewById(IdRes.rowPromo_imgRating4))
						.setImageResource(rateStarDrawableRes);
				((ImageView) findViewById(IdRes.rowPromo_imgRating5))
						.setImageResource(rateStarDrawableRes);

			} else {

				int rateStarOnRes, rateStarHalfRes, rateStarOffRes;

				if (darkTheme) {
					rateStarOnRes = ThemeDrawableIds.rate_star_small_on_holo_dark;
					rateStarOffRes = ThemeDrawableIds.rate_star_small_off_holo_dark;
					rateStarHalfRes = ThemeDrawableIds.rate_star_small_half_holo_dark;

				} else {
					rateStarOnRes = ThemeDrawableIds.rate_star_small_on_holo_light;
					rateStarOffRes = ThemeDrawableIds.rate_star_small_off_holo_light;
					rateStarHalfRes = ThemeDrawableIds.rate_star_small_half_holo_light;
				}

				// Only ratingImage varies with the rating: 4.8 gives the on star, 4.5 or 4.25 the
				// half star, and 4.0 the off star.
				if (rating > 4.75) {
					ratingImage.setImageResource(rateStarOnRes);

				} else if (rating <= 4.75 && rating >= 4.25) {
					ratingImage.setImageResource(rateStarHalfRes);

				} else {
					ratingImage.setImageResource(rateStarOffRes);
				}

				((ImageView) findViewById(IdRes.rowPromo_imgRating1))
						.setImageResource(rateStarOnRes);
				((ImageView) findViewById(IdRes.rowPromo_imgRating2))
						.setImageResource(rateStarOnRes);
				((ImageView) findViewById(IdRes.rowPromo_imgRating3))
						.setImageResource(rateStarOnRes);
				((ImageView) findViewById(IdRes.rowPromo_imgRating4))
						.setImageResource(rateStarOnRes);
			}
		}
	}

	public PromoAppInfo getPromoAppInfo() {
		return appInfo;
	}

	public void setAppInfo(final PromoAppInfo info) {
		this.appInfo = info;
		icon.setImageResource(info.iconResId);
		title.setText(info.title);
		subtitle.setText(info.subtitle);
		// Shown as Java formats the double, so 4.5 reads "4.5" and 4.0 reads "4.0".
		ratingText.setText(Double.toString(info.rating));
		downloadsText.setText(info.downloads + " "
				+ getContext().getString(StringRes.downloads));
		// The listener captures info, so a later setAppInfo call replaces it with one for the new
		// app.
		clickArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Referrer params are built anew on each click and tagged with the "appwall"
				// medium before the link opens.
				ReferrerParams params = AppServices.createReferrerParams(getContext());
				params.medium = "appwall";
				String referrer = params.buildReferrer();
				AppServices.openAppLink(getContext(), info.link, referrer);
			}

		});
		// Stars are drawn last, after appInfo is stored, since updateRatingStars skips drawing
		// while appInfo is null.
		updateRatingStars();
	}

	public PromoRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
