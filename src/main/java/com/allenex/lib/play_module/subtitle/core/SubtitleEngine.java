package com.allenex.lib.play_module.subtitle.core;

import com.allenex.lib.play_module.subtitle.model.Subtitle;

/**
 * A subtitle track bound to the playing media: load it (setSubtitlePath), then tell it the play
 * position (notifyRefreshUI) and it reports the line due at that position to its listener.
 */
public interface SubtitleEngine {

    /**
     * Loads a subtitle track. The two paths are (media path or subtitle folder, subtitle file or
     * URL); SubtitleLoader.resolve tells which one names the subtitle.
     */
    void setSubtitlePath(String mediaPath, String subtitlePath);

    /**
     * Reports the line due at this play position (ms), or null when none is.
     */
    void notifyRefreshUI(long position);

    /**
     * Drops the loaded track.
     */
    void destroy();

    void setOnSubtitleChangeListener(OnSubtitleChangeListener listener);

    interface OnSubtitleChangeListener {
        /**
         * Called on the main thread; subtitle is null when no line is due.
         */
        void onSubtitleChanged(Subtitle subtitle);
    }
}
