package com.allenex.app.dongaogxpx.common;

/**
 * Process-wide flags of the app module.
 */
public class Common {
    /**
     * Set (through IAppProvider.setFromPlay) while the user comes back from the course player;
     * the study tab then reloads silently (no waiting dialog) and clears it after the reload, on
     * hide and on pause. Logout and the re-login dialogs reset it.
     */
    public static boolean FROMPLAY = false;

    /**
     * Set through IAppProvider.setFromExam when the user comes back from an exam screen.
     */
    public static boolean FROMEXAM = false;

    private Common() {
    }
}
