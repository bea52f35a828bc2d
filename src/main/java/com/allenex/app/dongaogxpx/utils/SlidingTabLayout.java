/*
 * Turns a ViewPager's adapter titles into a row of TextViews inside a horizontal scroll view and
 * keeps that row in step with the pager. setViewPager registers page and adapter listeners and
 * calls notifyDataSetChanged, which rebuilds the row and restyles it. Pager scroll callbacks write
 * currentTab and currentOffset; scrollToCurrentTab and onDraw both read that pair, so the strip
 * scrolls and the underline slides between two tabs as the page moves.
 */
package com.allenex.app.dongaogxpx.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allenex.app.dongaogxpx.R;

/**
 * Scrollable strip of tab titles for a ViewPager: one title per page (the adapter's page titles),
 * the selected one in the accent colour and bold with a short line under it. Tapping a title turns
 * the pager; turning the pager moves the selection and scrolls the strip so that the selected
 * title is in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Holds one TextView per page in page order, so child index equals page position;
     * updateTabSelection casts every child to TextView, so only addTab should add children.
     */
    private final LinearLayout tabsContainer;
    /**
     * Its colour is kept equal to selectedColor by the constructor and setTextSelectColor.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * The page whose left part is showing during a swipe, or the selected page once settled.
     */
    private int currentTab;
    /**
     * Fraction from 0 up to 1 of the way from currentTab towards the next page; it is 0 when
     * settled.
     */
    private float currentOffset;

    private int selectedColor;
    private int normalColor = Color.parseColor("#666666");
    /**
     * Read only when a tab is built, so it affects tabs created afterwards.
     */
    private float textSizeSp = 15;
    private int tabPadding;
    private int indicatorHeight;
    private int indicatorWidth;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // For example, halfway through a swipe from page 2 to page 3, position is 2 and the
            // offset is 0.5, so the underline is drawn halfway between tab 2 and tab 3.
            currentTab = position;
            currentOffset = positionOffset;
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Colours and bold text change only when the pager reports a newly selected page, not
            // during the swipe.
            updateTabSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Rebuilds the titles for the new adapter; a null adapter leaves the strip empty.
            notifyDataSetChanged();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and without
        // onDraw the underline would never be painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setHorizontalScrollBarEnabled(false);
        // For example, at density 3 the values are 36px padding, a 9px-high underline and at most
        // 48px of underline width.
        float density = context.getResources().getDisplayMetrics().density;
        tabPadding = (int) (12 * density);
        indicatorHeight = (int) (3 * density);
        indicatorWidth = (int) (16 * density);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        indicatorPaint.setColor(selectedColor);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container takes its width from its tabs and the full height of the strip, so every
        // tab is as tall as the strip.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the strip to pager, whose adapter must be set already; titles follow later adapter
     * changes too.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches the old pager first so that it no longer moves this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        // A null pager unbinds the strip and empties it; currentTab keeps its old value.
        if (pager == null) {
            tabsContainer.removeAllViews();
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the titles from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no pager or no adapter the strip becomes empty, and onDraw then draws no underline.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            invalidate();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so tab count and positions still match the pages.
            addTab(i, title == null ? "" : title);
        }
        // Syncs to the pager's page and resets the offset, so the underline sits under a whole
        // tab.
        currentTab = viewPager.getCurrentItem();
        currentOffset = 0;
        updateTabSelection(currentTab);
    }

    /**
     * The position is fixed per tab, so after the pages change the strip must be rebuilt or taps
     * will select the wrong pages.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Selects the tab and turns the pager to its page.
     */
    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored, and so is every position when there are no tabs.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        currentTab = position;
        currentOffset = 0;
        // Turns the pager only when needed; the pager's own callbacks then call updateTabSelection
        // again with the same position.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        updateTabSelection(position);
    }

    /**
     * Paints the tab at position as selected and the others as normal, without turning the pager.
     */
    public void updateTabSelection(int position) {
        // Every tab is restyled, so a position outside the range leaves all tabs in the normal
        // style.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? selectedColor : normalColor);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setSelected(selected);
        }
        // currentTab changes only for a valid position, which keeps the guards in
        // scrollToCurrentTab and onDraw meaningful.
        if (position >= 0 && position < getTabCount()) {
            currentTab = position;
        }
        scrollToCurrentTab();
        invalidate();
    }

    public void setTextSelectColor(int color) {
        selectedColor = color;
        indicatorPaint.setColor(color);
        // Reapplies the styles so the new colour shows at once on the selected tab and on the
        // underline.
        updateTabSelection(currentTab);
    }

    public void setTextUnselectColor(int color) {
        normalColor = color;
        updateTabSelection(currentTab);
    }

    private void scrollToCurrentTab() {
        // Returns when there are no tabs or when currentTab is past the end, for example after a
        // rebuild with fewer pages.
        if (getTabCount() == 0 || currentTab >= getTabCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int offset = (int) (currentOffset * tab.getWidth());
        // This centres the point under the underline. Example: a tab with left 300 and width 100
        // at offset 0.5 gives an offset of 50; in a strip 400 wide the target is 300 + 50 - 150 =
        // 200. Negative targets are clamped to 0.
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getTabCount() == 0 || currentTab >= getTabCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Blends the edges toward the next tab during a swipe. Example: a tab at 0..100, the next
        // tab at 100..180, offset 0.25, gives left 25 and right 120.
        if (currentOffset > 0 && currentTab < getTabCount() - 1) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        float center = (left + right) / 2;
        // The underline is at most indicatorWidth wide but never wider than the blended span, and
        // is centred on that span.
        float half = Math.min(indicatorWidth, right - left) / 2f;
        int bottom = getHeight() - getPaddingBottom();
        // It sits on the bottom inner edge, and a corner radius of half its height gives it round
        // ends.
        canvas.drawRoundRect(center - half, bottom - indicatorHeight, center + half, bottom,
                indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }
}
