/*
 * Adapter for the year drop-down list, kept on a private copy of the years. setList and
 * setFocusPosition both call notifyDataSetChanged, so the list redraws after either one; getView
 * then recolours each row.
 */
package com.allenex.app.dongaogxpx.widget.SelectYearPopupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.YearInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the year drop-down: one year name each, the focused one (the year in use) in the primary colour.
 */
public class YearsAdapter extends BaseAdapter {

    private final Context context;
    private final List<YearInfo> list = new ArrayList<>();
    /**
     * The default of -1 matches no row, so every row stays dark until setFocusPosition is called.
     */
    private int focusPosition = -1;

    public YearsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<YearInfo> years) {
        // The years are copied, so later changes to the caller's list stay unseen until setList
        // runs again.
        list.clear();
        list.addAll(years);
        notifyDataSetChanged();
    }

    public void setFocusPosition(int position) {
        // The position is not range-checked; a value outside the list leaves every row dark.
        focusPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YearInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.base_item_years, parent, false);
        }
        // Text and colour are set on every call, so a recycled row never keeps its old focus
        // colour.
        TextView tv = convertView.findViewById(R.id.base_tv_year_item);
        tv.setText(list.get(position).getYearName());
        tv.setTextColor(ContextCompat.getColor(context, position == focusPosition ? R.color.colorPrimary : R.color.text_dark));
        return convertView;
    }
}
