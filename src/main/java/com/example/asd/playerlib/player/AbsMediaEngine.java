/*
 * Base for playback engines that render into a TextureView: each engine is bound to one player,
 * gets surface callbacks as the view's SurfaceTextureListener, and holds the SurfaceTexture, the
 * decoder options and a Handler. prepare releases the previous playback before a subclass sets up
 * a new one, and releaseSurface frees the texture and forgets it.
 */
package com.example.asd.playerlib.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.TextureView;

import androidx.annotation.Size;

import com.example.asd.playerlib.util.Util;

import java.util.Collections;
import java.util.List;

public abstract class AbsMediaEngine implements TextureView.SurfaceTextureListener {
    protected boolean isCached;
    protected List<VideoOptionModel> videoOptionModels;
    protected SurfaceTexture surfaceTexture;
    protected AbsMediaPlayer daMediaPlayer;
    protected Context mContext;
    protected Handler handler;

    public AbsMediaEngine(AbsMediaPlayer daMediaPlayer) {
        this.daMediaPlayer = daMediaPlayer;
        // new Handler() binds to the Looper of the constructing thread, so the engine has to be
        // created on a thread that has one.
        handler = new Handler();
        mContext = daMediaPlayer.getContext().getApplicationContext();
    }

    protected abstract void setSpeed(@Size(min = 0) float speed);

    protected abstract void release();

    protected abstract void pause();

    protected abstract void seekTo(long time);

    protected abstract void start();

    protected abstract void stop();

    protected void prepare() {
        // A subclass that calls super.prepare() gets the previous engine state released first.
        release();
    }

    protected abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    protected abstract long getDuration();

    protected abstract int getBufferedPercentage();

    protected abstract long getNetSpeed();

    protected abstract void clearCache(String rootPath);

    protected void releaseSurface() {
        if (Util.assertNotNull(surfaceTexture)) {
            // Nulling after release keeps a second call from releasing the same texture again.
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    protected AbsMediaPlayer getMediaPlayer() {
        return daMediaPlayer;
    }

    public void setVideoOptionModels(List<VideoOptionModel> videoOptionModels) {
        this.videoOptionModels = videoOptionModels;
    }

    public void setMediaCodec(boolean open) {
        if (open) {
            // Appends to the list given to setVideoOptionModels, which has to be set and
            // modifiable first; each call with true adds the three options again.
            Collections.addAll(videoOptionModels,
                    new VideoOptionModel(4, "mediacodec", 1),
                    new VideoOptionModel(4, "mediacodec-auto-rotate", 1),
                    new VideoOptionModel(4, "mediacodec-handle-resolution-change", 1)
            );
        }
    }

}
