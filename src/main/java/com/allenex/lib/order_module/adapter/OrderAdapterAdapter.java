/*
 * Supplies rows for a BaseAdapter list with the goods of one order, each row showing a name and a
 * price. Each row view is inflated once and then reused through a holder stored in the view's tag.
 * The bill id given at construction decides the name text, and setList swaps the goods and
 * refreshes the list.
 */
package com.allenex.lib.order_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.bean.MyOrderBean;
import com.allenex.lib.order_module.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapterAdapter extends BaseAdapter {

    private List<MyOrderBean.OrderListBean.GoodsListBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private String PayBillId = "";

    public OrderAdapterAdapter(Context context, List<MyOrderBean.OrderListBean.GoodsListBean> list, String PayBillId) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.PayBillId = PayBillId;
    }

    public void setList(List<MyOrderBean.OrderListBean.GoodsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated and its holder saved as the tag. A recycled convertView already
        // carries that holder, so findViewById runs once per view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_adapter_adapter, parent, false);
            viewHolder.name = (BaseTextView)convertView.findViewById(R.id.order_tv_name_AdapterAdapter);
            viewHolder.price = (BaseTextView)convertView.findViewById(R.id.order_tv_price_AdapterAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bill ids starting with "fp" get "发票" added after each name, so a good named X shows as
        // "X发票"; any other id shows the name alone. PayBillId must be non-null here.
        if (PayBillId.startsWith("fp")) {
            viewHolder.name.setText(list.get(position).getGoodsName() + "发票");
        } else {
            viewHolder.name.setText(list.get(position).getGoodsName());
        }
        int smallSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_20);
        int bigSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_32);
        // Parses getGoodsPrice as a float and uses the 20 and 32 text-size dimens. A non-numeric
        // price throws NumberFormatException.
        Utils.setPrice(Float.parseFloat(list.get(position).getGoodsPrice()), viewHolder.price, smallSize, bigSize);
        return convertView;
    }

    static class ViewHolder {
        BaseTextView name;
        BaseTextView price;
    }

}
