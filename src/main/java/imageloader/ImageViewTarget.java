/*
 * Adapts an ImageView as a load target, holding the view only through a soft reference so the
 * target does not keep it alive. Its hash is the view's hash captured at construction; it stays
 * stable after the reference clears and serves as the activeRequests key. Size is reported at once
 * if the view has been laid out, otherwise after its first layout with a positive dimension.
 */
package imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTarget implements ImageTarget
{
    public final SoftReference<ImageView> viewRef;
    public final int                      viewHash;
    public final String                   description;

    public ImageViewTarget(final ImageView imageView)
    {
        viewRef = new SoftReference<>(imageView);
        viewHash = imageView.hashCode();

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(imageView.getClass().getSimpleName()).append('[');
        String viewId = null;
        try
        {
            final int id = imageView.getId();
            final Resources res = imageView.getContext().getResources();
            viewId = res.getResourceName(id);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        // When the view has no resolvable id, the lookup throws and is caught, giving a
        // description such as ImageView[null].
        stringBuilder.append(viewId).append(']');
        description = stringBuilder.toString();
    }

    public final void onImageLoaded(final ImageSource src, final Bitmap bmp)
    {
        // Does nothing once the view has been collected.
        if (viewRef.get() != null)
        {
            viewRef.get().setImageBitmap(bmp);
        }
    }

    @Override
    public final int hashCode()
    {
        return viewHash;
    }

    @Override
    public final void setOnDetermineSizeListener(final SizeListener sizeListener)
    {
        if (viewRef.get() != null)
        {
            final ImageView imageView = viewRef.get();
            final int       width     = imageView.getWidth();
            final int       height    = imageView.getHeight();

            // Either dimension at zero means the view is not laid out yet, so a one-shot layout
            // listener waits. The listener is cast to ImageRequest.SizeCallback, so any other
            // SizeListener fails with ClassCastException. If the view is already gone, no callback
            // ever fires.
            if (width == 0 || height == 0)
            {
                imageView.addOnLayoutChangeListener(new LayoutWaiter(imageView, (ImageRequest.SizeCallback) sizeListener));
            }
            else
            {
                ((ImageRequest.SizeCallback) sizeListener).onSizeDetermined(width, height);
            }
        }
    }

    @Override
    public final String toString()
    {
        return description;
    }

    private static final class LayoutWaiter implements View.OnLayoutChangeListener
    {
        private final ImageView     view;
        private final SizeListener listener;

        public LayoutWaiter(final ImageView view, final ImageRequest.SizeCallback listener)
        {
            this.view = view;
            this.listener = listener;
        }

        /**
         * Holds the view strongly until it fires. It removes itself on the first layout where
         * width or height is positive, so it reports only once.
         */
        @Override
        public final void onLayoutChange(final View view2, final int i, final int i2, final int i3, final int i4, final int i5, final int i6, final int i7, final int i8)
        {
            final ImageView view = this.view;
            final int width = view.getWidth();
            final int height = view.getHeight();
            if (width > 0 || height > 0)
            {
                view.removeOnLayoutChangeListener(this);
                listener.onSizeDetermined(width, height);
            }
        }
    }
}
