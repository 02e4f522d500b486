// Stand-in for the BlackBerry event dispatcher (behind net.rim.device.api.system.Application): one event lock, a
// queue of runnables (invokeLater, with delay and repeat), and the loop that runs them and reads console commands.
// The loop holds the event lock except while it waits; it reads one command a line from System.in (as it is when the
// loop starts), echoes it as "> command", hands it to the Console, runs what is due (and what falls due within
// 250 ms), and prints the active screen before it waits for the next command. Nested loops (modal screens, dialogs)
// read the same commands.
package standin.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public final class EventLoop {
    /** What the loop needs from the UI side: run a command, print the active screen, tell when no screen is left. */
    public interface Console {
        void command(String line);

        void print(PrintStream out);

        boolean finished();
    }

    /** Thrown through the app's frames when the loop ends (quit, end of input) inside a nested loop. */
    static final class Quit extends Error {
        Quit() {
            super("console loop ended", null, false, false);
        }
    }

    private static final class Entry {
        final Runnable runnable;
        long due;
        final long period;

        Entry(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private static final Object LOCK = new Object();
    private static final String END_OF_INPUT = new String("<end of input>");
    private static final long IDLE_QUIET_MS = 500;
    private static final long SETTLE_MS = 250;

    private static final List<Entry> queue = new ArrayList<>();
    private static int nextId;
    private static Console console;
    private static volatile Thread eventThread;
    private static volatile boolean dispatcherEntered;
    private static LinkedBlockingQueue<String> commands;
    private static PrintStream out;
    private static boolean printPending;
    private static volatile boolean ended;

    private EventLoop() {
    }

    /** A new Application: forget the queue, the console and the input of any earlier one. */
    public static void reset() {
        synchronized (queue) {
            queue.clear();
        }
        console = null;
        eventThread = null;
        dispatcherEntered = false;
        commands = null;
        out = null;
        printPending = false;
        ended = false;
    }

    public static void setConsole(Console c) {
        console = c;
    }

    public static Object lock() {
        return LOCK;
    }

    public static boolean hasEventThread() {
        return dispatcherEntered;
    }

    public static boolean isEventThread() {
        return eventThread == Thread.currentThread();
    }

    // ---- the queue ----

    public static int post(Runnable runnable, long delay, boolean repeat) {
        synchronized (queue) {
            int id = ++nextId;
            queue.add(new Entry(runnable, System.currentTimeMillis() + Math.max(0, delay), repeat ? Math.max(1, delay) : 0));
            return id;
        }
    }

    /**
     * Runs the runnable on the event thread and returns when it has run: inline when called on the event thread,
     * by a thread holding the event lock, or before any loop runs; otherwise posted and waited for (no longer once the
     * loop has ended).
     */
    public static void invokeAndWait(Runnable runnable) {
        if (eventThread == null || isEventThread() || Thread.holdsLock(LOCK)) {
            runnable.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        post(() -> {
            try {
                runnable.run();
            } finally {
                done.countDown();
            }
        }, 0, false);
        try {
            while (!done.await(100, TimeUnit.MILLISECONDS) && !ended) {
                // the loop has not run it yet
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Entry takeDue(long now) {
        synchronized (queue) {
            Entry best = null;
            for (Entry e : queue) {
                if (e.due <= now && (best == null || e.due < best.due)) {
                    best = e;
                }
            }
            if (best != null) {
                if (best.period > 0) {
                    best.due = now + best.period;
                } else {
                    queue.remove(best);
                }
            }
            return best;
        }
    }

    private static long nextDue() {
        synchronized (queue) {
            long next = Long.MAX_VALUE;
            for (Entry e : queue) {
                next = Math.min(next, e.due);
            }
            return next;
        }
    }

    /** Runs the runnables that are due (at most 1000, so a runnable re-posting itself cannot hold the loop). */
    private static void runDue() {
        for (int i = 0; i < 1000; i++) {
            Entry e = takeDue(System.currentTimeMillis());
            if (e == null) {
                return;
            }
            try {
                e.runnable.run();
            } catch (Quit q) {
                throw q;
            } catch (RuntimeException ex) {
                report(ex);
            }
        }
    }

    private static void report(Throwable ex) {
        out.println("! " + ex);
        ex.printStackTrace();
    }

    // ---- the loop ----

    /** Application.enterEventDispatcher(): runs the loop on the calling thread until quit, end of input or no screen. */
    public static void enterEventDispatcher() {
        synchronized (LOCK) {
            dispatcherEntered = true;
            Thread previous = eventThread;
            eventThread = Thread.currentThread();
            try {
                start();
                loop(() -> false);
            } catch (Quit q) {
                // the loop has ended
            } finally {
                ended = true;
                eventThread = previous;
                dispatcherEntered = false;
            }
        }
    }

    /**
     * A nested loop (pushModalScreen, Dialog.doModal) on the calling thread, reading commands until done says so.
     * When the whole loop ends meanwhile, Quit unwinds the app's frames back to enterEventDispatcher.
     */
    public static void runUntil(BooleanSupplier done) {
        synchronized (LOCK) {
            Thread previous = eventThread;
            eventThread = Thread.currentThread();
            try {
                start();
                loop(done);
            } finally {
                eventThread = previous;
            }
        }
    }

    /** The console's "wait": run what is due until no connection is open and nothing is due within 1 s. */
    public static void dispatchUntilIdle(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = -1;
        while (true) {
            runDue();
            long now = System.currentTimeMillis();
            if (now >= end) {
                return;
            }
            boolean idle = openConnections() == 0 && nextDue() > now + 1000;
            if (!idle) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = now;
            } else if (now - quietSince >= IDLE_QUIET_MS) {
                return;
            }
            pause(20);
        }
    }

    private static int openConnections() {
        return javax.microedition.io.Connector.openCount();
    }

    /** Takes System.in and System.out as they are now, on the first loop of this Application. */
    private static void start() {
        if (commands != null) {
            return;
        }
        out = System.out;
        printPending = true;
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        commands = lines;
        InputStream in = System.in;
        Thread reader = new Thread(() -> {
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                // end of input
            }
            lines.add(END_OF_INPUT);
        }, "console-input");
        reader.setDaemon(true);
        reader.start();
    }

    private static void loop(BooleanSupplier done) {
        while (true) {
            if (eventThread != Thread.currentThread()) {
                // another thread runs a nested loop (a modal screen shown off the event thread): wait for it
                pause(20);
                continue;
            }
            runDue();
            if (done.getAsBoolean()) {
                return;
            }
            if (ended) {
                throw new Quit();
            }
            if (printPending) {
                settle(done);
                if (done.getAsBoolean()) {
                    return;
                }
                printPending = false;
                if (console != null) {
                    console.print(out);
                }
                out.flush();
            }
            if (console != null && console.finished()) {
                ended = true;
                throw new Quit();
            }
            String line = commands.poll();
            if (line == null) {
                long wait = Math.min(20, Math.max(1, nextDue() - System.currentTimeMillis()));
                pause(wait);
                continue;
            }
            if (line == END_OF_INPUT) {
                ended = true;
                throw new Quit();
            }
            line = line.trim();
            if (line.length() == 0) {
                continue;
            }
            out.println("> " + line);
            printPending = true;
            if (line.equals("quit")) {
                ended = true;
                throw new Quit();
            }
            try {
                if (console != null) {
                    console.command(line);
                }
            } catch (Quit q) {
                throw q;
            } catch (RuntimeException ex) {
                report(ex);
            }
        }
    }

    /**
     * Before a print: also runs what falls due within SETTLE_MS (the app posts its follow-up work with a 100 ms
     * delay), so that what a command sets off shows in its output; at most 2 s.
     */
    private static void settle(BooleanSupplier done) {
        long limit = System.currentTimeMillis() + 2000;
        while (true) {
            runDue();
            if (done.getAsBoolean()) {
                return;
            }
            long now = System.currentTimeMillis();
            long next = nextDue();
            if (next > now + SETTLE_MS || now > limit) {
                return;
            }
            pause(Math.max(1, next - now));
        }
    }

    /** Lets other threads take the event lock for a while. */
    private static void pause(long millis) {
        try {
            LOCK.wait(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
