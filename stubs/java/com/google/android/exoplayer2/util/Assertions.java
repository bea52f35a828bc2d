/* Stand-in for ExoPlayer 2.9-2.11 (not served): util.Assertions.checkArgument. */
package com.google.android.exoplayer2.util;

/**
 * Unlike the library, this stub always throws IllegalArgumentException on a false argument and has
 * no switch that turns assertions off.
 */
public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
