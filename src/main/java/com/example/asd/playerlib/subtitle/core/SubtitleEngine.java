package com.example.asd.playerlib.subtitle.core;

import androidx.annotation.Nullable;

import com.example.asd.playerlib.subtitle.model.Subtitle;

/**
 * A subtitle track bound to the playing media: load it, tell it the play position and it reports
 * the line due then.
 */
public interface SubtitleEngine {

    /**
     * Loads a track. The two arguments are a folder and a file name in it, or a language label
     * and a file path/URL (DaMediaPlayer.loadSubtitle); whichever names an existing file or a
     * URL is used.
     */
    void setSubtitlePath(String first, String second);

    /**
     * Reports the line due at this play position (ms).
     */
    void notifyRefreshUI(long position);

    void destroy();

    void setOnSubtitleChangeListener(OnSubtitleChangeListener listener);

    interface OnSubtitleChangeListener {
        /**
         * On the main thread; null when no line is due.
         */
        void onSubtitleChanged(@Nullable Subtitle subtitle);
    }
}
