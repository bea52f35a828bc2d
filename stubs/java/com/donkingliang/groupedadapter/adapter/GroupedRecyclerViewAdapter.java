/* Stand-in for GroupedRecyclerViewAdapter 2.x (com.github.donkingliang, not served): a RecyclerView
 * adapter that lays out groups as [header] children... [footer], built from the subclass's group
 * and child counts and layouts. */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /** Number of adapter items that one group takes (header + children + footer). */
    public int countGroupItem(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) count++;
        if (hasFooter(groupPosition)) count++;
        return count;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int i = 0; i < groups; i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for an adapter position, or -1 when out of range. */
    public int judgeType(int position) {
        int start = 0;
        int groups = getGroupCount();
        for (int i = 0; i < groups; i++) {
            int size = countGroupItem(i);
            if (position < start + size) {
                int inGroup = position - start;
                if (hasHeader(i) && inGroup == 0) return TYPE_HEADER;
                if (hasFooter(i) && inGroup == size - 1) return TYPE_FOOTER;
                return TYPE_CHILD;
            }
            start += size;
        }
        return -1;
    }

    /** Group that an adapter position falls in, or -1. */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        int groups = getGroupCount();
        for (int i = 0; i < groups; i++) {
            start += countGroupItem(i);
            if (position < start) return i;
        }
        return -1;
    }

    /** Child index inside the group for an adapter position, or -1 for a header, footer or a position outside it. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) return -1;
        int child = position - getPositionForGroupHeader(groupPosition);
        if (hasHeader(groupPosition)) child--;
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    /** Adapter position where the group starts (its header when it has one). */
    public int getPositionForGroupHeader(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += countGroupItem(i);
        }
        return start;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type here is always one of the three TYPE_ constants, and getHeaderLayout,
        // getFooterLayout and getChildLayout receive that constant. The library's adapter instead
        // asks the overridable getHeaderViewType, getFooterViewType and getChildViewType methods,
        // so a subclass can use several view types per kind.
        return judgeType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext != null ? mContext : parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int type = judgeType(position);
        int group = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            // Headers and footers never get a click listener in this stub. The library's adapter
            // also offers header and footer click listeners, which this stub leaves out.
            holder.itemView.setOnClickListener(null);
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(null);
            onBindFooterViewHolder(holder, group);
        } else if (type == TYPE_CHILD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (mOnChildClickListener == null || pos == RecyclerView.NO_POSITION) return;
                    int g = getGroupPositionForPosition(pos);
                    int c = getChildPositionForPosition(g, pos);
                    if (c >= 0) mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, g, c);
                }
            });
            onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position));
        }
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
