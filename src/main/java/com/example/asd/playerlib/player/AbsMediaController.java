/*
 * Base view for a player's control overlay: it inflates the subclass layout, runs a once-a-second
 * progress ticker while attached and seekable, and registers a broadcast receiver according to the
 * player's state. Subclasses supply the layout, the UI updates and the reactions to network
 * changes. The player drives this class through setMediaPlayer, setCanSeek (called from
 * AbsMediaPlayer.setDuration) and updateControllerState. The ticker runs on one background thread
 * but posts each updateProgress call to the view's UI thread. The receiver passes connectivity
 * changes to the network callbacks and, while seeking is allowed, pauses the player when audio
 * becomes noisy.
 */
package com.example.asd.playerlib.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.asd.playerlib.util.Util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class AbsMediaController extends FrameLayout {

    private ScheduledExecutorService updateProgressService;

    private MediaPlayerReceiver playerReceiver;

    private AbsMediaPlayer mediaPlayer;
    private boolean errorLayoutVisible;
    private boolean isCanSeek;

    public AbsMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutRes is called from the super constructor chain, so subclass fields are not yet
        // initialized when it runs; it has to return a fixed layout id.
        inflate(context, getLayoutRes(), this);
    }

    public void setMediaPlayer(AbsMediaPlayer player) {
        this.mediaPlayer = player;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts both timers, but startUpdateProgress does nothing unless
        // setCanSeek(true) was called before.
        startUpdateProgress();
        startDismissControlView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the ticker so its thread no longer posts updates to a view that left the
        // window.
        cancelUpdateProgress();
        cancelDismissControlView();
    }

    //开始 更新进度的计时器
    public void startUpdateProgress() {

        // A duration of 0 or less passed to AbsMediaPlayer.setDuration clears isCanSeek, so no
        // ticker starts for such content.
        if (!isCanSeek)
            return;

        // Cancelling first keeps at most one ticker running; because cancel nulls the executor,
        // each start builds a new single-thread pool.
        cancelUpdateProgress();
        if (!Util.assertNotNull(updateProgressService)) {
            updateProgressService = Executors.newScheduledThreadPool(1);
        }
        // First run is immediate, then every second; each tick is posted to the UI thread because
        // updateProgress updates views.
        updateProgressService.scheduleAtFixedRate(() -> {
            post(() -> {
                updateProgress();
            });
        }, 0, 1, TimeUnit.SECONDS);
    }

    //停止 更新进度的计时器
    protected void cancelUpdateProgress() {
        if (!isCanSeek && updateProgressService == null)
            return;

        if (updateProgressService != null) {
            // shutdown stops further runs of the periodic task; nulling the field makes the next
            // startUpdateProgress create a fresh executor.
            updateProgressService.shutdown();
            updateProgressService = null;
        }
    }

    //开始计时并消失，控制器View
    public abstract void startDismissControlView();

    //终止 计时并且消失，控制器View
    public abstract void cancelDismissControlView();

    public abstract int getLayoutRes();

    public abstract void resetProgressAndTime();

    public abstract void setLoading(boolean loading);

    public abstract void updateProgress();

    public abstract void setProgress(int bufferedPercent);

    public abstract void setSecondaryProgress(int progress);

    public abstract void setStartIcon(boolean start);

    public abstract void setScreenState();

    public abstract void setTitle(String title);

    public void seekTo(long time) {
        // Negative times are clamped before forwarding, e.g. seekTo(-500) seeks to 0.
        mediaPlayer.seekTo(time >= 0 ? time : 0);
    }

    public void setCanSeek(boolean canSeek) {
        isCanSeek = canSeek;
    }

    public boolean isCanSeek() {
        return isCanSeek;
    }


    /**
     * State 0 drops the receiver and stops the ticker, state 2 (re)registers the receiver, and any
     * other state leaves both as they are.
     */
    public synchronized void updateControllerState() {
        if (getMediaPlayer().getPlayerState() == 0) {
            unRegisterReceiver();
            cancelUpdateProgress();
        } else if (getMediaPlayer().getPlayerState() == 2) {
            registerReceiver();
        }
    }

    private synchronized void registerReceiver() {
        // Unregistering first keeps only one receiver registered even when state 2 is set several
        // times.
        unRegisterReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Local files skip connectivity broadcasts, so for them only the noisy-audio action
        // arrives.
        if (!getMediaPlayer().isLocalFile()) {
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        playerReceiver = new MediaPlayerReceiver();
        // The receiver lives on the Application found through the view's context, and
        // unRegisterReceiver removes it from that same Application.
        Util.scanForActivity(getContext()).getApplication().registerReceiver(playerReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        if (Util.assertNotNull(playerReceiver)) {
            Util.scanForActivity(getContext()).getApplication().unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
    }

    class MediaPlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Network state -1, 0 and 1 map to the error, mobile and Wi-Fi callbacks; any other
            // value is ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int netWorkState = Util.getNetWorkState(context);
                if (netWorkState == -1) {
                    networkErrorChanged();
                } else if (netWorkState == 0) {
                    networkMobileChanged();
                } else if (netWorkState == 1) {
                    networkWifiChanged();
                }
            } else if (isCanSeek()) {
                if (action.equalsIgnoreCase(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    getMediaPlayer().pause();
                }
            }
        }
    }

    public abstract void networkMobileChanged();

    public abstract void networkWifiChanged();

    public abstract void networkErrorChanged();

    public AbsMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    protected abstract void dismissProgressDialog();

    protected abstract void dismissVolumeDialog();

    protected abstract void dismissBrightnessDialog();

    public boolean isErrorLayoutVisible() {
        return errorLayoutVisible;
    }

    public void setErrorLayoutVisible(boolean errorLayoutVisible) {
        this.errorLayoutVisible = errorLayoutVisible;
    }
}
