/*
 * Plays an ExoPlayer's video in a TextureView, with a controller view drawn over it. setPlayer
 * wires the player to the texture and to the controller as its event listener. The controller then
 * polls the player on the main thread every 500 ms to refresh the seek bar, the time text and the
 * play button. release() stops that polling before it releases the player. The full-screen button
 * only asks the activity to rotate; the player is resized only when the host passes the new
 * configuration to setOnConfigurationChangedNewConfig.
 */
package com.allenex.lib.live_module.vod;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allenex.lib.live_module.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

/**
 * The replay player of a finished live class: the video of an ExoPlayer with a controller over it
 * (play / pause, position and length, a seek bar, full screen). The controller keeps the position
 * played ({@link VodController#position}) up to date while a player is set.
 */
public class VodPlayerView extends FrameLayout {

    private final TextureView textureView;
    private final VodController controller;
    private SimpleExoPlayer player;

    public VodPlayerView(Context context) {
        this(context, null);
    }

    public VodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        // The texture view is added first, so the controller, added after it, is drawn on top.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new VodController(context, this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Without an exact height (wrap_content in the portrait page) the view is 16:9 of its width;
     * with one (match_parent in landscape) it takes that height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 1080 px gives a height of 1080 * 9 / 16 = 607 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows this player's video here and lets the controller drive it; the previous player, if
     * any, is let go (not released).
     */
    public void setPlayer(SimpleExoPlayer player) {
        // Setting the same player again is skipped, so the controller is never added as its
        // listener twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            // The old player is unhooked from both the listener and the texture, so it no longer
            // draws here or drives the controller.
            this.player.removeListener(controller);
            this.player.setVideoTextureView(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
            player.addListener(controller);
        }
        // This also runs for null, which stops the polling loop and shows the play icon.
        controller.attach(player);
    }

    public VodController getController() {
        return controller;
    }

    /**
     * Length of the replay in ms; 0 while unknown.
     */
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        long duration = player.getDuration();
        // While the length is unknown (C.TIME_UNSET), 0 is returned. Seek targets then come out as
        // 0, and updateProgress leaves the bar at 0.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    /**
     * Stops updating and releases the player.
     */
    public void release() {
        // Polling stops first, so progressUpdater cannot read a player that has been released.
        controller.attach(null);
        if (player != null) {
            player.removeListener(controller);
            player.release();
            player = null;
        }
    }

    /**
     * The controller: play / pause, position / length, seek bar and full-screen switch.
     */
    public static class VodController extends LinearLayout implements Player.EventListener {

        private static final long PROGRESS_INTERVAL_MS = 500;

        /**
         * Position played, in ms, as of the last update (every 500 ms while a player is set).
         */
        public long position;

        private final VodPlayerView playerView;
        private final ImageView startButton;
        private final TextView timeView;
        private final SeekBar seekBar;
        private final ImageView fullscreenButton;
        /**
         * A handler on the main looper, because the updates touch views.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private SimpleExoPlayer player;
        /**
         * True while the user holds the seek bar. updateProgress then leaves the bar and the time
         * text alone, so the thumb does not jump back under the finger.
         */
        private boolean dragging;
        /**
         * The player view's width and height in the page, saved on the first switch to landscape
         * and restored in portrait.
         */
        private ViewGroup.LayoutParams normalLayoutParams;

        private final Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                updateProgress();
                // The loop reposts itself only while a player is attached. After attach(null), the
                // next run updates nothing and stops.
                if (player != null) {
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        };

        VodController(Context context, VodPlayerView playerView) {
            super(context);
            this.playerView = playerView;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.BOTTOM | Gravity.CENTER_VERTICAL);
            int pad = dp(8);

            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(pad, pad, pad, pad);
            bar.setBackgroundColor(0x66000000);

            startButton = new ImageView(context);
            startButton.setImageResource(android.R.drawable.ic_media_play);
            startButton.setOnClickListener(v -> togglePlay());
            bar.addView(startButton, new LayoutParams(dp(28), dp(28)));

            timeView = new TextView(context);
            timeView.setTextColor(Color.WHITE);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Shows "00:00/00:00" until a player reports its position.
            timeView.setText(format(0) + "/" + format(0));
            LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            timeParams.leftMargin = pad;
            bar.addView(timeView, timeParams);

