/*
 * Receiver of loaded bitmaps that also reports its size, once known, through a SizeListener
 * callback.
 */
package imageloader;

import android.graphics.Bitmap;

public interface ImageTarget
{
    void onImageLoaded(ImageSource source, Bitmap bitmap);

    void setOnDetermineSizeListener(SizeListener sizeListener);

    interface SizeListener
    {
        void onSizeDetermined(int width, int height);
    }
}
