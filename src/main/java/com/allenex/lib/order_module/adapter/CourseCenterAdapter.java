/*
 * Lists buyable courses. Each row shows a name, credit, price and learner count, plus a horizontal
 * strip of teacher avatars built from a comma-separated image string. A tap on the row reports the
 * course's good id, and a tap on the buy button reports the row position, each through a listener
 * interface set by the host. Both listeners are called at click time without a check, so they must
 * be set before rows can be tapped.
 */
package com.allenex.lib.order_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.bean.BuyCourseBean;

import java.util.List;

public class CourseCenterAdapter extends RecyclerView.Adapter<CourseCenterAdapter.MyHolder> {

    List<BuyCourseBean.GoodsList.GoodList> goodList;
    Context context;
    CourseItemClickListener courseItemClickListener;
    CourseBuyClickListener courseBuyClickListener;

    public CourseCenterAdapter(Context context, List<BuyCourseBean.GoodsList.GoodList> goodList) {
        this.context = context;
        this.goodList = goodList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.order_adapter_coursecenter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        myHolder.order_coursecenter_tv_coursename.setText(goodList.get(i).getGoodName());
        myHolder.order_coursecenter_tv_credit.setText(goodList.get(i).getCourseCredit());
        myHolder.order_coursecenter_tv_price.setText(goodList.get(i).getGoodsPrice());
        // The count is joined with the text "人已学". For example, a study count of 12 shows "12人已学".
        myHolder.order_coursecenter_tv_studynum.setText(goodList.get(i).getStudyNum() + "人已学");
        // A new horizontal LinearLayoutManager and a new TeacherImgAdapter are created on every
        // bind, so a recycled row is rebuilt for the course now in it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myHolder.order_coursecenter_rv_pics.setLayoutManager(mLayoutManager);
        // A limit of -1 keeps trailing empty entries. For example, "a.png,b.png," splits into
        // three items with the last one empty, and TeacherImgAdapter gives that empty entry its
        // own slot.
        String[] pics = goodList.get(i).getTeacherImg().split(",", -1);
        TeacherImgAdapter teacherImgAdapter = new TeacherImgAdapter(context, pics);
        myHolder.order_coursecenter_rv_pics.setAdapter(teacherImgAdapter);

        ButtonUtils.setClickListener(myHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads goodList.get(i) when the row is tapped, using the position captured at
                // bind time.
                courseItemClickListener.courseItemClickListener(goodList.get(i).getGoodId());
            }
        });

        ButtonUtils.setClickListener(myHolder.order_coursecenter_tv_buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row click, this reports the bound position rather than an id.
                courseBuyClickListener.courseBuyClickListener(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodList.size();
    }

    public void setCourseItemClickListener(CourseItemClickListener courseItemClickListener) {
        this.courseItemClickListener = courseItemClickListener;
    }

    public void setCourseBuyClickListener(CourseBuyClickListener courseBuyClickListener) {
        this.courseBuyClickListener = courseBuyClickListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        BaseTextView order_coursecenter_tv_buy;
        BaseTextView order_coursecenter_tv_coursename;
        BaseTextView order_coursecenter_tv_credit;
        BaseTextView order_coursecenter_tv_price;
        BaseTextView order_coursecenter_tv_studynum;
        RecyclerView order_coursecenter_rv_pics;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            order_coursecenter_tv_coursename = itemView.findViewById(R.id.order_coursecenter_tv_coursename);
            order_coursecenter_tv_credit = itemView.findViewById(R.id.order_coursecenter_tv_credit);
            order_coursecenter_tv_price = itemView.findViewById(R.id.order_coursecenter_tv_price);
            order_coursecenter_tv_studynum = itemView.findViewById(R.id.order_coursecenter_tv_studynum);
            order_coursecenter_tv_buy = itemView.findViewById(R.id.order_coursecenter_tv_buy);
            order_coursecenter_rv_pics = itemView.findViewById(R.id.order_coursecenter_rv_pics);
        }
    }

    /**
     * Receives the good id of the tapped course row.
     */
    public interface CourseItemClickListener {
        void courseItemClickListener(String Id);
    }

    /**
     * Receives the adapter position of the row whose buy button was tapped.
     */
    public interface CourseBuyClickListener {
        void courseBuyClickListener(int position);
    }
}
