/* Stand-in for EasyFloat 1.x (princekin-f, not served): builds a floating window from a layout and
 * adds it on top of the given activity's window (its decor view) at the set location, draggable
 * when enabled. One window per show pattern: showing another of the same pattern replaces it.
 * Both patterns live in the activity's decor view (no overlay permission is used), so a FOREGROUND
 * window is hidden while its activity is stopped and removed when it is destroyed. */
package com.lzf.easyfloat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

/**
 * Floats are kept in two static slots, one for each show pattern, and have no tags, so at most one
 * float of each pattern exists at a time; the library can hold several floats and tells them apart
 * by tag.
 */
public final class EasyFloat {

    private static FloatWindow sActivityFloat;
    private static FloatWindow sAppFloat;

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Whether an app-wide (FOREGROUND) floating window exists and is visible. */
    public static boolean appFloatIsShow() {
        return sAppFloat != null && sAppFloat.isShowing();
    }

    /** Dismisses the activity (CURRENT_ACTIVITY) floating window, if any. */
    public static void dismiss() {
        if (sActivityFloat != null) sActivityFloat.dismiss();
    }

    /** Dismisses the app-wide (FOREGROUND) floating window, if any. */
    public static void dismissAppFloat() {
        if (sAppFloat != null) sAppFloat.dismiss();
    }

    public static final class Builder {
        private final Activity mActivity;
        private int mLayoutId;
        private ShowPattern mShowPattern = ShowPattern.CURRENT_ACTIVITY;
        private boolean mDragEnable = true;
        private OnFloatCallbacks mCallbacks;
        /**
         * Both animators default to null in this stub, so a float appears and disappears without
         * animation unless one is set; the library supplies default enter and exit animators.
         */
        private OnFloatAnimator mAnimator;
        private OnFloatAnimator mAppFloatAnimator;
        private int mX;
        private int mY;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setLayout(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            mShowPattern = showPattern == null ? ShowPattern.CURRENT_ACTIVITY : showPattern;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            mDragEnable = dragEnable;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        /** Animator of the activity window; null for none. */
        public Builder setAnimator(OnFloatAnimator animator) {
            mAnimator = animator;
            return this;
        }

        /** Animator of the app-wide window; null for none. */
        public Builder setAppFloatAnimator(OnFloatAnimator animator) {
            mAppFloatAnimator = animator;
            return this;
        }

        /** Top-left corner of the window in the activity's decor view, in pixels. */
        public Builder setLocation(int x, int y) {
            mX = x;
            mY = y;
            return this;
        }

        public void show() {
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                if (mCallbacks != null) mCallbacks.createdResult(false, "Activity is not available", null);
                return;
            }
            if (mLayoutId == 0) {
                if (mCallbacks != null) mCallbacks.createdResult(false, "No layout set", null);
                return;
            }
            boolean app = mShowPattern == ShowPattern.FOREGROUND;
            FloatWindow old = app ? sAppFloat : sActivityFloat;
            if (old != null) old.dismiss();
            FloatWindow window = new FloatWindow(this, app);
            if (app) {
                sAppFloat = window;
            } else {
                sActivityFloat = window;
            }
            window.create();
        }
    }

    private static final class FloatWindow implements Application.ActivityLifecycleCallbacks {
        private final Activity mActivity;
        private final boolean mApp;
        private final boolean mDragEnable;
        private final OnFloatCallbacks mCallbacks;
        private final OnFloatAnimator mAnimator;
        private final Builder mBuilder;
        private ViewGroup mDecor;
        private FloatContainer mContainer;
        private View mView;
        private boolean mDismissed;

        FloatWindow(Builder builder, boolean app) {
            mBuilder = builder;
            mActivity = builder.mActivity;
            mApp = app;
            mDragEnable = builder.mDragEnable;
            mCallbacks = builder.mCallbacks;
            mAnimator = app ? builder.mAppFloatAnimator : builder.mAnimator;
        }

        void create() {
            mDecor = (ViewGroup) mActivity.getWindow().getDecorView();
            mContainer = new FloatContainer(this);
            mView = LayoutInflater.from(mActivity).inflate(mBuilder.mLayoutId, mContainer, false);
            mContainer.addView(mView);
            mDecor.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            mContainer.setX(mBuilder.mX);
            mContainer.setY(mBuilder.mY);
            mActivity.getApplication().registerActivityLifecycleCallbacks(this);
            if (mCallbacks != null) mCallbacks.createdResult(true, null, mView);
            if (mAnimator != null) {
                Animator enter = mAnimator.enterAnim(mContainer, mDecor);
                if (enter != null) enter.start();
            }
        }

        boolean isShowing() {
            return !mDismissed && mContainer != null && mContainer.getVisibility() == View.VISIBLE;
        }

        void setVisible(boolean visible) {
            if (mDismissed || mContainer == null || isShowing() == visible) return;
            mContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (mCallbacks != null) {
                if (visible) {
                    mCallbacks.show(mView);
                } else {
                    mCallbacks.hide(mView);
                }
            }
        }

        void dismiss() {
            if (mDismissed) return;
            mDismissed = true;
            if (mApp && sAppFloat == this) sAppFloat = null;
            if (!mApp && sActivityFloat == this) sActivityFloat = null;
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            Animator exit = mAnimator != null && mContainer.isAttachedToWindow() ? mAnimator.exitAnim(mContainer, mDecor) : null;
            if (exit != null) {
                exit.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        remove();
                    }
                });
                exit.start();
            } else {
                remove();
            }
        }

        private void remove() {
            mDecor.removeView(mContainer);
            if (mCallbacks != null) mCallbacks.dismiss();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity == mActivity) setVisible(true);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == mActivity) setVisible(false);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) dismiss();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /** Holds the floating view; reports touches and moves itself when dragged. */
    private static final class FloatContainer extends FrameLayout {
        private final FloatWindow mWindow;
        private final int mTouchSlop;
        private float mDownRawX;
        private float mDownRawY;
        private float mStartX;
        private float mStartY;
        private boolean mDragging;

        FloatContainer(FloatWindow window) {
            super(window.mActivity);
            mWindow = window;
            mTouchSlop = ViewConfiguration.get(window.mActivity).getScaledTouchSlop();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (mWindow.mCallbacks != null) mWindow.mCallbacks.touchEvent(mWindow.mView, ev);
            return super.dispatchTouchEvent(ev);
        }

        private void down(MotionEvent ev) {
            mDownRawX = ev.getRawX();
            mDownRawY = ev.getRawY();
            mStartX = getX();
            mStartY = getY();
            mDragging = false;
        }

        private boolean pastSlop(MotionEvent ev) {
            return Math.abs(ev.getRawX() - mDownRawX) > mTouchSlop || Math.abs(ev.getRawY() - mDownRawY) > mTouchSlop;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mWindow.mDragEnable) return false;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                down(ev);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pastSlop(ev)) {
                mDragging = true;
            }
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!mWindow.mDragEnable) return super.onTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mDragging && pastSlop(ev)) mDragging = true;
                    if (mDragging) {
                        View parent = (View) getParent();
                        float x = mStartX + ev.getRawX() - mDownRawX;
                        float y = mStartY + ev.getRawY() - mDownRawY;
                        if (parent != null && parent.getWidth() > 0) {
                            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                        }
                        setX(x);
                        setY(y);
                        if (mWindow.mCallbacks != null) mWindow.mCallbacks.drag(mWindow.mView, ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging && mWindow.mCallbacks != null) mWindow.mCallbacks.dragEnd(mWindow.mView);
                    mDragging = false;
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
