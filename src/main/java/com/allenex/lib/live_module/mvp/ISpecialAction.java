package com.allenex.lib.live_module.mvp;

/**
 * Implemented by the Application: app-wide reactions to special server answers (a toast, a
 * message dialog, the protocol dialog, the "easy learn" exit dialog), each with the server's text.
 */
public interface ISpecialAction {

    void showToast(String message);

    void showDialog(String message);

    void showJumpProtocolDialog(String message);

    void showEasyLearnDialog(String message);
}
