/*
 * Memory-cache store keyed by integer and owned by a MemoryCache, with capacity measured in each
 * entry's own size field. When a trim frees any space, it asks the owner's GcController handler
 * for a delayed garbage collection.
 */
package imageloader;

import android.os.Handler;

public final class BitmapLruCache extends r.h_2<Integer, MemoryCache.CacheEntry>
{
    public final MemoryCache owner;

    public BitmapLruCache(final MemoryCache memoryCache, final int i)
    {
        super(i);
        this.owner = memoryCache;
    }

    @Override
    public final void entryRemoved(final boolean formSystem, final Integer integer, final MemoryCache.CacheEntry cacheEntry, final MemoryCache.CacheEntry cacheEntry2)
    {
        // Only drops the removed entry's bitmap reference; the bitmap is not recycled here.
        if (cacheEntry != null)
        {
            cacheEntry.bitmap = null;
        }
    }

    @Override
    public final int sizeOf(final Integer key, final MemoryCache.CacheEntry value)
    {
        return value.size;
    }

    @Override
    public final void trimToSize(final int maxSize)
    {
        final int sizeBefore = this.size();
        super.trimToSize(maxSize);
        final int size = this.size();
        final int kbFreed = sizeBefore - size;
        // Pending messages 1 and 2 are removed first, so several trims in a row collapse into one
        // collection request 500 ms after the last one.
        if (kbFreed > 0)
        {
            SizeFormat.formatMegabytes(sizeBefore);
            SizeFormat.formatMegabytes(size);
            final Handler handler = owner.gcController.handler;
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(1, 500);
        }

    }
}
