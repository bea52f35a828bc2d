/*
 * Shows subtitle text in a TextView by acting both as a subtitle engine and as that engine's
 * change listener. Each constructor builds a DefaultSubtitleEngine and registers this view as its
 * listener. The engine-facing methods forward to it, and the engine's change callbacks arrive in
 * onSubtitleChanged, which sets or clears the text.
 */
package com.allenex.lib.play_module.subtitle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.allenex.lib.play_module.subtitle.core.DefaultSubtitleEngine;
import com.allenex.lib.play_module.subtitle.core.SubtitleEngine;
import com.allenex.lib.play_module.subtitle.model.Subtitle;

public class SubtitleView extends TextView implements SubtitleEngine, SubtitleEngine.OnSubtitleChangeListener {

    private static final String EMPTY_TEXT = "";

    private SubtitleEngine mSubtitleEngine;

    public DefaultSubtitleEngine defaultSubtitleEngine;

    public SubtitleView(Context context) {
        super(context);
        init();
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubtitleView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        defaultSubtitleEngine = new DefaultSubtitleEngine();
        mSubtitleEngine = defaultSubtitleEngine;
        // Registering this view is what sends subtitle changes back into setText; it runs after
        // the engine field is assigned so the forwarding methods have a target.
        mSubtitleEngine.setOnSubtitleChangeListener(this);
    }

    @Override
    public void destroy() {
        // The text is cleared before the engine is released, so a stale line does not stay on
        // screen.
        setText(EMPTY_TEXT);
        mSubtitleEngine.destroy();
    }

    @Override
    public void notifyRefreshUI(long position) {
        mSubtitleEngine.notifyRefreshUI(position);
    }

    @Override
    public void onSubtitleChanged(Subtitle currentSubtitle) {
        // A null subtitle clears the view instead of leaving the previous line showing.
        if (currentSubtitle == null) {
            setText(EMPTY_TEXT);
        } else {
            setText(currentSubtitle.content);
        }
    }

    @Override
    public void setOnSubtitleChangeListener(OnSubtitleChangeListener onSubtitleChangeListener) {
        mSubtitleEngine.setOnSubtitleChangeListener(onSubtitleChangeListener);
    }

    @Override
    public void setSubtitlePath(String localSubtitleFilePath, String cacheDir) {
        // Earlier engine state is torn down before the new path is loaded.
        mSubtitleEngine.destroy();
        mSubtitleEngine.setSubtitlePath(localSubtitleFilePath, cacheDir);
    }

}
