/*
 * Handles a click that starts a camera app to take a photo. It picks a file name in a
 * DailyMeasurements folder under the public Pictures directory, creating the folders if needed and
 * avoiding existing files. It then stores that file's URI on the photo view and launches the
 * capture intent through the view's pick action. A failure while building or launching the intent
 * shows a toast instead.
 */
package com.drabedex.ui.value;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.res.StringResourceIds;
import app.settings.AppComponent;
import dates.DateFormats;

import java.io.File;
import java.util.Date;

public final class PhotoCaptureListener implements View.OnClickListener
{
    public final MeasurementPhotoView view;

    public PhotoCaptureListener(MeasurementPhotoView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        long timeStamp = System.currentTimeMillis();
        File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // mkdirs creates any missing parent folders as well, so this path is made even if Pictures
        // was absent.
        filePath = new File(filePath, "DailyMeasurements");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        String fileName = DateFormats.fileNameFormat.format(new Date(timeStamp));
        // The timestamp text is used as a file name with spaces changed to underscores.
        fileName = (new StringBuilder()).append(fileName).toString().replace(" ", "_");
        File file = new File(filePath, (new StringBuilder()).append(fileName).append(".jpg").toString());
        int i = 0;
        // Append a counter starting at 1 until the file name is free
        while (file.exists())
        {
            // If a file with the base name exists, "_1", "_2" and so on are tried, giving names
            // such as base.jpg, then base_1.jpg.
            file = new File(filePath, (new StringBuilder()).append(fileName).append("_").append(++i).append(".jpg").toString());
        }

        MeasurementPhotoView photoView = view;
        AppComponent helper = photoView.helper;
        try
        {
            PackageManager packageManager = helper.getContext().getPackageManager();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the camera app
            // read the URI.
            intent.addFlags(1);
            if (android.os.Build.VERSION.SDK_INT >= 24)
                photoView.lastUri = FileProvider.getUriForFile(helper.getContext(), new StringBuilder().append(helper.getContext().getPackageName()).append(".fileprovider").toString(), file);
            else
                photoView.lastUri = Uri.fromFile(file);

            // "output" is the MediaStore.EXTRA_OUTPUT key that tells the camera where to write;
            // the same URI stays on the view as lastUri.
            intent.putExtra("output", photoView.lastUri);
            // The intent is launched only when some activity can handle it; otherwise the click
            // does nothing.
            if (intent.resolveActivity(packageManager) != null)
                photoView.pickAction.a(intent);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(photoView.getContext(), helper.getString(StringResourceIds.cx_batteryWarning_Failed), 1).show();
        }

    }
}
