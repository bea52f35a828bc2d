package com.allenex.lib.play_module.customEoxPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.play_module.bean.SyncBean;
import com.allenex.lib.play_module.utils.MyEventBus;
import com.allenex.lib.play_module.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls of the course player (PlayerFragment) that also measure the study time. While the
 * lesson plays it reports SyncBean ticks to its OnSyncListener (the host activity, which passes
 * them to PlayerFragment.judgeTypeToSync):
 * <ul>
 * <li>type1 with the position whenever watching (re)starts: playback starts or resumes, after a
 * seek, after a jump it did not make itself;</li>
 * <li>type2 with the position every 10 s of lesson played, and when playback stops (pause, end,
 * before a seek), so the watched stretch is logged;</li>
 * <li>type3 with the position each time a sync interval (BaseSp.gettimeLenDealInterval(), 60 s
 * when unset) of lesson has been watched; the interval is counted from the last interval
 * boundary of the lesson position (syncTime, in ms).</li>
 * </ul>
 * Title and tail clips count for nothing. When the lesson ends and the course list (list) has a
 * next courseware, ["switch", its JSON] is posted on MyEventBus.subswitch. Unless drag is allowed
 * (setDragForwardAllowed), the user cannot seek past the furthest point already studied. In
 * full screen a "讲义" button shows the courseware's handout (jyUrl) next to the video.
 */
public class PlayerControlView extends BaseControlView {
    /**
     * Lesson time between two type2 ticks.
     */
    public static final long TICK_MS = 10_000;
    private static final int DEFAULT_SYNC_INTERVAL_S = 60;

    /**
     * Lesson position of the last progress update, ms.
     */
    public long position;
    /**
     * Lesson time watched in the current sync interval, ms.
     */
    public long syncTime;
    /**
     * Lesson position at the last counted update, ms.
     */
    public long lastTime;
    /**
     * The coursewares of the course, in play order.
     */
    public List<CourseWare> list = new ArrayList<>();
    /**
     * The handout shown in full screen (null until first shown).
     */
    public WebView mWebView;

    private CourseWare courseWare;
    private boolean isLocal;
    private boolean watching;
    private boolean needStart = true;
    private long lastTickPosition;
    private boolean dragForwardAllowed = true;
    private long maxReached;
    private OnSyncListener onSyncListener;
    private TextView handoutButton;
    private boolean handoutShown;

    /**
     * Receives the study-time ticks and the lesson progress.
     */
    public interface OnSyncListener {
        void onSync(SyncBean syncBean);

