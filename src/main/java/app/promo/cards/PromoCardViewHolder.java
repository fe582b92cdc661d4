/*
 * A RecyclerView card that promotes another app, either as a downloaded image or as a promo row
 * with icon, title, subtitle, rating and download count. The constructor caches the card's child
 * views and the host activity, and makes the image clickable. bind maps the AppEntry's package
 * name to a fixed PromoAppInfo and shows it in a PromoRowView, which is created on first use and
 * reused on later binds. Tapping the image opens the store page for appInfo.packageName. onClick
 * and the rebind runnables both read the appInfo field, so it must be assigned before either runs.
 */
package app.promo.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.apps.AppEntry;
import app.download.DownloadCallback;
import app.download.ReferrerParams;
import app.layouts.IdRes;
import app.layouts.LayoutIds;
import app.layouts.StringRes;
import app.layouts.ThemeDrawableIds;
import app.moreapps.MoreAppsLoader;
import app.promo.PromoAppInfo;
import app.promo.PromoRowView;
import app.services.AppServices;

/**
 * Implementacja karty promocji reklamującej jakąś naszą aplikację.
 */
public final class PromoCardViewHolder extends BaseItemViewHolder implements DownloadCallback, View.OnClickListener {

    /**
     * Used for string lookups, inflating the promo row and opening the store link.
     */
    public final FragmentActivity activity;
    /**
     * bind only adds a child when this layout is empty, so after the first successful bind it
     * holds the one PromoRowView that later binds reuse.
     */
    public final FrameLayout promoControlLayout;
    public final ImageView icon;
    public final ProgressBar progressBar;
    public final MoreAppsLoader fragment;
    /**
     * Not set by the constructor or by bind. Outside code must assign it before onClick or a
     * rebind runnable dereferences it.
     */
    public AppEntry appInfo;
    public final ViewGroup imageLayout;

    public PromoCardViewHolder(View itemView, MoreAppsLoader fragment) {
        super(itemView);
        // Requires the host fragment to be attached, because Fragment.getActivity returns null
        // when it is not.
        activity = fragment.hostFragment.getActivity();
        this.fragment = fragment;
        this.icon = (ImageView) itemView.findViewById(IdRes.image);
        // Only the image gets this holder as click listener; the promo row is wired up by
        // PromoRowView itself.
        icon.setOnClickListener(this);
        this.progressBar = (ProgressBar) itemView.findViewById(IdRes.progress);
        this.promoControlLayout = (FrameLayout) itemView.findViewById(IdRes.promo_control_layout);
        imageLayout = (ViewGroup) itemView.findViewById(IdRes.promo_image_layout);
    }

