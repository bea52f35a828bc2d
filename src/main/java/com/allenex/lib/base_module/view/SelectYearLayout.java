/*
 * Shows a grid of year strings inflated from a layout and forwards user actions to one registered
 * listener. A tap on a grid cell passes that cell's position, and a click on the separate
 * base_year_view asks the listener to dismiss. Data comes in through setAdapterList and
 * setFocusPosition, which are both handed straight to the YearsAdapter built in init, so the
 * layout itself keeps no list. Clicks that arrive before a listener is set are dropped.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.R;

import java.util.List;

public class SelectYearLayout extends FrameLayout {

    private YearsAdapter adapter;
    private OnClickListItemListener onClickListItemListener;
    private GridView gv;

    public SelectYearLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SelectYearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates to the three-argument constructor with a zero default style, so init runs
        // exactly once on this path as well.
        this(context, attrs,0);
    }

    public SelectYearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init( Context context){
        // Inflating with this as the root attaches the layout as a child, so the findViewById
        // lookups below search inside it.
        inflate(context, R.layout.base_selectyearlayout, this);

        gv = findViewById(R.id.gv_years);

        View base_year_view = findViewById(R.id.base_year_view);
        base_year_view.setEnabled(true);
        base_year_view.setFocusable(true);
        // setPressed(true) puts the view into the pressed state from the start, so any
        // state-dependent background draws its pressed variant.
        base_year_view.setPressed(true);

        // setAdapterList and setFocusPosition need this adapter to exist, and every constructor
        // path reaches init to create it.
        adapter = new YearsAdapter(context);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里返回点击的position.position也为data的position
                if(onClickListItemListener != null){
                    onClickListItemListener.onClickListItemListener(position);
                }
            }
        });
        base_year_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListItemListener != null){
                    onClickListItemListener.onViewDismiss();
                }
            }
        });
    }

    public void setOnClickListItemListener(OnClickListItemListener onClickListItemListener){
        this.onClickListItemListener = onClickListItemListener;
    }

    public void setAdapterList(List<String> list){
        adapter.setList(list);
    }

    public void setFocusPosition(int position){
        adapter.setFocusPosition(position);
    }

    public interface OnClickListItemListener{
        void onClickListItemListener(int position);
        void onViewDismiss();
    }
}
