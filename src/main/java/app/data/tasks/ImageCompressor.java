/*
 * Re-encodes an image from a content URI as JPEG at quality 60, downsampled by an integer factor
 * chosen from the source's size. The source's JPEG metadata is carried over with its thumbnail and
 * entries cleared. Output goes to a temporary file beside the target and replaces the target only
 * when it is non-empty.
 */
package app.data.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.w_2;

import app.brilator.ExifOutputStream;
import app.brilator.JpegMetadata;
import app.brilator.JpegSegments;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

/**
 * This class can be used to compress images.
 */
public final class ImageCompressor {
    static {
        new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    }

    /**
     * Decodes the image at sourceUri, downsamples it so that neither side exceeds 3500 px
     * and saves it to targetFile as JPEG.
     */
    public static void compressImage(Context context, Uri sourceUri, File targetFile) throws IOException {
        // The temporary file sits in the target's folder so the rename stays within one directory.
        // The finally block deletes it whenever it was not moved.
        File tempFile = new File(targetFile.getParentFile(), "temp");

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
            // returns no bitmap. That stream is consumed, so a new one is opened for the real
            // decode.
            options.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            w_2.f(inputStream);

            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            int inSampleSize = 1;
            int idk2 = 3500;
            // The factor grows by one until both sides divided by it fit within 3500. For an 8000
            // by 6000 source, a factor of 1 or 2 leaves the width at 8000 or 4000, and a factor of
            // 3 gives 2666 by 2000, so inSampleSize ends at 3.
            while (outWidth / inSampleSize > idk2 || outHeight / inSampleSize > idk2) {
                ++inSampleSize;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            inputStream = context.getContentResolver().openInputStream(sourceUri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            w_2.f(inputStream);

            OutputStream outputStream = new FileOutputStream(tempFile);
            JpegMetadata jpegMetadata = new JpegMetadata();
            // A third stream supplies the source's metadata, whose thumbnail and entries are
            // cleared before ExifOutputStream is given the segments.
            jpegMetadata.readFrom(context.getContentResolver().openInputStream(sourceUri));
            jpegMetadata.setOption(JpegMetadata.OPTION_KEEP);
            JpegSegments jpegSegments = jpegMetadata.segments;
            jpegSegments.thumbnail = null;
            jpegSegments.entries.clear();
            jpegMetadata.segments.thumbnail = null;
            int compressionLevel = 60;
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            ExifOutputStream exifOutputStream = new ExifOutputStream(outputStream, jpegMetadata);
            exifOutputStream.segments = jpegMetadata.segments;
            bitmap.compress(compressFormat, compressionLevel, exifOutputStream);
            exifOutputStream.close();
            outputStream.close();
            // A missing or empty output leaves the existing target untouched. Otherwise the old
            // target is deleted first so the rename can take its place.
            if (tempFile.exists() && tempFile.length() > 0L) {
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                tempFile.renameTo(targetFile);
            }
        } finally {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}
