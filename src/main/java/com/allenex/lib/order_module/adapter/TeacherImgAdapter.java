/*
 * Shows a horizontal row of round teacher avatars loaded through GlideUtils, and caps the row so
 * that a long list ends in a "more" icon. Both the item count and the binding branch on whether
 * there are more than four pictures.
 */
package com.allenex.lib.order_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.utils.glide.GlideUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.order_module.R;

public class TeacherImgAdapter extends RecyclerView.Adapter<TeacherImgAdapter.MyHolder>{

    Context context;
    String[] pics;

    public TeacherImgAdapter(Context context, String[] pics) {
        this.context = context;
        this.pics = pics;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.order_adapter_teachericon, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Four or fewer pictures: each one gets a slot. More than four: exactly five slots, with
        // pictures 0 to 3 first.
        if (pics.length <= 4) {
            // pics[i] is passed unchanged, so an empty entry still takes a slot. It is loaded with
            // pic_teacher given as both drawable arguments.
            GlideUtils.loadCircleImg(context, pics[i], myHolder.teacher, R.mipmap.pic_teacher, R.mipmap.pic_teacher);
        } else {
            if (i < 4) {
                GlideUtils.loadCircleImg(context, pics[i], myHolder.teacher, R.mipmap.pic_teacher, R.mipmap.pic_teacher);
            } else {
                // Last slot shows a "more" icon
                GlideUtils.loadCircleImg(context, "", myHolder.teacher, R.mipmap.pic_more, R.mipmap.pic_more);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 pictures give 3 slots. 7 pictures give 5 slots showing pictures 0 to 3
        // and then the more icon, so pictures 4 to 6 are not shown. Exactly 5 pictures also give 5
        // slots, with the fifth replaced by the more icon.
        if (pics.length <= 4) {
            return pics.length;
        } else {
            return 5;
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{

        BaseImageView teacher;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            teacher = itemView.findViewById(R.id.order_coursecenter_iv_teachericon);
        }
    }
}
