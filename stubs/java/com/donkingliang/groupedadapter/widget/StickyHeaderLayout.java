/* Stand-in for GroupedRecyclerViewAdapter 2.x (com.github.donkingliang, not served): a FrameLayout
 * around a RecyclerView that pins the current group's header to the top while scrolling and lets
 * the next group's header push it up. */
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class StickyHeaderLayout extends FrameLayout {

    private RecyclerView mRecyclerView;
    private FrameLayout mStickyLayout;
    private BaseViewHolder mStickyHolder;
    private int mStickyGroup = -1;
    private boolean mSticky = true;
    private GroupedRecyclerViewAdapter mObservedAdapter;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mStickyGroup = -1;
            updateStickyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public StickyHeaderLayout(Context context) {
        this(context, null);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RecyclerView && mRecyclerView == null) {
            mRecyclerView = (RecyclerView) child;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    updateStickyView();
                }
            });
            super.addView(child, index, params);
            mStickyLayout = new FrameLayout(getContext());
            super.addView(mStickyLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return;
        }
        super.addView(child, index, params);
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
        updateStickyView();
    }

    public boolean isSticky() {
        return mSticky;
    }

    private void updateStickyView() {
        if (mStickyLayout == null) return;
        RecyclerView.Adapter<?> raw = mRecyclerView.getAdapter();
        GroupedRecyclerViewAdapter adapter = raw instanceof GroupedRecyclerViewAdapter ? (GroupedRecyclerViewAdapter) raw : null;
        if (adapter != mObservedAdapter) {
            if (mObservedAdapter != null) mObservedAdapter.unregisterAdapterDataObserver(mObserver);
            mObservedAdapter = adapter;
            if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
            mStickyLayout.removeAllViews();
            mStickyHolder = null;
            mStickyGroup = -1;
        }
        int firstPosition = firstVisiblePosition();
        int group = adapter == null || firstPosition < 0 ? -1 : adapter.getGroupPositionForPosition(firstPosition);
        if (!mSticky || group < 0 || !adapter.hasHeader(group)) {
            mStickyLayout.setVisibility(GONE);
            return;
        }
        if (mStickyHolder == null) {
            // This stub builds one header holder with the fixed TYPE_HEADER view type and rebinds
            // it for every group. The library's StickyHeaderLayout takes each group's header view
            // type from the adapter and keeps a holder for each type.
            mStickyHolder = adapter.onCreateViewHolder(mStickyLayout, GroupedRecyclerViewAdapter.TYPE_HEADER);
            mStickyLayout.addView(mStickyHolder.itemView);
        }
        if (group != mStickyGroup) {
            adapter.onBindHeaderViewHolder(mStickyHolder, group);
            mStickyGroup = group;
        }
        mStickyLayout.setVisibility(VISIBLE);
        // The next group's header pushes the pinned one up as it reaches it.
        float offset = 0;
        int stickyHeight = mStickyLayout.getHeight();
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            int position = mRecyclerView.getChildAdapterPosition(child);
            if (position > firstPosition && adapter.judgeType(position) == GroupedRecyclerViewAdapter.TYPE_HEADER) {
                int top = child.getTop() + mRecyclerView.getTop();
                if (top < stickyHeight) offset = top - stickyHeight;
                break;
            }
        }
        mStickyLayout.setTranslationY(offset);
    }

    private int firstVisiblePosition() {
        int first = -1;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child.getBottom() <= 0) continue;
            int position = mRecyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && (first < 0 || position < first)) first = position;
        }
        return first;
    }
}
