/*
 * Covers the live player with status screens for the rest, finished and not-yet-started states,
 * and hides itself while the class is live. Each show method records a status constant in
 * currentStatus and sets the visibility of shared child views, so the last call decides what is on
 * screen. For a free live that has not started, an RxJava interval counts down to the start time
 * on the main thread, writing days, hours, minutes and seconds; showClassStart, setWaittingUrl, a
 * new countdown and detaching from the window all dispose it. The constructor leaves the view in
 * the started, hidden state.
 */
package com.allenex.lib.live_module.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.utils.imageloader.ILFactory;
import com.allenex.lib.live_module.LiveActivity;
import com.allenex.lib.live_module.R;
import com.example.im_mudule.util.LiveUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LiveStatusView extends FrameLayout implements View.OnClickListener {
    /**
     * Status codes held in currentStatus; the show methods here set CLASS_REST, CLASS_OVER,
     * CLASS_START and CLASS_UNSTART, and isPlaying compares against CLASS_START.
     */
    public static final int CLASS_DELETE = -1;
    public static final int CLASS_UNSTART = 0;
    public static final int CLASS_START = 1;
    public static final int CLASS_REST = 2;
    public static final int CLASS_OVER = 3;
    public static final int CLASS_REVIEW = 4;
    public static final int CLASS_REVIEW_OFFLINE = 5;
    private LinearLayout llContent;
    private LinearLayout llFreeContent;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLiveTime;
    private ImageView ivReset;
    private ImageView ivOver;
    private TextView tvClassMessage;
    private RelativeLayout rlGifContent;
    private ImageView ivWatting;

    /**
     * Starts at -1, equal to CLASS_DELETE, but the constructor's showClassStart call replaces it
     * before the view is used.
     */
    public int currentStatus = -1;
    private android.content.Context context;
    private FrameLayout layoutWatting;
    private LinearLayout liveErrorLl;
    private TextView errorMsg;
    private ImageView errorImg;
    private ImageView iconFree;
    private ImageView ivClassBack;
    private TextView liveUntitle;
    /**
     * Subscription of the running countdown, or of the last one after it ended; clearDisposable
     * disposes it but keeps the reference.
     */
    private Disposable disposable;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMin;
    private TextView tvSec;

    public LiveStatusView(@NonNull android.content.Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.live_status_view, this);
        initView();
        setOnClickListener(this);
        // Starts hidden in the playing state, so the owner must call another show method to
        // display a status.
        showClassStart();
    }

    public LiveStatusView(@NonNull android.content.Context context) {
        this(context, null);
    }

    public LiveStatusView(@NonNull android.content.Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        rlGifContent = (RelativeLayout) findViewById(R.id.rl_gif_content);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        llFreeContent = (LinearLayout) findViewById(R.id.ll_free_content);
        tvTitle = (TextView) findViewById(R.id.tv_status_title);
        tvContent = (TextView) findViewById(R.id.tv_status_content);
        tvLiveTime = (TextView) findViewById(R.id.tv_live_time);
        ivReset = (ImageView) findViewById(R.id.iv_reset);
        ivOver = (ImageView) findViewById(R.id.iv_over);
        tvClassMessage = (TextView) findViewById(R.id.tv_class_message);
        layoutWatting = (FrameLayout) findViewById(R.id.layout_watting);
        ivWatting = (ImageView) findViewById(R.id.iv_watting);
        iconFree = (ImageView) findViewById(R.id.iv_free_icon);
        liveErrorLl = (LinearLayout) findViewById(R.id.live_error_ll);
        errorMsg = (TextView) findViewById(R.id.error_msg);
        errorImg = (ImageView) findViewById(R.id.error_img);
        ivClassBack = (ImageView) findViewById(R.id.iv_class_back);
        liveUntitle = (TextView) findViewById(R.id.live_untitle);

        ivClassBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default back action: shows the activity's back dialog only when the view was
                // created with a LiveActivity context.
                if (context instanceof LiveActivity) {
                    ((LiveActivity) context).backPressDialog();
                }
            }
        });

        tvDay = (TextView) findViewById(R.id.tv_day);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        tvMin = (TextView) findViewById(R.id.tv_min);
        tvSec = (TextView) findViewById(R.id.tv_sec);
    }

    /**
     * Rest state: shows the waiting layout with the relax image and hides the text block, the gif
     * area, the error block and the free icon.
     */
    public void showClassReset() {
        currentStatus = CLASS_REST;
        setVisibility(VISIBLE);
        rlGifContent.setVisibility(GONE);
        liveErrorLl.setVisibility(GONE);
        layoutWatting.setVisibility(VISIBLE);
        llContent.setVisibility(GONE);
        ivWatting.setImageResource(R.mipmap.live_status_relax);
        iconFree.setVisibility(GONE);
    }

    /**
     * Finished state: the text block shows a fixed title and hint, while the start time and free
     * countdown views are hidden.
     */
    public void showClassOver() {
        currentStatus = CLASS_OVER;
        setVisibility(VISIBLE);
        rlGifContent.setVisibility(GONE);
        liveErrorLl.setVisibility(GONE);
        layoutWatting.setVisibility(VISIBLE);
        llContent.setVisibility(VISIBLE);
        llFreeContent.setVisibility(GONE);
        tvContent.setVisibility(VISIBLE);
        tvLiveTime.setVisibility(GONE);
        tvTitle.setText("直播已结束");
        tvContent.setText("提前关注直播动态才能看到精彩内容哦~");

        ivWatting.setImageResource(R.mipmap.live_status_not_begin);
        iconFree.setVisibility(GONE);
    }

    /**
     * Playing state: the whole view is hidden and any countdown is stopped so it no longer writes
     * to the day, hour, minute and second fields.
     */
    public void showClassStart() {
        currentStatus = CLASS_START;
        setVisibility(GONE);
        layoutWatting.setVisibility(GONE);
        liveErrorLl.setVisibility(GONE);
        iconFree.setVisibility(GONE);
        clearDisposable();
    }

    public void showClassUnStart(String time, long startTime) {
        currentStatus = CLASS_UNSTART;
        setVisibility(VISIBLE);
        rlGifContent.setVisibility(GONE);
        liveErrorLl.setVisibility(GONE);
        layoutWatting.setVisibility(VISIBLE);
        llContent.setVisibility(VISIBLE);
        // Only a free live gets the countdown block and timer; otherwise this method leaves the
        // title, content and countdown views as earlier calls set them.
        if (LiveUtil.getInstance().isFreeLive()) {
            tvTitle.setText("距直播开始还有");
            tvContent.setVisibility(GONE);
            tvLiveTime.setVisibility(GONE);
            llFreeContent.setVisibility(VISIBLE);
            countDown(startTime);
        }
        ivWatting.setImageResource(R.mipmap.live_status_not_begin);
        iconFree.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return currentStatus == CLASS_START;
    }

    /**
     * Replaces the default back listener set in initView.
     */
    public void setBackOnClick(OnClickListener onClick) {
        ivClassBack.setOnClickListener(onClick);
    }


    public void countDown(long startTime) {
        // Cancels any earlier timer first so only one countdown writes to the fields.
        clearDisposable();
        // Computed once; each tick subtracts elapsed seconds instead of reading the clock again.
        // With startTime 90,500 ms ahead, tick 0 gives 90,500 (shown as 0 days, 0 h, 1 min, 30 s),
        // tick 90 gives 500 (all zero), and tick 91 gives -500, which ends the subscription.
        long leftTime = startTime - System.currentTimeMillis();
        // interval(0, 1, SECONDS) emits 0, 1, 2 and so on starting at once on the computation
        // scheduler; observeOn moves the mapping and text updates to the main thread, where view
        // updates must run.
        disposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> leftTime - aLong * 1000)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong > 0) {
                            int[] times = formatTime(aLong);
                            tvDay.setText(String.valueOf(times[3]));
                            tvHour.setText(String.valueOf(times[2]));
                            tvMin.setText(String.valueOf(times[1]));
                            tvSec.setText(String.valueOf(times[0]));
                        } else {
                            // Reaching zero, or a start time already past, disposes the timer; the
                            // fields keep their last text, so for a past start time this call
                            // never sets them.
                            clearDisposable();
                        }
                    }
                });
    }

    /**
     * Disposes only a live subscription; the field is not cleared, so calling this again or after
     * the timer has finished does nothing.
     */
    public void clearDisposable() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearDisposable();
    }

    /**
     * Splits milliseconds into seconds, minutes, hours and days at indexes 0 to 3, dropping the
     * sub-second part. Example: 93,784,000 ms gives 93,784 s, so s = 4, m = 1,563 % 60 = 3, h = 26
     * % 24 = 2 and d = 1.
     */
    public int[] formatTime(long leftTime) {
        int[] times = new int[4];
        int sec = (int) (leftTime / 1000);
        int s = sec % 60;
        int m = (sec / 60) % 60;
        int h = (sec / 60 / 60) % 24;
        int d = (sec / 60 / 60 / 24);

        times[0] = s;
        times[1] = m;
        times[2] = h;
        times[3] = d;

        return times;
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * An empty or null URL changes nothing. For a free live the countdown is stopped and the image
     * goes into the free icon, which is made visible; otherwise it replaces the waiting image.
     */
    public void setWaittingUrl(String wattingUrl) {
        if (!TextUtils.isEmpty(wattingUrl)) {
            if (LiveUtil.getInstance().isFreeLive()) {
                clearDisposable();
                iconFree.setVisibility(VISIBLE);
                ILFactory.getLoader().loadNet(iconFree, wattingUrl, null);
            } else {
                ILFactory.getLoader().loadNet(ivWatting, wattingUrl, null);
            }
        }
    }

    /**
     * An empty or null title leaves the previous text in place.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            liveUntitle.setText(title);
        }
    }
}
