/*
 * Shows the goods of an order being confirmed, and adds one extra trailing row when there are more
 * than two goods. Item count, view type and binding all follow from the list size. Normal rows use
 * one layout and get a name and a formatted price. The extra row, at position list.size(), uses a
 * second layout and is not bound. Both kinds of row are held in MyHolderOne.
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
import com.allenex.lib.order_module.utils.Utils;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OrderDetailsBean.GoodsListBean> list;
    private LayoutInflater inflater;

    private static final int VIEW_TYPE_ONE = 1;
    private static final int VIEW_TYPE_THREE = 3;

    public MyOrderAdapter(Context context, List<OrderDetailsBean.GoodsListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        if (i == VIEW_TYPE_ONE) {
            holder = new MyHolderOne(inflater.inflate(R.layout.order_adapter_orderconfirm, viewGroup, false));
        } else if (i == VIEW_TYPE_THREE) {
            holder = new MyHolderOne(inflater.inflate(R.layout.order_adapter_orderconfirm3, viewGroup, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 3 goods give 4 rows: positions 0 to 2 are type one and position 3 is type
        // three. 2 goods give 2 rows of type one and no extra row.
        if (list.size() > 2 && position == list.size()) {
            return VIEW_TYPE_THREE;
        } else {
            return VIEW_TYPE_ONE;
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with getItemViewType: the +1 here is the position that getItemViewType
        // marks as type three.
        if (list.size() > 2) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only type-one rows index into the list, which keeps the extra row at list.size() from
        // reading past its end.
        if (getItemViewType(i)==VIEW_TYPE_ONE){
            // The two pixel sizes go to Utils.setPrice together with the price parsed as a float.
            // A price string that is not a number makes parseFloat throw NumberFormatException.
            int smallSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_24);
            int bigSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_30);
            Utils.setPrice(Float.parseFloat(list.get(i).getGoodsAppPrice()), ((MyHolderOne) viewHolder).price, smallSize, bigSize);
            ((MyHolderOne) viewHolder).name.setText(list.get(i).getGoodsName());
        }
    }


    class MyHolderOne extends RecyclerView.ViewHolder{

        BaseTextView name;
        BaseTextView price;

        public MyHolderOne(View itemView) {
            super(itemView);
            name = (BaseTextView)itemView.findViewById(R.id.order_tv_name_ConfirmAdapter);
            price = (BaseTextView)itemView.findViewById(R.id.order_tv_price_ConfirmAdapter);
        }
    }

}
