/*
 * Shows year strings in a grid and highlights one position as the focused year. setList copies the
 * given years into the adapter's own list, so later changes to the caller's list do not show.
 * setList and setFocusPosition both trigger a redraw. getView reuses convertView when one is
 * given. It sets the text, selected state and colour on every call, so a recycled cell never keeps
 * an old highlight.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.allenex.lib.base_module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Year cells of SelectYearLayout's grid. The focused position (the year in use) is drawn
 * selected, in the primary colour.
 */
public class YearsAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list = new ArrayList<>();
    /**
     * -1 matches no position, so nothing is highlighted until setFocusPosition is called; an index
     * outside the list also highlights nothing.
     */
    private int focusPosition = -1;

    public YearsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> years) {
        list.clear();
        // A null list leaves the grid empty instead of failing.
        if (years != null) {
            list.addAll(years);
        }
        notifyDataSetChanged();
    }

    public void setFocusPosition(int position) {
        this.focusPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseTextView tv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.base_item_years, parent, false);
        }
        tv = convertView.findViewById(R.id.base_tv_year_item);
        tv.setText(list.get(position));
        boolean focused = position == focusPosition;
        tv.setSelected(focused);
        tv.setTextColor(ContextCompat.getColor(context, focused ? R.color.colorPrimary : R.color.base_year_text));
        return convertView;
    }
}
