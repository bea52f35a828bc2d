/*
 * Provides the on-screen controls over a video player: play/pause, full-screen, back, speed, lock,
 * a seek bar with time label, a loading spinner and an error panel, all wired in initView with
 * this view as the listener. Touches go through onTouch, which sorts each drag into seek,
 * brightness or volume, and forwards every event to gestureDetector for taps.
 * updateControllerState(boolean) shows or hides the top and bottom bars and flips
 * controlViewVisible, while a one-thread scheduled executor hides the bars after dismissTime and
 * is restarted by most interactions. updateControllerState() reacts to the player's numeric state
 * codes, and showErrorLayout pauses playback, saves the prior state in networkChangeState and
 * resumes from it when the panel is hidden.
 */
package com.example.asd.playerlib.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asd.playerlib.R;
import com.example.asd.playerlib.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 播放器控制界面
 */
public class DaMediaController extends AbsMediaController implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Error kinds passed to showErrorLayout to choose the tip and button text; only the mobile
     * kind's button text makes onClick allow playback on mobile data.
     */
    public static final int ERROR_TYPE_MOBILE = 0;
    public static final int ERROR_TYPE_NONETWORK = 1;
    public static final int ERROR_TYPE_INTERNAL = 2;
    /**
     * Distance in touch coordinates that a drag must pass on either axis before onTouchScreen
     * gives it a mode; shorter moves change nothing.
     */
    private static final int THRESHOLD = 80;
    /**
     * controller_dialog_time is set inside createGestureDialog from the gesture dialog's layout,
     * not in initView, so it stays null until the first gesture dialog is shown.
     */
    public TextView controller_title, controller_time, controller_clarity,
            controller_speed, controller_error_tip, controller_error_btn,
            controller_dialog_time;
    public ImageView controller_fullscreen, controller_start, controller_back,
            controller_dialog_img, controller_tiny_back;
    public ProgressBar controller_loading, controller_dialog_progress;
    public SeekBar controller_seekbar;
    public LinearLayout controller_bottom, controller_top;

    public CheckBox controller_lock;
    /**
     * When true, onTouch skips drag handling and a single tap only toggles the lock box.
     */
    protected boolean isLock;
    protected RelativeLayout controller_error_layout;
    /**
     * Created on demand and shut down and set to null on each cancel, so at most one hide task is
     * pending at a time.
     */
    protected ScheduledExecutorService dismissControlViewService;
    /**
     * 是否在拖动改变位置，拖动标识
     */
    protected boolean mChangePosition, mChangeVolume, mChangeBrightness, controlViewVisible;
    /**
     * mGestureDownPosition is the playback position taken when a horizontal drag is first
     * recognised; mSeekTimePosition is the target computed during the drag and applied on
     * ACTION_UP.
     */
    protected long mGestureDownPosition, mSeekTimePosition;
    /**
     * Music stream volume read when a right-side vertical drag is first recognised;
     * onScreenChangeVolume adds deltas to it.
     */
    protected int mGestureDownVolume;
    /**
     * Down point of the current gesture, plus the brightness on a 0 to 255 scale captured when a
     * left-side vertical drag is recognised.
     */
    protected float mDownX, mDownY, mGestureDownBrightness;
    /**
     * 用于手势的对话框
     */
    private Dialog gestureDialog;
    /**
     * Player state saved when the error panel first appears; -1 means nothing is saved, so hiding
     * the panel will not start playback.
     */
    private int networkChangeState = -1;
    /**
     * Speed values without the x suffix; stays empty until setSpeedList, so the speed button
     * changes nothing before that.
     */
    private List<String> speed = new ArrayList<>();
    //延迟5秒 隐藏控制栏
    private long dismissTime = 5000L;
    /**
     * Length of each fade in viewAlphaAnim, in milliseconds.
     */
    private long controllerAnimTime = 250;

    public DaMediaController(Context context) {
        this(context, null);
    }

    /**
     * The superclass constructor runs first, then the field initializers, including
     * gestureDetector, and only then initView, so view lookups happen last.
     */
    public DaMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.da_mediacontroller_layout;
    }

    /**
     * Looks up the controls and registers this class as their listener; listeners are set only
     * here, so views added later get no handling.
     */
    public void initView() {
        controller_fullscreen = (ImageView) findViewById(R.id.controller_fullscreen);
        controller_back = (ImageView) findViewById(R.id.controller_back);
        controller_start = (ImageView) findViewById(R.id.controller_start);
        controller_title = (TextView) findViewById(R.id.controller_title);
        controller_bottom = (LinearLayout) findViewById(R.id.controller_bottom);
        controller_time = (TextView) findViewById(R.id.controller_time);
        controller_speed = (TextView) findViewById(R.id.controller_speed);
        controller_clarity = (TextView) findViewById(R.id.controller_clarity);
        controller_seekbar = (SeekBar) findViewById(R.id.controller_seekbar);
        controller_loading = (ProgressBar) findViewById(R.id.controller_loading);
        controller_top = (LinearLayout) findViewById(R.id.controller_top);
        controller_lock = (CheckBox) findViewById(R.id.controller_lock);
        controller_error_layout = (RelativeLayout) findViewById(R.id.controller_error_layout);
        controller_error_tip = (TextView) findViewById(R.id.controller_error_tip);
        controller_error_btn = (TextView) findViewById(R.id.controller_error_btn);
        controller_tiny_back = (ImageView) findViewById(R.id.controller_tiny_back);
        controller_fullscreen.setOnClickListener(this);
        controller_tiny_back.setOnClickListener(this);
        controller_back.setOnClickListener(this);
        controller_start.setOnClickListener(this);
        controller_clarity.setOnClickListener(this);
        controller_speed.setOnClickListener(this);
        controller_error_tip.setOnClickListener(this);
        controller_seekbar.setOnSeekBarChangeListener(this);
        controller_lock.setOnCheckedChangeListener(this);
        controller_error_btn.setOnClickListener(this);
        // Routes every touch on the controller itself into onTouch, which also feeds
        // gestureDetector.
        this.setOnTouchListener(this);
    }

    /**
     * 双击屏幕操作（播放器播放或暂停）
     */
    protected void touchDoubleUp() {
        controller_start.performClick();
    }

    /**
     * Clears all three drag modes so each new gesture is classified again from its own down point.
     */
    protected void resetTouchDown(float x, float y) {
        mDownX = x;
        mDownY = y;
        mChangeVolume = false;
        mChangePosition = false;
        mChangeBrightness = false;
    }

    /**
     * Handles drags by hand and passes every event to gestureDetector for taps; it returns true on
     * every path, so the controller consumes all touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the error panel is visible, touches are swallowed before gestureDetector sees
        // them, so taps and double taps do nothing.
        if (controller_error_layout.getVisibility() == View.VISIBLE) return true;
        // When locked, drags are ignored, but the event still reaches gestureDetector below so a
        // single tap can toggle the lock box.
        if (!isLock()) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    resetTouchDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // 1: 竖屏, 2: 全屏
                    if ((getMediaPlayer().getPlayerScreen() == 1 &&
                            getMediaPlayer().isPortraitScreenTouch()) || getMediaPlayer().getPlayerScreen() == 2) {
                        // A mode is picked only while none is set, so after the first move past
                        // THRESHOLD the gesture keeps that mode until the next ACTION_DOWN. In
                        // portrait without portrait touch enabled, or in the small window, no mode
                        // is set and the three calls below do nothing.
                        if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                            onTouchScreen(absDeltaX, absDeltaY);
                        }
                    }
                    // Each handler checks its own flag, and onTouchScreen sets at most one, so
                    // only one of these acts on a move.
                    onScreenChangeProgress(deltaX);
                    onScreenChangeVolume(deltaY);
                    onScreenChangeBrightness(deltaY);
                    break;
                case MotionEvent.ACTION_UP:
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    // The seek is deferred to release; during the drag only the dialog and seek
                    // bar show the target.
                    if (mChangePosition) {
                        seekTo(mSeekTimePosition);
                    }
                    // Progress updates were cancelled when a drag started in onTouchScreen; they
                    // resume here, as does the hide timer, whether or not any drag mode was set.
                    startUpdateProgress();
                    startDismissControlView();
                    break;
            }
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Screen code 2 is treated as full screen, so the button toggles between full and normal
        // screen.
        if (v == controller_fullscreen) {
            if (getMediaPlayer().getPlayerScreen() == 2) {
                getMediaPlayer().enterNormalScreen();
            } else {
                getMediaPlayer().enterFullScreen();
            }
        } else if (v == controller_back) {
            // Back triggers the hosting activity's back handling, found by walking the context
            // with Util.scanForActivity.
            Util.scanForActivity(getContext()).onBackPressed();
        } else if (v == controller_start) {
            // States 2, 4 and 7 start playback and 3 pauses; any other state leaves playback
            // alone, though the hide timer is still restarted.
            if (getMediaPlayer().getPlayerState() == 2) {//准备完成
                getMediaPlayer().start();
            } else if (getMediaPlayer().getPlayerState() == 3) {//播放
                getMediaPlayer().pause();
            } else if (getMediaPlayer().getPlayerState() == 4) {//暂停
                getMediaPlayer().start();
            } else if (getMediaPlayer().getPlayerState() == 7) {//完成
                getMediaPlayer().start();
            }
            startDismissControlView();
        } else if (v == controller_speed) {
            // The current speed is found by matching the label without its x suffix against each
            // entry, then the list is stepped through cyclically. With
            // 1.0, 1.5, 2.0 and the label 1.5x, 2.0 is chosen; after the last entry it wraps to
            // the first.
            String currentSpeed = controller_speed.getText().toString();
            if (currentSpeed.endsWith("x")) {
                currentSpeed = currentSpeed.substring(0, currentSpeed.length() - 1);
            }
            for (int i = 0; i < speed.size(); i++) {
                if (speed.get(i).equals(currentSpeed)) {
                    if (i == speed.size() - 1) {
                        setSpeed(speed.get(0));
                    } else {
                        setSpeed(speed.get(i + 1));
                    }
                    break;
                }
            }
            startDismissControlView();
        } else if (v == controller_error_btn) {
            // Only the mobile-data prompt sets this button to the wifi_btn text; after playback on
            // mobile is allowed, networkMobileChanged takes its other branch, shows a toast and
            // hides the panel, which resumes playback if the saved state allows it.
            if (controller_error_btn.getText().equals(getResources().getString(R.string.wifi_btn))) {
                getMediaPlayer().setPlayInMobile(true);
                networkMobileChanged();
            }
        } else if (v == controller_tiny_back) {
            getMediaPlayer().enterNormalScreen();//关闭小窗口
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Locking hides the top and bottom bars, keeps the lock box, and sets user landscape;
        // unlocking shows the bars, shows the lock box only in full screen, and sets sensor
        // landscape.
        if (buttonView == controller_lock) {
            setLock(isChecked);
            if (isLock()) {
                updateControllerUI(false, false, true);
                updateCustomControllerUI(false);
                getMediaPlayer().setPlayerFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                updateControllerUI(true, true, getMediaPlayer().getPlayerScreen() == 2);
                updateCustomControllerUI(true);
                getMediaPlayer().setPlayerFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // The new orientation is applied at once only in full screen; otherwise only the
            // player's setting is changed.
            if (getMediaPlayer().getPlayerScreen() == 2) {
                Util.setRequestedOrientation(getContext(), getMediaPlayer().getPlayerFullScreenOrientation());
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar is read as a percentage: progress 25 with a duration of 200000 ms labels
        // 50000 ms. Multiplying by 1L forces long arithmetic before the multiply. Only the label
        // changes here; the seek happens in onStopTrackingTouch.
        if (fromUser) {
            controller_time.setText(Util.formatTime((progress * 1L * getMediaPlayer().getDuration() / 100))
                    + "/" + Util.formatTime(getMediaPlayer().getDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops periodic updates so they don't move the thumb while the user drags it, and keeps
        // the bars from hiding mid-drag.
        cancelUpdateProgress();
        cancelDismissControlView();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        startUpdateProgress();
        startDismissControlView();
        // -1: 错误, 2: 准备完成, 1: 加载中
        if (getMediaPlayer().getPlayerState() == -1
                || getMediaPlayer().getPlayerState() == 2
                || getMediaPlayer().getPlayerState() == 1) {
            return;
        }
        // Progress 40 with a duration of 300000 ms seeks to 120000 ms. In states -1, 2 and 1 the
        // seek is skipped and the thumb stays where it was dropped until the next update.
        seekTo(seekBar.getProgress() * 1L * getMediaPlayer().getDuration() / 100);
    }


    @Override
    public void startDismissControlView() {
        // Each start discards the pending task and its pool, then builds a new single-thread pool,
        // so only the latest request fires.
        cancelDismissControlView();
        if (dismissControlViewService == null) {
            dismissControlViewService = Executors.newScheduledThreadPool(1);
        }
        // The task runs on the executor's thread, so dissmissControlView posts its UI work to the
        // main thread.
        dismissControlViewService.schedule(() -> dissmissControlView(), dismissTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancelDismissControlView() {
        if (dismissControlViewService != null) {
            // shutdownNow drops the scheduled hide; clearing the field makes the next start build
            // a fresh pool.
            dismissControlViewService.shutdownNow();
            dismissControlViewService = null;
        }
    }


    @Override
    public void updateProgress() {
        long position = getMediaPlayer().getCurrentPosition();
        // Requires the player to be a DaMediaPlayer or the cast throws; the listener, if set, gets
        // the raw position before any clamping.
        if (Util.assertNotNull(((DaMediaPlayer) getMediaPlayer()).getPlayerEventListener())) {
            ((DaMediaPlayer) getMediaPlayer()).getPlayerEventListener().updatePlayerTime(position);
        }
        long duration = getMediaPlayer().getDuration();
        int bufferPercentage = (int) getMediaPlayer().getBufferPercentage();
        //避免出现除0异常
        int progress = (int) (100 * position / (duration == 0 ? 1 : duration));
        controller_seekbar.setProgress(progress);
        controller_seekbar.setSecondaryProgress(bufferPercentage);
        // The clamp affects only the text, since progress was computed above from the raw
        // position.
        if (position >= duration) {
            position = duration;
        }
        controller_time.setText(Util.formatTime(position) + "/" + Util.formatTime(duration));
    }

    @Override
    public void resetProgressAndTime() {
        // Called for state 2 so a newly prepared source starts from an empty bar and a zero label.
        controller_seekbar.setProgress(0);
        controller_seekbar.setSecondaryProgress(0);
        controller_time.setText(Util.formatTime(0L) + "/" + Util.formatTime(0L));
    }

    /**
     * 更新底部和顶部栏的UI
     */
    public void updateControllerState(boolean dismiss) {
        // A locked controller only fades the lock box in or out; the bars remain as they are.
        if (isLock()) {
            if (controlViewVisible && dismiss) {
                viewAlphaAnim(controller_lock, true);
            } else {
                viewAlphaAnim(controller_lock, false);
            }
        } else {
            // The bars are shown only when dismiss is true and controlViewVisible is true, and the
            // flag then becomes false; in every other case they are hidden and the flag ends up
            // true. So a true flag goes with hidden bars: a tap on hidden bars shows them, and the
            // timed call with false hides them.
            if (controlViewVisible && dismiss) {
                if (getMediaPlayer().getPlayerScreen() == 2) {
                    updateControllerUI(true, true, true);
                    Activity activity = Util.scanForActivity(getContext());
                    // isInMultiWindowMode exists only from API 24; in multi-window mode the system
                    // bars are left untouched.
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (!activity.isInMultiWindowMode()) {
                            Util.setStatusBarNavigationBarVisible(getMediaPlayer().getContext(), true, false);
                        }
                    } else {
                        Util.setStatusBarNavigationBarVisible(getMediaPlayer().getContext(), true, false);
                    }
                } else {
                    updateControllerUI(true, true, false);
                }
                // Subclass views follow the same visibility as the bars.
                updateCustomControllerUI(true);
            } else {
                if (getMediaPlayer().getPlayerScreen() == 2) {
                    Activity activity = Util.scanForActivity(getContext());
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (!activity.isInMultiWindowMode()) {
                            Util.setStatusBarNavigationBarVisible(getMediaPlayer().getContext(), false, false);
                        }
                    } else {
                        Util.setStatusBarNavigationBarVisible(getMediaPlayer().getContext(), false, false);
                    }
                }
                updateControllerUI(false, false, false);
                updateCustomControllerUI(false);
            }
        }
        // With dismiss false the flag is forced to true, so the next tap always takes the show
        // branch.
        if (!dismiss) {
            controlViewVisible = true;
        } else {
            controlViewVisible = !controlViewVisible;
        }
    }

    /**
     * 需要子类自己重写，实现自定义的控制view的渐隐渐出
     */
    public void updateCustomControllerUI(boolean controlViewVisible) {
    }

    /**
     * 更新底部栏和顶部栏的UI
     */
    protected void updateControllerUI(boolean isTop, boolean isBottom, boolean isLock) {
        viewAlphaAnim(controller_top, isTop);
        viewAlphaAnim(controller_bottom, isBottom);
        viewAlphaAnim(controller_lock, isLock);
        controller_tiny_back.setVisibility(getMediaPlayer().getPlayerScreen() == 3 ? VISIBLE : GONE);
    }


    @Override
    public void updateControllerState() {
        super.updateControllerState();
        // Maps each player state code to its UI; a state code with no case changes nothing beyond
        // the super call.
        switch (getMediaPlayer().getPlayerState()) {
            case 0:
                //初始状态
                cancelUpdateProgress();
                dismissBrightnessDialog();
                dismissProgressDialog();
                dismissVolumeDialog();
                // The panel is hidden directly here, without showErrorLayout's resume logic, so
                // networkChangeState keeps any saved value.
                controller_error_layout.setVisibility(GONE);
                setErrorLayoutVisible(false);
                break;
            case 1:
                //简单的发送前的缓冲状态
                setLoading(true);
                break;
            case 2:
                //准备完成
                resetProgressAndTime();
                startDismissControlView();
                break;
            case 3:
                //播放
                startUpdateProgress();
                setStartIcon(true);
                setLoading(false);
                break;
            case 4:
                //暂停
                setLoading(false);
                setStartIcon(false);
                cancelUpdateProgress();
                break;
            case 5:
                //快进缓冲状态
                setLoading(true);
                break;
            case 6:
                //快进中...
                setLoading(true);
                break;
            case 7:
                //完成
                dismissBrightnessDialog();
                dismissProgressDialog();
                dismissVolumeDialog();
                cancelUpdateProgress();
                // setProgress(100) also writes duration/duration into the label, since progress
                // updates have just been cancelled.
                setProgress(100);
                setStartIcon(false);
                break;
            case -1:
                //错误
                setLoading(false);
                // The player is already in state -1 here, so if the panel was hidden before,
                // showErrorLayout saves -1 and hiding it later will not restart playback.
                showErrorLayout(true, ERROR_TYPE_INTERNAL);
                break;
        }
    }

    /**
     * 更新View展示
     */
    @Override
    public void setScreenState() {
        // Screen codes: 1 portrait, 2 full screen, 3 small window; any other value changes
        // nothing.
        switch (getMediaPlayer().getPlayerScreen()) {
            case 1:
                //竖屏
                updateControllerUI(true, true, false);
                // Unchecking a checked lock fires onCheckedChanged, so leaving full screen also
                // runs the unlock path.
                controller_lock.setChecked(false);
                break;
            case 2:
                //全屏
                updateControllerUI(true, true, true);
                // Full screen hides the system bars at once while the controller bars are shown.
                Util.setStatusBarNavigationBarVisible(getContext(), false, false);
                break;
            case 3:
                //小窗口
                updateControllerUI(false, false, false);
                break;
        }

    }

    /**
     * One dialog is built on first use and reused for seek, volume and brightness; each gesture
     * fills its own views and shows the dialog if it is not already up.
     */
    private void createGestureDialog() {
        if (gestureDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.da_controller_progress_dialog, null);
            controller_dialog_time = localView.findViewById(R.id.controller_dialog_time);
            controller_dialog_img = localView.findViewById(R.id.controller_dialog_img);
            controller_dialog_progress = localView.findViewById(R.id.controller_dialog_progress);
            gestureDialog = new Dialog(getContext(), R.style.style_controller_dialog);
            gestureDialog.setContentView(localView);
            Window window = gestureDialog.getWindow();
            window.addFlags(8);
            window.addFlags(32);
            window.addFlags(16);
            window.setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.gravity = 17;
            window.setAttributes(localLayoutParams);
        }
        if (!gestureDialog.isShowing()) {
            gestureDialog.show();
        }
    }

    /**
     * 手势改变屏幕亮度
     */
    protected void onScreenChangeBrightness(float deltaY) {
        // Acts only once onTouchScreen has set brightness mode; it shows the bars if they are
        // hidden.
        if (mChangeBrightness) {
            if (controlViewVisible) {
                updateControllerState(true);
            }
            // Screen y grows downward, so negating makes an upward swipe raise brightness.
            deltaY = -deltaY;
            // A swipe of a third of the view height spans the full 0 to 255 range. On a 900 px
            // view, a 150 px upward swipe gives 127; from 100 that is 227, about 0.89 of full
            // brightness.
            int mBGB = (int) (deltaY * 255 * 3 / getHeight());
            WindowManager.LayoutParams params = Util.getWindow(getContext()).getAttributes();
            // The sum is clamped to the range 0.01 to 1, so the window is never set to zero
            // brightness.
            if (((mBGB + mGestureDownBrightness) / 255) >= 1) {//这和声音有区别，必须自己过滤一下负值
                params.screenBrightness = 1;
            } else if (((mBGB + mGestureDownBrightness) / 255) <= 0) {
                params.screenBrightness = 0.01f;
            } else {
                params.screenBrightness = ((mGestureDownBrightness + mBGB) / 255);
            }
            Util.getWindow(getContext()).setAttributes(params);

            // The percent uses the same scale: from 100 with a 150 px swipe on 900 px it is 39 +
            // 50 = 89; showBrightnessDialog clamps it to 0 to 100 for display.
            int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + 3 * deltaY * 100 / getHeight());
            showBrightnessDialog(brightnessPercent);
        }
    }


    /**
     * 手势改变音量
     */
    protected void onScreenChangeVolume(float deltaY) {
        // Acts only in volume mode; it shows the bars if they are hidden.
        if (mChangeVolume) {
            if (controlViewVisible) {
                updateControllerState(true);
            }
            deltaY = -deltaY;
            int max = getMediaPlayer().getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A third of the view height spans the stream's whole range. With a maximum of 15 on a
            // 900 px view, a 300 px upward swipe gives 15, and from 5 the requested level is 20;
            // no clamp is applied before setStreamVolume.
            int deltaV = (int) (max * deltaY * 3 / getHeight());
            getMediaPlayer().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
            //dialog中显示百分比
            int volumePercent = (int) (mGestureDownVolume * 100 / max + 3 * deltaY * 100 / getHeight());
            showVolumeDialog(-deltaY, mGestureDownVolume + deltaV, volumePercent);
        }
    }

    /**
     * 手势屏幕改变播放进度
     */
    protected void onScreenChangeProgress(float deltaX) {
        // Only the target, the dialog and the seek bar change during the drag; onTouch seeks to
        // mSeekTimePosition on release.
        if (mChangePosition) {
            if (controlViewVisible) {
                updateControllerState(true);
            }
            long totalTimeDuration = getMediaPlayer().getDuration();
            // A full-width swipe moves a fifth of the duration: 540 px on a 1080 px wide view with
            // 600000 ms gives 60000 ms. Both ends are clamped.
            mSeekTimePosition = (int) (mGestureDownPosition + totalTimeDuration * deltaX / getWidth() / 5);
            if (mSeekTimePosition < 0)
                mSeekTimePosition = 0;
            if (mSeekTimePosition > totalTimeDuration)
                mSeekTimePosition = totalTimeDuration;
            String seekTime = Util.formatTime(mSeekTimePosition);
            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTimeDuration);
        }
    }

    protected void onTouchScreen(float absDeltaX, float absDeltaY) {
        // Horizontal wins whenever absDeltaX reaches THRESHOLD, even if the vertical move is
        // larger: dx 90, dy 120 selects seek mode.
        if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
            if (absDeltaX >= THRESHOLD) {
                // Progress updates stop even when seek mode is refused, and ACTION_UP restarts
                // them.
                cancelUpdateProgress();
                int state = getMediaPlayer().getPlayerState();
                // In the error state, or when seeking is disabled, no mode is set, so later moves
                // try to classify the gesture again.
                if (state != -1 && isCanSeek()) {
                    mChangePosition = true;
                    mGestureDownPosition = getMediaPlayer().getCurrentPosition();
                }
            } else {
                //如果y轴滑动距离超过设置的处理范围，那么进行滑动事件处理
                if (mDownX < getWidth() * 0.5f) {//左侧改变亮度
                    mChangeBrightness = true;
                    WindowManager.LayoutParams lp = Util.getWindow(getContext()).getAttributes();
                    // A negative window brightness means the window has no override, so the system
                    // setting, on a 0 to 255 scale, is used; if reading it fails, the previous
                    // captured value is kept.
                    if (lp.screenBrightness < 0) {
                        try {
                            mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Scales the window's 0 to 1 value to the same 0 to 255 scale the system
                        // setting uses.
                        mGestureDownBrightness = lp.screenBrightness * 255;
                    }
                } else {//右侧改变声音
                    mChangeVolume = true;
                    mGestureDownVolume = getMediaPlayer().getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
        }
    }

    private void showBrightnessDialog(int brightnessPercent) {
        LogRecord.d(getMediaPlayer(), "onChangeBrightness", "true",
                "brightness", "" + brightnessPercent);
        // The listener gets the unclamped percent, which can fall outside 0 to 100; only the
        // dialog's copy is clamped.
        if (Util.assertNotNull(getMediaPlayer().playerEvent)) {
            getMediaPlayer().playerEvent.setBrightness(brightnessPercent);
        }
        createGestureDialog();
        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        } else if (brightnessPercent < 0) {
            brightnessPercent = 0;
        }
        controller_dialog_time.setVisibility(View.INVISIBLE);
        controller_dialog_img.setVisibility(View.VISIBLE);
        controller_dialog_img.setBackgroundResource(R.drawable.icon_brightness);
        controller_dialog_progress.setProgress(brightnessPercent);
    }

    private void showVolumeDialog(float deltaY, int volume, int volumePercent) {
        LogRecord.d(getMediaPlayer(), "onChangeVolume", "true",
                "volume", "" + volume);
        // The listener gets the requested level mGestureDownVolume + deltaV, which may exceed the
        // stream's maximum.
        if (Util.assertNotNull(getMediaPlayer().playerEvent)) {
            getMediaPlayer().playerEvent.setVolume(volume);
        }
        createGestureDialog();
        if (volumePercent > 100) {
            volumePercent = 100;
        } else if (volumePercent < 0) {
            volumePercent = 0;
        }
        controller_dialog_time.setVisibility(View.INVISIBLE);
        controller_dialog_img.setVisibility(View.VISIBLE);
        // At or below 0 percent the mute icon replaces the volume icon.
        if (volumePercent <= 0) {
            controller_dialog_img.setBackgroundResource(R.drawable.icon_mute);
        } else {
            controller_dialog_img.setBackgroundResource(R.drawable.icon_volume);
        }
        controller_dialog_progress.setProgress(volumePercent);
    }

    private void showProgressDialog(float deltaX, String seekTime,
                                    long seekTimePosition, long totalTimeDuration) {
        LogRecord.d(getMediaPlayer(), "onSeek", "true",
                "seekTime", "" + seekTimePosition);
        createGestureDialog();
        controller_dialog_time.setVisibility(View.VISIBLE);
        controller_dialog_img.setVisibility(View.INVISIBLE);
        controller_dialog_time.setText(seekTime);
        // The dialog bar gets 0 for a non-positive duration; with 45000 of 180000 ms it shows 25.
        controller_dialog_progress.setProgress(totalTimeDuration <= 0 ? 0 :
                (int) (seekTimePosition * 100 / totalTimeDuration));
        //更新进度条
        long duration = getMediaPlayer().getDuration();
        // The main seek bar and label follow the drag target, not the live position, until
        // release.
        int progress = (int) (100 * mSeekTimePosition / (duration == 0 ? 1 : duration));
        controller_seekbar.setProgress(progress);
        controller_time.setText(seekTime + "/" + Util.formatTime(duration));
    }

    @Override
    protected void dismissProgressDialog() {
        // All three dismiss methods close the same shared dialog, so any one of them ends
        // whichever gesture display is showing.
        if (gestureDialog != null)
            gestureDialog.dismiss();
    }

    @Override
    protected void dismissVolumeDialog() {
        if (gestureDialog != null)
            gestureDialog.dismiss();
    }

    @Override
    protected void dismissBrightnessDialog() {
        if (gestureDialog != null)
            gestureDialog.dismiss();
    }

    /**
     * 隐藏底部栏和顶部栏
     */
    private void dissmissControlView() {
        // 0: 初始, -1: 错误, 7: 完成, 4: 暂停
        if (getMediaPlayer().getPlayerState() != 0
                && getMediaPlayer().getPlayerState() != -1
                && getMediaPlayer().getPlayerState() != 7
                && getMediaPlayer().getPlayerState() != 4) {
            // Bars stay up while the player is initial, in error, finished or paused; otherwise
            // the main thread runs updateControllerState(false), which hides them and sets the
            // flag true.
            post(() -> updateControllerState(false));
        }
    }

    @Override
    public void networkWifiChanged() {
        // Hides any error panel, not only the mobile prompt, and resumes playback if the saved
        // state allows it.
        showErrorLayout(false, ERROR_TYPE_MOBILE);
    }

    @Override
    public void networkMobileChanged() {
        //判断可播放流量
        if (!getMediaPlayer().isPlayInMobile()) {
            // Without permission to play on mobile data, playback pauses behind the prompt; its
            // button grants permission in onClick.
            showErrorLayout(true, ERROR_TYPE_MOBILE);
        } else {
            Toast.makeText(getContext(), R.string.play_in_mobile, Toast.LENGTH_LONG).show();
            showErrorLayout(false, ERROR_TYPE_MOBILE);
        }
    }

    @Override
    public void networkErrorChanged() {
        showErrorLayout(true, ERROR_TYPE_NONETWORK);
    }

    /**
     * 渐隐渐出
     */
    public void viewAlphaAnim(View view, boolean isShow) {
        //view已经展示或隐藏就 "淘气"的返回
        if ((isShow && view.getVisibility() == VISIBLE) || (!isShow && view.getVisibility() == GONE))
            return;
        // The fade always runs from full 0 or 1, not from the current alpha. A shown view is made
        // visible at the start so the fade-in is seen; a hidden one is set to GONE only when the
        // fade ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", isShow ? 0f : 1f, isShow ? 1f : 0f);
        animator.setDuration(controllerAnimTime);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isShow)
                    view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A view that is INVISIBLE rather than GONE still passes the early check when
                // hidden, and after this fade it ends as GONE.
                view.setVisibility(isShow ? VISIBLE : GONE);
            }
        });
        animator.start();
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            controller_loading.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used for the
            // bars.
            controller_loading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setStartIcon(boolean isPlay) {
        if (isPlay) {
            controller_start.setImageResource(R.drawable.icon_stop_white);
        } else {
            controller_start.setImageResource(R.drawable.icon_play_white);
        }
    }

    /**
     * 错误布局
     */
    public void showErrorLayout(boolean visible, int type) {
        // The superclass is told first; the steps below then pause or resume the player to match.
        setErrorLayoutVisible(visible);
        if (visible) {
            if (controller_error_layout.getVisibility() != VISIBLE) {
                // The state is saved only when the layout first appears, so repeated errors keep
                // the state from before the first one. The -1 value, set at start and after each
                // hide, means hiding without a prior show never starts playback.
                networkChangeState = getMediaPlayer().getPlayerState();
                // Pause comes after the state is read, so the saved value is the state from before
                // the error.
                getMediaPlayer().pause();
                controller_error_layout.setVisibility(VISIBLE);
                if (getMediaPlayer().getPlayerScreen() == 3) {
                    controller_tiny_back.setVisibility(VISIBLE);
                }
            }
        } else {
            // 1: 加载中, 2: 准备完成, 3: 播放, 5: 缓冲
            if (networkChangeState == 1 ||
                    networkChangeState == 2 ||
                    networkChangeState == 3 ||
                    networkChangeState == 5) {
                getMediaPlayer().start();
            }
            networkChangeState = -1;
            controller_error_layout.setVisibility(GONE);
            // The small-window back button stays visible in small-window mode whether the panel is
            // shown or hidden.
            if (getMediaPlayer().getPlayerScreen() == 3) {
                controller_tiny_back.setVisibility(VISIBLE);
            } else {
                controller_tiny_back.setVisibility(GONE);
            }
        }
        // Text changes only when shown; a type other than the three constants keeps the previous
        // tip and button text.
        if (visible) {
            switch (type) {
                case ERROR_TYPE_INTERNAL:
                    controller_error_tip.setText(R.string.error_tip);
                    controller_error_btn.setText(R.string.error_btn);
                    break;
                case ERROR_TYPE_MOBILE:
                    controller_error_tip.setText(R.string.wifi_tip);
                    controller_error_btn.setText(R.string.wifi_btn);
                    break;
                case ERROR_TYPE_NONETWORK:
                    controller_error_tip.setText(R.string.no_network_tip);
                    controller_error_btn.setText(R.string.error_btn);
                    break;
            }
        }
    }

    @Override
    public void setSecondaryProgress(int percentage) {
        controller_seekbar.setSecondaryProgress(percentage);
    }

    @Override
    public void setProgress(int progress) {
        controller_seekbar.setProgress(progress);
        // Completion cancels progress updates, so this is what puts the full duration into the
        // label.
        if (progress == 100) {
            controller_time.setText(Util.formatTime(getMediaPlayer().getDuration()) + "/" + Util.formatTime(getMediaPlayer().getDuration()));
        }

    }

    @Override
    public void setTitle(String title) {
        // A null or empty title keeps the current text.
        if (!TextUtils.isEmpty(title))
            controller_title.setText(title);
    }

    @Override
    public void setCanSeek(boolean canSeek) {
        super.setCanSeek(canSeek);
        // Disabling the bar blocks dragging it; swipe seeking is blocked separately by the
        // isCanSeek check in onTouchScreen.
        controller_seekbar.setEnabled(canSeek);
    }

    public void setSpeedList(List<String> listSpeed) {
        // Keeps the caller's list; it must be non-empty, since the first entry becomes the label.
        // Only the label changes here, the player's speed does not.
        speed = listSpeed;
        controller_speed.setText(listSpeed.get(0) + "x");
    }

    public void setSpeed(String speed) {
        // The value must parse as a float or Float.valueOf throws; the label uses the same string
        // so the speed button's match in onClick finds it.
        controller_speed.setText(speed + "x");
        getMediaPlayer().setSpeed(Float.valueOf(speed));
    }

    public List<String> getSpeedList() {
        return speed;
    }

    /**
     * As a field initializer this runs after the superclass constructor and before initView; it is
     * built on the application context.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {   //双击
            //小窗口不支持双击
            if (!isLock() && getMediaPlayer().getPlayerScreen() != 3) {
                // Double tap reuses the play button's click path, so it follows the same state
                // rules as a tap on that button.
                touchDoubleUp();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // In small-window mode a tap goes only to the registered callback, if any. When
            // locked, a tap toggles the lock box and restarts the hide timer; otherwise it toggles
            // the bars unless a drag mode is still set, without restarting the timer.
            if (getMediaPlayer().getPlayerScreen() == 3) {
                if (Util.assertNotNull(playerTinyWindowClickEvent)) {
                    playerTinyWindowClickEvent.tinyWindowClick();
                }
            } else if (isLock()) {
                updateControllerState(true);
                startDismissControlView();
            } else {
                if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                    updateControllerState(true);
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    });


    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public long getDismissTime() {
        return dismissTime;
    }

    /**
     * Read each time a hide task is scheduled, so a new value applies from the next
     * startDismissControlView.
     */
    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }
    /**
     * Optional callback for single taps in small-window mode; when null, those taps do nothing.
     */
    private DaMediaPlayer.PlayerTinyWindowClickEvent playerTinyWindowClickEvent;
    public void setPlayerTinyWindowClickEvent(DaMediaPlayer.PlayerTinyWindowClickEvent playerTinyWindowClickEvent) {
        this.playerTinyWindowClickEvent=playerTinyWindowClickEvent;
    }
}
