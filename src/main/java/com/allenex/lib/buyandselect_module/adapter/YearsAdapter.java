/*
 * Backs a ListView of season labels with its own copy of the entries. setList and setFocusPosition
 * each replace state and redraw all rows. getView reuses recycled row views and draws the row at
 * focusPosition as selected, in blue text.
 */
package com.allenex.lib.buyandselect_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the season picker list (view/SelectYearLayout): one label per season; the focused one
 * (the season in use) is drawn selected.
 */
public class YearsAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list = new ArrayList<>();
    /**
     * -1 matches no position, so no row is drawn as focused until a position is set.
     */
    private int focusPosition = -1;

    public YearsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later changes to the passed list do not affect the rows; null clears
     * the list. focusPosition is left as it was.
     */
    public void setList(List<String> years) {
        list.clear();
        if (years != null) {
            list.addAll(years);
        }
        notifyDataSetChanged();
    }

    public void setFocusPosition(int position) {
        focusPosition = position;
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
            // A new row is inflated only when the ListView offers no recycled view; the text view
            // is looked up on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.buyandselect_item_years, parent, false);
        }
        BaseTextView year = convertView.findViewById(R.id.buyandselect_tv_year_item);
        year.setText(list.get(position));
        // Both the selected state and the colour are set in either case, because a reused view may
        // still carry another row's focus styling.
        boolean focused = position == focusPosition;
        year.setSelected(focused);
        year.setTextColor(context.getResources().getColor(focused ? R.color.blue_normal : R.color.c1D1E));
        return convertView;
    }
}
