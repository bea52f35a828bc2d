package com.allenex.lib.play_module.customEoxPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allenex.lib.play_module.utils.Util;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.util.List;
import java.util.Locale;

/**
 * The controls drawn over a course video (base of PlayerControlView and FreePlayerControlView):
 * a top bar (back, title), a bottom bar (play/pause, position, seek bar, length, full screen), a
 * loading wheel and a hint in the middle, and touch gestures (tap shows/hides the bars, double tap
 * plays/pauses, a horizontal swipe seeks, a vertical swipe sets brightness on the left half and
 * volume on the right half). The bars hide 4 s after the last touch while playing.
 * <p>
 * The player may play title and tail clips around the lesson (setAdFlags, one flag per window of
 * the prepared source, true = clip). Positions given to and reported by this view are positions
 * in the lesson: while a title clip plays it is 0, while a tail clip plays it is the lesson's end.
 * Full screen is landscape: the button asks the activity for landscape or portrait, and the host
 * passes the configuration change on to setOnConfigurationChangedNewConfig.
 */
public abstract class BaseControlView extends FrameLayout implements Player.EventListener, VideoGestureListener {
    protected static final int SHOW_TIMEOUT_MS = 4000;
    protected static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * Seek span of a swipe across the whole width.
     */
    private static final long SWIPE_SPAN_MS = 120_000;

    /**
     * Dispatches play/pause and seeks to the player.
     */
    public ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    /**
     * Runs the progress updates and the auto-hide of the bars.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    protected SimpleExoPlayer player;
    protected boolean[] adFlags = new boolean[0];
    protected Timeline timeline;

    protected LinearLayout topBar;
    protected LinearLayout bottomBar;
    protected TextView backView;
    protected TextView titleView;
    protected ImageView playButton;
    protected TextView positionView;
    protected TextView durationView;
    protected SeekBar seekBar;
    protected TextView fullscreenView;
    protected TextView clipLabel;
    protected TextView hintView;
    protected ProgressBar loadingView;
    /**
     * Right end of the top bar, for the subclasses' buttons.
     */
    protected LinearLayout topActions;

    /**
     * The bar is being dragged (or the video swiped); positions jump then.
     */
    public boolean scrubbing;
    private boolean controlsVisible = true;
    private boolean attached;
    private long lastContentPosition;
    private long lastContentDuration;
    private long swipeStartPosition;
    private long swipeTarget = -1;
    private int gestureMode; // 0 none, 1 seek, 2 brightness, 3 volume
    private float startBrightness;
    private int startVolume;
    private final GestureDetector gestureDetector;
    private VisibilityListener visibilityListener;

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    private final Runnable hideHintAction = new Runnable() {
        @Override
        public void run() {
            hintView.setVisibility(GONE);
        }
    };
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public BaseControlView(Context context) {
        this(context, null);
    }

