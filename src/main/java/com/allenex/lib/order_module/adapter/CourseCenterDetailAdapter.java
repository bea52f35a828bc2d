/*
 * Lists the courses inside a course package. Each row shows a course name, a teacher name and the
 * shown hours, and has a listen button. A tap on that button reports the row position to the
 * listener set through setListenClickListener. The list is fixed at construction, because no
 * setter replaces it.
 */
package com.allenex.lib.order_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.bean.CourseCenterDetailBean;

import java.util.List;

public class CourseCenterDetailAdapter extends RecyclerView.Adapter<CourseCenterDetailAdapter.MyHolder>{

    Context context;
    List<CourseCenterDetailBean.PartnerPeriodGoodsDetailList> partnerPeriodGoodsDetailList;
    ListenClickListener listenClickListener;

    public CourseCenterDetailAdapter(Context context, List<CourseCenterDetailBean.PartnerPeriodGoodsDetailList> partnerPeriodGoodsDetailList) {
        this.context = context;
        this.partnerPeriodGoodsDetailList = partnerPeriodGoodsDetailList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.order_adapter_coursecenterdetail, viewGroup, false));
    }

    /**
     * Must be called before rows can be tapped, because the click handler calls this listener
     * directly.
     */
    public void setListenClickListener(ListenClickListener listenClickListener) {
        this.listenClickListener = listenClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        myHolder.coursename.setText(partnerPeriodGoodsDetailList.get(i).getCourseName());
        myHolder.teachername.setText(partnerPeriodGoodsDetailList.get(i).getTeacherName());
        // The view named credit is filled from getShowHours.
        myHolder.credit.setText(partnerPeriodGoodsDetailList.get(i).getShowHours());

        ButtonUtils.setClickListener(myHolder.listen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                listenClickListener.listenClickListener(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return partnerPeriodGoodsDetailList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        BaseTextView coursename;
        BaseTextView teachername;
        BaseTextView credit;
        BaseTextView listen;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            coursename = itemView.findViewById(R.id.order_adapter_tv_coursename);
            teachername = itemView.findViewById(R.id.order_adapter_tv_teachername);
            credit = itemView.findViewById(R.id.order_adapter_tv_credit);
            listen = itemView.findViewById(R.id.order_adapter_tv_listen);
        }
    }

    /**
     * Receives the position of the row whose listen button was tapped.
     */
    public interface ListenClickListener {
        void listenClickListener(int position);
    }
}
