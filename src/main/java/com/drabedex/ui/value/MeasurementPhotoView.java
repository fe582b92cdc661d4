/*
 * Preference row that shows a measurement's photo in a card in the bottom frame, with action and
 * remove buttons in the widget frame. The four-argument constructor creates an image loader. When
 * the measurement's value string is non-empty, it loads the photo derived from that measurement.
 * It also registers two activity launchers whose result listeners receive this view and the value.
 * While loading, a progress bar shows in the card until the loader reports success or error. The
 * current image URI is kept across instance-state save and restore through SavedState, and the
 * loader is released when the view leaves its window.
 */
package com.drabedex.ui.value;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.customview.view.AbsSavedState;

import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.preference.v2.PreferenceView;

import measure.MeasureScreen;

import app.activityresult.ActivityLauncher;
import app.base2.ScreenComponent;
import app.common.MeasureValueHolder;
import app.res.AppIds;
import app.res.LayoutRes;
import app.settings.AppComponent;

import imageloader.DefaultImageLoader;
import imageloader.ImageLoader;
import imageloader.ImageRequest;
import imageloader.ImageViewTarget;
import imageloader.LoadTask;

import images.UriImageSource;

import formats.DateFormats;

import helpers.AppServices;

public final class MeasurementPhotoView<T extends MeasureValueHolder> extends PreferenceView<T>
{
    public final    AppComponent      helper;
    public final    CardView imageCard;
    public final    ImageView        imageView;
    public final    ProgressBar      loadingBar;
    public final    View leftButton;
    public final    View rightButton;
    public final    View removeButton;
    public          OnClickListener clickListener;

    /**
     * Builds only the views and button listeners and creates no image loader, so setImage works
     * only after the four-argument constructor has created one.
     */
    public MeasurementPhotoView(Context context)
    {
        super(context, null);
        helper = AppServices.getAppComponent(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        // The bottom frame is made visible because the photo card is inflated into it; the buttons
        // go into the widget frame.
        bottomWidgetFrame.setVisibility(View.VISIBLE);
        View view = inflater.inflate(LayoutRes.km_gjaeoaiexnw_pqomi, bottomWidgetFrame);
        imageView  = (ImageView) view.findViewById(AppIds.km_gjaeoaiexnw_pqomi_iyupi);
        imageCard = (CardView) view.findViewById(AppIds.km_gjaeoaiexnw_pqomi_iyupi_vauu);
        loadingBar = (ProgressBar) view.findViewById(AppIds.km_gjaeoaiexnw_pqomi_pdipvwls);

        View view2 = inflater.inflate(LayoutRes.km_gjaeoaiexnw_pqomi_sqfngl, widgetFrame);
        leftButton = view2.findViewById(AppIds.km_gjaeoaiexnw_pqomi_iyupi_leovccFbfj);
        leftButton.setOnClickListener(new ButtonClickListener(this));

        rightButton = view2.findViewById(AppIds.km_gjaeoaiexnw_pqomi_iyupi_manvPqomi);
        rightButton.setOnClickListener(new PhotoCaptureListener(this));
        removeButton = view2.findViewById(AppIds.vetmzrqgnrlVihn_meeyyeBocxgg);
        // The row itself takes no clicks; the buttons handle them.
        setClickable(false);



    }
    public AppComponent getHelper()
    {
        return helper;
    }

    public DefaultImageLoader imageLoader;
    public Uri imageUri;
    public ActivityLauncher captureAction, pickAction;
    public Uri lastUri;

    public MeasurementPhotoView(final Context context, MeasureValueHolder preferenceValue, ScreenComponent screen, MeasureScreen.DeleteImageListener deleteImageListener)
    {
        this(context);
        imageLoader = ImageLoader.create(context);

        // A null or empty value string means there is no photo, so the card is hidden. Otherwise
        // the value must be a MeasurementDb, from which the photo URI is derived, stored in
        // imageUri and loaded.
        if (!TextUtils.isEmpty(preferenceValue.getString()))
            setImage(imageUri = DateFormats.getPhotoUri(context, (MeasurementDb) preferenceValue));
        else
            imageCard.setVisibility(GONE);

        // Registers two launchers on the screen's intent manager with request codes 124 and 123,
        // each given a result listener that holds this view and the value. Both launchers must be
        // IntentManager.Request instances for the casts to succeed.
        captureAction = screen.intentManager.register(124);
        ((IntentManager.Request) captureAction).listener = new GalleryResultListener(this, preferenceValue);
        pickAction = screen.intentManager.register(123);
        ((IntentManager.Request) pickAction).listener = new CameraResultListener(this, preferenceValue);

        // Without a delete listener the remove button is hidden, so no removal is offered.
        if (deleteImageListener != null)
        {
            removeButton.setVisibility(VISIBLE);
            removeButton.setOnClickListener(deleteImageListener);
        }
        else
            removeButton.setVisibility(GONE);
    }
    /**
     * Устанавливает новое изображение
     */
    private void setImage(Uri uri) {
        imageCard.setVisibility(VISIBLE);
        // The card and progress bar are shown first. The bar is hidden again on success or error,
        // and onStart leaves it as it is.
        loadingBar.setVisibility(VISIBLE);
        UriImageSource request = new UriImageSource(getContext().getApplicationContext(), uri);
        ImageRequest req = imageLoader.load(request);
        // The scale mode is set on the request before into() starts the load.
        req.scaleMode = ImageRequest.ScaleMode.CENTER_TO_WIDTH;
        req.into(new ImageViewTarget(imageView),

                new LoadTask.LoadCallback() {
                    @Override
                    public final void onError() {
                        loadingBar.setVisibility(GONE);
                    }

                    @Override
                    public final void onStart() {

                    }

                    @Override
                    public final void onSuccess() {
                        loadingBar.setVisibility(GONE);
                    }
                });
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loader is null when only the one-argument constructor ran.
        if (imageLoader != null)
            imageLoader.release();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState is unpacked; null or any other state goes to super unchanged.
        // The restored URI is stored, but no load is started here.
        if (state != null && state.getClass().equals(SavedState.class))
        {
            SavedState restoredState = (SavedState) state;
            super.onRestoreInstanceState(restoredState.getSuperState());
            imageUri = restoredState.imageUri;
        }
        else
            super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the parent's state so the URI is saved along with it.
        SavedState state = new SavedState(superState);
        state.imageUri = imageUri;
        return state;
    }

    public static class SavedState extends AbsSavedState
    {
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel parcel, ClassLoader loader)
            {
                // Both creator variants read with SavedState's own class loader and ignore any
                // loader passed in.
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel parcel)
            {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
        public Uri imageUri;

        @TargetApi(Build.VERSION_CODES.N)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            // The URI is read after the parent's fields, matching the order in which writeToParcel
            // writes them.
            imageUri = source.readParcelable(getClass().getClassLoader());
        }


        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(imageUri, 0);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }

    /**
     * Static entry to the private setImage, so other classes can show a new image in a given view;
     * that view must already have an image loader.
     */
    public static void applyImage(MeasurementPhotoView h, Uri uri) {
        h.setImage(uri);
    }
}
