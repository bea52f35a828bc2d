/*
 * Base player view that ties together an engine for decoding, a controller for the overlay UI and
 * a media source, and keeps the player's state, screen, display, rotation and orientation
 * settings. The constructor inflates the subclass layout and points LogRecord's root at a private
 * app directory. The setters for state, screen and duration forward to the controller, so
 * setMediaController has to come before them. resetTextureView rebuilds the rendering surface and
 * wires it to the engine, while onError removes that surface and releases the engine. Audio focus
 * is requested here, and a transient loss pauses playback.
 */
package com.example.asd.playerlib.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.asd.playerlib.util.Util;

public abstract class AbsMediaPlayer extends FrameLayout {
    public static final int PLAYER_PREPARED_INFO = -3001;

    protected AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    AbsMediaEngine mediaEngine;
    DaMediaSource mediaSource;

    DaTextureView daTextureView;//内部才需要嵌套使用
    FrameLayout surface_container;
    private boolean playWhenReady = true;

    boolean loop = false; //是否从头播放
    AbsMediaController mediaController;
    private boolean playInMobile;
    private AudioManager mAudioManager;
    private boolean portraitScreenTouch = true; //竖屏下触摸屏幕操作

    /**
     * The controller drops its receiver in state 0 and registers it in state 2; the accelerometer
     * listener switches orientation only in states 3 and 4.
     */
    private int playerState = 0;
    /**
     * The accelerometer listener enters full screen only while this is 1, and on portrait calls
     * enterNormalScreen whenever it is not 1.
     */
    private int playerScreen = 1;
    private int playerDisplay = 1;
    private int playerRotation = 0;
    private int playerEngine = 0;
    private int playerFullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    private int playerNormalScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean isFullScreen = false;

    /**
     * 最后一次视频的播放时长
     */
    private int duration;

    public PlayerEvent playerEvent;

    public AbsMediaPlayer(Context context) {
        this(context, null);
    }

