package com.allenex.app.dongaogxpx;

import android.app.Activity;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.live_module.mvp.IKickOut;
import com.example.im_mudule.util.ActivityUtils;

/**
 * The app's Application (manifest android:name): BaseApplication's start-up plus what the live
 * room asks of its Application (IKickOut, cast in LiveActivity.chatOffline). It sits in the app,
 * which sees the live module; BaseApplication is below it.
 */
public class CEApplication extends BaseApplication implements IKickOut {

    /**
     * The chat service ended this login (logged in on another device): the app's "logged in
     * elsewhere" dialog over the screen on top; its confirm clears the login and opens the home.
     */
    @Override
    public void kickOut(int code) {
        Activity top = ActivityUtils.getTopActivity();
        if (top != null && getAppProvider() != null) {
            getAppProvider().showDialog(top, getString(R.string.other_machine_login));
        }
    }
}
