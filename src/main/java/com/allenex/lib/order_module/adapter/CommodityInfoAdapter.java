/*
 * Shows an order's goods as a RecyclerView list, one row per item with its name and app price. The
 * adapter reads directly from the list it holds. setList swaps in a new list and redraws every
 * row.
 */
package com.allenex.lib.order_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.bean.OrderDetailsBean;

import java.util.List;

public class CommodityInfoAdapter extends RecyclerView.Adapter<CommodityInfoAdapter.MyHolder> {

    Context context;
    List<OrderDetailsBean.GoodsListBean> goodsListBeans;

    public CommodityInfoAdapter(Context context, List<OrderDetailsBean.GoodsListBean> goodsListBeans) {
        this.context = context;
        this.goodsListBeans = goodsListBeans;
    }

    /**
     * Replaces the reference instead of copying it. notifyDataSetChanged rebinds all rows because
     * no per-item change is worked out.
     */
    public void setList(List<OrderDetailsBean.GoodsListBean> goodsListBeans){
        this.goodsListBeans = goodsListBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.order_adapter_commodity_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        myHolder.commotidy_tv_coursename.setText(goodsListBeans.get(i).getGoodsName());
        // The price text is the bean's value as given, with no formatting applied here, unlike the
        // order adapters that pass prices through Utils.setPrice.
        myHolder.commotidy_tv_goodsPrice.setText(goodsListBeans.get(i).getGoodsAppPrice());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null because its size is the row count; an empty list shows no
        // rows.
        return goodsListBeans.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        BaseTextView commotidy_tv_coursename;
        BaseTextView commotidy_tv_goodsPrice;

        public MyHolder(View itemView) {
            super(itemView);
            commotidy_tv_coursename = itemView.findViewById(R.id.commotidy_tv_coursename);
            commotidy_tv_goodsPrice = itemView.findViewById(R.id.commotidy_tv_goodsPrice);
        }
    }
}
