/*
 * Image origin that LoadTask prepares, decodes with the given BitmapFactory options, and releases.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface ImageSource
{
    void prepare();

    Bitmap decode(final BitmapFactory.Options options);

    void release();
}
