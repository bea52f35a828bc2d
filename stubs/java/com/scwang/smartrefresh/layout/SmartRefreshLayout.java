/* Stand-in for SmartRefreshLayout 1.1.x (not served): a ViewGroup that hosts one content child and a
 * RefreshHeader above it. Pulling down while the content is at its top moves both by the pulled distance
 * (times the drag rate); releasing past the trigger height enters Refreshing and calls onRefresh, and
 * finishRefresh closes the header again. Load-more (footer) is not implemented: callers keep it off. */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int MIN_REFRESH_MS = 300;
    private RefreshHeader mHeader;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableLoadMore = true;
    private float mDragRate = 0.5f, mHeaderMaxDragRate = 2.5f, mHeaderTriggerRate = 1f;
    private int mHeaderHeight, mSpinner;
    private final int mTouchSlop;
    private float mDownX, mDownY, mDragStartY;
    private boolean mCanPull, mDragging;
    private long mRefreshStart;
    private ValueAnimator mAnimator;
    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != RefreshState.Refreshing) return;
            setState(RefreshState.RefreshFinish);
            int stay = mHeader != null ? mHeader.onFinish(SmartRefreshLayout.this, true) : 0;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, Math.max(0, stay));
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        View v = header.getView();
        LayoutParams lp = v.getLayoutParams();
        addView(v, 0, lp != null ? lp : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Maximum pull distance as a multiple of the header height. */
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    /** Pull distance, as a multiple of the header height, from which releasing starts a refresh. */
    public SmartRefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    /** Shown distance / finger distance. */
    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        long elapsed = SystemClock.uptimeMillis() - mRefreshStart;
        return finishRefresh((int) Math.max(0, MIN_REFRESH_MS - elapsed));
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(mFinishRunnable);
        if (mState == RefreshState.Refreshing) postDelayed(mFinishRunnable, Math.max(0, delayed));
        return this;
    }

    // ---- children and layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resolveChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resolveChildren();
        if (mHeader == null) setRefreshHeader(new ClassicsHeader(getContext()));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFinishRunnable);
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    private void resolveChildren() {
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof RefreshHeader) {
                if (mHeader == null) mHeader = (RefreshHeader) c;
            } else if (mContent == null) {
                mContent = c;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resolveChildren();
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        int contentW = 0, contentH = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentW = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentH = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentW + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentH + padV, getSuggestedMinimumHeight()), heightMeasureSpec);
        mHeaderHeight = 0;
        if (mHeader != null) {
            View h = mHeader.getView();
            LayoutParams lp = h.getLayoutParams();
            int ws = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
            int hs = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            h.measure(ws, hs);
            if (h.getMeasuredHeight() <= 0) {
                int def = (int) (100 * getResources().getDisplayMetrics().density);
                h.measure(ws, MeasureSpec.makeMeasureSpec(def, MeasureSpec.EXACTLY));
            }
            mHeaderHeight = h.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin, ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View h = mHeader.getView();
            h.layout(left, top - mHeaderHeight, left + h.getMeasuredWidth(), top);
        }
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- pulling ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeader == null) return super.dispatchTouchEvent(e);
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mDragging = false;
                mCanPull = mState == RefreshState.None && (mAnimator == null || !mAnimator.isRunning())
                        && !canScrollUp(mContent, x - mContent.getLeft() - mContent.getTranslationX(),
                        y - mContent.getTop() - mContent.getTranslationY());
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = y - mDownY, dx = x - mDownX;
                    if (!mCanPull || dy <= mTouchSlop || dy <= Math.abs(dx)) return super.dispatchTouchEvent(e);
                    mDragging = true;
                    mDragStartY = y;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    setState(RefreshState.PullDownToRefresh);
                }
                float max = mHeaderHeight * mHeaderMaxDragRate;
                int spinner = (int) Math.max(0, Math.min(max, (y - mDragStartY) * mDragRate));
                moveSpinner(spinner, true);
                setState(spinner >= triggerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return super.dispatchTouchEvent(e);
                mDragging = false;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else {
                    setState(RefreshState.PullDownCanceled);
                    animateSpinner(0, RefreshState.None);
                }
                return true;
            default:
                return mDragging || super.dispatchTouchEvent(e);
        }
    }

    private float triggerHeight() {
        return Math.max(1, mHeaderHeight * mHeaderTriggerRate);
    }

    private void startRefresh() {
        mRefreshStart = SystemClock.uptimeMillis();
        animateSpinner(mHeaderHeight, null);
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    /** Whether the view under (x, y) (in v's own coordinates), or one of its ancestors up to v, can scroll up. */
    private static boolean canScrollUp(View v, float x, float y) {
        if (v.canScrollVertically(-1)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                if (c.getVisibility() != VISIBLE) continue;
                float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX();
                float cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) return canScrollUp(c, cx, cy);
            }
        }
        return false;
    }

    private void setState(RefreshState state) {
        if (state == mState) return;
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        applySpinner();
        if (mHeader != null && mHeaderHeight > 0) {
            mHeader.onMoving(dragging, spinner / (float) mHeaderHeight, spinner, mHeaderHeight,
                    (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
    }

    private void applySpinner() {
        if (mContent != null) mContent.setTranslationY(mSpinner);
        if (mHeader != null) mHeader.getView().setTranslationY(mSpinner);
    }

    /** Animates the offset to {@code to}, then (unless interrupted) enters {@code endState} if not null. */
    private void animateSpinner(int to, final RefreshState endState) {
        if (mAnimator != null) mAnimator.cancel();
        if (mSpinner == to) {
            moveSpinner(to, false);
            if (endState != null) setState(endState);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveSpinner((Integer) a.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && endState != null) setState(endState);
            }
        });
        mAnimator.start();
    }
}
