/*
 * Shows the unpaid orders from a MyOrderBean as a list, one card per order, and passes the user's
 * actions on a card to other screens. getInstance stores the bean in the arguments. initView reads
 * it back, keeps only orders whose payStatus is "0" and whose payBillId does not start with "fp",
 * and hands that list to the inner ThisAdapter. setBean reruns the same filter on a new bean,
 * swaps the adapter's list, and switches between the list and the empty view. ThisAdapter binds
 * each card with a single-item or multi-item goods area, a pay type label, the creation date and
 * the total price, plus pay, cancel and goods-count click handlers.
 */
package com.allenex.lib.order_module.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.MyOrderActivity;
import com.allenex.lib.order_module.OrderConfirmActivity;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.adapter.MyOrderAdapter;
import com.allenex.lib.order_module.bean.MyOrderBean;
import com.allenex.lib.order_module.bean.OrderDetailsBean;
import com.allenex.lib.order_module.utils.MyEventBus;
import com.allenex.lib.order_module.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoPayFragment extends BaseEmptyViewFragment {
    /**
     * Builds the fragment with the bean as a Serializable argument under "bean", which initView
     * reads back. Arguments are restored when the fragment is recreated, which a constructor
     * parameter would not be.
     */
    public static NoPayFragment getInstance(MyOrderBean bean) {
        NoPayFragment fragment = new NoPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ThisAdapter thisAdapter;
    private RecyclerView recyclerView;
    /**
     * Shown in place of recyclerView when the filtered list is empty; only setBean changes its
     * visibility.
     */
    private LinearLayout order_rv_empty;
    private MyOrderBean bean;

    /**
     * Replaces the shown orders with the unpaid ones from a new bean, using the same filter as
     * initView. It uses thisAdapter, recyclerView and order_rv_empty, which are all set in
     * initView, so it must be called after initView.
     */
    public void setBean(MyOrderBean bean) {
        this.bean = bean;
        List<MyOrderBean.OrderListBean> orderList = bean.getOrderList();
        List<MyOrderBean.OrderListBean> list = new ArrayList<>();
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                String payStatus = orderList.get(i).getPayStatus();
                // Keeps an order only if payStatus is exactly "0" and its payBillId does not begin
                // with "fp". For example, status "0" with id "ab123" is kept, while status "0"
                // with id "fp123", or status "1", is dropped. A null payStatus fails the equals
                // check and is dropped.
                if ("0".equals(payStatus) && !orderList.get(i).getPayBillId().substring(0, 2).equals("fp")) {
                    list.add(orderList.get(i));
                }
            }
        }
        thisAdapter.setList(list);
        // A non-empty list shows the RecyclerView and hides the empty view; an empty list does the
        // reverse.
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            order_rv_empty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            order_rv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_nopay;
    }

    @Override
    public void initView() {
        // Restores the bean stored by getInstance; the fragment must be created through
        // getInstance, or getArguments() is null here.
        bean = (MyOrderBean) getArguments().getSerializable("bean");

        recyclerView = (RecyclerView) mView.findViewById(R.id.order_rv_NoPayFragment);
        order_rv_empty = (LinearLayout) mView.findViewById(R.id.order_rv_empty);
        // Draws the list in a software layer instead of with hardware acceleration.
        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The spacing between cards comes from the y30 dimension resource, in pixels.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.y30)));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        List<MyOrderBean.OrderListBean> orderList = bean.getOrderList();
        List<MyOrderBean.OrderListBean> list = new ArrayList<>();
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                String payStatus = orderList.get(i).getPayStatus();
                // Same unpaid filter as setBean. initView does not touch the empty view, so its
                // first visibility comes from the layout.
                if ("0".equals(payStatus) && !orderList.get(i).getPayBillId().substring(0, 2).equals("fp")) {
                    list.add(orderList.get(i));
                }
            }
        }
        // The adapter keeps this filtered list until setBean replaces it through setList.
        thisAdapter = new ThisAdapter(getActivity(), list);
        recyclerView.setAdapter(thisAdapter);
    }

    @Override
    public void initData() {
    }

    /**
     * Binds one unpaid order per card; its list is the filtered order list built by the fragment.
     */
    class ThisAdapter extends RecyclerView.Adapter<ThisAdapter.MyHolder> {
        private Context context;
        private List<MyOrderBean.OrderListBean> list;
        private LayoutInflater inflater;

        public ThisAdapter(Context context, List<MyOrderBean.OrderListBean> list) {
            this.context = context;
            this.list = list;
            // The inflater is taken once from the activity context and reused for every card.
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return new MyHolder(inflater.inflate(R.layout.order_adapter_order_nopay, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Exactly one goods item uses the single-item layout with name and price. Zero or
            // several items use the horizontal goods list with a count label.
            int size = list.get(position).getGoodsList().size();
            if (size == 1) {
                holder.order_rl_goods_NoPayAdapter.setVisibility(View.VISIBLE);
                holder.order_rl_goodsList_NoPayAdapter.setVisibility(View.GONE);
                holder.order_tv_goodsName_NoPayAdapter.setText(list.get(position).getGoodsList().get(0).getGoodsName());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // The price string is parsed as a float and formatted with two decimals, e.g.
                // "12.5" becomes "12.50" and "3" becomes "3.00".
                String p = decimalFormat.format(Float.parseFloat(list.get(position).getGoodsList().get(0).getGoodsPrice()));
                holder.order_tv_onePrice_NoPayAdapter.setText(p);
            } else {
                holder.order_rl_goods_NoPayAdapter.setVisibility(View.GONE);
                holder.order_rl_goodsList_NoPayAdapter.setVisibility(View.VISIBLE);
                // The label puts the number of goods items between two fixed characters, e.g. 3
                // items give the count 3 in the middle.
                holder.order_tv_count_NoPayAdapter.setText("共" + list.get(position).getGoodsList().size() + "课");
                // A new horizontal LayoutManager and a new MyOrderAdapter are created on every
                // bind, so a recycled holder never keeps the previous order's goods.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.order_rc_goodsList_NoPayAdapter.setLayoutManager(manager);
                List<OrderDetailsBean.GoodsListBean> listBeans = new ArrayList<>();
                for (int i = 0; i < list.get(position).getGoodsList().size(); i++) {
                    OrderDetailsBean.GoodsListBean goodsListBean = new OrderDetailsBean.GoodsListBean();
                    // Each goods entry is copied into an OrderDetailsBean.GoodsListBean, the type
                    // MyOrderAdapter takes; here the price goes into goodsAppPrice.
                    goodsListBean.setGoodsAppPrice(list.get(position).getGoodsList().get(i).getGoodsPrice());
                    goodsListBean.setGoodsName(list.get(position).getGoodsList().get(i).getGoodsName());
                    listBeans.add(goodsListBean);
                }
                MyOrderAdapter adapter = new MyOrderAdapter(context, listBeans);
                holder.order_rc_goodsList_NoPayAdapter.setAdapter(adapter);
            }
            holder.orderNo.setText(list.get(position).getPayBillId());
            // An empty or null payType clears the label; otherwise the switch maps codes "1" to
            // "14" to fixed labels.
            if (TextUtils.isEmpty(list.get(position).getPayType())) {
                holder.order_tv_payType_NoPayAdapter.setText("");
            } else {
                switch (list.get(position).getPayType()) {
                    case "1":
                        holder.order_tv_payType_NoPayAdapter.setText("支付宝");
                        break;
                    case "2":
                        holder.order_tv_payType_NoPayAdapter.setText("学习卡");
                        break;
                    case "3":
                        holder.order_tv_payType_NoPayAdapter.setText("账户");
                        break;
                    case "4":
                        holder.order_tv_payType_NoPayAdapter.setText("网银+账户");
                        break;
                    case "5":
                        holder.order_tv_payType_NoPayAdapter.setText("易宝支付");
                        break;
                    case "6":
                        holder.order_tv_payType_NoPayAdapter.setText("易宝+账户");
                        break;
                    case "7":
                        holder.order_tv_payType_NoPayAdapter.setText("微信支付");
                        break;
                    case "8":
                        holder.order_tv_payType_NoPayAdapter.setText("微信+账户");
                        break;
                    case "9":
                        holder.order_tv_payType_NoPayAdapter.setText("银联支付");
                        break;
                    case "10":
                        holder.order_tv_payType_NoPayAdapter.setText("银联+账户");
                        break;
                    case "11":
                        holder.order_tv_payType_NoPayAdapter.setText("第三方支付宝支付");
                        break;
                    case "12":
                        holder.order_tv_payType_NoPayAdapter.setText("第三方支付宝+账户");
                        break;
                    case "13":
                        holder.order_tv_payType_NoPayAdapter.setText("现场报名");
                        break;
                    case "14":
                        holder.order_tv_payType_NoPayAdapter.setText("网付通支付");
                        break;
                }

            }
            holder.order_tv_createPaydate_NoPayAdapter.setText(list.get(position).getCreatePaydate());
            // The total is the sum of every goods price, each parsed as a float and added into a
            // double, e.g. "12.5" and "7.5" give 20.0. Utils.setPrice then writes it into allPrice
            // using three text sizes.
            double all = 0;
            List<MyOrderBean.OrderListBean.GoodsListBean> goodsList = list.get(position).getGoodsList();
            for (int i = 0; i < goodsList.size(); i++) {
                all = all + Float.parseFloat(goodsList.get(i).getGoodsPrice());
            }
            Utils.setPrice(all, holder.allPrice,
                    context.getResources().getDimensionPixelSize(R.dimen.textSize_20),
                    context.getResources().getDimensionPixelSize(R.dimen.textSize_28),
                    context.getResources().getDimensionPixelSize(R.dimen.textSize_44));
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.format(all);
            // Pay opens OrderConfirmActivity with this order's payBillId and type "1". The handler
            // uses the position bound here and reads list when the button is pressed.
            ButtonUtils.setClickListener(holder.pay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderConfirmActivity.class);
                    intent.putExtra("payBillId", list.get(position).getPayBillId());
                    intent.putExtra("type","1");
                    context.startActivity(intent);
                }
            });
            // MyOrderActivity cancels the order on ["cancel", payBillId] from MyEventBus.
            ButtonUtils.setClickListener(holder.cancel, v -> MyEventBus.sub.onNext(Arrays.asList("cancel", list.get(position).getPayBillId())));
            // Tapping the goods count copies the goods into OrderDetailsBean.GoodsListBean
            // entries, this time filling goodsPrice instead of goodsAppPrice, and asks the host
            // activity to show them in its dialog. The host must be a MyOrderActivity for the cast
            // to succeed.
            ButtonUtils.setClickListener(holder.order_rl_count_NoPayAdapter, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<OrderDetailsBean.GoodsListBean> goodsListBeans = new ArrayList<>();
                    for (int i = 0; i < list.get(position).getGoodsList().size(); i++) {
                        OrderDetailsBean.GoodsListBean goodsListBean = new OrderDetailsBean.GoodsListBean();
                        goodsListBean.setGoodsName(list.get(position).getGoodsList().get(i).getGoodsName());
                        goodsListBean.setGoodsPrice(list.get(position).getGoodsList().get(i).getGoodsPrice());
                        goodsListBeans.add(goodsListBean);
                    }
                    ((MyOrderActivity) getActivity()).showSelectedDialog(goodsListBeans);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Swaps the backing list reference and redraws every card, since notifyDataSetChanged
         * reports no per-item changes.
         */
        public void setList(List<MyOrderBean.OrderListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Looks up each card's views once, when the holder is created, so binding only has to set
         * their content.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            BaseTextView orderNo;
            BaseTextView allPrice;
            BaseTextView pay;
            BaseTextView cancel;
            RecyclerView order_rc_goodsList_NoPayAdapter;
            RelativeLayout order_rl_goods_NoPayAdapter;
            BaseTextView order_tv_goodsName_NoPayAdapter;
            BaseTextView order_tv_onePrice_NoPayAdapter;
            BaseTextView order_tv_payType_NoPayAdapter;
            BaseTextView order_tv_createPaydate_NoPayAdapter;
            RelativeLayout order_rl_goodsList_NoPayAdapter;
            BaseTextView order_tv_count_NoPayAdapter;
            RelativeLayout order_rl_count_NoPayAdapter;

            public MyHolder(View itemView) {
                super(itemView);
                orderNo = itemView.findViewById(R.id.order_tv_orderNo_NoPayAdapter);
                allPrice = itemView.findViewById(R.id.order_tv_allPrice_NoPayAdapter);
                pay = itemView.findViewById(R.id.order_tv_pay_NoPayAdapter);
                cancel = itemView.findViewById(R.id.order_tv_cancel_NoPayAdapter);
                order_rc_goodsList_NoPayAdapter = itemView.findViewById(R.id.order_rc_goodsList_NoPayAdapter);
                order_rl_goods_NoPayAdapter = itemView.findViewById(R.id.order_rl_goods_NoPayAdapter);
                order_tv_goodsName_NoPayAdapter = itemView.findViewById(R.id.order_tv_goodsName_NoPayAdapter);
                order_tv_onePrice_NoPayAdapter = itemView.findViewById(R.id.order_tv_onePrice_NoPayAdapter);
                order_tv_payType_NoPayAdapter = itemView.findViewById(R.id.order_tv_payType_NoPayAdapter);
                order_tv_createPaydate_NoPayAdapter = itemView.findViewById(R.id.order_tv_createPaydate_NoPayAdapter);
                order_rl_goodsList_NoPayAdapter = itemView.findViewById(R.id.order_rl_goodsList_NoPayAdapter);
                order_tv_count_NoPayAdapter = itemView.findViewById(R.id.order_tv_count_NoPayAdapter);
                order_rl_count_NoPayAdapter = itemView.findViewById(R.id.order_rl_count_NoPayAdapter);
            }
        }
    }
}
