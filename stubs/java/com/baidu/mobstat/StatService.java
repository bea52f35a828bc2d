/* Stand-in for Baidu Mobile Statistics (com.baidu.mobstat, not served): records whether the user
 * authorised statistics and whether collection was started; nothing is collected or sent. */
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {

    private static boolean sAuthorized;
    private static boolean sStarted;

    private StatService() {
    }

    public static synchronized void setAuthorizedState(Context context, boolean authorized) {
        sAuthorized = authorized;
        if (!authorized) sStarted = false;
    }

    /** Starts collection; only takes effect once the user has authorised it. */
    public static synchronized void start(Context context) {
        if (sAuthorized) sStarted = true;
    }

    public static synchronized boolean isAuthorized() {
        return sAuthorized;
    }

    public static synchronized boolean isStarted() {
        return sStarted;
    }
}
