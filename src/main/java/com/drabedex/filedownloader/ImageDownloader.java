/*
 * Keeps downloaded images in a directory, one file per URL. A stored file is returned at once on
 * the caller's thread. Other URLs are queued on a single worker thread that downloads to a
 * temporary file, renames it into place, and calls the listener from that thread. The listener
 * gets either the file or the exception.
 */
package com.drabedex.filedownloader;

import android.util.Log;

import com.drabedex.utils.system.android.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageDownloader
{
    public final File imageDir;
    /**
     * One thread with an unbounded queue, so downloads run one at a time in submission order and
     * later requests wait.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public ImageDownloader(File imageDir)
    {
        this.imageDir = imageDir;
    }

    public void execute(String imageUrl, OnImageDownloadListener listener)
    {
        // The cache file is named by the URL's hashCode in decimal, so a repeat request for a
        // stored URL is served from disk.
        File downloadedFile = new File(imageDir, String.valueOf(imageUrl.hashCode()));
        if (downloadedFile.exists())
        {
            Log.d("DrabedexDownloader_Image", "Get image from cache: " + downloadedFile.getAbsolutePath());
            // Cache hits call the listener synchronously; downloads call it later on the executor
            // thread.
            listener.fileDownloadSuccessful(downloadedFile);
        }
        else
        {
            Log.d("DrabedexDownloader_Image", "Download file from Internet: " + imageUrl);
            executor.execute(new HttpDownloadQueueEntry(imageUrl, downloadedFile, listener));
        }
    }

    public class HttpDownloadQueueEntry implements Runnable
    {
        public OnImageDownloadListener listener;
        public File imageFile;
        public String mUrl;

        public HttpDownloadQueueEntry(String url, File imageFile, OnImageDownloadListener listener)
        {
            this.mUrl = url;
            this.imageFile = imageFile;
            this.listener = listener;
        }

        public final File download(String urlStr)
        {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            File downloadedFile = null;
            try
            {
                Log.d("DrabedexDownloader_Image", "Downloading image: " + urlStr);
                // Writing to a .tmp sibling keeps a partial download from ever appearing under the
                // name that execute checks.
                downloadedFile = new File(imageFile.getAbsolutePath() + ".tmp");
                inputStream = ((HttpURLConnection) (new URL(urlStr)).openConnection()).getInputStream();
                outputStream = new FileOutputStream(downloadedFile);
                StreamUtils.copyStream(outputStream, inputStream);
                downloadedFile.renameTo(imageFile);
                return imageFile;
            }
            catch (Exception e)
            {
                try
                {
                    // Removes the partial temp file; a failed delete is ignored so onError is
                    // still reported.
                    downloadedFile.delete();
                } catch (Exception ne) {}

                e.printStackTrace();
                // The method then returns null, so run reports only this error and never success.
                listener.onError(e);
            }
            finally
            {
                // Both streams are closed on the success and the failure path.
                StreamUtils.close(inputStream);
                StreamUtils.close(outputStream);
            }
            return null;
        }

        @Override
        public void run()
        {
            File result = download(mUrl);
            // Success is reported only when download returned a file; failures were already
            // reported inside download.
            if(result != null)
                listener.fileDownloadSuccessful(result);
        }
    }
}