    public BaseControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                gestureMode = 0;
                BaseControlView.this.onDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTapGesture(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapGesture(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null) {
                    return false;
                }
                if (gestureMode == 0) {
                    float dx = Math.abs(e2.getX() - e1.getX());
                    float dy = Math.abs(e2.getY() - e1.getY());
                    if (dx > dy) {
                        gestureMode = 1;
                    } else {
                        gestureMode = e1.getX() < getWidth() / 2f ? 2 : 3;
                    }
                }
                if (gestureMode == 1) {
                    onFF_REWGesture(e1, e2, distanceX, distanceY);
                } else if (gestureMode == 2) {
                    onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ views

    private void buildViews(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(Color.parseColor("#66000000"));
        topBar.setPadding(dp(8), dp(4), dp(8), dp(4));
        backView = textButton(context, "〈");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backView.setOnClickListener(v -> onBackClick());
        topBar.addView(backView, wrap());
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(dp(8), 0, dp(8), 0);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topActions = new LinearLayout(context);
        topActions.setOrientation(LinearLayout.HORIZONTAL);
        topBar.addView(topActions, wrap());
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(Color.parseColor("#66000000"));
        bottomBar.setPadding(dp(4), dp(2), dp(8), dp(2));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> {
            if (isPlaying()) {
                pauseByUser();
            } else {
                playByUser();
            }
            showControls();
        });
        bottomBar.addView(playButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        positionView = timeText(context);
        bottomBar.addView(positionView, wrap());
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    positionView.setText(formatTime(barToPosition(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                scrubbing = true;
                mHandler.removeCallbacks(hideAction);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                long target = barToPosition(bar.getProgress());
                scrubbing = false;
                userSeekTo(target);
                showControls();
            }
        });
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        durationView = timeText(context);
        bottomBar.addView(durationView, wrap());
        fullscreenView = textButton(context, "全屏");
        fullscreenView.setOnClickListener(v -> toggleFullScreen());
        bottomBar.addView(fullscreenView, wrap());
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        clipLabel = new TextView(context);
        clipLabel.setTextColor(Color.WHITE);
        clipLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        clipLabel.setPadding(dp(8), dp(2), dp(8), dp(2));
        clipLabel.setBackground(round(Color.parseColor("#99000000")));
        clipLabel.setVisibility(GONE);
        LayoutParams clipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        clipParams.topMargin = dp(44);
        clipParams.rightMargin = dp(12);
        addView(clipLabel, clipParams);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(dp(12), dp(8), dp(12), dp(8));
        hintView.setBackground(round(Color.parseColor("#99000000")));
        hintView.setVisibility(GONE);
        addView(hintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        updateFullScreenButton(getResources().getConfiguration());
    }

    private TextView textButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(8), dp(6), dp(8), dp(6));
        return tv;
    }

    private TextView timeText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding(dp(4), 0, dp(4), 0);
        tv.setText(formatTime(0));
        return tv;
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private GradientDrawable round(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(4));
        return d;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ player binding

    /**
     * Binds the player (null unbinds). Listens to it and shows its state.
     */
    public void setPlayer(SimpleExoPlayer newPlayer) {
        if (player == newPlayer) {
            return;
        }
        if (player != null) {
            player.removeListener(this);
        }
        player = newPlayer;
        timeline = null;
        lastContentPosition = 0;
        lastContentDuration = 0;
        if (player != null) {
            player.addListener(this);
        }
        updateAll();
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Which windows of the prepared source are title/tail clips: the lists are joined in order,
     * one flag per window (e.g. [[true,false,true]] = title, lesson, tail).
     */
    public void setAdFlags(List<List<Boolean>> lists) {
        int n = 0;
        if (lists != null) {
            for (List<Boolean> l : lists) {
                n += l == null ? 0 : l.size();
            }
        }
        boolean[] flags = new boolean[n];
        int i = 0;
        if (lists != null) {
            for (List<Boolean> l : lists) {
                if (l == null) {
                    continue;
                }
                for (Boolean b : l) {
                    flags[i++] = b != null && b;
                }
            }
        }
        adFlags = flags;
        updateAll();
    }

    /**
     * Drops the player and stops the updates.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.removeListener(this);
            player = null;
        }
    }

    // ------------------------------------------------------------------ state queries

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    /**
     * Whether a title or tail clip is playing.
     */
    public boolean isClipPlaying() {
        if (player == null) {
            return false;
        }
        int index = player.getCurrentWindowIndex();
        return index >= 0 && index < adFlags.length && adFlags[index];
    }

    /**
     * Position in the lesson, ms.
     */
    public long getContentPosition() {
        if (player == null) {
            return lastContentPosition;
        }
        if (!isClipPlaying()) {
            lastContentPosition = Math.max(0, player.getCurrentPosition());
        } else if (player.getCurrentWindowIndex() > contentWindowIndex()) {
            lastContentPosition = getContentDuration();
        }
        return lastContentPosition;
    }

    /**
     * Length of the lesson, ms (0 while unknown).
     */
    public long getContentDuration() {
        if (player == null) {
            return lastContentDuration;
        }
        if (!isClipPlaying()) {
            long d = player.getDuration();
            if (d != C.TIME_UNSET && d > 0) {
                lastContentDuration = d;
            }
        } else if (lastContentDuration == 0 && timeline != null) {
            int index = contentWindowIndex();
            if (index < timeline.getWindowCount()) {
                long d = timeline.getWindowDurationMs(index);
                if (d != C.TIME_UNSET && d > 0) {
                    lastContentDuration = d;
                }
            }
        }
        return lastContentDuration;
    }

    /**
     * The lesson window nearest the current one (forward first).
     */
    protected int contentWindowIndex() {
        int current = player == null ? 0 : Math.max(0, player.getCurrentWindowIndex());
        for (int i = current; i < adFlags.length; i++) {
            if (!adFlags[i]) {
                return i;
            }
        }
        for (int i = Math.min(current, adFlags.length - 1); i >= 0; i--) {
            if (!adFlags[i]) {
                return i;
            }
        }
        return current;
    }

    // ------------------------------------------------------------------ operations

    /**
     * Seeks in the lesson (from a title/tail clip this moves to the lesson).
     */
    public void seekContent(long positionMs) {
        if (player == null) {
            return;
        }
        long target = Math.max(0, positionMs);
        long duration = getContentDuration();
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        int window = isClipPlaying() ? contentWindowIndex() : Math.max(0, player.getCurrentWindowIndex());
        controlDispatcher.dispatchSeekTo(player, window, target);
        lastContentPosition = target;
        updateProgress();
    }

    /**
     * A seek the user asked for (bar, swipe); subclasses may limit it.
     */
    protected void userSeekTo(long positionMs) {
        seekContent(positionMs);
    }

    public void play() {
        if (player != null) {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player, contentWindowIndex(), 0);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        }
    }

    public void pause() {
        if (player != null) {
            controlDispatcher.dispatchSetPlayWhenReady(player, false);
        }
    }

    protected void playByUser() {
        play();
    }

    protected void pauseByUser() {
        pause();
    }

    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    // ------------------------------------------------------------------ showing / hiding

    public void showControls() {
        controlsVisible = true;
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        onControlsVisibilityChanged(true);
        mHandler.removeCallbacks(hideAction);
        if (isPlaying() && !scrubbing) {
            mHandler.postDelayed(hideAction, SHOW_TIMEOUT_MS);
        }
    }

    public void hideControls() {
        controlsVisible = false;
        mHandler.removeCallbacks(hideAction);
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        onControlsVisibilityChanged(false);
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    /**
     * The bars were shown or hidden.
     */
    protected void onControlsVisibilityChanged(boolean visible) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visible);
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public interface VisibilityListener {
        void onVisibilityChange(boolean visible);
    }

    protected void showHint(String text, long durationMs) {
        hintView.setText(text);
        hintView.setVisibility(VISIBLE);
        mHandler.removeCallbacks(hideHintAction);
        if (durationMs > 0) {
            mHandler.postDelayed(hideHintAction, durationMs);
        }
    }

    // ------------------------------------------------------------------ full screen

    public boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void toggleFullScreen() {
        Activity activity = Util.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(isFullScreen()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    protected void onBackClick() {
        Activity activity = Util.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.onBackPressed();
        }
    }

    /**
     * The host's configuration changed: landscape is full screen (status bar hidden).
     */
    public void setOnConfigurationChangedNewConfig(Configuration newConfig) {
        updateFullScreenButton(newConfig);
        Activity activity = Util.scanForActivity(getContext());
        if (activity != null) {
            Window window = activity.getWindow();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        requestLayout();
        showControls();
    }

    private void updateFullScreenButton(Configuration config) {
        fullscreenView.setText(config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "竖屏" : "全屏");
    }

    // ------------------------------------------------------------------ progress

    private void updateAll() {
        updatePlayButton();
        updateProgress();
    }

    private void updatePlayButton() {
        playButton.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean buffering = player != null && player.getPlaybackState() == Player.STATE_BUFFERING;
        loadingView.setVisibility(buffering ? VISIBLE : GONE);
    }

    protected void updateProgress() {
        mHandler.removeCallbacks(updateProgressAction);
        boolean clip = isClipPlaying();
        long position = getContentPosition();
        long duration = getContentDuration();
        if (clip && player != null) {
            long left = player.getDuration() == C.TIME_UNSET ? 0 : Math.max(0, player.getDuration() - player.getCurrentPosition());
            boolean title = player.getCurrentWindowIndex() <= contentWindowIndex();
            clipLabel.setText((title ? "片头 " : "片尾 ") + (left / 1000) + "s");
            clipLabel.setVisibility(VISIBLE);
        } else {
            clipLabel.setVisibility(GONE);
        }
        seekBar.setEnabled(!clip && duration > 0);
        if (!scrubbing) {
            positionView.setText(formatTime(position));
            seekBar.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
        }
        durationView.setText(formatTime(duration));
        if (player != null) {
            onProgressUpdate(position, duration, isPlaying() && !clip && player.getPlaybackState() == Player.STATE_READY);
        }
        if (attached && player != null && player.getPlaybackState() != Player.STATE_IDLE) {
            mHandler.postDelayed(updateProgressAction, PROGRESS_INTERVAL_MS);
        }
    }

    /**
     * Called about every 500 ms while a player is bound, with the lesson position and length
     * (ms) and whether the lesson itself is playing now.
     */
    protected void onProgressUpdate(long position, long duration, boolean playingContent) {
    }

    private long barToPosition(int progress) {
        return getContentDuration() * progress / 1000;
    }

    public static String formatTime(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // ------------------------------------------------------------------ Player.EventListener

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        this.timeline = timeline;
        updateProgress();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updatePlayButton();
        updateProgress();
        if (playbackState == Player.STATE_ENDED) {
            showControls();
            onPlaybackEnded();
        } else if (playWhenReady && playbackState == Player.STATE_READY) {
            hintView.setVisibility(GONE);
            if (controlsVisible) {
                showControls();
            }
        } else if (!playWhenReady) {
            showControls();
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
            onWindowChanged();
        }
        updateProgress();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        updatePlayButton();
        showHint("视频加载失败", 0);
        onPlayError(error);
    }

    /**
     * The whole prepared source played to its end.
     */
    protected void onPlaybackEnded() {
    }

    /**
     * Playback moved on to the next window (e.g. from the title clip into the lesson).
     */
    protected void onWindowChanged() {
    }

    protected void onPlayError(ExoPlaybackException error) {
    }

    // ------------------------------------------------------------------ gestures

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                && gestureMode != 0) {
            if (gestureMode == 1) {
                onEndFF_REW(event);
            }
            gestureMode = 0;
            mHandler.postDelayed(hideHintAction, 500);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void onDown(MotionEvent e) {
        swipeStartPosition = getContentPosition();
        swipeTarget = -1;
        Activity activity = Util.scanForActivity(getContext());
        startBrightness = activity == null ? 0.5f : activity.getWindow().getAttributes().screenBrightness;
        if (startBrightness < 0) {
            startBrightness = 0.5f;
        }
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        startVolume = audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        if (isPlaying()) {
            pauseByUser();
        } else {
            playByUser();
        }
        showControls();
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        long duration = getContentDuration();
        if (player == null || duration <= 0 || isClipPlaying() || getWidth() == 0) {
            return;
        }
        scrubbing = true;
        float fraction = (e2.getX() - e1.getX()) / getWidth();
        swipeTarget = Math.max(0, Math.min(duration, swipeStartPosition + (long) (fraction * SWIPE_SPAN_MS)));
        showHint(formatTime(swipeTarget) + " / " + formatTime(duration), 0);
    }

    @Override
    public void onEndFF_REW(MotionEvent e1) {
        scrubbing = false;
        if (swipeTarget >= 0) {
            userSeekTo(swipeTarget);
            swipeTarget = -1;
        }
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Activity activity = Util.scanForActivity(getContext());
        if (activity == null || getHeight() == 0) {
            return;
        }
        float change = (e1.getY() - e2.getY()) / getHeight();
        float value = Math.max(0.01f, Math.min(1f, startBrightness + change));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value;
        activity.getWindow().setAttributes(lp);
        showHint("亮度 " + (int) (value * 100) + "%", 0);
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio == null || getHeight() == 0) {
            return;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float change = (e1.getY() - e2.getY()) / getHeight();
        int value = Math.max(0, Math.min(max, startVolume + Math.round(change * max)));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        showHint("音量 " + (max == 0 ? 0 : value * 100 / max) + "%", 0);
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateAll();
        showControls();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        mHandler.removeCallbacks(updateProgressAction);
        mHandler.removeCallbacks(hideAction);
    }
}
