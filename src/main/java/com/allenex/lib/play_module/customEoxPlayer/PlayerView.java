package com.allenex.lib.play_module.customEoxPlayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The course player view (PlayerFragment, ExoPlayActivity): video surface plus
 * PlayerControlView, which measures the study time.
 */
public class PlayerView extends BasePlayerView<PlayerControlView> {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected PlayerControlView createController(Context context) {
        return new PlayerControlView(context);
    }
}
