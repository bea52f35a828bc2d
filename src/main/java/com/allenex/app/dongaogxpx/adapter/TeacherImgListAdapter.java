/*
 * Shows lecturer pictures as circle-cropped images in a RecyclerView, closing the row with a
 * "more" image once the list reaches four. getItemCount and onBindViewHolder use the same
 * size-below-four test, so they must be changed together. Below four, every lecturer gets a cell;
 * otherwise five cells are shown and only the first four hold lecturers.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.lib.base_module.utils.glide.GlideUtils;
import com.allenex.lib.base_module.view.BaseImageView;

import java.util.ArrayList;
import java.util.List;

public class TeacherImgListAdapter extends RecyclerView.Adapter<TeacherImgListAdapter.MyHolder> {
    /**
     * Replaced by the constructor argument, which must not be null because getItemCount calls
     * size() on it.
     */
    private List<HomeBean.PartnerPeriodGoodsBean.PartnerPeriodGoodBean.LecturerListBean> lecturerListBeans=new ArrayList<>();
    Context context;

    public TeacherImgListAdapter(Context context, List<HomeBean.PartnerPeriodGoodsBean.PartnerPeriodGoodBean.LecturerListBean> lecturerListBeans) {
        this.context = context;
        this.lecturerListBeans = lecturerListBeans;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.order_adapter_teachericon,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Example: with 3 lecturers, positions 0 to 2 each load that lecturer's picture path, and
        // placeholder and error both fall back to the same teacher drawable.
        if (lecturerListBeans.size()<4){
        Glide.with(context).load(lecturerListBeans.get(position).getLecturerPicPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.placeholder_teacher_home).error(R.drawable.placeholder_teacher_home).into(holder.teacher);
         }else {
            if (position<4){
                Glide.with(context).load(lecturerListBeans.get(position).getLecturerPicPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.placeholder_teacher_home).error(R.drawable.placeholder_teacher_home).into(holder.teacher);

            }else {
                // Reached only at position 4 when there are four or more lecturers: an empty path
                // is passed, with pic_more as both the placeholder and the error image.
                GlideUtils.loadCircleImg(context,"",holder.teacher,R.mipmap.pic_more,R.mipmap.pic_more);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (lecturerListBeans.size()<4){
            return lecturerListBeans.size();}
        // Four or more lecturers, say 4 or 9, always yield five cells: four pictures plus the
        // trailing image.
        return 5;
    }

     class MyHolder extends RecyclerView.ViewHolder {
         BaseImageView teacher;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            teacher=itemView.findViewById(R.id.order_coursecenter_iv_teachericon);
        }
    }
}
