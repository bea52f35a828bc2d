/*
 * Shows a list held by reference as drop-down rows, and the subclass supplies each row's text
 * through showItemText. Changes to that list show after the next redraw. setSelect only stores the
 * index and does not redraw, so the caller must call notifyDataSetChanged for the highlight to
 * move at once.
 */
package com.allenex.lib.base_module.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allenex.lib.base_module.R;

import java.util.List;

/**
 * Rows of a drop-down menu list. The text of a row comes from showItemText; the selected row
 * is drawn selected, in the primary colour.
 */
public abstract class MenuAdapter<D> extends BaseAdapter {

    private final List<D> datas;
    /**
     * -1 matches no row, so nothing is highlighted until setSelect is called.
     */
    private int selectPosition = -1;

    public MenuAdapter(List<D> datas) {
        this.datas = datas;
    }

    protected abstract String showItemText(D item);

    public void setSelect(int position) {
        this.selectPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem is never
        // reached with it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public D getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.base_drop_menu_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.base_tv_menu_item);
        textView.setText(showItemText(datas.get(position)));
        boolean selected = position == selectPosition;
        textView.setSelected(selected);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(),
                selected ? R.color.colorPrimary : R.color.base_year_text));
        return convertView;
    }
}
