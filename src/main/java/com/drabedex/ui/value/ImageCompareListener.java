/*
 * Ties a LoadTask's callbacks to the compare view's loading bar: the bar is shown when loading
 * starts and hidden on either success or failure.
 */
package com.drabedex.ui.value;

import android.view.View;

import imageloader.LoadTask;

public final class ImageCompareListener implements LoadTask.LoadCallback
{
    public final ImageCompareView view;

    public ImageCompareListener(ImageCompareView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess() {
        view.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        view.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailure() {
        view.loadingBar.setVisibility(View.GONE);
    }
}
