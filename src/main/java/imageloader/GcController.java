/*
 * Owns a handler that requests a JVM garbage collection for any message it receives; the newest
 * instance is also kept in the static instance field.
 */
package imageloader;

import android.os.Handler;
import android.os.Message;

public final class GcController
{
    public static final class GcHandler extends Handler
    {
        @Override
        public final void handleMessage(final Message msg)
        {
            Runtime.getRuntime().gc();
        }
    }

    public final GcHandler handler;

    public GcController()
    {
        handler = new GcHandler();
        instance = this;
    }

    public static GcController instance;
}
