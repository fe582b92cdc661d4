/*
 * Image source for an app resource id, decoded with BitmapFactory.decodeResource. Its identity is
 * the resource's full name, resolved lazily and cached in resName.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ResourceSource implements ImageSource
{
    public int     resId;
    public String  resName;
    public Context context;

    @Override
    public final boolean equals(final Object o)
    {
        final ResourceSource obj = (ResourceSource) o;
        // Two sources are equal when their resource names hash the same; context must be set first
        // for the name lookup.
        return hashCode() == obj.hashCode();
    }

    @Override
    public final int hashCode()
    {
        if (resName == null)
        {
            resName = context.getResources().getResourceName(resId);
        }
        // String hashes are stable across runs, so DiskCache keys built from this stay valid after
        // a restart.
        return resName.hashCode();
    }

    @Override
    public final void prepare()
    {
    }

    @Override
    public final Bitmap decode(final BitmapFactory.Options options)
    {
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    @Override
    public final void release()
    {
    }

    @Override
    public final String toString()
    {
        if (resName == null)
        {
            resName = context.getResources().getResourceName(resId);
        }
        return resName;
    }
}
