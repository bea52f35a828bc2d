/* Stand-in for XBanner 1.6.x (com.stx.xhb.xbanner, not served): a ViewPager banner that inflates
 * the given item layout for each entry, lets an XBannerAdapter fill it, loops, turns the page
 * automatically every 5 s while shown (with more than one entry), and draws page dots. Page and
 * click listeners get the entry's real position. */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the entries as pages of a ViewPager with a row of dots at the bottom; setBannerData swaps
 * in a new adapter, and with more than one entry it jumps to the middle page. For example, three
 * entries give 6000 pages and start at page 3000, so page 3001 maps back to entry 1. A posted
 * runnable turns the page every 5 s while attached, stops on touch down and restarts on release or
 * cancel. Each page is inflated from mLayoutResId and handed to the XBannerAdapter. Because
 * getItemPosition answers POSITION_NONE, loadImage rebuilds existing pages so a late adapter still
 * fills them.
 */
public class XBanner extends FrameLayout {

    private static final int AUTO_PLAY_INTERVAL = 5000;
    /** Pages on each side of the middle in loop mode, so the user practically never reaches an end. */
    private static final int LOOP_PAGES = 1000;

    private final ViewPager mViewPager;
    private final LinearLayout mPointLayout;
    private final List<SimpleBannerInfo> mData = new ArrayList<>();
    private int mLayoutResId;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private final int mDp;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDp = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointLayout = new LinearLayout(context);
        mPointLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = 8 * mDp;
        addView(mPointLayout, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null && !mData.isEmpty()) {
                    mOnPageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mData.isEmpty()) return;
                updatePoints(realPosition(position));
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    /** Sets the entries and the layout inflated for each of them. */
    public void setBannerData(@LayoutRes int layoutResId, List<? extends SimpleBannerInfo> models) {
        mLayoutResId = layoutResId;
        mData.clear();
        if (models != null) mData.addAll(models);
        mViewPager.setAdapter(new BannerPagerAdapter());
        if (mData.size() > 1) mViewPager.setCurrentItem(LOOP_PAGES * mData.size(), false);
        buildPoints();
        restartAutoPlay();
    }

    /** Sets the adapter that fills each item view; pages already created are filled again. */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        if (mViewPager.getAdapter() != null) mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private int realPosition(int position) {
        return mData.isEmpty() ? 0 : position % mData.size();
    }

    private void buildPoints() {
        mPointLayout.removeAllViews();
        if (mData.size() <= 1) return;
        for (int i = 0; i < mData.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6 * mDp, 6 * mDp);
            lp.leftMargin = lp.rightMargin = 3 * mDp;
            mPointLayout.addView(point, lp);
        }
        updatePoints(realPosition(mViewPager.getCurrentItem()));
    }

    private void updatePoints(int selected) {
        for (int i = 0; i < mPointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            mPointLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void restartAutoPlay() {
        removeCallbacks(mAutoPlay);
        if (mData.size() > 1 && isAttachedToWindow()) postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    private final class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size() > 1 ? mData.size() * LOOP_PAGES * 2 : mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = realPosition(position);
            final View view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && real < mData.size()) {
                        mOnItemClickListener.onItemClick(XBanner.this, mData.get(real), v, real);
                    }
                }
            });
            if (mAdapter != null) mAdapter.loadBanner(XBanner.this, mData.get(real), view, real);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on notifyDataSetChanged so a newly set adapter fills them.
            return POSITION_NONE;
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
