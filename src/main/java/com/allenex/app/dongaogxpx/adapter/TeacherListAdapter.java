/*
 * Lists teachers with their name, cleaned description and circle-cropped picture, and handles taps
 * in one of two modes fixed at construction. Data arrives through setData, which swaps the list
 * and redraws every row. The mode field then decides both the row background and what a tap does.
 * In mode 1 the tapped teacher's id goes to the caller's listener, so setOnItemClickLitener must
 * be called first; otherwise the tap opens TeacherInfoActivity with the id and the whole list.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.TeacherInfoActivity;
import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.MyHolder> {
    private List<HomeBean.TeacherListBean> teacherListBeans = new ArrayList<>();
    private Context context;
    /**
     * Values other than 0 and 1 leave the background unset, and taps then behave as in mode 0.
     */
    private int type;//0课中全部老师，1选择老师弹框

    public TeacherListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Stays null until setOnItemClickLitener is called, and only mode 1 uses it.
     */
    private OnItemClickListener mOnItemClickListener = null;

    //    选择老师时回调老师id
    public interface OnItemClickListener {
        void onItemClick(String teacherId);
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.app_main_item_teacher, null);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (type == 1) {
            holder.bt.setBackgroundResource(R.color.cF5F);
        } else if (type == 0) {
            holder.bt.setBackgroundResource(R.color.white);
        }
        holder.btv_teacherName_item_teacher.setText(teacherListBeans.get(position).getTeacherName());
        // The description must not be null. Literal "&ensp;" text is removed before the
        // surrounding whitespace is trimmed.
        holder.btv_teacherDescription_item_teacher.setText(teacherListBeans.get(position).getTeacherDescription().replace("&ensp;","").trim());
        Glide.with(context).load(teacherListBeans.get(position).getTeacherImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.placeholder_teacher_home).error(R.drawable.placeholder_teacher_home).into(holder.biv_teacherImg_item_teacher);
        // The info icon and the whole row (ll) get identical handlers, so a tap on either gives
        // the same result; both use the position captured at this bind.
        ButtonUtils.setClickListener(holder.btv_info_item_teacher, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {//选择老师
                    // Hands back only the teacher id, not the bean.
                    mOnItemClickListener.onItemClick(teacherListBeans.get(position).getTeacherId());
                } else {//查看所有老师，跳转
                    Intent intent = new Intent(context, TeacherInfoActivity.class);
                    // Along with a "type" of "0", the extras carry the tapped teacher's id and the
                    // full list, so TeacherInfoActivity receives every teacher, not just the
                    // tapped one.
                    intent.putExtra("type", "0");
                    intent.putExtra("id", teacherListBeans.get(position).getTeacherId());
                    // The cast holds only if the list given to setData implements Serializable, as
                    // an ArrayList does.
                    intent.putExtra("list", (Serializable) teacherListBeans);
                    context.startActivity(intent);
                }
            }
        });
        // Same handling as the info icon above; keep the two in step when changing either.
        ButtonUtils.setClickListener(holder.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {//选择老师
                    mOnItemClickListener.onItemClick(teacherListBeans.get(position).getTeacherId());
                } else {//查看所有老师，跳转
                    Intent intent = new Intent(context, TeacherInfoActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("id", teacherListBeans.get(position).getTeacherId());
                    intent.putExtra("list", (Serializable) teacherListBeans);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return teacherListBeans.size();
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws all rows; a null list
     * would fail in getItemCount.
     */
    public void setData(List<HomeBean.TeacherListBean> teacherListBeans) {
        this.teacherListBeans = teacherListBeans;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        BaseTextView bt, btv_teacherName_item_teacher, btv_teacherDescription_item_teacher;
        BaseImageView biv_teacherImg_item_teacher, btv_info_item_teacher;
        LinearLayout ll;

        public MyHolder(View itemView) {
            super(itemView);
            bt = itemView.findViewById(R.id.bt);
            btv_teacherName_item_teacher = itemView.findViewById(R.id.btv_teacherName_item_teacher);
            btv_teacherDescription_item_teacher = itemView.findViewById(R.id.btv_teacherDescription_item_teacher);
            biv_teacherImg_item_teacher = itemView.findViewById(R.id.biv_teacherImg_item_teacher);
            btv_info_item_teacher = itemView.findViewById(R.id.btv_info_item_teacher);
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
