/*
 * Shows recommended courses as rows with the name, a credit value labelled by its unit code, the
 * price, a learner count and a horizontal strip of lecturer images. The list starts empty and
 * setData replaces it. Tapping the row routes to the course detail by its period goods id through
 * RouterUtils, while the buy button reports the row index to the listener.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyHolder> {
    /**
     * Starts empty, so nothing is shown until setData runs.
     */
    private List<HomeBean.PartnerPeriodGoodsBean.PartnerPeriodGoodBean> partnerPeriodGoodBeanList = new ArrayList<>();
    private Context context;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's XML layout parameters are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.ce_app_item_recommend, null);
        MyHolder vh = new MyHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.btv_courseName_item_recommend.setText(partnerPeriodGoodBeanList.get(position).getCourseName());//课程名称
        String LessonCountType = "";
        // Maps the string unit code to a label: "1" credits, "2" class periods, "3" hours, "4"
        // study hours. Any other code leaves the label empty, so the text starts with the colon;
        // code "2" with 10 credits gives 课时：10. A switch on a null String throws, so the code must
        // be set.
        switch (partnerPeriodGoodBeanList.get(position).getLessonCountType()) {
            case "1":
                LessonCountType = "学分";
                break;
            case "2":
                LessonCountType = "课时";
                break;
            case "3":
                LessonCountType = "小时";
                break;
            case "4":
                LessonCountType = "学时";
                break;
            default:
                break;
        }
        holder.btv_sumCredits_item_recommend.setText(LessonCountType + "：" + partnerPeriodGoodBeanList.get(position).getSumCredits());//学分
        holder.btv_coursePrice_item_recommend.setText(partnerPeriodGoodBeanList.get(position).getCoursePrice());//现价
        // Appends the learner count to the text meaning "people have studied".
        holder.btv_studyNum_item_recommend.setText(partnerPeriodGoodBeanList.get(position).getStudyNum() + "人已学");//已学
        // Each bind builds a new horizontal layout manager and a new TeacherImgListAdapter from
        // this row's lecturer list, replacing any left on a recycled row.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.btv_pics_item_recommend.setLayoutManager(manager);
        TeacherImgListAdapter teacherImgAdapter = new TeacherImgListAdapter(context, partnerPeriodGoodBeanList.get(position).getLecturerList());
        holder.btv_pics_item_recommend.setAdapter(teacherImgAdapter);

        //最外层布局Click方法
        ButtonUtils.setClickListener(holder.ll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The goods id is read from the current list at the position captured when the row
                // was bound.
                RouterUtils.goCourseCenterDetail(partnerPeriodGoodBeanList.get(position).getPeriodGoodsId());
            }
        });
        //购买按钮Click方法
        ButtonUtils.setClickListener(holder.ll_buy_item_recommend, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener without a check, so setOnItemClickLitener must be called
                // before any buy button is tapped.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return partnerPeriodGoodBeanList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;// 最外层布局
        BaseTextView btv_courseName_item_recommend;// 课程名称
        BaseTextView btv_sumCredits_item_recommend;// 学分
        BaseTextView btv_coursePrice_item_recommend;// 现价
        BaseTextView btv_studyNum_item_recommend;// 已学人数
        RecyclerView btv_pics_item_recommend;// 师资
        LinearLayout ll_buy_item_recommend;// 购买Button

        public MyHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            btv_courseName_item_recommend = itemView.findViewById(R.id.btv_courseName_item_recommend);
            btv_sumCredits_item_recommend = itemView.findViewById(R.id.btv_sumCredits_item_recommend);
            btv_coursePrice_item_recommend = itemView.findViewById(R.id.btv_coursePrice_item_recommend);
            btv_studyNum_item_recommend = itemView.findViewById(R.id.btv_studyNum_item_recommend);
            btv_pics_item_recommend = itemView.findViewById(R.id.btv_pics_item_recommend);
            ll_buy_item_recommend = itemView.findViewById(R.id.ll_buy_item_recommend);
        }
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(List<HomeBean.PartnerPeriodGoodsBean.PartnerPeriodGoodBean> partnerPeriodGoodBeanList) {
        this.partnerPeriodGoodBeanList = partnerPeriodGoodBeanList;
        notifyDataSetChanged();
    }
}
