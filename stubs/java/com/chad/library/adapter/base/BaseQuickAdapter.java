/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): RecyclerView adapter that inflates one item
 * layout per datum and binds it in convert(). With load more enabled and a listener set, a footer row
 * follows the data; when it is bound in the "loading" state the listener is asked for the next page, and
 * loadMoreComplete / loadMoreEnd / loadMoreFail set what the footer shows (a failed footer retries on tap). */
package com.chad.library.adapter.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_ITEM = 0, TYPE_LOAD_MORE = 0x00000222;
    private static final int LOAD_DEFAULT = 1, LOAD_LOADING = 2, LOAD_FAIL = 3, LOAD_END = 4;

    private final int mLayoutResId;
    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private int mLoadMoreStatus = LOAD_DEFAULT;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Replaces the data (the list itself is kept, not copied) and resets the load-more footer. */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        int before = loadMoreCount();
        mLoadMoreEnable = enable;
        int after = loadMoreCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(mData.size());
        } else if (before == 0 && after == 1) {
            mLoadMoreStatus = LOAD_DEFAULT;
            notifyItemInserted(mData.size());
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int before = loadMoreCount();
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoading = false;
        mRecyclerView = recyclerView;
        if (before == 0 && loadMoreCount() == 1) notifyItemInserted(mData.size());
    }

    /** The page arrived; the footer asks again once it is shown. */
    public void loadMoreComplete() {
        if (loadMoreCount() == 0) return;
        mLoading = false;
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyItemChanged(mData.size());
    }

    /** No more pages: the footer says so and stops asking. */
    public void loadMoreEnd() {
        if (loadMoreCount() == 0) return;
        mLoading = false;
        mLoadMoreStatus = LOAD_END;
        notifyItemChanged(mData.size());
    }

    /** The page failed: the footer offers a retry. */
    public void loadMoreFail() {
        if (loadMoreCount() == 0) return;
        mLoading = false;
        mLoadMoreStatus = LOAD_FAIL;
        notifyItemChanged(mData.size());
    }

    private int loadMoreCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            K holder = createBaseViewHolder(createLoadMoreView(parent));
            holder.itemView.setOnClickListener(v -> {
                if (mLoadMoreStatus == LOAD_FAIL) {
                    mLoadMoreStatus = LOAD_DEFAULT;
                    notifyItemChanged(mData.size());
                }
            });
            return holder;
        }
        final K holder = createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION && pos < mData.size()) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            bindLoadMore(holder);
        } else {
            convert(holder, mData.get(position));
        }
    }

    private void bindLoadMore(K holder) {
        if (mLoadMoreStatus == LOAD_DEFAULT && !mLoading && mLoadMoreListener != null) {
            mLoading = true;
            mLoadMoreStatus = LOAD_LOADING;
            // Ask outside the layout pass, so the listener may change the data right away.
            Runnable ask = () -> {
                if (mLoadMoreListener != null) mLoadMoreListener.onLoadMoreRequested();
            };
            if (mRecyclerView != null) mRecyclerView.post(ask);
            else holder.itemView.post(ask);
        }
        LinearLayout footer = (LinearLayout) holder.itemView;
        ProgressBar progress = (ProgressBar) footer.getChildAt(0);
        TextView text = (TextView) footer.getChildAt(1);
        progress.setVisibility(mLoadMoreStatus == LOAD_LOADING ? View.VISIBLE : View.GONE);
        text.setText(mLoadMoreStatus == LOAD_FAIL ? "加载失败，请点我重试" : mLoadMoreStatus == LOAD_END ? "没有更多数据了" : "正在加载中...");
    }

    private View createLoadMoreView(ViewGroup parent) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setMinimumHeight((int) (40 * density));
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(lp);
        ProgressBar progress = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall);
        footer.addView(progress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        TextView text = new TextView(parent.getContext());
        text.setPadding((int) (8 * density), 0, 0, 0);
        footer.addView(text);
        return footer;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // In a grid the footer spans the whole row.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_LOAD_MORE ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    /** Creates the K declared by the subclass (a BaseViewHolder subclass with a (View) constructor). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = holderClass();
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                // A non-static inner holder class has no constructor taking only a View, so it
                // ends up as a plain BaseViewHolder here. The library instead constructs such a
                // class with the adapter as its enclosing instance.
                Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (ReflectiveOperationException ignored) {
                // e.g. a non-static inner class: fall back to the plain holder
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) return (Class<?>) arg;
                }
            }
        }
        return null;
    }
}
