/*
 * Vertical index strip built on RecyclerView: the caller passes strings through setData, each
 * string becomes a TextView row, and touching or dragging over the strip highlights the row under
 * the finger and reports it to an OnIndexTouchedListener. One selected index, mTouchIndex, is
 * shared by three parts: the adapter styles that row with the select colour and size, the touch
 * listener moves it, and setSelected moves it without calling the listener. Colours, sizes and
 * gravity come from XML attributes read once in init.
 */
package com.allenex.app.dongaogxpx.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧添加索引的recyclerView控件，使用者提供数据，之后就可以自己去处理索引点击事件列表需要处理的事件
 */
public class MIndexRecyclerView extends RecyclerView {

    private int mIndexNormalColor = 0xff333333;
    private int mIndexSelectColor = 0xff00cd00;
    private float mIndexNormalSize;
    private float mIndexSelectSize;
    private int mIndexGravity = Gravity.CENTER;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
     * touch.
     */
    private int mTouchIndex = 0;
    /**
     * Last text reported to the listener; it stays unchanged when refreshView gets a position
     * outside the list.
     */
    private String mTouchText = "";
    private List<String> mDataList = new ArrayList<>();
    private OnIndexTouchedListener mOnIndexTouchedListener;
    public MIndexRecyclerView(Context context) {
        this(context, null);
    }
    public MIndexRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MIndexRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable
                    .MIndexRecyclerView);
            if (typed != null) {
                // 样式属性下标：0 gravity，1 普通颜色，2 普通字号，3 选中颜色，4 选中字号
                mIndexNormalColor = typed.getColor(R.styleable.MIndexRecyclerView_indexNormalColor, mIndexNormalColor);
                mIndexSelectColor = typed.getColor(R.styleable.MIndexRecyclerView_indexSelectColor, mIndexSelectColor);
                mIndexNormalSize = typed.getDimension(R.styleable.MIndexRecyclerView_indexNormalSize,
                        mIndexNormalSize);
                mIndexSelectSize = typed.getDimension(R.styleable.MIndexRecyclerView_indexSelectSize, mIndexSelectSize);
                mIndexGravity = typed.getInteger(R.styleable.MIndexRecyclerView_indexGravity, mIndexGravity);
                typed.recycle();
            }
        }
        // Without the attribute both sizes are still 0 here: the normal size falls back to 14sp in
        // pixels (28px where the font scale density is 2.0), and the select size then copies it,
        // so the selected row differs only by colour.
        if (mIndexNormalSize == 0) {
            mIndexNormalSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14, getResources().getDisplayMetrics());
        }
        if (mIndexSelectSize == 0) {
            mIndexSelectSize = mIndexNormalSize;
        }
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setItemAnimator(new DefaultItemAnimator());
        setAdapter(new Adapter<RecyclerViewHolder>(){

            @NonNull
            @Override
            public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                TextView itemView = new TextView(viewGroup.getContext());
                itemView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                itemView.setPadding(0, 0, 0, 0);
               return  new RecyclerViewHolder(itemView);

            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int pos) {
                TextView textView = (TextView) holder.itemView;
                textView.setText(mDataList.get(pos));
                textView.setGravity(mIndexGravity);
                // Both sizes are already pixels, since getDimension and applyDimension return px,
                // so the PX unit keeps them from being scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTouchIndex == pos ? mIndexSelectSize : mIndexNormalSize);
                if (mTouchIndex == pos) {
                    textView.setTextColor(mIndexSelectColor);
                } else {
                    textView.setTextColor(mIndexNormalColor);
                }
            }

            @Override
            public int getItemCount() {
                return mDataList.size();
            }
        });
        addOnItemTouchListener(new OnItemTouchListener() {
            // Returning true hands the whole gesture to onTouchEvent below, so RecyclerView does
            // not scroll the strip itself and each row is picked by finger position.
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // 拦截点击事件
                return true;
            }
            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();
                // UP and CANCEL are ignored, so the last row touched stays highlighted after the
                // finger lifts; a point between rows finds no child and changes nothing.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    float x = e.getX();
                    View childView = findChildViewUnder(x, e.getY());
                    if (childView != null) {
                        int pos = getChildLayoutPosition(childView);
                        if (action == MotionEvent.ACTION_DOWN) {
                            // A new touch always reports its row, even the one already selected.
                            mTouchIndex = -1;
                        }
                        refreshView(pos, x, e.getY());
                    }
                }
            }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }
    private void refreshView(int pos, float touchX, float touchY) {
        // A drag that stays within one row returns here, so the listener fires once per row
        // change, not once per MOVE event.
        if (mTouchIndex == pos) {
            return;
        }
        mTouchIndex = pos;
        if (getAdapter() != null) {
            // The whole list is rebound because both the old and the new selected rows need
            // restyling.
            getAdapter().notifyDataSetChanged();
        }
        if (mOnIndexTouchedListener != null) {
            // An out-of-range pos keeps the previous mTouchText, but the listener is still called
            // with that pos.
            if (pos >= 0 && pos < mDataList.size()) {
                mTouchText = mDataList.get(pos);
            }
            mOnIndexTouchedListener.onTouched(pos, mTouchText, touchX, touchY);
        }
    }
    /**
     * 设置选中的item
     *
     * @param text 选中的tag
     */
    public void setSelected(String text) {
        // Empty text, or text not in the list, leaves the selection unchanged; indexOf picks the
        // first of duplicate entries, and a match only restyles rows without calling the listener.
        if (!TextUtils.isEmpty(text)) {
            int index = mDataList.indexOf(text);
            if (index >= 0) {
                mTouchIndex = index;
                mTouchText = text;
                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * 数据设置
     */
    public void setData(List<String> dataList) {
        // Entries are copied into the internal list, so later changes to the caller's list are not
        // seen; the selected index is kept, so it highlights whatever row now holds that position,
        // or none if the list got shorter.
        mDataList.clear();
        mDataList.addAll(dataList);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
    public void setOnIndexTouchedListener(OnIndexTouchedListener onIndexTouchedListener) {
        this.mOnIndexTouchedListener = onIndexTouchedListener;
    }
    public interface OnIndexTouchedListener {
        void onTouched(int position, String tag, float x, float y);
    }
    public static class RecyclerViewHolder extends ViewHolder {
        TextView tvTag;
        TextView tvName;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
