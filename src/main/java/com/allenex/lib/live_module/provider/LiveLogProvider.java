package com.allenex.lib.live_module.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Uploads the live watch time stored on the device (route /live/live_post_log).
 */
public interface LiveLogProvider extends IProvider {

    void postLiveLog();
}
