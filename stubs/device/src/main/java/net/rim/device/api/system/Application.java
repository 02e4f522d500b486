// Stand-in for the BlackBerry device API (net.rim.device.api.system.Application): the single running application,
// its event lock and its event queue (see standin.device.EventLoop). Constructing an Application starts afresh.
package net.rim.device.api.system;

import standin.device.EventLoop;

public abstract class Application {
    private static Application current;

    protected Application() {
        EventLoop.reset();
        current = this;
    }

    public static Application getApplication() {
        return current;
    }

    public static Object getEventLock() {
        return EventLoop.lock();
    }

    /** Runs the event loop (the console) on the calling thread; returns when it ends. */
    public void enterEventDispatcher() {
        EventLoop.enterEventDispatcher();
    }

    public boolean hasEventThread() {
        return EventLoop.hasEventThread();
    }

    public void invokeLater(Runnable runnable) {
        EventLoop.post(runnable, 0, false);
    }

    public int invokeLater(Runnable runnable, long delay, boolean repeat) {
        return EventLoop.post(runnable, delay, repeat);
    }

    public void invokeAndWait(Runnable runnable) {
        EventLoop.invokeAndWait(runnable);
    }

    /** The stand-in has one application, always in the foreground. */
    public void requestForeground() {
        // already there
    }
}
