/*
 * Image view whose drawable collects loaded bitmaps as frames and acts as the target that an image
 * loader delivers into. It takes the loader from the context when the context provides one, and
 * otherwise creates its own. Size requests are answered at once when the view already has a size;
 * otherwise they are queued until onSizeChanged reports one. Each loaded bitmap is appended as a
 * tagged frame. Once there are two or more frames, a delayed message on the drawable's handler
 * drives the switching. Detaching empties the drawable and schedules a message on the shared
 * GcController handler.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.dialog.LayoutIds;
import app.dialog.ViewIds;

import images.UriImageSource;

import imageloader.DefaultImageLoader;
import imageloader.GcController;
import imageloader.ImageLoader;
import imageloader.ImageLoaderProvider;
import imageloader.ImageSource;
import imageloader.ImageTarget;

public class ImageCompareView extends RelativeLayout implements ImageTarget
{
    public ImageCompareView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.image_compare_view, this);
        loadingBar     = (ProgressBar) findViewById(ViewIds.loading_bar);
        imageView      = (ImageView) findViewById(ViewIds.image_view);
        // The frame list, handler and context are filled in before the drawable is set on the
        // image view, because onImageLoaded and onDetachedFromWindow use the list directly.
        CompareDrawable drawable = new CompareDrawable();
        drawable.frames = new ArrayList<>();
        drawable.handler = new CrossfadeHandler(drawable);
        drawable.context = context;
        photoDrawable  = drawable;

        imageView.setImageDrawable(photoDrawable);
        if(context instanceof ImageLoaderProvider)
        {
            imageLoader = ((ImageLoaderProvider)context).getImageLoader();
        }
        // A context that is not an ImageLoaderProvider, or one that returns null, leads to a
        // loader created for this view and flagged standalone.
        if(imageLoader==null)
        {
            imageLoader = ImageLoader.create(context);
            imageLoader.standalone = true;
        }

    }

    public final ProgressBar loadingBar;
    public final ImageView imageView;
    public final CompareDrawable photoDrawable;
    public       DefaultImageLoader imageLoader;

    @Override
    public void setOnDetermineSizeListener(SizeListener sizeListener)
    {
        int width = getWidth();
        int height = getHeight();
        // A zero width or height means the view has not been laid out yet, so the listener waits
        // for onSizeChanged.
        if(width != 0 && height != 0)
        {
            sizeListener.onSizeDetermined(width, height);
        }
        else
        {
            pendingSizeListeners.add(sizeListener);
        }

    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getName()).append("[");
        String includeLayoutName = null;
        if(imageView != null)
        {

            try
            {
                int viewId = imageView.getId();
                includeLayoutName = imageView.getContext().getResources().getResourceName(viewId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        // If the image view's id has no resource name, the name stays null, and the result is the
        // class name followed by [null].
        sb.append(includeLayoutName);
        sb.append("]");
        return sb.toString();
    }

    public final ArrayList<SizeListener> pendingSizeListeners = new ArrayList<SizeListener>();

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Queued listeners are called once with the first positive size and then dropped; a change
        // to a zero size leaves them queued.
        if(!pendingSizeListeners.isEmpty() && width > 0 && height > 0)
        {
            for(SizeListener listener : pendingSizeListeners)
            {
                listener.onSizeDetermined(width, height);
            }
            pendingSizeListeners.clear();
        }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if(imageView!=null)
        {
            imageView.setBackground(null);
            imageView.setImageDrawable(null);
        }
        // After detach the drawable holds no frames, so a later onImageLoaded starts again from an
        // empty list and makes its bitmap the current frame.
        photoDrawable.frames.clear();
        photoDrawable.current = null;
        photoDrawable.next = null;
        if(GcController.instance == null)
        {
            GcController.instance = new GcController();
        }
        Handler gcHandler = GcController.instance.handler;
        // Pending messages 1 and 2 on the shared handler are removed before message 2 is posted.
        // As a result, several detaches within a second lead to one message, sent one second after
        // the last.
        gcHandler.removeMessages(1);
        gcHandler.removeMessages(2);
        gcHandler.sendEmptyMessageDelayed(2, 1000L);
    }

    @Override
    public final void onImageLoaded(ImageSource request, Bitmap bitmap)
    {
        if(bitmap != null)
        {
            // The request must be a TaggedImageRequest, or the cast fails; its tag is stored with
            // the new frame.
            String tag = ((TaggedImageRequest)request).tag;
            CompareDrawable drawable = photoDrawable;
            CompareDrawable.Frame photo = drawable.new Frame(bitmap, tag);
            ArrayList photos = drawable.frames;
            // The first frame becomes current at full opacity. Later frames start fully
            // transparent and are appended in load order.
            if(photos.isEmpty())
            {
                drawable.current = photo;
                photo.bitmapPaint.setAlpha(255);
            }
            else
            {
                photo.bitmapPaint.setAlpha(0);
            }
            photos.add(photo);
            drawable.invalidateSelf();
            if(photos.size() > 1)
            {
                Handler switchHandler = drawable.handler;
                // Message 0 is posted two seconds after the second frame arrives. The hasMessages
                // check stops later frames from queuing more while one is pending.
                if(!switchHandler.hasMessages(0))
                {
                    switchHandler.sendEmptyMessageDelayed(0, 2000L);
                }
            }
        }
    }

    public final class TaggedImageRequest extends UriImageSource
    {
        /**
         * Label copied into the frame built from this request's bitmap; it may be left null.
         */
        public String tag;

        public TaggedImageRequest(Context context, Uri uri)
        {
            super(context, uri);
        }
    }
}
