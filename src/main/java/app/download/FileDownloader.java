/*
 * Downloads files from URLs on a single worker thread and reports each outcome to a promo card
 * holder on its activity's UI thread. The executor has exactly one thread and an unbounded queue,
 * so queued tasks run one at a time in submission order. Each task streams the response into a
 * .tmp file beside the target, renames it onto the target, then posts an image-showing task. On an
 * exception it deletes the temporary file and posts a rebinding task instead.
 */
package app.download;

import android.app.Activity;

import androidx.activity.w_2;

import app.promo.cards.BindPromoTask;
import app.promo.cards.ImageShowTask;
import app.promo.cards.PromoCardViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileDownloader {

    
    public final File directory;
    public final ThreadPoolExecutor executor;

    public FileDownloader(File file) {
        this.directory = file;
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * url, target and callback must be set before the task runs, and callback must be a
     * PromoCardViewHolder, because run casts it to one.
     */
    public final class DownloadTask implements Runnable {
        public DownloadCallback callback;
        public File target;
        public String url;

        @Override
        public final void run() {
            File tmpFile = null;
            File image = null;
            InputStream input = null;
            FileOutputStream output = null;
            try {
                // Download into a temporary file, then move it onto the target
                tmpFile = new File(target.getAbsolutePath() + ".tmp");
                final URL imageUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                input = connection.getInputStream();
                output = new FileOutputStream(tmpFile);
                int read;
                byte[] data = new byte[1024];
                while ((read = input.read(data)) != -1) {
                    output.write(data, 0, read);
                }
                tmpFile.renameTo(target);
                image = target;
            } catch (Exception e) {
                // This inner try also absorbs a failure that came before tmpFile was assigned,
                // when tmpFile is still null.
                try {
                    tmpFile.delete();
                } catch (Exception ignore) {
                }
                e.printStackTrace();
                PromoCardViewHolder holder = (PromoCardViewHolder) callback;
                Activity activity = holder.activity;
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new BindPromoTask(holder));
                }
            } finally {
            	w_2.f(input);
                w_2.f(output);
            }
            // image is set only after the copy loop completes without an exception, so each run
            // posts at most one of the two UI tasks.
            if (image != null) {
                PromoCardViewHolder holder = (PromoCardViewHolder) callback;
                Activity activity = holder.activity;
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new ImageShowTask(holder, image));
                }
            }
        }
    }

}
