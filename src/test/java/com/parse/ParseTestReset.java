package com.parse;

import bolts.Task;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/** Lets the tests undo Parse.initialize, which each test's new Application runs again. */
public final class ParseTestReset {
    public static void reset() {
        try {
            Parse.destroy();
        } catch (RuntimeException e) {
            // a queue that never started cannot stop; the plugins are reset all the same
            Parse.eventuallyQueue = null;
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }

    /**
     * Drops the eventually queue, so that the next save eventually makes it anew (with the
     * permissions granted by then). A queue made without them never started, so it is not stopped.
     */
    public static void remakeEventuallyQueue() {
        Parse.eventuallyQueue = null;
    }

    /** Whether Parse still has a request, or a step after one, going on its executors. */
    public static boolean busy() {
        return busy(ParseRequest.NETWORK_EXECUTOR) || busy(Task.BACKGROUND_EXECUTOR);
    }

    private static boolean busy(Executor executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Parse retries a failed request with growing pauses; tests of the error path shorten them. */
    public static void setRetryDelay(long millis) {
        ParseRequest.setDefaultInitialRetryDelay(millis);
    }
}
