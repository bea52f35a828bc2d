/*
 * Shows a list of study years, one row per YearListBean, with the year, a status badge and a date
 * block. onBindViewHolder chooses the badge background, label and text color, and which of the two
 * date blocks is visible, from the bean's study status string. The row count and every binding
 * read the list passed to the constructor, which the adapter keeps by reference.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.CEContinuBean;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class CEContinuAdapter extends RecyclerView.Adapter<CEContinuAdapter.MyHolder> {
    /**
     * Kept by reference, not copied, so getItemCount and binding always see the caller's current
     * list.
     */
    private List<CEContinuBean.YearListBean> continuBean;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;


    public CEContinuAdapter(List<CEContinuBean.YearListBean> continuBean,Context context) {
        this.continuBean = continuBean;
        this.context = context;
    }
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View v = LayoutInflater.from(context).inflate(R.layout.ce_app_item_continu,null);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        holder.ce_continu_item_year.setText(continuBean.get(position).getYear());
        // The status is compared as a string. Each handled branch sets the badge and both
        // date-block visibilities, so a recycled holder does not keep the previous row's layout. A
        // status other than "1" to "4" changes nothing, and the views keep whatever a previous
        // binding set.
        if(continuBean.get(position).getStudyStatus().equals("2") || continuBean.get(position).getStudyStatus().equals("3")){//学习中
            holder.ce_continu_item_studyStatus.setBackgroundResource(R.drawable.pic_ing);
            holder.ce_continu_item_studyStatus.setText("学习中");
            holder.ce_continu_item_studyStatus.setTextColor(Color.WHITE);
            holder.ce_continu_ll_begin.setVisibility(View.VISIBLE);
            holder.ce_continu_ll_startandfinish.setVisibility(View.GONE);
            // In-progress and not-started rows show only the begin date. A finished row switches
            // to the block that holds both begin and finish dates.
            holder.ce_continu_item_begin.setText(continuBean.get(position).getBeginDate());
        }else if(continuBean.get(position).getStudyStatus().equals("4")){//未开始
            holder.ce_continu_item_studyStatus.setBackgroundResource(R.drawable.pic_dis);
            holder.ce_continu_item_studyStatus.setText("未开始");
            holder.ce_continu_item_studyStatus.setTextColor(Color.WHITE);
            holder.ce_continu_ll_begin.setVisibility(View.VISIBLE);
            holder.ce_continu_ll_startandfinish.setVisibility(View.GONE);
            holder.ce_continu_item_begin.setText(continuBean.get(position).getBeginDate());
        }else if(continuBean.get(position).getStudyStatus().equals("1")){//已完成
            holder.ce_continu_item_studyStatus.setBackgroundResource(R.drawable.pic_done);
            holder.ce_continu_item_studyStatus.setText("已完成");
            holder.ce_continu_item_studyStatus.setTextColor(0xff8e9094);
            holder.ce_continu_ll_begin.setVisibility(View.GONE);
            holder.ce_continu_ll_startandfinish.setVisibility(View.VISIBLE);
            holder.ce_continu_item_start.setText(continuBean.get(position).getBeginDate());
            holder.ce_continu_item_finish.setText(continuBean.get(position).getFinishDate());
        }
    }

    @Override
    public int getItemCount() {
        return continuBean.size();
    }

    /**
     * Every child view is looked up once when the holder is created, so binding only sets text,
     * backgrounds and visibility.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        BaseTextView ce_continu_item_year,ce_continu_item_studyStatus,ce_continu_item_begin,ce_continu_item_start,ce_continu_item_finish;
        LinearLayout ce_continu_ll_begin,ce_continu_ll_startandfinish;
        public MyHolder(View itemView) {
            super(itemView);
            ce_continu_item_year = (BaseTextView) itemView.findViewById(R.id.ce_continu_item_year);

            ce_continu_item_studyStatus = (BaseTextView) itemView.findViewById(R.id.ce_continu_item_studyStatus);

            ce_continu_ll_begin = (LinearLayout) itemView.findViewById(R.id.ce_continu_ll_begin);
            ce_continu_item_begin = (BaseTextView) itemView.findViewById(R.id.ce_continu_item_begin);

            ce_continu_ll_startandfinish = (LinearLayout) itemView.findViewById(R.id.ce_continu_ll_startandfinish);
            ce_continu_item_start = (BaseTextView) itemView.findViewById(R.id.ce_continu_item_start);
            ce_continu_item_finish = (BaseTextView) itemView.findViewById(R.id.ce_continu_item_finish);
        }
    }
    /**
     * Callback shape carrying the clicked view, the badge view and the row position. It is stored
     * through setOnItemClickLitener.
     */
    public interface OnItemClickListener
    {

        void onItemClick(View view, TextView ce_continu_item_studyStatus, int position);
    }

}
