/*
 * Wraps a runnable so that it runs after a fixed 500 ms sleep on whichever thread executes the
 * wrapper.
 */
package imageloader;

public final class DelayedRunnable implements Runnable
{
    public final int delay;
    public final Runnable r;
    
    public DelayedRunnable(final Runnable r)
    {
        delay = 500;
        this.r = r;
    }
    
    @Override
    public final void run()
    {
        try
        {
            // An interrupt only cuts the wait short; the wrapped runnable still runs.
            Thread.sleep(delay);
        }
        catch (InterruptedException ignored)
        {
        }
        r.run();
    }
}
