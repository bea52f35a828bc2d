package com.allenex.lib.live_module.mvp;

/**
 * Implemented by the Application: ends the user's session when the server or the IM service says
 * it is no longer valid (-6 token error, -7 logged in on another device, 85940 token error).
 */
public interface IKickOut {

    void kickOut(int code);
}
