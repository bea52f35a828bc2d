package com.allenex.lib.download_module;

/**
 * Lets a download list adapter ask its screen to refresh the screen-wide state (the "start all" /
 * "pause all" buttons) after a row changed.
 */
public interface UpdateActivityStateInteface {
    void updateUI();
}
