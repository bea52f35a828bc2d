/*
 * Holds constants shared by the player: a thread name, a default size limit, event name strings,
 * and nested int-def annotations. Those annotations restrict player state, screen mode, display
 * type and engine choice to their listed ints. SOURCE retention means the annotations only guide
 * compile-time lint checks and are gone at runtime.
 */
package com.example.asd.playerlib.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstConfig {
    /**
     * Unlike the other fields this one is not final, so any code can reassign it.
     */
    public static String ThreadName = "DaMediaPlayer";
    /**
     * The product is computed in int: 512*1024*1024 = 536,870,912, which fits below
     * Integer.MAX_VALUE before widening to long.
     */
    public static final long DEFAULT_MAX_SIZE =  512 * 1024 * 1024; //512M

    /**
     * These strings are event names, each paired with a player action or callback.
     */
    public static final String DAMEDIAPLAYER_ENGINESELECT = "onEngineSelect"; // 播放器选择事件
    public static final String DAMEDIAPLAYER_ENTERFULLSCREEN = "onEnterFullScreen";
    public static final String DAMEDIAPLAYER_ENTERTINYWINDOW = "onEnterTinyWindow";
    public static final String DAMEDIAPLAYER_ENTERNORMALSCREEN = "onEnterNormalScreen";
    public static final String DAMEDIAPLAYER_PLAYERPREPARE = "onPlayerPrepare";
    public static final String DAMEDIAPLAYER_PLAYERSTART = "onPlayerStart";
    public static final String DAMEDIAPLAYER_PLAYERPAUSE = "onPause";
    public static final String DAMEDIAPLAYER_PLAYERERROR = "onPlayerError";
    public static final String DAMEDIAPLAYER_PLAYERINIT = "onPlayerInit";
    public static final String DAMEDIAPLAYER_PLAYERRELEASE = "onPlayerRelease";
    public static final String DAMEDIAPLAYER_PLAYERCOMPLETION = "onPlayerCompletion";

    /**
     * Speed, volume, brightness, seek and loop events follow the same naming pattern as the
     * lifecycle events above.
     */
    public static final String DAMEDIAPLAYER_CHANGESPEED = "onChangeSpeed";
    public static final String DAMEDIAPLAYER_CHANGEVOLUME = "onChangeVolume";
    public static final String DAMEDIAPLAYER_CHANGEBRIGHTNESS = "onChangeBrightness";
    public static final String DAMEDIAPLAYER_DURATION = "onDuration";
    public static final String DAMEDIAPLAYER_SEEK = "onSeek";
    public static final String DAMEDIAPLAYER_SEEKCOMPLETE = "onSeekComplete";
    public static final String DAMEDIAPLAYER_SUBTITLELOADERROR = "onSubtitleLoadError";
    public static final String DAMEDIAPLAYER_TENCENTENGINEINFO = "onTencentEngineInfo";
    public static final String DAMEDIAPLAYER_ONINFO = "onInfo";
    public static final String DAMEDIAPLAYER_LOOPCHANGE = "onLoopChange";
    //播放器各个状态
    @IntDef({PlayerState.STATE_ERROR, PlayerState.STATE_IDLE, PlayerState.STATE_PREPARING,
            PlayerState.STATE_PREPARED, PlayerState.STATE_PLAYING, PlayerState.STATE_PAUSED,
            PlayerState.STATE_BUFFERING_PLAYING, PlayerState.STATE_BUFFERING_PAUSED,
            PlayerState.STATE_COMPLETED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {
        // Only the error state is negative, so among these states a value below zero marks
        // failure.
        int STATE_ERROR = -1; // 播放错误
        int STATE_IDLE = 0;   // 播放未开始
        int STATE_PREPARING = 1; // 播放准备中
        int STATE_PREPARED = 2; // 播放准备就绪
        int STATE_PLAYING = 3; // 正在播放
        int STATE_PAUSED = 4; // 暂停播放
        // This state and STATE_BUFFERING_PAUSED differ only in whether playback resumes or stays
        // paused once the buffer refills.
        int STATE_BUFFERING_PLAYING = 5; // 正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，缓冲区数据足够后恢复播放)
        int STATE_BUFFERING_PAUSED = 6; // 正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，此时暂停播放器，继续缓冲，缓冲区数据足够后恢复暂停)
        // With this value the states run from -1 to 7 with no gaps.
        int STATE_COMPLETED = 7; // 播放完成
    }

    /**
     * 播放器屏幕状态
     */
    @IntDef({ScreenState.MODE_NORMAL_SCREEN, ScreenState.MODE_FULL_SCREEN, ScreenState.MODE_TINY_SCREEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenState {
        //普通模式
        int MODE_NORMAL_SCREEN = 1;
        //全屏模式
        int MODE_FULL_SCREEN = 2;
        //小窗口模式
        int MODE_TINY_SCREEN = 3;
    }

    /**
     * 视频显示类型。比如拉伸，裁剪，跟随，原始
     */
    @IntDef({VideoDisplayType.VIDEO_IMAGE_DISPLAY_TYPE_ADJUST_ADAPTER,
            VideoDisplayType.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT,
            VideoDisplayType.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP,
            VideoDisplayType.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoDisplayType {
        //视频尺寸根据MediaCodec提供的视频宽高来进行适配
        int VIDEO_IMAGE_DISPLAY_TYPE_ADJUST_ADAPTER = 0;

        //视频大小尺寸适应窗口
        int VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1;

        //视频铺满全屏，并通过裁剪以保持视频播放时比例不变。
        int VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP = 2;

        //视频保持原始尺寸
        int VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL = 3;
    }

    /**
     * 播放引擎类型。
     */
    @IntDef({MediaEngine.SYSTEM_PREDICATE,
            MediaEngine.EXO_ENGINE,
            MediaEngine.IJK_ENGINE,
            MediaEngine.TENCENT_ENGINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaEngine {
        /**
         * Android 系统播放
         */
        int SYSTEM_PREDICATE = 0;
        /**
         * ExoPlayer
         */
        int EXO_ENGINE = 1;
        /**
         * IJK 播放
         */
        int IJK_ENGINE = 2;

        /**
         * 腾讯播放器
         */
        int TENCENT_ENGINE = 3;
    }
}
