/*
 * Refresh header for SmartRefreshLayout that shows a hand image stepping through 22 frames while
 * the header is pulled, then a looping frame animation while refreshing. The constructor inflates
 * the layout and precomputes minimumHeight, 200dp in pixels, which onMoving divides into bands to
 * pick a frame from the pull offset. onStateChanged swaps the two images on entering Refreshing,
 * and any later onMoving call swaps them back. onFinish makes the layout wait 500 ms before
 * closing the header.
 */
package com.allenex.app.dongaogxpx.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.allenex.app.dongaogxpx.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MyHeaderView extends InternalAbstract {

    //下拉时手动滑动
    //进入刷新 一直在转动
    private ImageView mIvHand;
    private ImageView mIvHead;
    /**
     * Holds 200dp converted to pixels in the constructor; it is used only to size the pull bands
     * in onMoving.
     */
    int minimumHeight = 0;
    AnimationDrawable animaition;//动画

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.ce_app_refresh_head, this);
        mIvHand = view.findViewById(R.id.iv_hand);
        mIvHead = view.findViewById(R.id.iv_head);
        minimumHeight = dp2px(context,200);
        mIvHead.setBackgroundResource(R.drawable.animation_refresh);
        // The cast requires animation_refresh to be an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        animaition = (AnimationDrawable) mIvHead.getBackground();
    }

    public MyHeaderView(Context context) {
        this(context, null);
    }

    public MyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        // Returned value is the delay in milliseconds that SmartRefreshLayout waits before closing
        // the header.
        return 500;
    }
    // 单位转换: dp -> px
    private int dp2px(Context context, float dpVal)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case Refreshing:
                    mIvHead.setVisibility(VISIBLE);
                    mIvHand.setVisibility(GONE);
                    animaition.start();
                    // setOneShot(false) makes the frames loop instead of stopping after one pass.
                    animaition.setOneShot(false);
                break;
            case PullDownToRefresh:
                break;

        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Runs on every offset change, so the hand frame replaces the animated image whenever the
        // header moves.
        mIvHead.setVisibility(GONE);
        mIvHand.setVisibility(VISIBLE);
        // Integer division happens before the float conversion: at density 3, minimumHeight 600
        // gives 600/80 = 7, so tit is 7.0, not 7.5.
        float tit = minimumHeight / 80;
        // Each branch covers 4*tit pixels of offset, and the img17 band covers 6*tit; adjacent
        // bands share endpoints and the earlier branch wins. With tit 7, offset 100 falls in
        // 84..112 and shows img4. Offsets below 0 or above 89*tit (623px here) match nothing and
        // keep the previous frame.
        if (offset >= 0 * tit &&  offset <=  tit*4) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img1));
        }else if (offset >= 4 * tit &&  offset <=  tit*8) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img2));
        }else if (offset >= 8 * tit &&  offset <=  tit*12) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img3));
        }else if (offset >= 12 * tit &&  offset <=  tit*16) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img4));
        }else if (offset >= 16 * tit &&  offset <=  tit*20) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img5));
        }else if (offset >= 20 * tit &&  offset <=  tit*24) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img6));
        }else if (offset >= 24 * tit &&  offset <=  tit*28) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img7));
        }else if (offset >= 28 * tit &&  offset <=  tit*32) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img8));
        }else if (offset >= 32 * tit &&  offset <=  tit*36) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img9));
        }else if (offset >= 36 * tit &&  offset <=  tit*40) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img10));
        }else if (offset >= 40 * tit &&  offset <=  tit*44) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img11));
        }else if (offset >= 44 * tit &&  offset <=  tit*48) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img12));
        }else if (offset >= 48 * tit &&  offset <=  tit*52) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img13));
        }else if (offset >= 52 * tit &&  offset <=  tit*56) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img14));
        }else if (offset >= 56 * tit &&  offset <=  tit*60) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img15));
        }else if (offset >= 60 * tit &&  offset <=  tit*64) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img16));
        }else if (offset >= 64 * tit &&  offset <=  tit*70) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img17));
        }else if (offset >= 70 * tit &&  offset <=  tit*74) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img18));
        }else if (offset >= 74 * tit &&  offset <=  tit*78) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img19));
        }else if (offset >= 78 * tit &&  offset <=  tit*82) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img20));
        }else if (offset >= 82 * tit &&  offset <=  tit*86) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img21));
        }else if (offset >= 86 * tit &&  offset <=  tit*89) {
            mIvHand.setBackground(getResources().getDrawable(R.drawable.img22));
        }
        if (null == animaition) {
            return;
        }
    }
}
