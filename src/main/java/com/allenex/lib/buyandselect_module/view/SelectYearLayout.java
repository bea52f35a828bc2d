/*
 * A year picker: a ListView backed by YearsAdapter. The owner fills it through setAdapterList and
 * marks a row through setFocusPosition, both of which pass straight through to the adapter. Row
 * taps are reported through OnClickListItemListener as the position in the list last given to
 * setAdapterList.
 */
package com.allenex.lib.buyandselect_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.adapter.YearsAdapter;

import java.util.List;

/**
 * Desc 选择年份 Layout
 */
public class SelectYearLayout extends FrameLayout {


    private   ListView listView;
    private   YearsAdapter adapter;
    /**
     * Optional; while it is unset, taps on rows are ignored.
     */
    private   OnClickListItemListener onClickListItemListener;

    public void setOnClickListItemListener(OnClickListItemListener onClickListItemListener) {
        this.onClickListItemListener = onClickListItemListener;
    }

    public SelectYearLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SelectYearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectYearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.buyandselect_selectyearlayout, this);
        listView = findViewById(R.id.lv_years);
        adapter = new YearsAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check lets the layout be tapped before the owner registers a listener.
                if (onClickListItemListener != null) {
                    onClickListItemListener.onClickListItemListener(position);
                }
            }
        });

    }

    public void setAdapterList(List<String> years) {
        // Replaces the adapter's list; positions reported afterwards are indexes into this list.
        adapter.setList(years);
    }

    /**
     * The position is handed to the adapter unchecked; this class applies no range check.
     */
    public void setFocusPosition(int position) {
        adapter.setFocusPosition(position);
    }

    /**
     * Gets the zero-based row position, not the year string, so the owner looks the year up in its
     * own list.
     */
    public interface OnClickListItemListener {
        void onClickListItemListener(int position);
    }


}
