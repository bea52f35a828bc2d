/*
 * Renders a list of study-procedure steps, each with a title, body text, an image and a connector
 * line. The step list alone sets the row count. Images come from a second list matched by
 * position, and its first entry is the fallback when that list is shorter. The connector line is
 * hidden only on the last row, so the steps read as one chain ending at the final step.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.CEStudyProcedureBean;
import com.allenex.app.dongaogxpx.utils.FlowImageUrl;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class CEFlowAdapter extends RecyclerView.Adapter<CEFlowAdapter.MyHolder> {
    private List<CEStudyProcedureBean.StduyProcedureListBean> stduyProcedureListBeans;
    private ArrayList<FlowImageUrl> datas;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;


    public CEFlowAdapter(List<CEStudyProcedureBean.StduyProcedureListBean> stduyProcedureListBeans,ArrayList<FlowImageUrl> data,Context context) {
        this.stduyProcedureListBeans = stduyProcedureListBeans;
        this.context = context;
        this.datas = data;
    }
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ce_app_item_flow,null);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        holder.ce_app_title_CEFlowActivity.setText(stduyProcedureListBeans.get(position).getTitle());
        holder.ce_app_content_CEFlowActivity.setText(stduyProcedureListBeans.get(position).getContext());
        // Both branches set visibility because holders are recycled. For 4 steps, position 3 hides
        // the line and positions 0 to 2 show it.
        if(position == stduyProcedureListBeans.size()-1){
            holder.ce_app_line_CEFlowActivity.setVisibility(View.GONE);
        }else{
            holder.ce_app_line_CEFlowActivity.setVisibility(View.VISIBLE);
        }
        // Example: with 5 steps and 3 images, positions 0 to 2 get images 0 to 2 and positions 3
        // and 4 both get image 0. With an empty image list and any step at all, datas.get(0)
        // throws IndexOutOfBoundsException.
        if(datas.size()>position)
        {
            holder.ce_app_pic_CEFlowActivity.setBackgroundResource(datas.get(position).getRes());
        }
        else {
            holder.ce_app_pic_CEFlowActivity.setBackgroundResource(datas.get(0).getRes());
        }
    }

    @Override
    public int getItemCount() {

        // Only the step list decides the count, so images beyond the number of steps are never
        // shown.
        return  stduyProcedureListBeans.size();
    }

    /**
     * Finds the title, content, image and line views once per holder, so binding only assigns
     * values.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        BaseTextView ce_app_title_CEFlowActivity,ce_app_content_CEFlowActivity;
        BaseImageView ce_app_pic_CEFlowActivity;
        View ce_app_line_CEFlowActivity;
        public MyHolder(View itemView) {
            super(itemView);
            ce_app_title_CEFlowActivity = (BaseTextView) itemView.findViewById(R.id.ce_app_title_CEFlowActivity);
            ce_app_content_CEFlowActivity = (BaseTextView) itemView.findViewById(R.id.ce_app_content_CEFlowActivity);
            ce_app_pic_CEFlowActivity = (BaseImageView) itemView.findViewById(R.id.ce_app_pic_CEFlowActivity);
            ce_app_line_CEFlowActivity = itemView.findViewById(R.id.ce_app_line_CEFlowActivity);
        }
    }

    public interface OnItemClickListener
    {

        void onItemClick(View view, TextView textView, int position);
    }



}
