package com.parse;

/** Lets the tests undo Parse.initialize, which each test's new Application runs again. */
public final class ParseTestReset {
    public static void reset() {
        Parse.destroy();
    }
}
