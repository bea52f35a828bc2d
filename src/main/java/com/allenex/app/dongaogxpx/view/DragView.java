package com.allenex.app.dongaogxpx.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;

/**
 * A floating, draggable button laid over the activity's content (the study tab's questionnaire
 * entry). Built with {@link Builder}: the given view is put into a square frame of the given
 * size at (left, top) inside android.R.id.content. A tap reaches the view; a drag moves it,
 * clamped to the content area; when needNearEdge is set it then snaps to the nearer side. The
 * final position is saved in SharedPrefHelper (dragLeft / dragTop) so the next build starts there.
 * <p>
 * The frame belongs to the fragment that was on screen when it was built: when that fragment's
 * view is destroyed (the tab is removed) the frame is taken off the activity as well.
 */
public class DragView {
    private final Activity activity;
    private final View view;
    private final int size;
    private final boolean needNearEdge;
    private DragFrame frame;

    private DragView(Builder builder) {
        this.activity = builder.activity;
        this.view = builder.view;
        this.size = builder.size;
        this.needNearEdge = builder.needNearEdge;
        attach(builder.defaultLeft, builder.defaultTop);
    }

    private void attach(int left, int top) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || view == null) {
            return;
        }
        frame = new DragFrame(activity);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view, new FrameLayout.LayoutParams(size, size));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = Math.max(0, left);
        lp.topMargin = Math.max(0, top);
        content.addView(frame, lp);
        // Once laid out, pull a stored position that no longer fits (other screen size) back in.
        frame.post(new Runnable() {
            @Override
            public void run() {
                if (frame != null) {
                    moveTo(lp.leftMargin, lp.topMargin);
                }
            }
        });
        bindToOwner(content);
    }

    /**
     * Removes the frame together with the fragment that was visible when it was built.
     */
    private void bindToOwner(final ViewGroup content) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        final FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment owner = null;
        for (Fragment f : fm.getFragments()) {
            if (f.isVisible()) {
                owner = f;
                break;
            }
        }
        if (owner == null) {
            return;
        }
        final Fragment ownerFragment = owner;
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager manager, @NonNull Fragment f) {
                if (f == ownerFragment) {
                    remove();
                    fm.unregisterFragmentLifecycleCallbacks(this);
                }
            }
        }, false);
    }

    /**
     * Shows or hides the floating button.
     */
    public void setVisibility(int visibility) {
        if (frame != null) {
            frame.setVisibility(visibility);
        }
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Takes the floating button off the activity.
     */
    public void remove() {
        if (frame != null && frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        frame = null;
    }

    private void moveTo(int left, int top) {
        if (frame == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) frame.getParent();
        if (parent == null) {
            return;
        }
        int maxLeft = Math.max(0, parent.getWidth() - size);
        int maxTop = Math.max(0, parent.getHeight() - size);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        lp.leftMargin = parent.getWidth() > 0 ? Math.min(Math.max(0, left), maxLeft) : Math.max(0, left);
        lp.topMargin = parent.getHeight() > 0 ? Math.min(Math.max(0, top), maxTop) : Math.max(0, top);
        frame.setLayoutParams(lp);
    }

    private void onDragEnd() {
        if (frame == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        ViewGroup parent = (ViewGroup) frame.getParent();
        if (needNearEdge && parent != null && parent.getWidth() > 0) {
            int center = lp.leftMargin + size / 2;
            int left = center < parent.getWidth() / 2 ? 0 : parent.getWidth() - size;
            moveTo(left, lp.topMargin);
            lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        }
        SharedPrefHelper.getInstance().setDragLeft(String.valueOf(lp.leftMargin));
        SharedPrefHelper.getInstance().setDragTop(String.valueOf(lp.topMargin));
    }

    /**
     * The frame: passes taps to the button, takes over the gesture once it moves further than the
     * touch slop.
     */
    private class DragFrame extends FrameLayout {
        private final int touchSlop;
        private float downRawX, downRawY;
        private int startLeft, startTop;
        private boolean dragging;

        DragFrame(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // An invisible button must not catch touches meant for the screen below.
            if (view == null || view.getVisibility() != VISIBLE) {
                return false;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startGesture(ev);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && movedBeyondSlop(ev)) {
                        dragging = true;
                    }
                    return dragging;
                default:
                    return false;
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startGesture(ev);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && movedBeyondSlop(ev)) {
                        dragging = true;
                    }
                    if (dragging) {
                        moveTo(startLeft + (int) (ev.getRawX() - downRawX), startTop + (int) (ev.getRawY() - downRawY));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        moveTo(startLeft + (int) (ev.getRawX() - downRawX), startTop + (int) (ev.getRawY() - downRawY));
                        onDragEnd();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void startGesture(MotionEvent ev) {
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            startLeft = lp.leftMargin;
            startTop = lp.topMargin;
            dragging = false;
        }

        private boolean movedBeyondSlop(MotionEvent ev) {
            return Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop;
        }
    }

    public static class Builder {
        private Activity activity;
        private int defaultLeft;
        private int defaultTop;
        private int size;
        private boolean needNearEdge;
        private View view;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Start position (pixels from the content's left edge).
         */
        public Builder setDefaultLeft(int defaultLeft) {
            this.defaultLeft = defaultLeft;
            return this;
        }

        /**
         * Start position (pixels from the content's top edge).
         */
        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        /**
         * Side of the square button, in pixels.
         */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * Snap to the nearer left/right edge after a drag.
         */
        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public DragView build() {
            if (activity == null) {
                throw new IllegalStateException("DragView needs an activity");
            }
            return new DragView(this);
        }
    }
}
