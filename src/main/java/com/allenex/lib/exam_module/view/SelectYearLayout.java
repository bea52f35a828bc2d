/*
 * Wraps a ListView of year strings backed by a YearsAdapter and passes row taps, as a position, to
 * one optional listener. Callers fill the list with setAdapterList and highlight a row with
 * setFocusPosition, and both simply delegate to the adapter created during inflation.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.adapter.YearsAdapter;

import java.util.List;

public class SelectYearLayout extends FrameLayout {
    private ListView listView;
    private YearsAdapter adapter;
    private OnClickListItemListener onClickListItemListener;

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

    /**
     * The adapter is built once here, so later list and focus updates reach this same instance
     * rather than replacing the ListView's adapter.
     */
    private void init(Context context) {
        inflate(context, R.layout.exam_selectyearlayout, this);
        listView = findViewById(R.id.lv_years);

        adapter = new YearsAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is registered are dropped, not queued.
                if (onClickListItemListener != null)
                    onClickListItemListener.onClickListItemListener(position);
            }
        });
    }

    public void setOnClickListItemListener(OnClickListItemListener onClickListItemListener) {
        this.onClickListItemListener = onClickListItemListener;
    }

    public void setAdapterList(List<String> list) {
        adapter.setList(list);
    }

    public void setFocusPosition(int position) {
        adapter.setFocusPosition(position);
    }

    /**
     * Receives the tapped row's position in the adapter.
     */
    public interface OnClickListItemListener {
        void onClickListItemListener(int position);
    }
}
