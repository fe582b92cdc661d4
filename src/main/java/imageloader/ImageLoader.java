/*
 * Holds the shared loader state. create builds a DefaultImageLoader with a handler on the calling
 * thread, a single-thread executor, a disk cache and a memory cache, and both caches stay disabled
 * until their flags are set. LoadTask objects read this state, run on the executor and post
 * results back through the handler. activeRequests maps a target's hash to its latest task so
 * stale results can be dropped. destroy marks the loader released, stops the executor and later
 * recycles the memory cache's bitmaps.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialog.DrawableIds;
import host.RequestHost;

public class ImageLoader
{
    public        DiskCache                             diskCache;
    public        MemoryCache                           memoryCache;
    public        boolean                               memoryCacheEnabled;
    public        boolean                               diskCacheEnabled;
    public        Context                               context;
    /**
     * Keyed by ImageTarget.hashCode. The collector may clear the soft values, after which
     * findRequest returns null.
     */
    public        Map<Integer, SoftReference<LoadTask>> activeRequests;
    public        boolean                               paused;
    public        Handler                               handler;
    public        ExecutorService                       executor;
    public        int placeholderId;
    public        GcController gcController;
    public        boolean      released;

    public static DefaultImageLoader create(final Context context)
    {
        final DefaultImageLoader imageLoader = new DefaultImageLoader();
        // The handler binds to the calling thread's looper, so results posted through it run on
        // the thread that called create.
        imageLoader.handler = new Handler();
        // A single worker runs load tasks one at a time in submission order.
        imageLoader.executor = Executors.newSingleThreadExecutor();
        imageLoader.memoryCacheEnabled = false;
        imageLoader.diskCacheEnabled = false;
        imageLoader.activeRequests  = Collections.synchronizedMap(new HashMap<Integer, SoftReference<LoadTask>>());
        imageLoader.paused = false;

        imageLoader.placeholderId = DrawableIds.ic_imageloader_no_image;

        imageLoader.gcController = new GcController();
        imageLoader.released = false;
        // Keeping the application context rather than the passed one avoids holding on to an
        // activity.
        imageLoader.context = context.getApplicationContext();
        final DiskCache diskCache = new DiskCache();
        diskCache.compression = DiskCache.CompressionSetting.NORMAL;
        diskCache.context = imageLoader.context;
        imageLoader.diskCache = diskCache;
        imageLoader.memoryCache = new MemoryCache(imageLoader);
        return imageLoader;
    }

    public final synchronized void clearRequests()
    {
        try
        {
            for (final SoftReference<LoadTask> ref : activeRequests.values())
            {
                ref.clear();
            }
            activeRequests.clear();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    public final synchronized void destroy()
    {
        // Runs once; later calls do nothing because released stays true. Tasks already queued
        // still run, but return at once when they see released.
        if (!released)
        {
            released = true;
            final Handler gcHandler = gcController.handler;
            gcHandler.removeMessages(1);
            gcHandler.removeMessages(2);
            executor.shutdown();
            clearRequests();
            if (memoryCache != null)
            {
                // Recycling of cached bitmaps happens 2000 ms later on the handler thread, through
                // CleanupTask.
                handler.postDelayed(new CleanupTask((DefaultImageLoader) this), 2000);
            }
        }
    }

    private static final class CleanupTask implements Runnable
    {
        private final ImageLoader loader;

        public CleanupTask(final DefaultImageLoader loader)
        {
            this.loader = loader;
        }

        @Override
        public final void run()
        {
            final MemoryCache memoryCache = loader.memoryCache;
            if (memoryCache != null)
            {
                // Locks the memory cache and then its inner cache, in that order; any other code
                // that takes both must use the same order to avoid deadlock.
                synchronized (memoryCache)
                {
                    synchronized (memoryCache.cache)
                    {
                        try
                        {
                            // Iterates a snapshot rather than the live map. Each bitmap is
                            // recycled unless it is already recycled, and the entry reference is
                            // nulled; one failure does not stop the rest.
                            final Map<Integer, MemoryCache.CacheEntry> map = memoryCache.cache.snapshot();
                            if (!map.isEmpty())
                            {
                                for (final MemoryCache.CacheEntry entry : map.values())
                                {
                                    try
                                    {
                                        final Bitmap bitmap = entry.bitmap;
                                        if (bitmap != null && !bitmap.isRecycled())
                                        {
                                            bitmap.recycle();
                                        }
                                        entry.bitmap = null;
                                    }
                                    catch (final Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                // After eviction, a garbage collection is requested 500 ms later,
                                // replacing any pending request; an empty cache skips all of this.
                                memoryCache.cache.evictAll();
                                final Handler handler = memoryCache.gcController.handler;
                                handler.removeMessages(1);
                                handler.removeMessages(2);
                                handler.sendEmptyMessageDelayed(1, 500);
                            }
                        }
                        catch (final Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public final synchronized LoadTask findRequest(final ImageTarget target)
    {
        // Lookup is by target hash, so two targets with equal hashes share one slot. Returns null
        // when there is no entry or the soft reference was cleared.
        final SoftReference<LoadTask> softRef = activeRequests.get(target.hashCode());
        if (softRef != null)
        {
            return softRef.get();
        }
        return null;
    }

    public final ImageRequest createOptions(final RequestHost target)
    {
        final ImageRequest imageRequest = new ImageRequest();
        // With ScaleType NON, LoadTask.decode reads the image at full size with no subsampling or
        // scaling, in ARGB_8888.
        imageRequest.scaleType = ImageRequest.ScaleType.NON;
        imageRequest.bitmapConfig = Bitmap.Config.ARGB_8888;
        imageRequest.enabled = true;
        imageRequest.loader = this;
        imageRequest.host = target;
        return imageRequest;
    }
}
