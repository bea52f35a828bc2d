/*
 * Shows notices as rows with a rounded image, a date and a title. The list starts empty, and
 * setData replaces it and redraws every row. Tapping a row publishes "noRefresh" on BaseEventBus
 * and then opens MessageInfoActivity with the notice id.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allenex.app.dongaogxpx.MessageInfoActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.glide.GlideRoundImageView;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setData runs.
     */
    private List<HomeBean.NoticeListBean> noticeListBeans = new ArrayList<>();
    private Context context;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's XML layout parameters are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.app_main_item_message, null);
        MyHolder vh = new MyHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        // Rounds the image with GlideRoundImageView at radius 5, and shows the teacher placeholder
        // while loading and on failure.
        Glide.with(context)
                .load(noticeListBeans.get(position).getNoticeImg())
                .transform(new GlideRoundImageView(context,5))
                .placeholder(R.drawable.placeholder_teacher_list)
                .error(R.drawable.placeholder_teacher_list)
                .into(holder.biv_noticeImg_item_message);
        holder.biv_noticeDate_item_message.setText(noticeListBeans.get(position).getNoticeDate());
        holder.biv_noticeTitle_item_message.setText(noticeListBeans.get(position).getNoticeTitle());
        ButtonUtils.setClickListener(holder.ll_info_item_message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event goes out before the activity starts.
                BaseEventBus.sub.onNext("noRefresh");
                Intent intent = new Intent(context, MessageInfoActivity.class);
                // position is captured at bind time, and the id is read from whatever list is held
                // when the click happens.
                intent.putExtra("id", noticeListBeans.get(position).getNoticeId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return noticeListBeans.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        BaseImageView biv_noticeImg_item_message;
        BaseTextView biv_noticeTitle_item_message;
        BaseTextView biv_noticeDate_item_message;
        LinearLayout ll_info_item_message;

        public MyHolder(View itemView) {
            super(itemView);
            biv_noticeImg_item_message = itemView.findViewById(R.id.biv_noticeImg_item_message);
            biv_noticeTitle_item_message = itemView.findViewById(R.id.biv_noticeTitle_item_message);
            biv_noticeDate_item_message = itemView.findViewById(R.id.biv_noticeDate_item_message);
            ll_info_item_message = itemView.findViewById(R.id.ll_info_item_message);
        }
    }

    /**
     * Keeps the caller's list reference, so later changes to it show only after another notify.
     */
    public void setData(List<HomeBean.NoticeListBean> noticeListBeans) {
        this.noticeListBeans = noticeListBeans;
        notifyDataSetChanged();
    }
}