    /**
     * bindowanie promocji
     * @param appInfo - informacja o aplikacji, którą promujemy
     * @param activity - activity używane do zbudowania widoków
     */
    public void bind(AppEntry appInfo, FragmentActivity activity) {

        // ukrywamy obrazek i progress, pokazujemy kontrolkę promocji
        imageLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        promoControlLayout.setVisibility(View.VISIBLE);

        // Assigned exactly once on every path, and null marks a package with no promo entry.
        final PromoAppInfo promoAppInfo;

        // Matched case-insensitively against a fixed set of packages; a null appInfo or
        // packageName throws here.
        String packageName = appInfo.packageName;
        if(packageName.equalsIgnoreCase("com.drabedex.sportstracker"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_st;
            promoAppInfo.title = activity.getString(StringRes.promo_st_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_st_app_name_description);
            promoAppInfo.rating = 4.34d;
            promoAppInfo.downloads = "350 000+";
            promoAppInfo.link = "com.drabedex.sportstracker";
        }
        else if(packageName.equalsIgnoreCase("com.drabedex.a6w"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_a6w;
            promoAppInfo.title = activity.getString(StringRes.promo_a6w_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_a6w_app_name_description);
            promoAppInfo.rating = 4.15d;
            promoAppInfo.downloads = "35 000 000+";
            promoAppInfo.link = "com.drabedex.a6w";
        }
        else if(packageName.equalsIgnoreCase("com.drabedex.abs.ii"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_abs;
            promoAppInfo.title = activity.getString(StringRes.promo_abs_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_abs_app_name_description);
            promoAppInfo.rating = 4.09d;
            promoAppInfo.downloads = "2 100 000+";
            promoAppInfo.link = "com.drabedex.abs.ii";
        }
        else if(packageName.equalsIgnoreCase("com.drabedex.hiit"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_hiit;
            promoAppInfo.title = activity.getString(StringRes.promo_hiit_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_hiit_app_name_description);
            promoAppInfo.rating = 3.82d;
            promoAppInfo.downloads = "2 800 000+";
            promoAppInfo.link = "com.drabedex.hiit";
        }
        else if(packageName.equalsIgnoreCase("com.drabedex.dailymeasurements"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_bm;
            promoAppInfo.title = activity.getString(StringRes.promo_bmi_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_bmi_app_name_description);
            promoAppInfo.rating = 4.08d;
            promoAppInfo.downloads = "2 000+";
            promoAppInfo.link = "com.drabedex.bmicalculator";
        }
        else if(packageName.equalsIgnoreCase("com.drabedex.alarmclock"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_alarmclock;
            promoAppInfo.title = activity.getString(StringRes.promo_alarmclock_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_alarmclock_app_name_description);
            promoAppInfo.rating = 4.15d;
            promoAppInfo.downloads = "1 300 000+";
            promoAppInfo.link = "com.drabedex.alarmclock";
        }
        else if(packageName.equalsIgnoreCase("com.drabedex.hourlychime"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_chime;
            promoAppInfo.title = activity.getString(StringRes.promo_hourlychime_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_hourlychime_app_name_description);
            promoAppInfo.rating = 4.08d;
            promoAppInfo.downloads = "385 000+";
            promoAppInfo.link = "com.drabedex.hourlychime";
        }
        else if(packageName.equalsIgnoreCase("com.drabedex.home.workouts"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_hw;
            promoAppInfo.title = activity.getString(StringRes.promo_hw_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_hw_app_name_description);
            promoAppInfo.rating = 4.33d;
            promoAppInfo.downloads = "1 000 000+";
            promoAppInfo.link = "com.drabedex.home.workouts";
        }
        else if(packageName.equalsIgnoreCase("com.drabedex.gardener.calendar.notebook"))
        {
            promoAppInfo = new PromoAppInfo();
            promoAppInfo.iconResId = ThemeDrawableIds.icon_cgc;
            promoAppInfo.title = activity.getString(StringRes.promo_cgc_app_name);
            promoAppInfo.subtitle = activity.getString(StringRes.promo_cgc_app_name_description);
            promoAppInfo.rating = 3.8d;
            promoAppInfo.downloads = "1 000+";
            promoAppInfo.link = "com.drabedex.gardener.calendar.notebook";
        }
        else
        {
            // With no match, nothing below runs. The control layout stays visible with whatever
            // row an earlier bind left in it, or stays empty.
            promoAppInfo = null;
        }

        if(promoAppInfo != null) {
            // Holders are recycled, so the first bind builds the row and later binds only refresh
            // it. This keeps the layout at a single child.
            if (promoControlLayout.getChildCount() == 0) {
                // Built in code with a null AttributeSet, so the row's children come only from the
                // inflate call below.
                PromoRowView promoRowView = new PromoRowView(activity, null);

                // The two-argument inflate attaches the layout to promoRowView, which is why the
                // findViewById calls on the row can find its children.
                LayoutInflater.from(activity).inflate(LayoutIds.row_promo_apps, promoRowView);
                promoRowView.clickArea = (ViewGroup) promoRowView.findViewById(IdRes.rowPromo_layMain);
                promoRowView.icon = (ImageView) promoRowView.findViewById(IdRes.rowPromo_imgIcon);
                promoRowView.title = (TextView) promoRowView.findViewById(IdRes.rowPromo_txtAppName);
                promoRowView.subtitle = (TextView) promoRowView.findViewById(IdRes.rowPromo_txtAppDescription);
                promoRowView.ratingText = (TextView) promoRowView.findViewById(IdRes.rowPromo_txtRating);
                promoRowView.ratingImage = (ImageView) promoRowView.findViewById(IdRes.rowPromo_imgRating5);
                promoRowView.downloadsText = (TextView) promoRowView.findViewById(IdRes.rowPromo_txtDownloads);
                ((ImageView) promoRowView.findViewById(IdRes.rowPromo_imgRating1)).setImageResource(ThemeDrawableIds.rate_star_small_on_holo_light);
                ((ImageView) promoRowView.findViewById(IdRes.rowPromo_imgRating2)).setImageResource(ThemeDrawableIds.rate_star_small_on_holo_light);
                ((ImageView) promoRowView.findViewById(IdRes.rowPromo_imgRating3)).setImageResource(ThemeDrawableIds.rate_star_small_on_holo_light);
                ((ImageView) promoRowView.findViewById(IdRes.rowPromo_imgRating4)).setImageResource(ThemeDrawableIds.rate_star_small_on_holo_light);
                ((ImageView) promoRowView.findViewById(IdRes.rowPromo_imgRating5)).setImageResource(ThemeDrawableIds.rate_star_small_on_holo_light);
                // Both branches set darkTheme to false and call updateRatingStars before
                // setAppInfo. This leaves a reused row in the same state as a newly built one.
                promoRowView.darkTheme = false;
                promoRowView.updateRatingStars();
                promoRowView.setAppInfo(promoAppInfo);
                // Added only after it is fully set up, so the first layout pass already shows the
                // app's data.
                promoControlLayout.addView(promoRowView);
            } else {
                // The cast holds as long as bind is the only code that adds children, because the
                // first child it adds is a PromoRowView.
                PromoRowView promoRowView = (PromoRowView) promoControlLayout
                        .getChildAt(0);
                promoRowView.darkTheme = false;
                promoRowView.updateRatingStars();
                promoRowView.setAppInfo(promoAppInfo);
            }
        }

    }

    @Override
    public void onClick(View view) {

        // otwiera link przy kliknięciu w obrazek
        ReferrerParams referrerParams = AppServices.getReferrerParams(activity);
        // The medium is set before buildReferrer so the referrer string records that the tap came
        // from the image card.
        referrerParams.medium = "imageappwall";
        String referrerLink = referrerParams.buildReferrer();
        // Opens the store for appInfo.packageName rather than promoAppInfo.link, so the target
        // does not depend on the match in bind.
        AppServices.openStoreLink(activity, appInfo.packageName, referrerLink);
    }
}
