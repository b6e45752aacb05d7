package com.parse;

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

    /** Parse retries a failed request with growing pauses; tests of the error path shorten them. */
    public static void setRetryDelay(long millis) {
        ParseRequest.setDefaultInitialRetryDelay(millis);
    }
}