        /**
         * About every 500 ms: lesson position and length (ms), and whether the lesson plays.
         */
        void onProgress(long positionMs, long durationMs, boolean playing);
    }

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handoutButton = new TextView(context);
        handoutButton.setText("讲义");
        handoutButton.setTextColor(Color.WHITE);
        handoutButton.setPadding(dp(8), dp(6), dp(8), dp(6));
        handoutButton.setVisibility(GONE);
        handoutButton.setOnClickListener(v -> showHandout(!handoutShown));
        topActions.addView(handoutButton);
    }

    public void setOnSyncListener(OnSyncListener listener) {
        this.onSyncListener = listener;
    }

    private OnSyncListener listener() {
        if (onSyncListener == null) {
            Activity activity = Util.scanForActivity(getContext());
            if (activity instanceof OnSyncListener) {
                onSyncListener = (OnSyncListener) activity;
            }
        }
        return onSyncListener;
    }

    /**
     * The courseware now playing (title, handout, furthest studied point) and whether it plays
     * from a download.
     */
    public void setCourseWare(CourseWare courseWare, boolean isLocal) {
        this.courseWare = courseWare;
        this.isLocal = isLocal;
        this.watching = false;
        this.needStart = true;
        setTitle(courseWare == null ? "" : courseWare.getVideoName());
        long effective = parseLong(courseWare == null ? null : courseWare.getEffectiveStudyTime());
        long last = parseLong(courseWare == null ? null : courseWare.getVideoLastPlayTime()) * 1000;
        maxReached = Math.max(effective, last);
        showHandout(false);
        updateHandoutButton(getResources().getConfiguration());
    }

    public CourseWare getCourseWare() {
        return courseWare;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Whether the user may seek past the furthest point studied (the year's timeLineDragFlag).
     */
    public void setDragForwardAllowed(boolean allowed) {
        this.dragForwardAllowed = allowed;
    }

    private boolean isFinished() {
        if (courseWare == null) {
            return false;
        }
        long len = parseLong(courseWare.getVideoLen()) * 1000;
        return len > 0 && parseLong(courseWare.getEffectiveStudyTime()) >= len;
    }

    /**
     * Seeks in the lesson when a courseware starts (the resume position). With alignSync the
     * sync interval is counted from the last interval boundary before the position (start 125 s
     * with a 60 s interval: 5 s of the interval are done), otherwise from 0.
     */
    public void seekTo(long positionMs, boolean alignSync) {
        int interval = syncIntervalSeconds();
        syncTime = alignSync ? (positionMs / 1000 % interval) * 1000 : 0;
        stopWatching();
        needStart = true;
        seekContent(positionMs);
    }

    /**
     * Moves playback to this lesson position.
     */
    public void setPosition(long positionMs) {
        stopWatching();
        needStart = true;
        seekContent(positionMs);
    }

    /**
     * Hides the bars and the handout.
     */
    public void setGone() {
        showHandout(false);
        hideControls();
    }

    @Override
    protected void userSeekTo(long positionMs) {
        long target = positionMs;
        if (!dragForwardAllowed && !isFinished() && target > Math.max(maxReached, position) + 1000) {
            target = Math.max(maxReached, position);
            showHint("未学习的部分不能拖动", 1500);
        }
        stopWatching();
        needStart = true;
        seekContent(target);
    }

    /**
     * Pauses, logging the stretch watched so far first.
     */
    @Override
    public void pause() {
        stopWatching();
        super.pause();
    }

    @Override
    protected void onProgressUpdate(long pos, long duration, boolean playingContent) {
        position = pos;
        OnSyncListener l = listener();
        if (l != null) {
            l.onProgress(pos, duration, playingContent);
        }
        if (!playingContent || scrubbing) {
            if (!playingContent) {
                stopWatching();
            }
            return;
        }
        if (!watching || needStart) {
            startWatching(pos);
            return;
        }
        long delta = pos - lastTime;
        if (delta < 0 || delta > 5000) {
            // a jump not made through this view: watching starts again there
            stopWatching();
            startWatching(pos);
            return;
        }
        lastTime = pos;
        maxReached = Math.max(maxReached, pos);
        syncTime += delta;
        if (pos - lastTickPosition >= TICK_MS) {
            tick(pos);
        }
        long intervalMs = syncIntervalSeconds() * 1000L;
        if (syncTime >= intervalMs) {
            if (pos != lastTickPosition) {
                tick(pos);
            }
            syncTime -= intervalMs;
            emit(SyncBean.TYPE_SYNC, pos);
        }
    }

    private void startWatching(long pos) {
        watching = true;
        needStart = false;
        lastTime = pos;
        lastTickPosition = pos;
        emit(SyncBean.TYPE_START, pos);
    }

    /**
     * Logs the stretch watched since the last tick, and stops counting.
     */
    private void stopWatching() {
        if (watching) {
            watching = false;
            if (lastTime > lastTickPosition) {
                tick(lastTime);
            }
        }
    }

    private void tick(long pos) {
        lastTickPosition = pos;
        emit(SyncBean.TYPE_TICK, pos);
    }

    private void emit(String type, long time) {
        OnSyncListener l = listener();
        if (l != null) {
            l.onSync(new SyncBean(type, time));
        }
    }

    private int syncIntervalSeconds() {
        int interval = BaseSp.getInstance().gettimeLenDealInterval();
        return interval > 0 ? interval : DEFAULT_SYNC_INTERVAL_S;
    }

    @Override
    protected void onWindowChanged() {
        // from the title clip into the lesson, or from the lesson into the tail clip
        stopWatching();
        needStart = true;
    }

    @Override
    protected void onPlaybackEnded() {
        stopWatching();
        emit(SyncBean.TYPE_SYNC, position);
        CourseWare next = nextCourseWare();
        if (next != null) {
            List<Object> event = new ArrayList<>();
            event.add("switch");
            event.add(JSON.toJSONString(next));
            MyEventBus.subswitch.onNext(event);
        }
    }

    /**
     * The courseware after the playing one in list, or null.
     */
    public CourseWare nextCourseWare() {
        if (courseWare == null || list == null) {
            return null;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            CourseWare item = list.get(i);
            if (item != null && TextUtils.equals(item.getVideoID(), courseWare.getVideoID())) {
                return list.get(i + 1);
            }
        }
        return null;
    }

    @Override
    public void setOnConfigurationChangedNewConfig(Configuration newConfig) {
        super.setOnConfigurationChangedNewConfig(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            showHandout(false);
        }
        updateHandoutButton(newConfig);
    }

    private void updateHandoutButton(Configuration config) {
        boolean hasHandout = courseWare != null && !TextUtils.isEmpty(courseWare.getJyUrl());
        handoutButton.setVisibility(hasHandout && config.orientation == Configuration.ORIENTATION_LANDSCAPE ? VISIBLE : GONE);
    }

    private void showHandout(boolean show) {
        handoutShown = show;
        if (show) {
            if (mWebView == null) {
                mWebView = new WebView(getContext());
                mWebView.setWebViewClient(new WebViewClient());
                mWebView.getSettings().setJavaScriptEnabled(true);
                LayoutParams lp = new LayoutParams((int) (getWidth() * 0.45f), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
                addView(mWebView, indexOfChild(topBar), lp);
            } else {
                ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
                lp.width = (int) (getWidth() * 0.45f);
                mWebView.setLayoutParams(lp);
            }
            String url = courseWare == null ? null : courseWare.getJyUrl();
            if (!TextUtils.isEmpty(url) && !url.equals(mWebView.getUrl())) {
                mWebView.loadUrl(url);
            }
            mWebView.setVisibility(VISIBLE);
        } else if (mWebView != null) {
            mWebView.setVisibility(GONE);
        }
    }

    private static long parseLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
