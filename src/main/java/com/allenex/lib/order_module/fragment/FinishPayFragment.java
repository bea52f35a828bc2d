/*
 * Shows the paid orders from a MyOrderBean in a vertical RecyclerView, one card per order with its
 * goods, total, payment label, date and invoice controls. The bean comes in through the fragment
 * arguments and is read in initView. There it is filtered to orders whose payStatus is "1" or "5",
 * or whose payBillId starts with "fp", and the result goes to the nested ThisAdapter; setBean runs
 * the same filter again for new data. The adapter reports taps back through three listener
 * interfaces that the fragment installs: a row tap opens a details screen, the check button asks
 * the presenter for an invoice, and the goods count area opens the host activity's dialog.
 * showInvoiceSuccess takes the invoice result and opens the invoice viewer only when it carries a
 * URL.
 */
package com.allenex.lib.order_module.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.order_module.InvoiceDetailsActivity;
import com.allenex.lib.order_module.MyOrderActivity;
import com.allenex.lib.order_module.OrderDetailsActivity;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.ViewInvoiceActivity;
import com.allenex.lib.order_module.adapter.MyOrderAdapter;
import com.allenex.lib.order_module.bean.MyOrderBean;
import com.allenex.lib.order_module.bean.OrderDetailsBean;
import com.allenex.lib.order_module.bean.ShowInvoiceBean;
import com.allenex.lib.order_module.http.MyOrderApiService;
import com.allenex.lib.order_module.utils.Utils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * MVP fragment that also acts as its own FinishPayView, so the presenter built in initPresenter
 * can report results back to it, as with showInvoiceSuccess below.
 */
