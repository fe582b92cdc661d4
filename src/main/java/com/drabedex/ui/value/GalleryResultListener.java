/*
 * Handles a gallery pick for request 124: it takes the URI from the result intent, keeps read
 * permission for it across restarts, stores it as the value's string, rebinds the photo view and
 * shows the image.
 */
package com.drabedex.ui.value;

import android.content.Intent;

import app.activityresult.ActivityResultListener;
import app.common.MeasureValueHolder;

public final class GalleryResultListener implements ActivityResultListener
{
    public final MeasurementPhotoView photoView;
    public final MeasureValueHolder value;

    public GalleryResultListener(MeasurementPhotoView photoView, MeasureValueHolder value) {
        this.photoView = photoView;
        this.value = value;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 124: picture picked from the gallery
        if (requestCode != 124) {
            return false;
        }
        // Any exception in these steps, including one from a missing intent, is caught, and the
        // result is still reported as handled.
        try {
            photoView.imageUri = data.getData();
            if (photoView.imageUri != null) {
                photoView.getContext().getContentResolver().takePersistableUriPermission(
                        photoView.imageUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                value.setString(photoView.imageUri.toString());
                photoView.bindValue(value);
                MeasurementPhotoView.applyImage(photoView, photoView.imageUri);
            }
        } catch (Exception e) {
        }
        return true;
    }
}
