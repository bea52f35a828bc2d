/*
 * Shows downloaded courses as a RecyclerView list, one row per Course in the list given to the
 * constructor, which the adapter keeps by reference and reads by index. Each bind fills in the
 * name, a required-course badge, cache progress and a rounded cover image. It also wires the
 * delete area and the row body to two optional callbacks that receive the bound position. The
 * owner registers the callbacks through the two setters and must notify the adapter after changing
 * the list, since getItemCount and binding read it directly.
 */
package com.allenex.lib.download_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allenex.lib.base_module.utils.glide.GlideRoundImageView;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.download_module.R;
import com.allenex.lib.download_module.bean.Course;

import java.util.ArrayList;

public class CELocalCourseAdapter extends RecyclerView.Adapter<CELocalCourseAdapter.MyHolder> {
    /**
     * Used both to inflate rows and as the context for Glide requests.
     */
    private Context context;
    private ArrayList<Course> models;
    /**
     * Both listeners may stay null, and clicks are then ignored.
     */
    private DeleteClickListener deleteClickListener;
    private ItemClickListener itemClickListener;


    /**
     * The list is stored by reference, so the caller's later changes show up on the next count or
     * bind.
     */
    public CELocalCourseAdapter(Context context, ArrayList<Course> models) {
        super();
        this.context = context;
        this.models = models;

    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Fired from a row's delete area with the position the row had when it was last bound.
     */
    public interface DeleteClickListener {
        void deleteClick(int position);
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView add the view itself while still
        // applying the parent's layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.ce_download_finish_list_item, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        // A null name or image is replaced with an empty string on the Course itself, so the model
        // changes, not just the display.
        if (models.get(position).getCwName() == null) {
            models.get(position).setCwName("");
        }
        if (models.get(position).getCourseImg() == null) {
            models.get(position).setCourseImg("");
        }

        //是否为必修课程
        if (models.get(position).getRequiredReclass() != null && models.get(position).getRequiredReclass().equals("1")) {
            // The badge shows only when the required flag is exactly the string "1"; null or any
            // other value hides it with GONE so it takes no space.
            holder.picture_bx.setVisibility(View.VISIBLE);
        } else {
            holder.picture_bx.setVisibility(View.GONE);
        }
        holder.course_name_tv.setText(models.get(position).getCwName());
        // Equal counts mean every lesson is cached, so 8 of 8 shows the finished label, while 3 of
        // 8 shows the cached count 3 and, below, the total 8.
        if (models.get(position).getCourseCount() == models.get(position).getDownloadCount()) {
            holder.tv_learned.setText("缓存完成");
        } else {
            holder.tv_learned.setText("已缓存" + models.get(position).getDownloadCount() + "节");
        }
        holder.tv_intotle.setText("共" + models.get(position).getCourseCount() + "节");


        // Rounds the cover's corners with a radius of 5 and shows the same drawable while loading
        // and when the load fails.
        Glide.with(context)
                .load(models.get(position).getCourseImg())
                .transform(new GlideRoundImageView(context, 5))
                .placeholder(R.drawable.pic)
                .error(R.drawable.pic)
                .into(holder.picture_iv);

        // Click listeners are rebuilt on every bind, so a recycled row reports the position from
        // its latest bind.
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteClickListener != null) {
                    deleteClickListener.deleteClick(position);
                }
            }
        });
        holder.course_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding needs no findViewById calls.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        BaseImageView picture_iv, picture_bx;
        BaseTextView course_name_tv, tv_learned, tv_intotle;
        LinearLayout ll_delete;
        RelativeLayout course_content;

        public MyHolder(View view) {
            super(view);
            picture_iv = (BaseImageView) view.findViewById(R.id.picture_iv);
            picture_bx = (BaseImageView) view.findViewById(R.id.picture_bx);
            course_name_tv = (BaseTextView) view.findViewById(R.id.course_name_tv);
            tv_intotle = (BaseTextView) view.findViewById(R.id.tv_intotle);
            tv_learned = (BaseTextView) view.findViewById(R.id.tv_learned);
            ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
            course_content = (RelativeLayout) view.findViewById(R.id.course_content);

        }
    }
}
