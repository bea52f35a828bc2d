/*
 * A TextView that displays subtitles by delegating to a DefaultSubtitleEngine. Each constructor
 * runs init, which creates the engine and registers the view as the engine's change listener. The
 * SubtitleEngine calls are forwarded to that engine, and each subtitle it reports is written into
 * the view's text.
 */
package com.example.asd.playerlib.subtitle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.asd.playerlib.subtitle.core.DefaultSubtitleEngine;
import com.example.asd.playerlib.subtitle.core.SubtitleEngine;
import com.example.asd.playerlib.subtitle.model.Subtitle;

@SuppressLint("AppCompatCustomView")
public class SubtitleView extends TextView
        implements SubtitleEngine, SubtitleEngine.OnSubtitleChangeListener {

    private static final String EMPTY_TEXT = "";
    /**
     * Assigned in init by every constructor, so it is non-null for the whole life of the view.
     */
    private SubtitleEngine mSubtitleEngine;


    public SubtitleView(Context context) {
        super(context);
        init();
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSubtitleEngine = new DefaultSubtitleEngine();
        mSubtitleEngine.setOnSubtitleChangeListener(this);
    }

    /**
     * On null the text is cleared instead of keeping the last line on screen.
     */
    @Override
    public void onSubtitleChanged(@Nullable Subtitle subtitle) {
        if (subtitle == null) {
            this.setText(EMPTY_TEXT);
        } else {
            this.setText(subtitle.content);
        }
    }

    @Override
    public void setSubtitlePath(String folderPath, String subtitleName) {
        //先销毁线程 释放资源  再重新加载
        mSubtitleEngine.destroy();
        mSubtitleEngine.setSubtitlePath(folderPath, subtitleName);
    }

    @Override
    public void destroy() {
        // The text is cleared here as well as stopping the engine, so no stale line stays visible
        // after destroy.
        this.setText(EMPTY_TEXT);
        mSubtitleEngine.destroy();
    }

    @Override
    public void setOnSubtitleChangeListener(SubtitleEngine.OnSubtitleChangeListener onSubtitleChangeListener) {
        mSubtitleEngine.setOnSubtitleChangeListener(onSubtitleChangeListener);
    }

    @Override
    public void notifyRefreshUI(long progress) {
        // Hands the progress value straight to the engine. The view's text changes only when the
        // engine calls back onSubtitleChanged.
        mSubtitleEngine.notifyRefreshUI(progress);
    }

}
