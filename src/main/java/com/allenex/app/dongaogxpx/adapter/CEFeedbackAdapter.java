/*
 * Binds each row map to a recycled row view: getView inflates the layout given to the constructor
 * only when no view comes back for reuse, keeps its four child views in a ViewHolder stored as the
 * view's tag, and then fills them from the map at that position.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the feedback menu (CEFeedbackActivity). Each row map holds "container" (background
 * image res id), "title", "description" and "image" (arrow image res id).
 */
public class CEFeedbackAdapter extends ArrayAdapter<Map<String, Object>> {
    /**
     * Inflated for new rows; it must contain all four feedback_item ids, or the matching holder
     * field stays null and binding that row fails.
     */
    private final int resourceId;

    public CEFeedbackAdapter(Context context, int resourceId, List<Map<String, Object>> objects) {
        super(context, resourceId, objects);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A null convertView means no row view can be reused; otherwise the holder saved as the
        // tag is taken back, so findViewById runs once per row view, not once per bind.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.container = view.findViewById(R.id.feedback_item_container);
            holder.title = view.findViewById(R.id.feedback_item_title);
            holder.description = view.findViewById(R.id.feedback_item_description);
            holder.image = view.findViewById(R.id.feedback_item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Map<String, Object> data = getItem(position);
        // Background and arrow are set only when the value is an Integer, so a missing or
        // non-Integer value leaves what the reused view showed for its previous row.
        Object container = data.get("container");
        if (container instanceof Integer) {
            holder.container.setBackgroundResource((Integer) container);
        }
        // Title and description are cast to String; a value of any other type throws
        // ClassCastException here.
        holder.title.setText((String) data.get("title"));
        holder.description.setText((String) data.get("description"));
        Object image = data.get("image");
        if (image instanceof Integer) {
            holder.image.setImageResource((Integer) image);
        }
        return view;
    }

    static class ViewHolder {
        RelativeLayout container;
        TextView title;
        TextView description;
        ImageView image;
    }
}
