package com.allenex.lib.base_module.utils.imageloader;

import android.graphics.drawable.Drawable;

/**
 * @description 抽象的加载图片回调
 */
public abstract class AbstractLoadCallback {

    /**
     * On load ready.
     *
     * @param result the result
     */
    public abstract void onLoadReady(Drawable result);

    /**
     * On load failed.
     */
    public void onLoadFailed() {
    }

    /**
     * On load canceled.
     */
    public void onLoadCanceled() {
    }
}
