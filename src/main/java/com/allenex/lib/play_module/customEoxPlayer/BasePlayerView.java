package com.allenex.lib.play_module.customEoxPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allenex.lib.play_module.utils.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

/**
 * A video surface with its controls on top (base of PlayerView and FreePlayerView). The view
 * owns the players it is given: binding a new one releases the previous one. In portrait it is
 * 16:9 of its width (unless its height is fixed), in landscape it fills the height it is allowed.
 * With setNeedLockScreen(true) a lock button shows in full screen: while locked, touches and the
 * back key are ignored.
 */
public abstract class BasePlayerView<C extends BaseControlView> extends FrameLayout {
    protected final TextureView textureView;
    protected final C controller;
    protected SimpleExoPlayer player;
    private final ImageView lockView;
    private boolean needLockScreen;
    private boolean locked;
    private int lockedImage = android.R.drawable.ic_lock_lock;
    private int unlockedImage = android.R.drawable.ic_lock_idle_lock;

    public BasePlayerView(Context context) {
        this(context, null);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = createController(context);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lockView = new ImageView(context);
        int pad = dp(8);
        lockView.setPadding(pad, pad, pad, pad);
        lockView.setImageResource(unlockedImage);
        lockView.setVisibility(GONE);
        lockView.setOnClickListener(v -> setLocked(!locked));
        LayoutParams lockParams = new LayoutParams(dp(44), dp(44), Gravity.START | Gravity.CENTER_VERTICAL);
        lockParams.leftMargin = dp(12);
        addView(lockView, lockParams);
        controller.setVisibilityListener(visible -> updateLockView());
    }

    protected abstract C createController(Context context);

    public C getController() {
        return controller;
    }

    /**
     * Binds the player to the surface and the controls; the previous player is released.
     */
    public void setPlayer(SimpleExoPlayer newPlayer) {
        if (player == newPlayer) {
            return;
        }
        SimpleExoPlayer old = player;
        player = newPlayer;
        controller.setPlayer(newPlayer);
        if (old != null) {
            old.release();
        }
        if (newPlayer != null) {
            newPlayer.setVideoTextureView(textureView);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Which windows of the prepared source are title/tail clips (see BaseControlView.setAdFlags).
     */
    public void setVideoIsForAdsList(List<List<Boolean>> lists) {
        controller.setAdFlags(lists);
    }

    public boolean isPlaying() {
        return controller.isPlaying();
    }

    public void start() {
        controller.play();
    }

    public void pause() {
        controller.pause();
    }

    /**
     * Stops playing the current source (the next setPlayer releases its player).
     */
    public void stopPlayback() {
        controller.pause();
    }

    /**
     * Position in the lesson, ms.
     */
    public long getCurrentPosition() {
        return controller.getContentPosition();
    }

    /**
     * Length of the lesson, ms (0 while unknown).
     */
    public long getDuration() {
        return controller.getContentDuration();
    }

    /**
     * Unbinds and releases the player; the view can take a new one afterwards.
     */
    public void release() {
        controller.release();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setNeedLockScreen(boolean needLockScreen) {
        this.needLockScreen = needLockScreen;
        updateLockView();
    }

    /**
     * Images of the lock button when locked and when unlocked.
     */
    public void setLockScreenImage(int lockedImage, int unlockedImage) {
        this.lockedImage = lockedImage;
        this.unlockedImage = unlockedImage;
        lockView.setImageResource(locked ? lockedImage : unlockedImage);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        lockView.setImageResource(locked ? lockedImage : unlockedImage);
        if (locked) {
            controller.hideControls();
        } else {
            controller.showControls();
        }
        updateLockView();
    }

    private void updateLockView() {
        boolean show = needLockScreen && controller.isFullScreen() && (locked || controller.isControlsVisible());
        lockView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Key handling for the host activity: back leaves full screen (or is ignored while locked).
     *
     * @return true when the key was used here
     */
    public boolean setOnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (locked) {
            lockView.setVisibility(VISIBLE);
            return true;
        }
        if (controller.isFullScreen()) {
            Activity activity = Util.scanForActivity(getContext());
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            // only the lock button answers; a tap elsewhere shows it
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lockView.setVisibility(VISIBLE);
            }
            return !isOnLockView(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return locked || super.onTouchEvent(event);
    }

    private boolean isOnLockView(MotionEvent ev) {
        return lockView.getVisibility() == VISIBLE
                && ev.getX() >= lockView.getLeft() && ev.getX() <= lockView.getRight()
                && ev.getY() >= lockView.getTop() && ev.getY() <= lockView.getBottom();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE && locked) {
            setLocked(false);
        }
        updateLockView();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (landscape && heightMode == MeasureSpec.AT_MOST) {
            height = heightSize;
        } else {
            height = width * 9 / 16;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