    public AbsMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutRes(), this);
        // ROOT is static, so every construction overwrites it and all players log under the same
        // directory.
        LogRecord.ROOT = context.getDir("daMediaPlayer", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /*初始化 视频播放所需的组件*/
    public abstract void prepare();

    /*设置 视频源*/
    public abstract void setUp(DaMediaSource mediaSource);

    public abstract int getLayoutRes();

    public abstract void start();

    public abstract void resumePlay();

    public abstract void pausePlay();

    public abstract void seekTo(long where);

    public abstract void pause();

    public abstract boolean backPress();

    public void onError(int what, int extra, Throwable throwable) {
        // Either field can still be null if an error arrives before setup, so each is checked on
        // its own.
        if (Util.assertNotNull(daTextureView)) {
            surface_container.removeView(daTextureView);
        }
        if (Util.assertNotNull(mediaEngine)) {
            mediaEngine.release();
        }
    }

    public abstract void onInfo(int what, int extra);

    public abstract void onSeekComplete();

    public abstract void onAutoCompletion();

    public abstract void setSpeed(float speed);

    public void release() {
        // Only clears the window's keep-screen-on flag; the engine is not released here.
        Util.getWindow(getContext()).clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //进入全屏Mode
    public void enterFullScreen() {
        // Only flips the flag; the accelerometer listener reads it through isFullScreen to choose
        // between enterFullScreen and backPress.
        isFullScreen = true;
    }

    //退出全屏Mode
    public void enterNormalScreen() {
        isFullScreen = false;
    }

    public void enterTinyScreen(boolean go) {

    }

    abstract boolean isNormal();

    abstract boolean isTinyWindow();

    public abstract boolean isPlaying();

    abstract void setVolume(int volume);

    public abstract long getBufferPercentage();

    public void setLoop(boolean loop) {
        this.loop = loop;
        LogRecord.d(this, "onLoopChange", "true", "Loop", loop + "");
    }

    public void resetTextureView() {
        // mediaEngine has to be set already, since it is dereferenced here and becomes the new
        // view's listener.
        surface_container.removeAllViews();

        // The old texture is released before the new view is added, so the engine starts from the
        // new view's surface.
        if (Util.assertNotNull(mediaEngine.surfaceTexture)) {
            mediaEngine.surfaceTexture.release();
        }
        daTextureView = new DaTextureView(getContext());
        // The new view takes the current display mode before it is attached.
        daTextureView.setDisplay(playerDisplay);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surface_container.addView(daTextureView, layoutParams);
        daTextureView.setSurfaceTextureListener(mediaEngine);
    }

    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        if (Util.assertNotNull(daTextureView)) {
            // Rotation is applied only when it is not 0.
            if (getPlayerRotation() != 0) {
                daTextureView.setRotation(getPlayerRotation());
            }
            daTextureView.setVideoSize(videoWidth, videoHeight);
        }
    }

    /**
     * Creates the AudioManager and a single focus listener on first use, then requests focus on
     * every call with that same listener.
     */
    void initAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusChangeListener == null) {
            audioFocusChangeListener = focusChange -> {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        onGankAudio();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        onLossTransientAudio();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        onLossAudio();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        onLossTransientCanDuck();
                        break;
                }
            };
        }
        // Asks for lasting focus on the music stream; later focus changes arrive through the
        // listener above.
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    protected void onGankAudio() {

    }

    protected void onLossAudio() {

    }

    protected void onLossTransientAudio() {

        // Exceptions from pausePlay are printed and do not escape the audio-focus callback.
        try {
            pausePlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onLossTransientCanDuck() {

    }

    public synchronized AudioManager getAudioManager() {

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        return mAudioManager;
    }

    public int getCurrentVolume() {
        // Returns 0 until initAudioManager or getAudioManager has created the manager.
        if (Util.assertNotNull(mAudioManager)) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        return 0;
    }

    protected long getNetSpeed() {
        if (Util.assertNotNull(mediaEngine)) {
            return mediaEngine.getNetSpeed();
        }
        return 0;
    }

    public void setPlayerEvent(PlayerEvent playerEvent) {
        this.playerEvent = playerEvent;
    }

    public DaMediaSource getMediaSource() {
        return mediaSource;
    }

    public DaTextureView getDaTextureView() {
        return daTextureView;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Seekability follows the duration: setDuration(120000) enables seeking and the progress
        // ticker, setDuration(0) disables both.
        mediaController.setCanSeek(duration > 0);
    }

    public void setMediaController(AbsMediaController mediaController) {
        this.mediaController = mediaController;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (Util.assertNotNull(mediaEngine)) {
            return mediaEngine.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public boolean isLoop() {
        return loop;
    }

    public AbsMediaController getMediaController() {
        return mediaController;
    }

    public AbsMediaEngine getMediaEngine() {
        return mediaEngine;
    }

    public boolean isLocalFile() {
        // A null source or a null URL counts as not local.
        if (!Util.assertNotNull(getMediaSource()) || !Util.assertNotNull(getMediaSource().getCurrentUrl()))
            return false;
        // A URL starting with "file" or "/" counts as local, e.g. "/sdcard/a.mp4"; the controller
        // then skips connectivity broadcasts.
        return getMediaSource().getCurrentUrl().startsWith("file") ||
                getMediaSource().getCurrentUrl().startsWith("/");
    }

    public void setPlayInMobile(boolean playInMobile) {
        this.playInMobile = playInMobile;
    }

    public boolean isPlayInMobile() {
        return playInMobile;
    }

    public boolean isPortraitScreenTouch() {
        return portraitScreenTouch;
    }

    public void setPortraitScreenTouch(boolean portraitScreenTouch) {
        this.portraitScreenTouch = portraitScreenTouch;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
        // Each state change makes the controller re-evaluate its receiver and ticker, so
        // mediaController must not be null here.
        mediaController.updateControllerState();
    }

    public int getPlayerScreen() {
        return playerScreen;
    }

    public void setPlayerScreen(int playerScreen) {
        this.playerScreen = playerScreen;
        // Reapplies the current display mode so the texture view lays out again for the new
        // screen.
        setPlayerDisplay(playerDisplay); //根据视频大小重设matrix
        mediaController.setScreenState();
    }

    public int getPlayerDisplay() {
        return playerDisplay;
    }

    public void setPlayerDisplay(int playerDisplay) {
        this.playerDisplay = playerDisplay;
        if (Util.assertNotNull(daTextureView)) {
            daTextureView.setDisplay(playerDisplay);
            daTextureView.requestLayout();
        }
    }

    public int getPlayerRotation() {
        return playerRotation;
    }

    public void setPlayerRotation(int playerRotation) {
        this.playerRotation = playerRotation;
    }

    public int getPlayerEngine() {
        return playerEngine;
    }

    public void setPlayerEngine(int playerEngine) {
        this.playerEngine = playerEngine;
    }

    public int getPlayerFullScreenOrientation() {
        return playerFullScreenOrientation;
    }

    public void setPlayerFullScreenOrientation(int playerFullScreenOrientation) {
        this.playerFullScreenOrientation = playerFullScreenOrientation;
    }

    public int getPlayerNormalScreenOrientation() {
        return playerNormalScreenOrientation;
    }

    public void setPlayerNormalScreenOrientation(int playerNormalScreenOrientation) {
        this.playerNormalScreenOrientation = playerNormalScreenOrientation;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }
}
