/*
 * Does the executor-side work for one image request. run tries the memory cache, then the disk
 * cache, then decodes the source, stores the result in whichever caches are enabled and hands it
 * to deliver. Delivery and error handling post to the loader's handler unless already on the main
 * thread, and both recheck released so nothing reaches a destroyed loader. A task is stale when
 * the loader is paused and activeRequests holds a different task for the same target; a stale task
 * neither loads nor delivers.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Looper;

import java.io.IOException;

public final class LoadTask implements Runnable
{
    public  final ImageLoader   loader;
    public  final ImageRequest  request;
    public  final Context       context;
    public  final ImageTarget   target;
    public  final LoadCallback  callback;
    public  final int           width;
    public  final int           height;
    /**
     * Set on the first Throwable, so a failing task is retried at most once.
     */
    public        boolean       retried = false;
    public  final ImageSource   source;
 
    public LoadTask(final ImageRequest request, final ImageSource source, final int width, final int height)
    {
        this.request = request;
        loader = this.request.loader;
        context = loader.context;
        target = this.request.target;
        callback = this.request.callback;
        this.width = width;
        this.height = height;
        this.source = source;
    }

    /**
     * Decodes the source at a size suited to maxWidth by maxHeight. For any ScaleType except NON,
     * it first reads only the bounds to pick a subsample factor, decodes at that factor, then
     * scales or crops with a Matrix according to the ScaleType.
     */
    public final Bitmap decode(ImageSource pathname, final int maxWidth, final int maxHeight, final ImageRequest.ScaleType scaleType) throws IOException
    {
        final BitmapFactory.Options o = new BitmapFactory.Options();
        int i = 0;
        o.inPreferredConfig = request.bitmapConfig;
        pathname.prepare();
        if (!scaleType.equals(ImageRequest.ScaleType.NON))
        {
            // Bounds-only pass: outWidth and outHeight are filled without allocating pixels.
            o.inJustDecodeBounds = true;
            pathname.decode(o);
            final int outHeight = o.outHeight;
            final int outWidth = o.outWidth;
            pathname.release();

            // Example: a 4000 by 3000 image for 1000 by 1000 gives ratios 4.0 and 3.0. The smaller
            // one, 3, is used, so the 1333 by 1000 result still covers both limits. A ratio below
            // 1 floors to 0, which BitmapFactory treats like 1.
            if (outHeight > maxHeight || outWidth > maxWidth)
            {
                final float float_width  = (float) outWidth  / maxWidth;
                final float float_height = (float) outHeight / maxHeight;
                if (float_height < float_width)
                {
                    i = (int) Math.floor(float_height);
                }
                else
                {
                    i = (int) Math.floor(float_width);
                }
            }
            else
            {
                i = 1;
            }

            o.inSampleSize = i;
            o.inJustDecodeBounds = false;
            final Bitmap bitmap = pathname.decode(o);
            if (!scaleType.equals(ImageRequest.ScaleType.NON))
            {
                int x = 0;
                int y = 0;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                final Matrix matrix = new Matrix();
                // CENTER_CROP scales by the larger ratio and crops the other axis around the
                // centre. Example: 2000 by 1000 for 500 by 500 gives ratios 0.25 and 0.5, so a
                // 1000-wide strip from x 500 is taken and scaled by 0.5 to 500 by 500.
                if (scaleType.equals(ImageRequest.ScaleType.CENTER_CROP))
                {
                    final float float_width = (float) maxWidth / width;
                    final float float_height = (float) maxHeight / height;
                    float f_x;
                    if (float_width > float_height)
                    {
                        final int cropHeight = (int) Math.ceil(float_height / float_width * height);
                        y = (height - cropHeight) / 2;
                        height = cropHeight;
                        f_x = float_width;
                    }
                    else
                    {
                        final int cropWidth = (int) Math.ceil(float_width / float_height * width);
                        x = (width - cropWidth) / 2;
                        width = cropWidth;
                        f_x = float_height;
                    }
                    matrix.preScale(f_x, f_x);
                }
                else
                {
                    // Scales by the smaller ratio so the whole image fits, enlarging it when it is
                    // smaller; 2000 by 1000 for 500 by 500 becomes 500 by 250.
                    if (scaleType.equals(ImageRequest.ScaleType.CENTER_LOWER_RATIO))
                    {
                        final float float_width = (float) maxWidth / width;
                        final float float_height = (float) maxHeight / height;
                        float f_x_2;
                        if (float_width < float_height)
                        {
                            f_x_2 = float_width;
                        }
                        else
                        {
                            f_x_2 = float_height;
                        }
                        matrix.preScale(f_x_2, f_x_2);
                    }
                    else
                    {
                        if (scaleType.equals(ImageRequest.ScaleType.SCALE_ONLY_DOWNSIZE))
                        {
                            final float float_width = (float) maxWidth / width;
                            final float float_height = (float) maxHeight / height;
                            float f_x_3;
                            if (float_width < float_height)
                            {
                                f_x_3 = float_width;
                            }
                            else
                            {
                                f_x_3 = float_height;
                            }
                            // Same fit as above, but a factor of 1 or more returns the decoded
                            // bitmap unscaled, so images are never enlarged.
                            if (f_x_3 < 1.0f)
                            {
                                matrix.preScale(f_x_3, f_x_3);
                            }
                            else
                            {
                                return bitmap;
                            }
                        }
                        else
                            if (scaleType.equals(ImageRequest.ScaleType.CENTER_TO_WIDTH))
                            {
                                // Matches the width exactly; the height follows the same factor,
                                // whatever maxHeight is.
                                final float float_width = (float) maxWidth / width;
                                matrix.preScale(float_width, float_width);
                            }

                        else
                        {
                            // Other types, including the CENTER used for the placeholder, shrink
                            // by the larger ratio only when it is below 1, so the result still
                            // covers the target; 2000 by 1000 for 500 by 500 becomes 1000 by 500.
                            // A zero limit or an exact size match leaves the bitmap unscaled.
                            if (maxWidth != 0 && maxHeight != 0)
                            {
                                if (maxWidth != width || maxHeight != height)
                                {
                                    final float float_width = (float) maxWidth  / width;
                                    final float float_height = (float) maxHeight / height;
                                    final float max = Math.max(float_width, float_height);
                                    if (max < 1)
                                    {
                                        matrix.preScale(max, max);
                                    }
                                }
                            }
                        }
                    }
                }
                // Filtering is on. When createBitmap returns a new bitmap, the intermediate one is
                // recycled; when it returns the same instance, that one is kept.
                final Bitmap scaled = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
                if (scaled != bitmap)
                {
                    bitmap.recycle();
                    return scaled;
                }
                return bitmap;
            }
            return bitmap;
        }
        else
        {
            // NON: one full-size decode, with only the preferred config applied.
            return pathname.decode(o);
        }
    }

    /**
     * Runs under the loader's monitor, which findRequest also takes. An equal task, a missing
     * entry or a collected soft reference all count as not stale, and nothing is stale while the
     * loader is unpaused.
     */
    public final boolean isStale()
    {
        final ImageLoader loader = this.loader;
        final ImageTarget target = this.target;
        synchronized (loader)
        {
            if (loader.paused)
            {
                final LoadTask loadTask = loader.findRequest(target);
                if (loadTask != null && !this.equals(loadTask))
                {
                    return true;
                }
            }
            return false;
        }
    }

    public final void showError(final Exception e)
    {
        try
        {
            final ImageLoader loader = this.loader;
            if (loader.released)
            {
                return;
            }
            final int loadingImg = loader.placeholderId;
            // With no placeholder id set, nothing happens, so the callback's onError is not called
            // either.
            if (loadingImg != 0)
            {
                final Context context = this.context;
                final ResourceSource src = new ResourceSource();
                src.context = context;
                src.resId = loadingImg;
                // The placeholder is decoded on the current thread at the task's size with CENTER,
                // so it only shrinks to cover the target.
                final Bitmap bitmap = decode(src, this.width, this.height, ImageRequest.ScaleType.CENTER);
                final ImageLoader loader2 = request.loader;
                final Runnable task = new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        final LoadTask task = LoadTask.this;
                        // Rechecked because the posted runnable may run after destroy.
                        if (task.loader.released)
                        {
                            return;
                        }
                        if (bitmap != null)
                        {
                            task.request.target.onImageLoaded(task.source, bitmap);
                        }
                        final LoadCallback callback = task.callback;
                        if (callback != null)
                        {
                            callback.onError();
                        }
                    }
                };
                // Runs inline on the main thread and otherwise posts to the loader's handler; any
                // exception here is only printed.
                if (Looper.getMainLooper().getThread() != Thread.currentThread())
                {
                    loader2.handler.post(task);
                }
                else
                {
                    task.run();
                }
            }
        }
        catch (final Exception e1)
        {
            e1.printStackTrace();
        }
    }

    public final void deliver(final Bitmap bitmap)
    {
        try
        {
            if (loader.released)
            {
                return;
            }
            final ImageLoader loader = request.loader;
            final DeliverTask task = new DeliverTask(bitmap, this);
            if (Looper.getMainLooper().getThread() != Thread.currentThread())
            {
                loader.handler.post(task);
            }
            else
            {
                task.run();
            }
        }
        catch (final Exception e)
        {
            // A failure while scheduling falls back to the placeholder path.
            e.printStackTrace();
            showError(e);
        }
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final LoadTask loadTask = (LoadTask) obj;
        // Only height, width and source are compared, so tasks for different targets with the same
        // source and size are equal. This is what lets isStale accept a repeat request for the
        // same image.
        if (height != loadTask.height)
            return false;
        if (width != loadTask.width)
            { return false; }
        if (!source.equals(loadTask.source))
            { return false; }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Example: 100 by 50 gives 100*31+50 = 3150, then 3150*31 plus the source hash, so equal
        // tasks hash equally.
        int hashCode = width * 31 + height;
        hashCode = hashCode * 31 + source.hashCode();
        return hashCode;
    }

    private static final class DeliverTask implements Runnable
    {
        private final Bitmap   bitmap;
        private final LoadTask task;

        DeliverTask(final Bitmap bitmap, final LoadTask task)
        {
            this.task = task;
            this.bitmap = bitmap;
        }

        @Override
        public final void run()
        {
            final LoadTask task = this.task;
            if (task.loader.released)
            {
                return;
            }
            // Checked again at delivery because another task may have taken over the target while
            // this one was decoding.
            final boolean stale = task.isStale();
            if (stale)
            {
                return;
            }
            final Bitmap bitmap = this.bitmap;
            if (bitmap != null)
            {
                task.request.target.onImageLoaded(task.source, bitmap);
            }
            final LoadCallback callback = task.callback;
            if (callback != null)
            {
                callback.onSuccess();
            }
        }
    }

    @Override
    public final void run()
    {
        try
        {
            if (loader.released)
            {
                return;
            }
            else
            {
                // A stale task stops before any cache lookup or decoding.
                if (isStale())
                {
                    return;
                }

                final ImageRequest request = this.request;
                final ImageLoader loader = request.loader;
                final DiskCache diskCache = loader.diskCache;
                final MemoryCache memoryCache = loader.memoryCache;
                final Bitmap memCacheBitmap = request.getCachedBitmap(this);
                if (memCacheBitmap != null)
                {
                    deliver(memCacheBitmap);
                    return;
                }
                else
                {
                    Bitmap bitmap = null;
                    if (this.request.loader.diskCacheEnabled)
                    {
                        // A disk hit skips decoding. On a miss, the fresh decode is written back,
                        // and an IOException from that write reaches the Exception handler, which
                        // shows the placeholder.
                        bitmap = diskCache.getBitmap(this);
                        if (bitmap == null)
                        {
                            bitmap = decode(source, width, height, this.request.scaleType);
                            if (this.request.loader.diskCacheEnabled)
                            {
                                diskCache.putBitmap(bitmap, this);
                            }
                        }
                    }

                    else
                    {
                        bitmap = decode(source, width, height, this.request.scaleType);
                    }

                    // Disk hits and fresh decodes alike are added to the memory cache when it is
                    // enabled.
                    if (this.request.loader.memoryCacheEnabled)
                    {
                        memoryCache.put(bitmap, this);
                    }

                    if (bitmap == null)
                    {
                        // Routes a failed decode through the Exception handler, which shows the
                        // placeholder.
                        throw new NullPointerException("Can't create bitmap");
                    }
                    deliver(bitmap);
                }
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            showError(e);
        }
        catch (final Throwable t)
        {
            // Errors such as running out of memory empty activeRequests and the memory cache and
            // request a garbage collection. The task is then resubmitted once, after a 500 ms
            // delay, unless the loader was released.
            final ImageLoader loader = this.loader;
            synchronized (loader)
            {
                loader.clearRequests();
                final MemoryCache memoryCache = loader.memoryCache;
                if (memoryCache != null)
                {
                    memoryCache.clear();
                }
            }
            System.gc();
            if (!retried)
            {
                retried = true;
                final ImageLoader loader2 = this.loader;
                if (!loader2.released)
                {
                    final DelayedRunnable r = new DelayedRunnable(this);
                    loader2.executor.execute(r);
                }
            }
        }
    }

    /**
     * Optional listener from the request; the shown code calls onSuccess after delivery and
     * onError after the placeholder.
     */
    public interface LoadCallback
    {
        void onError();

        void onStart();

        void onSuccess();
    }
}
