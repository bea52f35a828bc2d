/*
 * Feeds a year list with plain text rows and marks one of them as focused. setList copies the
 * given years into the adapter's own list, setFocusPosition stores the index of the row to
 * highlight, and both redraw the list; getView then reuses or inflates a row and styles it by
 * comparing its position to the focus.
 */
package com.allenex.lib.exam_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allenex.lib.exam_module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of SelectYearLayout's year list. The focused row (the season in use) is drawn selected in
 * the accent colour.
 */
public class YearsAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list = new ArrayList<>();
    /**
     * -1 matches no position, so no row is focused until setFocusPosition is called.
     */
    private int focusPosition = -1;

    public YearsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> years) {
        // A null argument just empties the list; the focus index is kept, so it may point at a
        // different year afterwards.
        list.clear();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(list.get(position));
        boolean focused = position == focusPosition;
        // Selection and colour are set on both branches because a recycled row still carries the
        // previous row's state.
        tv.setSelected(focused);
        tv.setTextColor(ContextCompat.getColor(context, focused ? R.color.exam_accent : R.color.exam_option_text_normal));
        return convertView;
    }
}
