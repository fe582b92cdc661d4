/*
 * Stores decoded bitmaps as files in an image_cache folder, keyed by source hash, target size and
 * compression setting. getBitmap and putBitmap first call ensureVersion, which runs its check only
 * while versionInfo is null and compares a stored version code with the installed app's. Files are
 * written with the selected CompressionSetting and read back with BitmapFactory.
 */
package imageloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.activity.w_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

public final class DiskCache
{
    public CacheVersion versionInfo;
    public Context      context;

    public File cacheDir;

    public final File getCacheDir()
    {
        // Resolved lazily and cached in the field. The external cache folder is used only when it
        // exists and is writable; otherwise the internal cache folder is used, and image_cache
        // under it is created if absent.
        if (cacheDir == null)
        {
            File fileCacheDir = null;
            final File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null)
            {
                if (externalCacheDir.exists() && externalCacheDir.canWrite())
                {
                    fileCacheDir = externalCacheDir;
                }
            }

            if (fileCacheDir == null)
            {
                fileCacheDir = context.getCacheDir();
            }

            final File cacheDir = new File(fileCacheDir, "image_cache");

            if (!cacheDir.exists())
            {
                cacheDir.mkdirs();
            }
            this.cacheDir = cacheDir;
        }
        return cacheDir;
    }

    public final String buildKey(final ImageSource source, final int width, final int height)
    {
        // Example: source hash 12345, size 200 by 100 and NORMAL give image-12345-200x100-0.
        // Because the ordinal is part of the key, files written under one setting are not read
        // under another.
        return "image-" + source.hashCode() + "-" + width + 'x' + height + '-' + compression.ordinal();
    }

    // Clears the cache directory when the stored app version differs from the installed one.
    public final void ensureVersion()
    {
        if (versionInfo == null)
        {
            final File cacheDir = getCacheDir();
            CacheVersion cVersion = null;
            try
            {
                final File info = new File(cacheDir, "info");
                if (info.exists())
                {
                    // The info file's contents are parsed as JSON. Any read or parse failure,
                    // including a missing VersionCode, counts as no stored version.
                    final String str = w_2.r(info);
                    final JSONObject obj = new JSONObject(str);
                    cVersion = new CacheVersion();
                    cVersion.versionCode = obj.getInt("VersionCode");
                }
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                cVersion = null;
            }

            // With no usable stored version, the current one is written, but existing image files
            // are kept.
            if (cVersion == null)
            {
                cVersion = new CacheVersion(context);
                cVersion.write(cacheDir);
            }
            else
            {
                final Context context = this.context;
                boolean sameVersion = false;
                try
                {
                    // If the package lookup fails, sameVersion stays false and the folder is
                    // cleared as if the version had changed.
                    final int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    sameVersion = cVersion.versionCode == versionCode;
                }
                catch (final PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }

                if (!sameVersion)
                {
                    synchronized (this)
                    {
                        try
                        {
                            final String[] files = cacheDir.list();
                            // Every entry is deleted, including the info file, which is rewritten
                            // just below.
                            for (final String file : files)
                            {
                                new File(cacheDir, file).delete();
                            }
                        }
                        catch (final Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    cVersion = new CacheVersion(this.context);
                    cVersion.write(cacheDir);
                }
            }
            versionInfo = cVersion;
        }
    }

    public final synchronized Bitmap getBitmap(final LoadTask loadTask)
    {
        // Returns null when no file exists for the key; BitmapFactory also returns null for a file
        // it cannot decode.
        ensureVersion();
        final String key = buildKey(loadTask.source, loadTask.width, loadTask.height);
        ensureVersion();
        File file = new File(getCacheDir(), key);
        if (!file.exists())
        {
            file = null;
        }

        if (file != null && file.exists())
        {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    public final synchronized void putBitmap(final Bitmap bitmap, final LoadTask loadTask) throws IOException
    {
        ensureVersion();
        final String key = buildKey(loadTask.source, loadTask.width, loadTask.height);

        final File file = new File(getCacheDir(), key);
        final OutputStream os = new FileOutputStream(file);
        // Overwrites any file already under this key; an IOException from opening the stream
        // propagates to the caller.
        bitmap.compress(compression.format, compression.quality, os);
        os.flush();
        os.close();
    }

    /**
     * Must be set before buildKey or putBitmap runs, since both dereference it; ImageLoader.create
     * sets NORMAL.
     */
    public CompressionSetting compression;

    /**
     * Constant order matters because the ordinal is part of the disk key, so reordering leaves
     * existing files unreachable.
     */
    public enum CompressionSetting
    {
        /**
         * JPEG at quality 85 is lossy and has no alpha channel; PNG ignores the quality value.
         */
        NORMAL(Bitmap.CompressFormat.JPEG, 85),
        HIGH(Bitmap.CompressFormat.PNG, 100);

        public final Bitmap.CompressFormat format;
        public final int                   quality;

        CompressionSetting(final Bitmap.CompressFormat format, final int quality)
        {
            this.format = format;
            this.quality = quality;
        }
    }

    public static final class CacheVersion
    {
        public int versionCode;

        public CacheVersion(final Context context)
        {
            try
            {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
            catch (final PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                versionCode = -1;
            }
        }

        public CacheVersion()
        {
        }

        /**
         * Serialises the code as a JSON object with a single VersionCode field and passes it, with
         * the info file, to w_2.x; failures are only printed.
         */
        public final void write(final File cacheDir)
        {
            try
            {
                final File info = new File(cacheDir, "info");

                final JSONObject root = new JSONObject();
                root.put("VersionCode", versionCode);
                w_2.x(info, root.toString());
            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
