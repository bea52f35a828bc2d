/* Stand-in for ExoPlayer 2.9-2.11 (not served): ControlDispatcher, the type of a player control view's
   controlDispatcher field (FreePlayFragment calls dispatchSetPlayWhenReady(player, false)). */
package com.google.android.exoplayer2;

public interface ControlDispatcher {
    /** Returns whether the operation was dispatched. */
    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);
}
