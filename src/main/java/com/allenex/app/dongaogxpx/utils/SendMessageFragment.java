/*
 * Callback contract through which one component passes a string message onward.
 */
package com.allenex.app.dongaogxpx.utils;

public interface SendMessageFragment {
    public void sendMessage(String str);
}
