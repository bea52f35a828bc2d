/*
 * Supplies the free preview player: the BasePlayerView constructor builds the surface, lock button
 * and sizing, then calls createController to lay a FreePlayerControlView over the video.
 */
package com.allenex.lib.play_module.customEoxPlayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The free preview player view (FreePlayFragment): video surface plus FreePlayerControlView.
 */
public class FreePlayerView extends BasePlayerView<FreePlayerControlView> {

    public FreePlayerView(Context context) {
        super(context);
    }

    public FreePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs inside the base constructor, before this subclass's fields are initialized, so it may
     * use only the given context and no instance state.
     */
    @Override
    protected FreePlayerControlView createController(Context context) {
        return new FreePlayerControlView(context);
    }
}
