/*
 * Handles the camera result for a photo view: on an OK result for request 123 it stores the photo
 * URI in the value, rebinds the view and shows the image. Any other code returns false, marking
 * the result as not handled here.
 */
package com.drabedex.ui.value;

import android.app.Activity;
import android.content.Intent;

import app.activityresult.ActivityResultListener;
import app.common.MeasureValueHolder;

public final class CameraResultListener implements ActivityResultListener
{
    public final MeasurementPhotoView photoView;
    public final MeasureValueHolder value;

    public CameraResultListener(MeasurementPhotoView photoView, MeasureValueHolder value) {
        this.photoView = photoView;
        this.value = value;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123: picture taken with the camera
        if (requestCode != 123 || resultCode != Activity.RESULT_OK) {
            return false;
        }
        // The photo location comes from lastUri, not from the intent; when it is null the result
        // still counts as handled but nothing changes.
        if (photoView.lastUri != null) {
            photoView.imageUri = photoView.lastUri;
            value.setString(photoView.imageUri.toString());
            photoView.bindValue(value);
            MeasurementPhotoView.applyImage(photoView, photoView.imageUri);
        }
        return true;
    }
}
