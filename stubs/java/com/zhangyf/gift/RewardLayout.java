/* Stand-in for the gift combo library com.zhangyf.gift (not served): a vertical LinearLayout that
 * shows gifts put into it, at most max_gift at a time (the rest wait in a queue). A gift the
 * adapter finds equal to one on screen updates that item (combo) and restarts its stay time. When
 * the stay time ends the item plays the adapter's out animation and is removed.
 * XML attributes (res/values/gift_reward_attrs.xml): app:gift_item_layout (item layout, required
 * for anything to show) and app:max_gift (default 3). */
package com.zhangyf.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.zhangyf.gift.bean.GiftIdentify;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RewardLayout extends LinearLayout {

    private GiftAdapter mAdapter;
    private int mItemLayout;
    private int mMaxGift = 3;
    private final List<GiftItem> mItems = new ArrayList<>();
    private final LinkedList<GiftIdentify> mQueue = new LinkedList<>();

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            mItemLayout = readAttr(context, attrs, "gift_item_layout", true, 0);
            mMaxGift = Math.max(1, readAttr(context, attrs, "max_gift", false, mMaxGift));
        }
    }

    private static int readAttr(Context context, AttributeSet attrs, String name, boolean reference, int def) {
        int attrId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrId == 0) return def;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            return reference ? a.getResourceId(0, def) : a.getInt(0, def);
        } finally {
            a.recycle();
        }
    }

    public <T extends GiftIdentify> void setGiftAdapter(GiftAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /** Shows a gift: combines it with an equal gift on screen, shows it in a free slot, or queues it. */
    @SuppressWarnings("unchecked")
    public void put(GiftIdentify bean) {
        if (mAdapter == null || mItemLayout == 0 || bean == null) return;
        for (GiftItem item : mItems) {
            if (!item.leaving && mAdapter.checkUnique(item.bean, bean)) {
                item.view = mAdapter.onUpdate(item.view, item.bean, bean);
                item.scheduleEnd(bean.getTheGiftStay());
                return;
            }
        }
        if (showingCount() < mMaxGift) {
            show(bean);
        } else {
            mQueue.add(bean);
        }
    }

    private int showingCount() {
        int n = 0;
        for (GiftItem item : mItems) {
            if (!item.leaving) n++;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private void show(GiftIdentify bean) {
        GiftIdentify copy = (GiftIdentify) mAdapter.generateBean(bean);
        if (copy == null) copy = bean;
        View view = LayoutInflater.from(getContext()).inflate(mItemLayout, this, false);
        view = mAdapter.onInit(view, copy);
        GiftItem item = new GiftItem(copy, view);
        mItems.add(item);
        addView(view);
        mAdapter.addAnim(view);
        item.scheduleEnd(copy.getTheGiftStay());
    }

    @SuppressWarnings("unchecked")
    private void end(final GiftItem item) {
        item.leaving = true;
        mAdapter.onComboEnd(item.bean);
        AnimationSet out = mAdapter.outAnim();
        if (out == null) {
            kick(item);
            return;
        }
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        kick(item);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        item.view.startAnimation(out);
    }

    @SuppressWarnings("unchecked")
    private void kick(GiftItem item) {
        if (!mItems.remove(item)) return;
        item.view.clearAnimation();
        removeView(item.view);
        mAdapter.onKickEnd(item.bean);
        while (!mQueue.isEmpty() && showingCount() < mMaxGift) {
            put(mQueue.poll());
        }
    }

    /** Stops all timers and animations and drops every shown and queued gift. */
    public void onDestroy() {
        for (GiftItem item : mItems) {
            removeCallbacks(item.endRunnable);
            item.view.clearAnimation();
        }
        mItems.clear();
        mQueue.clear();
        removeAllViews();
    }

    private final class GiftItem {
        final GiftIdentify bean;
        View view;
        boolean leaving;
        final Runnable endRunnable = new Runnable() {
            @Override
            public void run() {
                end(GiftItem.this);
            }
        };

        GiftItem(GiftIdentify bean, View view) {
            this.bean = bean;
            this.view = view;
        }

        void scheduleEnd(long stay) {
            removeCallbacks(endRunnable);
            postDelayed(endRunnable, Math.max(0, stay));
        }
    }

    /** Builds and animates the gift item views; T is the gift bean type. */
    public interface GiftAdapter<T extends GiftIdentify> {

        /** Fills a newly inflated item view for a gift; returns the view to show. */
        View onInit(View view, T bean);

        /** A gift equal to the one shown arrived (combo); returns the view to keep showing. */
        View onUpdate(View view, T oldBean, T newBean);

        /** The item has been removed from the layout. */
        void onKickEnd(T bean);

        /** The item's stay time ended with no further combo; its out animation starts. */
        void onComboEnd(T bean);

        /** Plays the enter animation of a newly shown item. */
        void addAnim(View view);

        /** The out animation of an ending item; null to remove it at once. */
        AnimationSet outAnim();

        /** Whether two gifts are the same combo. */
        boolean checkUnique(T oldBean, T newBean);

        /** A copy of a put gift, to keep on screen (so the caller's bean is not changed). */
        T generateBean(T bean);
    }
}