public class FinishPayFragment extends BaseMvpFragment<FinishPayFragmentPresenter, FinishPayFragmentContract.FinishPayView>
        implements FinishPayFragmentContract.FinishPayView {

    /**
     * Assigned only in initView; setBean dereferences it, so setBean must not run before initView.
     */
    private ThisAdapter thisAdapter;
    //全部数据的bean实体类
    private MyOrderBean bean;
    /**
     * Exactly one of recyclerView and order_rv_empty is made visible by setBean; initView leaves
     * both as the layout declares them.
     */
    private RecyclerView recyclerView;
    private LinearLayout order_rv_empty;

    /**
     * Stores the bean under the "bean" key, the same key initView reads back, so the order data
     * travels with the fragment's arguments rather than a constructor.
     */
    public static FinishPayFragment getInstance(MyOrderBean bean) {
        FinishPayFragment selectedOllFragment = new FinishPayFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("bean", bean);
        selectedOllFragment.setArguments(arguments);
        return selectedOllFragment;
    }

    /**
     * Must be called after initView, because it uses thisAdapter and recyclerView, which are only
     * assigned there. It builds a newly filtered list and reinstalls all three listeners, because
     * the earlier listeners close over the earlier list and would index it with positions from the
     * new one.
     */
    public void setBean(MyOrderBean bean) {
        this.bean = bean;
        //只拿到orderList
        List<MyOrderBean.OrderListBean> orderList = bean.getOrderList();
        List<MyOrderBean.OrderListBean> list = new ArrayList<>();
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                String order_payStatus = orderList.get(i).getPayStatus();
                // Keep rule: payStatus "1" or "5" keeps the row at once; otherwise the row is kept
                // only if the first two characters of payBillId are "fp". Example: status "3" with
                // id "fp123" is kept, and status "3" with id "ab123" is dropped.
                if ("1".equals(order_payStatus) || "5".equals(order_payStatus) || orderList.get(i).getPayBillId().substring(0, 2).equals("fp")) {
                    list.add(orderList.get(i));
                }
            }
        }
        // setList swaps the adapter's list reference and calls notifyDataSetChanged, so the rows
        // redraw from the new data.
        thisAdapter.setList(list);
        //点击查看发票
        thisAdapter.setShowInvoiceClickListener(new ThisAdapter.ShowInvoiceClickListener() {
            @Override
            public void showInvoiceClickListener(String payBillID) {
                mPresenter.showInvoice(payBillID);
            }
        });
        //设置点击事件
        thisAdapter.setOnItemClickListener(new ThisAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // An id starting with "fp" opens InvoiceDetailsActivity with only the payBillId as
                // extra; any other row opens OrderDetailsActivity carrying the whole order bean as
                // a Serializable extra.
                if (list.get(position).getPayBillId().substring(0, 2).equals("fp")) {
                    Intent intent = new Intent(getActivity(), InvoiceDetailsActivity.class);
                    intent.putExtra("payBillId", list.get(position).getPayBillId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("bean", (Serializable) list.get(position));
                    startActivity(intent);
                }
            }
        });

        // Same factory as in initView, bound to the new list so the dialog reads the goods of the
        // row that was tapped.
        thisAdapter.setShowSelectedDialogListener(showSelectedDialogListener(list));

        // Returns to the top so the new data is shown from its first row, whatever the previous
        // scroll position was.
        recyclerView.scrollToPosition(0);
        // An empty filter result hides the list and shows the empty placeholder instead; any
        // non-empty result does the reverse.
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            order_rv_empty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            order_rv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // Loading is shown through showWaiting inherited from the base fragment.
        showWaiting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_finishpay;
    }


    @Override
    public void initView() {
        // Reads back the bean stored by getInstance; this relies on the fragment having been
        // created with those arguments.
        bean = (MyOrderBean) getArguments().getSerializable("bean");
        recyclerView = mView.findViewById(R.id.order_rv_FinishPayActivity);
        order_rv_empty = mView.findViewById(R.id.order_rv_empty);
        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Adds spacing between cards, sized from the y30 dimension resource.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.y30)));
        //只拿到orderList
        List<MyOrderBean.OrderListBean> orderList = bean.getOrderList();
        List<MyOrderBean.OrderListBean> list = new ArrayList<>();
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                String order_payStatus = orderList.get(i).getPayStatus();
                if ("1".equals(order_payStatus) || "5".equals(order_payStatus) || orderList.get(i).getPayBillId().substring(0, 2).equals("fp")) {
                    list.add(orderList.get(i));
                }
            }
        }
        // The adapter keeps this list reference and the listeners below close over the same list,
        // so a position reported by the adapter always indexes the data it was bound from.
        thisAdapter = new ThisAdapter(getActivity(), list);
        //点击查看发票
        thisAdapter.setShowInvoiceClickListener(new ThisAdapter.ShowInvoiceClickListener() {
            @Override
            public void showInvoiceClickListener(String payBillID) {
                mPresenter.showInvoice(payBillID);
            }
        });
        //设置点击事件
        thisAdapter.setOnItemClickListener(new ThisAdapter.OnItemClickListener() {
            // Routing matches setBean: an "fp" prefix goes to the invoice details screen, anything
            // else goes to the order details screen with the full bean.
            @Override
            public void onItemClickListener(int position) {
                if (list.get(position).getPayBillId().substring(0, 2).equals("fp")) {
                    Intent intent = new Intent(getActivity(), InvoiceDetailsActivity.class);
                    intent.putExtra("payBillId", list.get(position).getPayBillId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("bean", (Serializable) list.get(position));
                    startActivity(intent);
                }
            }
        });

        thisAdapter.setShowSelectedDialogListener(showSelectedDialogListener(list));

        // Vertical layout for the order cards; each card's goods strip uses its own horizontal
        // manager.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(thisAdapter);

    }

    /**
     * Copies only the name and price of each goods entry of the tapped row into OrderDetailsBean
     * items. The cast requires the host activity to be MyOrderActivity.
     */
    private ThisAdapter.ShowSelectedDialogListener showSelectedDialogListener(final List<MyOrderBean.OrderListBean> list) {
        return new ThisAdapter.ShowSelectedDialogListener() {
            @Override
            public void showSelectedDialogListener(int position) {
                // A new list is built on every tap, one entry per goods item; an order with 3
                // goods gives 3 entries. The price goes into goodsPrice here, while the strip
                // built in onBindViewHolder stores it in goodsAppPrice.
                List<OrderDetailsBean.GoodsListBean> goodsListBeans = new ArrayList<>();
                for (int i = 0; i < list.get(position).getGoodsList().size(); i++) {
                    OrderDetailsBean.GoodsListBean goodsListBean = new OrderDetailsBean.GoodsListBean();
                    goodsListBean.setGoodsName(list.get(position).getGoodsList().get(i).getGoodsName());
                    goodsListBean.setGoodsPrice(list.get(position).getGoodsList().get(i).getGoodsPrice());
                    goodsListBeans.add(goodsListBean);
                }
                ((MyOrderActivity) getActivity()).showSelectedDialog(goodsListBeans);
            }
        };
    }

    /**
     * Intentionally empty: all data is read and bound in initView, and later data comes through
     * setBean.
     */
    @Override
    public void initData() {

    }


    @Nullable
    @Override
    protected FinishPayFragmentPresenter initPresenter() {
        // The presenter gets a MyOrderApiService created from the shared Retrofit instance that
        // OkHttpUtils returns.
        return new FinishPayFragmentPresenter(
                OkHttpUtils.getRetrofit().create(MyOrderApiService.class));
    }

    /**
     * Binds one paid order per row and forwards taps through the three listener interfaces,
     * leaving navigation and network calls to the fragment.
     */
    static class ThisAdapter extends RecyclerView.Adapter<ThisAdapter.MyHolder> {

        /**
         * Used for the inflater, dimension lookups and nested layout managers, and cast to
         * AppCompatActivity for the receipt dialog, so that button needs an AppCompatActivity
         * context.
         */
        private Context context;
        private List<MyOrderBean.OrderListBean> list;
        private LayoutInflater inflater;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Only this listener is null-checked during binding; showInvoiceClickListener and
         * showSelectedDialogListener are called without a check, so they have to be set before
         * their views can be tapped.
         */
        private OnItemClickListener onItemClickListener;

        public void setShowInvoiceClickListener(ShowInvoiceClickListener showInvoiceClickListener) {
            this.showInvoiceClickListener = showInvoiceClickListener;
        }

        private ShowInvoiceClickListener showInvoiceClickListener;

        public void setShowSelectedDialogListener(ShowSelectedDialogListener showSelectedDialogListener) {
            this.showSelectedDialogListener = showSelectedDialogListener;
        }

        private ShowSelectedDialogListener showSelectedDialogListener;

        public interface ShowInvoiceClickListener {
            void showInvoiceClickListener(String payBillID);
        }

        public interface OnItemClickListener {
            void onItemClickListener(int position);
        }

        public interface ShowSelectedDialogListener{
            void  showSelectedDialogListener(int position);
        }

        public ThisAdapter(Context context,
                           List<MyOrderBean.OrderListBean> list) {
            this.context = context;
            this.list = list;
            // The inflater is created once from the constructor's context and reused for every
            // row.
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public ThisAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches row views itself; the parent
            // is still passed so layout params resolve.
            return new MyHolder(inflater.inflate(R.layout.order_adapter_order_finishpay, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThisAdapter.MyHolder holder, final int position) {

            if (onItemClickListener != null) {
                ButtonUtils.setClickListener(holder.itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClickListener(position);
                    }
                });
            }
            // Exactly one goods item shows the single name and price layout; any other count,
            // including zero, shows the count label and the horizontal goods strip.
            if (list.get(position).getGoodsList().size() == 1) {
                holder.order_rl_goods_FinishPayAdapter.setVisibility(View.VISIBLE);
                holder.order_rl_goodsList_FinishPayAdapter.setVisibility(View.GONE);

                holder.order_tv_goodsName_FinishPayAdapter.setText(list.get(position).getGoodsList().get(0).getGoodsName());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // The price text is parsed as a float and formatted to two decimals; for example
                // "12.5" becomes "12.50", so it must be numeric text.
                String p = decimalFormat.format(Float.parseFloat(list.get(position).getGoodsList().get(0).getGoodsPrice()));//format 返回的是字符串
                holder.order_tv_onePrice_FinishPayAdapter.setText(p);
            } else {
                holder.order_rl_goods_FinishPayAdapter.setVisibility(View.GONE);
                holder.order_rl_goodsList_FinishPayAdapter.setVisibility(View.VISIBLE);
                // The label is built from the goods count; for example, 3 goods gives "共3课".
                holder.order_tv_count_FinishPayAdapter.setText("共" + list.get(position).getGoodsList().size() + "课");

                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(RecyclerView.HORIZONTAL);
                holder.order_rc_goodsList_FinishPayAdapter.setLayoutManager(manager);
                // Copies each name and price into OrderDetailsBean items for MyOrderAdapter, with
                // the price stored in goodsAppPrice; a new layout manager and adapter are made on
                // every bind of a multi-goods row.
                List<OrderDetailsBean.GoodsListBean> listBeans =new ArrayList<>();
                for (int i = 0; i<list.get(position).getGoodsList().size(); i++){
                    OrderDetailsBean.GoodsListBean goodsListBean = new OrderDetailsBean.GoodsListBean();
                    goodsListBean.setGoodsAppPrice(list.get(position).getGoodsList().get(i).getGoodsPrice());
                    goodsListBean.setGoodsName(list.get(position).getGoodsList().get(i).getGoodsName());
                    listBeans.add(goodsListBean);
                }
                MyOrderAdapter adapter =new MyOrderAdapter(context, listBeans);
                holder.order_rc_goodsList_FinishPayAdapter.setAdapter(adapter);
            }

            // The payBillId is shown as the order number.
            holder.orderNo.setText(list.get(position).getPayBillId());


            // Maps payType codes "1" to "14" to fixed labels; any other code sets no text on the
            // label.
            switch (list.get(position).getPayType()) {
                case "1":
                    holder.order_tv_payType_FinishPayAdapter.setText("支付宝");
                    break;
                case "2":
                    holder.order_tv_payType_FinishPayAdapter.setText("学习卡");
                    break;
                case "3":
                    holder.order_tv_payType_FinishPayAdapter.setText("账户");
                    break;
                case "4":
                    holder.order_tv_payType_FinishPayAdapter.setText("网银+账户");
                    break;
                case "5":
                    holder.order_tv_payType_FinishPayAdapter.setText("易宝支付");
                    break;
                case "6":
                    holder.order_tv_payType_FinishPayAdapter.setText("易宝+账户");
                    break;
                case "7":
                    holder.order_tv_payType_FinishPayAdapter.setText("微信支付");
                    break;
                case "8":
                    holder.order_tv_payType_FinishPayAdapter.setText("微信+账户");
                    break;
                case "9":
                    holder.order_tv_payType_FinishPayAdapter.setText("银联支付");
                    break;
                case "10":
                    holder.order_tv_payType_FinishPayAdapter.setText("银联+账户");
                    break;
                case "11":
                    holder.order_tv_payType_FinishPayAdapter.setText("第三方支付宝支付");
                    break;
                case "12":
                    holder.order_tv_payType_FinishPayAdapter.setText("第三方支付宝+账户");
                    break;
                case "13":
                    holder.order_tv_payType_FinishPayAdapter.setText("现场报名");
                    break;
                case "14":
                    holder.order_tv_payType_FinishPayAdapter.setText("网付通支付");
                    break;
                default:
                    break;
            }
            // The creation date string is shown as given, without reformatting.
            holder.order_tv_createPaydate_FinishPayAdapter.setText(list.get(position).getCreatePaydate());

            // The count area opens the goods dialog through the fragment's listener, which builds
            // the list and calls MyOrderActivity.showSelectedDialog.
            ButtonUtils.setClickListener(holder.order_rl_count_FinishPayAdapter, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSelectedDialogListener.showSelectedDialogListener(position);
                }
            });

            // Sums every goods price as float; for example, prices "12.5" and "7.5" give 20.0.
            // This total is computed in all cases, both for single-goods rows and for multi-goods
            // rows.
            float all = 0;
            List<MyOrderBean.OrderListBean.GoodsListBean> goodsList = list.get(position).getGoodsList();
            for (int i = 0; i < goodsList.size(); i++) {
                all += Float.parseFloat(goodsList.get(i).getGoodsPrice());
            }


            //整数价格和小数价格
            //使用方法设置价格样式
            int size20 = context.getResources().getDimensionPixelSize(R.dimen.textSize_20);
            int size28 = context.getResources().getDimensionPixelSize(R.dimen.textSize_28);
            int size44 = context.getResources().getDimensionPixelSize(R.dimen.textSize_44);
            // The total and the three text sizes go to Utils.setPrice, which styles the price
            // view.
            Utils.setPrice(all, holder.allPrice, size20, size28, size44);


            //按钮和状态只显示一个
            if (TextUtils.isEmpty(list.get(position).getInvoiceStatus())) {
                // With no invoice status, isCanTicket decides: "0" hides all five action views,
                // "1" shows only the apply button, and any other value leaves their visibility
                // unchanged.
                if ("0".equals(list.get(position).getIsCanTicket())) {//【申请发票】按钮不显示
                    holder.applyfor.setVisibility(View.GONE);
                    holder.check.setVisibility(View.GONE);
                    holder.processing.setVisibility(View.GONE);
                    holder.confirmreceipt.setVisibility(View.GONE);
                    holder.afresh.setVisibility(View.GONE);

                } else if ("1".equals(list.get(position).getIsCanTicket())) {//只有【申请发票】按钮显示
                    holder.applyfor.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.GONE);
                    holder.processing.setVisibility(View.GONE);
                    holder.confirmreceipt.setVisibility(View.GONE);
                    holder.afresh.setVisibility(View.GONE);

                }
            } else {
                // With a status, apply, check and confirm are hidden first, and each case below
                // only turns on what it needs; a status outside "1" to "7" leaves afresh and
                // processing as they were.
                holder.applyfor.setVisibility(View.GONE);
                holder.check.setVisibility(View.GONE);
                holder.confirmreceipt.setVisibility(View.GONE);

                switch (list.get(position).getInvoiceStatus()) {
                    // Statuses "1", "2" and "3" differ only in the text put in the processing
                    // label, and they hide the reapply button.
                    case "1":   //已申请
                        holder.afresh.setVisibility(View.GONE);
                        holder.processing.setVisibility(View.VISIBLE);
                        holder.processing.setText("已申请");
                        break;
                    case "2":   //已生效
                        holder.afresh.setVisibility(View.GONE);
                        holder.processing.setVisibility(View.VISIBLE);
                        holder.processing.setText("已生效");
                        break;
                    case "3":   //正在处理
                        holder.afresh.setVisibility(View.GONE);
                        holder.processing.setVisibility(View.VISIBLE);
                        holder.processing.setText("正在处理...");
                        break;
                    case "4":   //问题发票
                        // Problem invoice: an empty invoiceType changes nothing more. For type
                        // "3", isCanTicket "0" shows the contact message and "1" shows the reapply
                        // button instead. Any other type shows the plain problem label.
                        if (!TextUtils.isEmpty(list.get(position).getInvoiceType())) {
                            if (list.get(position).getInvoiceType().equals("3")) {
                                if ("0".equals(list.get(position).getIsCanTicket())) {
                                    holder.afresh.setVisibility(View.GONE);
                                    holder.processing.setVisibility(View.VISIBLE);
                                    holder.processing.setText("问题发票请联系电脑端客服处理");
                                } else if ("1".equals(list.get(position).getIsCanTicket())) {
                                    holder.afresh.setVisibility(View.VISIBLE);
                                    holder.processing.setVisibility(View.GONE);
                                }
                            } else {
                                holder.afresh.setVisibility(View.GONE);
                                holder.processing.setVisibility(View.VISIBLE);
                                holder.processing.setText("问题发票");
                            }
                        }
                        break;
                    case "5":   //已寄送
                        holder.afresh.setVisibility(View.GONE);
                        holder.processing.setVisibility(View.VISIBLE);
                        holder.processing.setText("已寄送");

                        // The confirm button appears only when payStatus is "4"; since the filter
                        // keeps only statuses "1" and "5" directly, such a row can only be one
                        // that was kept by its "fp" prefix.
                        if (list.get(position).getPayStatus().equals("4"))
                            holder.confirmreceipt.setVisibility(View.VISIBLE);
                        else holder.confirmreceipt.setVisibility(View.GONE);

                        break;
                    case "6":
                        //重新申请可显示
                        if ("0".equals(list.get(position).getIsCanTicket())) {
                            // Status "6" never shows the processing label; the reapply button
                            // shows only when isCanTicket is "1", and both stay hidden when it is
                            // "0".
                            holder.afresh.setVisibility(View.GONE);
                            holder.processing.setVisibility(View.GONE);
                        } else if ("1".equals(list.get(position).getIsCanTicket())) {
                            holder.afresh.setVisibility(View.VISIBLE);
                            holder.processing.setVisibility(View.GONE);
                        }
                        break;
                    case "7"://电子发票开票成功 查看发票

                        // Status "7": toShowTicket "0" shows the success text; any other value,
                        // including null, shows the check button instead.
                        holder.afresh.setVisibility(View.GONE);

                        if ("0".equals(list.get(position).getToShowTicket())) {
                            holder.check.setVisibility(View.GONE);
                            holder.processing.setVisibility(View.VISIBLE);
                            holder.processing.setText("电子发票开票成功");
                        } else {
                            holder.check.setVisibility(View.VISIBLE);
                            holder.processing.setVisibility(View.GONE);
                        }

                        break;
                }
            }

            final double finalAll = all;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String result = decimalFormat.format(finalAll);

            // Apply and reapply both route to RouterUtils.goApplyInvoice with this row's
            // payBillId; they differ only in the second argument, "1" here and "2" for the afresh
            // button below.
            ButtonUtils.setClickListener(holder.applyfor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.goApplyInvoice(list.get(position).getPayBillId(), "1");

                }
            });
            ButtonUtils.setClickListener(holder.check, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Forwards the payBillId to the fragment, which passes it to
                    // mPresenter.showInvoice.
                    showInvoiceClickListener.showInvoiceClickListener(list.get(position).getPayBillId());

                }
            });
            ButtonUtils.setClickListener(holder.confirmreceipt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps a ConfirmReceiptDialog for this payBillId in a CenterDialog and shows
                    // it through the activity's support FragmentManager under the tag
                    // "CenterDialog".
                    CenterDialog dialog = new CenterDialog();
                    dialog.setFragment(ConfirmReceiptDialog.getInstance(list.get(position).getPayBillId()));
                    dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "CenterDialog");
                }
            });
            ButtonUtils.setClickListener(holder.afresh, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.goApplyInvoice(list.get(position).getPayBillId(), "2");

                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the filtered list held by the adapter, not the full order list of the bean.
            return list.size();
        }

        /**
         * Keeps the given list by reference and redraws every row; the fragment's listeners must
         * close over this same list so positions line up.
         */
        public void setList(List<MyOrderBean.OrderListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Each holder looks up its views once, in the constructor, so binding only sets text and
         * visibility.
         */
        static class MyHolder extends RecyclerView.ViewHolder {

            BaseTextView orderNo, allPrice;
            BaseTextView order_tv_onePrice_FinishPayAdapter, order_tv_createPaydate_FinishPayAdapter, order_tv_goodsName_FinishPayAdapter,
                    order_tv_payType_FinishPayAdapter;
            RelativeLayout order_rl_goods_FinishPayAdapter;
            BaseTextView applyfor, confirmreceipt, check, processing, afresh;
            RecyclerView order_rc_goodsList_FinishPayAdapter;
            RelativeLayout order_rl_count_FinishPayAdapter, order_rl_goodsList_FinishPayAdapter;
            BaseTextView order_tv_count_FinishPayAdapter;

            public MyHolder(View itemView) {
                super(itemView);
                orderNo = itemView.findViewById(R.id.order_tv_orderNo_FinishPayAdapter);
                allPrice = itemView.findViewById(R.id.order_tv_allPrice_FinishPayAdapter);
                applyfor = itemView.findViewById(R.id.order_tv_applyfor_finishPayAdapter);
                confirmreceipt = itemView.findViewById(R.id.order_tv_confirmreceipt_finishPayAdapter);
                check = itemView.findViewById(R.id.order_tv_check_finishPayAdapter);
                processing = itemView.findViewById(R.id.order_tv_processing_finishPayAdapter);
                afresh = itemView.findViewById(R.id.order_tv_afresh_finishPayAdapter);
                order_rl_goods_FinishPayAdapter = itemView.findViewById(R.id.order_rl_goods_FinishPayAdapter);
                order_tv_onePrice_FinishPayAdapter = itemView.findViewById(R.id.order_tv_onePrice_FinishPayAdapter);
                order_tv_createPaydate_FinishPayAdapter = itemView.findViewById(R.id.order_tv_createPaydate_FinishPayAdapter);
                order_tv_payType_FinishPayAdapter =itemView.findViewById(R.id.order_tv_payType_FinishPayAdapter);
                order_rc_goodsList_FinishPayAdapter = itemView.findViewById(R.id.order_rc_goodsList_FinishPayAdapter);
                order_tv_goodsName_FinishPayAdapter = itemView.findViewById(R.id.order_tv_goodsName_FinishPayAdapter);
                order_rl_goodsList_FinishPayAdapter = itemView.findViewById(R.id.order_rl_goodsList_FinishPayAdapter);
                order_tv_count_FinishPayAdapter = itemView.findViewById(R.id.order_tv_count_FinishPayAdapter);
                order_rl_count_FinishPayAdapter = itemView.findViewById(R.id.order_rl_count_FinishPayAdapter);
            }
        }
    }


    //点击查看发票
    @Override
    public void showInvoiceSuccess(ShowInvoiceBean bean) {

        // An empty or null invoice URL shows a wait toast instead of opening the viewer.
        if (TextUtils.isEmpty(bean.getFwfpurl())) {
            showToast("您申请的发票正在飞速赶来，请稍后");
        } else {
            //跳到查看发票页面
            Intent intent = new Intent(getContext(), ViewInvoiceActivity.class);
            // The URL is parsed as a Uri and its string form is passed to ViewInvoiceActivity
            // under the "message" key.
            Uri content_url = Uri.parse(bean.getFwfpurl());
            intent.putExtra("message", content_url.toString());
            startActivity(intent);

        }


    }

}
