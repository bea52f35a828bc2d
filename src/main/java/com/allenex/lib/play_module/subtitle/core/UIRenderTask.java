/*
 * Delivers a subtitle, possibly null, to the change listener by posting itself to the main-thread
 * executor.
 */
package com.allenex.lib.play_module.subtitle.core;

import com.allenex.lib.play_module.subtitle.model.Subtitle;
import com.allenex.lib.play_module.subtitle.runtime.AppTaskExecutor;

/**
 * description:负责字幕在 UI 渲染
 */
public class UIRenderTask implements Runnable {
    /**
     * Holds only the latest subtitle: if execute runs twice before the posted run happens, both
     * runs deliver the second one.
     */
    private Subtitle mSubtitle;
    private SubtitleEngine.OnSubtitleChangeListener mOnSubtitleChangeListener;

    public UIRenderTask(SubtitleEngine.OnSubtitleChangeListener onSubtitleChangeListener) {
        this.mOnSubtitleChangeListener = onSubtitleChangeListener;
    }

    public void execute(Subtitle subtitle) {
        this.mSubtitle = subtitle;
        AppTaskExecutor.mainThread().execute(this);
    }

    @Override
    public void run() {
        if (mOnSubtitleChangeListener != null) {
            mOnSubtitleChangeListener.onSubtitleChanged(mSubtitle);
        }
    }

}
