/*
 * Player variant with a layout that shows a debug text view, fed by a DebugTextViewHelper. The
 * helper is started on each start, stopped and dropped on release, and given the wall-clock time
 * of each seek.
 */
package com.example.asd.playerlib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.asd.playerlib.R;

public class DebugMediaPlayer extends DaMediaPlayer {

    private TextView debug;
    private DebugTextViewHelper helper;
    public DebugMediaPlayer(Context context){
        this(context, null);
    }

    public DebugMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        debug = findViewById(R.id.debug);
        debug.setVisibility(VISIBLE);
        helper = new DebugTextViewHelper(this, debug);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.da_mediaplayer_layout_debug;
    }

    @Override
    public void start() {
        super.start();
        // release nulls the helper, so start creates a new one for the next playback.
        if(null == helper){
            helper = new DebugTextViewHelper(this, debug);
        }
        helper.start();
    }

    @Override
    public void release() {
        super.release();
        if(null != helper){
            helper.stop();
        }
        helper = null;
    }

    @Override
    public void seekTo(long timeMs) {
        super.seekTo(timeMs);
        if(null != helper){
            helper.recordSeekTime(System.currentTimeMillis());
        }
    }
}
