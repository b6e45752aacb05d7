package com.parse;

/** Lets the tests undo Parse.initialize, which each test's new Application runs again. */
public final class ParseTestReset {
    public static void reset() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // Robolectric grants no permissions, so the command cache has no connectivity notifier
            // to detach; finish the reset that destroy() began.
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }
}
