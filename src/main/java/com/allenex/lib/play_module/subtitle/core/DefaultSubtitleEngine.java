/*
 * Keeps the subtitle list for the current media and turns playback positions into subtitle change
 * events. setSubtitlePath fills mSubtitles either from this engine's SubtitleCache, keyed by
 * subtitle path, or through SubtitleLoader, and reports the outcome through
 * CheckLoadSubtitleSuccess. notifyRefreshUI then finds the caption covering a position with
 * SubtitleFinder and hands it to a UIRenderTask for delivery on the main thread. While mSubtitles
 * is null or empty, each refresh delivers null.
 */
package com.allenex.lib.play_module.subtitle.core;

import android.text.TextUtils;
import android.util.Log;

import com.allenex.lib.play_module.subtitle.cache.SubtitleCache;
import com.allenex.lib.play_module.subtitle.model.Subtitle;
import com.allenex.lib.play_module.subtitle.model.TimedTextObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 默认实现，整个字幕处理的核心逻辑
 */
public class DefaultSubtitleEngine implements SubtitleEngine {
    private static final String TAG = "DefaultSubtitleEngine";
    private SubtitleEngine.OnSubtitleChangeListener mOnSubtitleChangeListener;
    private SubtitleCache mCache = new SubtitleCache();
    /**
     * Captions in the TreeMap's ascending key order; SubtitleFinder's binary search assumes this
     * list is sorted by time.
     */
    private List<Subtitle> mSubtitles;
    /**
     * Created on the first refresh and then reused, so it keeps the listener set at that moment; a
     * later setOnSubtitleChangeListener reaches it only after destroy drops the task.
     */
    private UIRenderTask mUIRenderTask;

    private CheckLoadSubtitleSuccess checkLoadSubtitleSuccess;

    @Override
    public void destroy() {
        mSubtitles = null;
        mUIRenderTask = null;
    }

    @Override
    public void notifyRefreshUI(long currentPosition) {
        final Subtitle subtitle = SubtitleFinder.find(currentPosition, mSubtitles);
        if (mUIRenderTask == null) {
            mUIRenderTask = new UIRenderTask(mOnSubtitleChangeListener);
        }
        mUIRenderTask.execute(subtitle);
    }

    @Override
    public void setOnSubtitleChangeListener(SubtitleEngine.OnSubtitleChangeListener onSubtitleChangeListener) {
        this.mOnSubtitleChangeListener = onSubtitleChangeListener;
    }


    /**
     * A null argument is ignored, so once a callback is set it can be replaced but not removed.
     */
    public void setCheckLoadSubtitleSuccess(CheckLoadSubtitleSuccess checkLoadSubtitleSuccess) {
        if (checkLoadSubtitleSuccess != null) {
            this.checkLoadSubtitleSuccess = checkLoadSubtitleSuccess;
        }
    }

    @Override
    public void setSubtitlePath(String mediaPath, String subtitlePath) {
        // Returns without calling loadSuccess or loadFailed, so a caller waiting on those
        // callbacks gets neither.
        if (TextUtils.isEmpty(subtitlePath) || TextUtils.isEmpty(mediaPath)) {
            Log.w(TAG, "loadSubtitleFromRemote: path is null.");
            return;
        }

        // mSubtitles takes the cache result before the check, so the previous media's captions are
        // dropped even on a miss; a cached empty list counts as a miss and is loaded again.
        mSubtitles = mCache.get(subtitlePath);
        if (mSubtitles != null && !mSubtitles.isEmpty()) {
            Log.d(TAG, "字幕文件准备完毕：from cache.");
            /*回调通知加载完毕*/
            if (checkLoadSubtitleSuccess != null) {
                checkLoadSubtitleSuccess.loadSuccess();
            }
            return;
        }
        SubtitleLoader.loadSubtitle(mediaPath, subtitlePath, new SubtitleLoader.Callback() {
            @Override
            public void onSuccess(TimedTextObject timedTextObject) {
                // A null result here, or null captions below, ends the load with neither
                // loadSuccess nor loadFailed.
                if (timedTextObject == null) {
                    Log.d(TAG, "onSuccess: timedTextObject is null.");
                    return;
                }
                TreeMap captions = timedTextObject.captions;
                if (captions == null) {
                    Log.d(TAG, "onSuccess: captions is null.");
                    return;
                }

                mSubtitles = new ArrayList<>(captions.values());
                Log.d(TAG, "字幕文件准备完毕：download or file.");

                if (checkLoadSubtitleSuccess != null) {
                    checkLoadSubtitleSuccess.loadSuccess();
                }

                // The cache gets its own copy, separate from the list held in mSubtitles.
                mCache.put(subtitlePath, new ArrayList<>(captions.values()));
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: " + e.getMessage());
                if (checkLoadSubtitleSuccess != null) {
                    checkLoadSubtitleSuccess.loadFailed();

                }
            }
        });
    }

    public interface CheckLoadSubtitleSuccess {
        void loadSuccess();

        void loadFailed();
    }

}
