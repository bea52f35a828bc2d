package com.example.asd.playerlib.player;

import java.util.Map;

/**
 * Playback events of a DaMediaPlayer (setListener); PlayerEventAdapter implements them all as
 * no-ops.
 */
public interface PlayerEventListener {
    void onPrepared();

    /**
     * @param isFinishing true when the whole source list played to its end
     */
    void onCompletion(boolean isFinishing);

    void onSeekComplete();

    void onError(int what, int extra, Throwable throwable);

    void onInfo(int what, int extra);

    /**
     * The state snapshot LogRecord writes with each event; the listener may add entries.
     */
    void getPlayerInfo(Map<String, String> map);

    void onLoading(boolean isEnable);

    /**
     * @param time the play position, ms
     */
    void updatePlayerTime(long time);
}
