/*
 * Shows a lottery pop-up with a tappable cover-image box, loading or error text and a close
 * control. Each show path resets the view through cleanView, plays the show animation on the
 * content and starts a 30-second countdown that hides the view when it runs out. Box taps go to
 * the registered OnLotteryClickListener with the current LotteryMessage. Taps on the empty area or
 * the close button play the hide animation, and the view is hidden when that animation ends.
 */
package com.allenex.lib.live_module.utils.lottery;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.lib.base_module.utils.imageloader.ILFactory;
import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.livesocket.LotteryMessage;

/**
 * 抽奖信息显示
 */
public class LotteryView extends FrameLayout implements ILotteryView {
    private static final String TAG = "LotteryView";
    ImageView mLotteryBox;
    TextView mMsgTextView;
    LinearLayout mLotteryFailedImg;
    /**
     * Created once and then reused, so removeCallbacks in cleanView and onDetachedFromWindow can
     * cancel the pending tick by identity.
     */
    private Runnable mCountdownRunnable;
    private static final int LOTTERY_SHOW_TIME = 30;
    /**
     * Seconds left before the view hides; postCountDown lowers it by one on each tick.
     */
    int mCountdown = LOTTERY_SHOW_TIME;
    private LotteryMessage mLotteryMessage;

    private OnLotteryClickListener mLotteryBoxClickListener;

    ImageView successView,close;
    private Animation mShowAnimation;

    private ConstraintLayout content;

    private Animation hideAnimation;
    AnimationListener animationListener;
    /**
     * True while the show or hide animation runs; the dismiss listener ignores taps during that
     * time.
     */
    private boolean isAnimation;

    Context mContext;

    public LotteryView(@NonNull Context context) {
        super(context);
        mContext=context;
        inflate(context, R.layout.live_lottery, this);
        mMsgTextView =(TextView) findViewById(R.id.live_lottery_msg);
        mLotteryBox=(ImageView) findViewById(R.id.live_lottery_box);
        mLotteryBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLotteryBoxClickListener!=null){
                    mLotteryBoxClickListener.onClick(mLotteryMessage);
                }
            }
        });
        mLotteryFailedImg =(LinearLayout) findViewById(R.id.live_lottery_failed);
        successView=findViewById(R.id.img_win);
        close=findViewById(R.id.img_close);
        close.setOnClickListener(mDismisClickListener);
        content=findViewById(R.id.lottery_content);
        initAnimation();
    }

    private void initAnimation(){
        mShowAnimation= AnimationUtils.loadAnimation(mContext,R.anim.live_raffle_out);
        hideAnimation = AnimationUtils.loadAnimation(mContext,R.anim.live_raffle_in);
        animationListener = new AnimationListener();
        // Both animations report to one listener, so isAnimation covers either of them; only the
        // end of hideAnimation calls hideLotteryView.
        hideAnimation.setAnimationListener(animationListener);
        mShowAnimation.setAnimationListener(animationListener);
    }

    @Override
    public void showLotteryBox(LotteryMessage lotteryM) {
        mLotteryMessage = lotteryM;
        mCountdown=LOTTERY_SHOW_TIME;
        // cleanView cancels any pending tick first, so showing the box again restarts the 30
        // seconds instead of running two countdowns side by side.
        cleanView();

        ILFactory.getLoader().loadNet(mLotteryBox,lotteryM.getLottery().getCoverImageUrl());
        mLotteryBox.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        mLotteryBox.setEnabled(true);

        content.startAnimation(mShowAnimation);
        postCountDown(LOTTERY_SHOW_TIME);
    }


    private void postCountDown(){
        postCountDown(0);
    }

    /**
     * A positive totalTime restarts the countdown, while zero, which each tick passes, continues
     * it. Each call posts the next tick one second ahead and then decrements. After
     * postCountDown(30), the ticks see 29, 28 ... 0, and the tick about 30 seconds in finds 0 and
     * hides the view.
     */
    private void postCountDown(int totalTime){
        if (totalTime>0) {
            mCountdown =totalTime;
        }
        if (mCountdown >0) {
            if (mCountdownRunnable == null) {
                mCountdownRunnable = new Runnable() {
                    @Override
                    public void run() {
                        postCountDown();
                    }
                };
            }
            Handler h =getHandler();
            // Without a handler the view is not attached, so no tick is posted and the countdown
            // does not advance.
            if (h!=null) {
                getHandler().postDelayed(mCountdownRunnable, 1000);
            }
        } else {
            hideLotteryView();
        }
        mCountdown--;
    }

    @Override
    protected void onDetachedFromWindow() {
        Handler h =getHandler();
        if (h!=null) {
            // Drops the pending tick so the runnable does not run after the view has left the
            // window.
            h.removeCallbacks(mCountdownRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void showLotterNetError() {
        cleanView();
        mMsgTextView.setVisibility(VISIBLE);
        mLotteryBox.setVisibility(VISIBLE);
        mMsgTextView.setText(R.string.net_error_retry);
        content.startAnimation(mShowAnimation);
        postCountDown(LOTTERY_SHOW_TIME);
        // The box stays enabled, so a tap sends the last LotteryMessage to the listener again.
        mLotteryBox.setEnabled(true);
    }

    private void cleanView() {
        mLotteryFailedImg.setVisibility(GONE);
        mMsgTextView.setVisibility(GONE);
        mLotteryBox.setVisibility(GONE);
        successView.setVisibility(GONE);
        Handler h =getHandler();
        if (h!=null) {
            h.removeCallbacks(mCountdownRunnable);
        }
        setVisibility(VISIBLE);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        setOnClickListener(mDismisClickListener);
    }
    @Override
    public void showLotterLoading() {
        cleanView();
        // During loading, outside taps are swallowed and the disabled box ignores taps. No
        // countdown is started, and cleanView has already removed any pending tick, so this state
        // does not hide on its own.
        setOnClickListener(mEmptyClickListener);
        mLotteryBox.setEnabled(false);
        mMsgTextView.setVisibility(VISIBLE);
        mMsgTextView.setText("抽奖中");
        mLotteryBox.setVisibility(VISIBLE);
    }

    private void  showFailed() {
        mLotteryFailedImg.setVisibility(VISIBLE);
        postCountDown(3);
    }

    @Override
    public void hideLotteryView() {
        setVisibility(GONE);
    }

    private OnClickListener mEmptyClickListener =new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private OnClickListener mDismisClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while an animation runs. The hide animation plays on the tapped
            // view, which is either the close button or this whole view, and when it ends this
            // view is hidden.
            if(!isAnimation){
                v.startAnimation(hideAnimation);
            }
        }
    };

    public void setmLotteryBoxClickListener(OnLotteryClickListener lotteryBoxClickListener) {
        this.mLotteryBoxClickListener = lotteryBoxClickListener;
    }

    public interface OnLotteryClickListener{
        void onClick(LotteryMessage v);
    }

    class AnimationListener implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {
            isAnimation=true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimation=false;
            if(animation==hideAnimation){
                hideLotteryView();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
