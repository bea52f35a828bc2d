package com.allenex.app.dongaogxpx.update.listener;

import com.allenex.app.dongaogxpx.update.bean.UpdateInfo;

/*********************************************************
 * 版本更新回调的接口
 *********************************************************
 */
public interface OnUpdateListener {

    /**
     * 检测更新
     */
    void onStartCheck();

    /**
     * 检测更新完成
     */
    void onFinishCheck(UpdateInfo info);

    /**
     * 下载更新开始
     */
    void onStartDownload();

    /**
     * 下载进度
     */
    void onDownloading(int progress);

    /**
     * 下载完成
     */
    void onFinshDownload();

}