            seekBar = new SeekBar(context);
            // Progress is in thousandths of the length, which gives the seek math its factor of
            // 1000.
            seekBar.setMax(1000);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Programmatic setProgress calls from updateProgress also land here. Only the
                    // user's moves preview the target time, e.g. a length of 120000 ms at progress
                    // 250 shows "00:30/02:00".
                    if (fromUser && player != null) {
                        long target = playerView.getDuration() * progress / 1000;
                        timeView.setText(format(target) + "/" + format(playerView.getDuration()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    dragging = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    dragging = false;
                    if (player != null) {
                        // The player seeks once, when the finger lifts, not on every move during
                        // the drag.
                        player.seekTo(playerView.getDuration() * bar.getProgress() / 1000);
                        updateProgress();
                    }
                }
            });
            // Width 0 with weight 1 lets the seek bar take all the width the buttons and the time
            // text leave.
            bar.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            fullscreenButton = new ImageView(context);
            fullscreenButton.setImageResource(R.mipmap.live_player_fullscreen_bg);
            fullscreenButton.setOnClickListener(v -> toggleFullScreen());
            bar.addView(fullscreenButton, new LayoutParams(dp(28), dp(28)));

            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void attach(SimpleExoPlayer player) {
            this.player = player;
            // Removing any pending run before posting keeps repeated attach calls from starting a
            // second loop.
            handler.removeCallbacks(progressUpdater);
            if (player != null) {
                handler.post(progressUpdater);
            } else {
                // No loop runs without a player, so the button is reset here. isPlaying() is
                // false, so it shows play.
                updateStartButton();
            }
        }

        /**
         * True while the replay plays (ready or buffering with play requested).
         */
        public boolean isPlaying() {
            if (player == null) {
                return false;
            }
            int state = player.getPlaybackState();
            // Play must be requested, and the player must be neither idle nor ended. Buffering
            // with play requested counts as playing.
            return player.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
        }

        /**
         * The screen goes to the background: the replay pauses.
         */
        public void onPause() {
            if (player != null) {
                player.setPlayWhenReady(false);
                // Refreshes the view right away, so the button shows play without waiting for the
                // next poll.
                updateProgress();
            }
        }

        /**
         * The screen rotated: in landscape the player fills the screen, in portrait it returns to
         * its place in the page.
         */
        public void setOnConfigurationChangedNewConfig(Configuration newConfig) {
            boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            if (params != null) {
                if (landscape) {
                    // Saved only once. A second landscape call would otherwise store MATCH_PARENT
                    // as the page size.
                    if (normalLayoutParams == null) {
                        normalLayoutParams = new ViewGroup.LayoutParams(params.width, params.height);
                    }
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (normalLayoutParams != null) {
                    params.width = normalLayoutParams.width;
                    params.height = normalLayoutParams.height;
                }
                // Setting the params again makes the view lay itself out with the new size.
                playerView.setLayoutParams(params);
            }
            fullscreenButton.setImageResource(landscape ? R.mipmap.live_player_normalscreen_bg : R.mipmap.live_player_fullscreen_bg);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Any change of state or of play-when-ready refreshes at once, for example showing
            // play when the replay ends.
            updateProgress();
        }

        private void togglePlay() {
            if (player == null) {
                return;
            }
            // Once the replay has ended, pressing play starts it again from 0 instead of only
            // toggling play-when-ready.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            } else {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
            updateProgress();
        }

        private void toggleFullScreen() {
            Activity activity = activity(getContext());
            if (activity == null) {
                return;
            }
            // The current orientation decides the request: landscape goes back to portrait, and
            // anything else goes to landscape.
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(landscape
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        private void updateProgress() {
            if (player == null) {
                return;
            }
            position = player.getCurrentPosition();
            long duration = playerView.getDuration();
            if (!dragging) {
                // For example, at 30000 of 120000 ms the bar is set to 250. A length of 0 keeps it
                // at 0, which also avoids dividing by zero.
                seekBar.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
                // The buffered percentage (0 to 100) is times 10 to match the bar's range of 1000.
                seekBar.setSecondaryProgress(player.getBufferedPercentage() * 10);
                timeView.setText(format(position) + "/" + format(duration));
            }
            updateStartButton();
        }

        private void updateStartButton() {
            startButton.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }

        private int dp(int value) {
            // Converts dp to px with the screen density, rounded to the nearest pixel.
            return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
        }

        private static String format(long ms) {
            // Negative times show as 0. 3725000 ms gives "1:02:05", and 65000 ms gives "01:05"
            // because the hours part is left out when it is zero.
            long seconds = Math.max(0, ms) / 1000;
            long h = seconds / 3600;
            long m = seconds % 3600 / 60;
            long s = seconds % 60;
            return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
        }

        private static Activity activity(Context context) {
            // Walks the chain of wrapped contexts until it finds an Activity. It returns null when
            // the chain ends at a context that is not a wrapper.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
