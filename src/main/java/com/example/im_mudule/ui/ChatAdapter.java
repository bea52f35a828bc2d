package com.example.im_mudule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.im_mudule.R;
import com.example.im_mudule.model.Message;

import java.util.List;

/**
 * The chat list's adapter: each row holds the time header, the left panel (avatar, sender, role
 * badge, text, notice and a bubble for faces), the right panel and the send state; the message
 * itself fills the row in {@link Message#showMessage}.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    private final int resourceId;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.systemMessage = view.findViewById(R.id.chat_message_time);
            viewHolder.leftPanel = view.findViewById(R.id.chat_left_panel);
            viewHolder.userImg = view.findViewById(R.id.chat_left_avatar);
            viewHolder.sender = view.findViewById(R.id.chat_sender);
            viewHolder.imgRole = view.findViewById(R.id.chat_img_role);
            viewHolder.tvGiftNotice = view.findViewById(R.id.chat_gift_notice);
            viewHolder.tvLeftMsg = view.findViewById(R.id.chat_left_msg);
            viewHolder.leftMessage = view.findViewById(R.id.chat_left_message);
            viewHolder.rightPanel = view.findViewById(R.id.chat_right_panel);
            viewHolder.rightMessage = view.findViewById(R.id.chat_right_message);
            viewHolder.sending = view.findViewById(R.id.chat_sending);
            viewHolder.error = view.findViewById(R.id.chat_send_error);
            viewHolder.rightDesc = view.findViewById(R.id.chat_right_desc);
            view.setTag(viewHolder);
        }
        // Rows are reused: the previous message's text must not show through.
        viewHolder.content = "";
        viewHolder.error.setVisibility(View.GONE);
        viewHolder.sending.setVisibility(View.GONE);
        Message data = getItem(position);
        if (data != null) {
            data.showMessage(viewHolder, getContext());
            if (data.getDesc() != null && !data.getDesc().isEmpty()) {
                viewHolder.rightDesc.setVisibility(View.VISIBLE);
                viewHolder.rightDesc.setText(data.getDesc());
            } else {
                viewHolder.rightDesc.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * The views of one row, filled by the messages.
     */
    public static class ViewHolder {
        public TextView systemMessage;
        public View leftPanel;
        public ImageView userImg;
        public TextView sender;
        public ImageView imgRole;
        public TextView tvGiftNotice;
        public TextView tvLeftMsg;
        public RelativeLayout leftMessage;
        public View rightPanel;
        public RelativeLayout rightMessage;
        public ProgressBar sending;
        public ImageView error;
        public TextView rightDesc;
        /**
         * The text the message puts in the row before the bubble is laid out.
         */
        public CharSequence content;
    }
}
