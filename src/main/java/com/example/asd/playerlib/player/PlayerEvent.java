package com.example.asd.playerlib.player;

/**
 * What the user did to the player (AbsMediaPlayer.setPlayerEvent), reported after the player
 * carried it out: for statistics or to mirror the action elsewhere.
 */
public interface PlayerEvent {
    void start();

    void pause();

    /**
     * @param timeMs the position sought to
     */
    void seekTo(long timeMs);

    /**
     * @param volume the STREAM_MUSIC volume index set
     */
    void setVolume(int volume);

    void setSpeed(float speed);

    /**
     * @param brightness percent asked for (may lie outside 0..100)
     */
    void setBrightness(int brightness);

    void enterFullScreen();

    void enterTinyScreen();

    void enterNormalScreen();
}
