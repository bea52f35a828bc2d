/*
 * Shows a read-only confirmation of invoice details inside a parent DialogFragment before the user
 * submits them. getInstance wraps the caller's string map in a SerializableMap under the "mmap"
 * argument. initView reads the map back, builds "label,value" rows in list and hands that list to
 * InvoiceAdapter, which splits each row at its first comma into a key cell and a value cell. The
 * title-type code is read from the shared BaseSp store rather than the map, so it has to be saved
 * there before this fragment is shown. Submit taps are forwarded to the listener given through
 * setOnSubmitClickListener.
 */
package com.allenex.lib.buyandselect_module.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.util.Utils;
import com.allenex.lib.buyandselect_module.view.SerializableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvoiceInfoFragment extends BaseFragment {
    private BaseImageView close;
    private RecyclerView rv;
    private BaseTextView msg;
    private BaseTextView submit;
    /**
     * Rows in "label,value" form; the label ends at the first comma, so a label may not contain a
     * comma but a value may. initView fills it, and the adapter uses the same list instance.
     */
    List<String> list = new ArrayList<>();

    /**
     * Bundle needs a Serializable value, so the map is wrapped first; the key "mmap" must match
     * the one initView reads.
     */
    public static InvoiceInfoFragment getInstance(Map<String, String> map) {
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        InvoiceInfoFragment invoiceInfoFragment = new InvoiceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mmap", serializableMap);
        invoiceInfoFragment.setArguments(bundle);
        return invoiceInfoFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_dialog_sureinvoice;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void initView() {

        // Arguments are expected to come from getInstance; a fragment built any other way has
        // none, and getArguments returns null here.
        SerializableMap serializableMap = (SerializableMap) getArguments().getSerializable("mmap");

        close = (BaseImageView) mView.findViewById(R.id.buy_iv_close_sureinvoice);
        rv = (RecyclerView) mView.findViewById(R.id.buy_rv_submit_sureinvoice);
        msg = (BaseTextView) mView.findViewById(R.id.buy_tv_msg_sureinvoice);
        submit = (BaseTextView) mView.findViewById(R.id.buy_tv_submit_sureinvoice);

        Map<String, String> map = serializableMap.getMap();

        // A type_info of "1" selects the electronic invoice rows; any other value, including a
        // missing key, falls through to the paper invoice rows.
        if ("1".equals(map.get("type_info"))) {
            msg.setText("请您认真核对发票信息，一旦提交不能更改。\n已完成的电子发票会以消息推送的方式通知，可在消息通知中进行查看。");
            list.add("发票类型,电子发票");

            // A title-type row is added only for stored codes 0, 1 and 2; an empty value or any
            // other code adds no row.
            if (!StringUtil.isEmpty(BaseSp.getInstance().getValueForKey("titletype_info"))) {

                if ("0".equals(BaseSp.getInstance().getValueForKey("titletype_info"))) {

                    list.add("抬头类型,个人发票");
                } else if ("1".equals(BaseSp.getInstance().getValueForKey("titletype_info"))) {
                    list.add("抬头类型,企业发票");
                } else if ("2".equals(BaseSp.getInstance().getValueForKey("titletype_info"))) {
                    list.add("抬头类型,无纳税人识别号发票");
                }
            }

            if (!StringUtil.isEmpty(map.get("title_info"))) {

                list.add("发票抬头," + (String) map.get("title_info"));
            }

            // Code 1 always adds the tax number row, while code 2 below adds its registration-code
            // row only when no_info is non-empty.
            if ("1".equals(BaseSp.getInstance().getValueForKey("titletype_info"))) {

                list.add("税        号," + (String) map.get("no_info"));
            }

            if ("2".equals(BaseSp.getInstance().getValueForKey("titletype_info"))) {
                if (!TextUtils.isEmpty(map.get("no_info"))) {
                    list.add("统一社会\n信用代码\n证号," + (String) map.get("no_info"));
                }
            }
            list.add("发票内容," + (String) map.get("content_info"));
            list.add("发票金额," + (String) map.get("price_info"));
            list.add("手机号码," + (String) map.get("num_info"));
            // Each of the four company rows appears only when its map value is non-empty, so the
            // number of rows varies with the input.
            if (!TextUtils.isEmpty(map.get("unitAddress"))) {
                list.add("企业地址," + (String) map.get("unitAddress"));
            }
            if (!TextUtils.isEmpty(map.get("unitTel"))) {
                list.add("企业电话," + (String) map.get("unitTel"));
            }
            if (!TextUtils.isEmpty(map.get("unitBank"))) {
                list.add("企业开户行," + (String) map.get("unitBank"));
            }
            if (!TextUtils.isEmpty(map.get("bankNo"))) {
                list.add("开户行账号," + (String) map.get("bankNo"));
            }
        } else {
            msg.setText(getResources().getString(R.string.papermsg));
            // A logisticsType_info of "1" relabels the submit button as a payment confirmation;
            // otherwise the layout's own text stays.
            if ("1".equals(map.get("logisticsType_info"))) {
                submit.setText("确认支付");
            }
            list.add("发票类型,纸质发票");
            if (!StringUtil.isEmpty(map.get("title_info"))) {
                list.add("发票抬头," + (String) map.get("title_info"));
            }

            if ("1".equals(BaseSp.getInstance().getValueForKey("titletype_info"))) {

                list.add("税        号," + (String) map.get("no_info"));
            }

            if ("2".equals(BaseSp.getInstance().getValueForKey("titletype_info"))) {
                if (!TextUtils.isEmpty(map.get("no_info"))) {
                    list.add("统一社会\n信用代码\n证号," + (String) map.get("no_info"));
                }
            }
            list.add("发票内容," + (String) map.get("content_info"));
            list.add("发票金额," + (String) map.get("price_info"));
            // payway_info "1" and "2" each name a payment app; any other value, including a
            // missing one, shows the free postage label.
            list.add("支付方式," + ("1".equals(map.get("payway_info")) ? "支付宝" : "2".equals(map.get("payway_info")) ? "微信" : "免费邮寄"));
            list.add("运费金额," + (String) map.get("logisticsprice_info"));
            list.add("联系人  ,  " + (String) map.get("name_info"));
            list.add("联系电话," + (String) map.get("numaddress_info"));
            list.add("收货地址," + (String) map.get("address_info"));
        }

        // Dismissal goes through the parent, so this fragment must be hosted as a child of a
        // DialogFragment or the cast fails.
        ButtonUtils.setClickListener(close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });
        // The listener is not checked for null, so setOnSubmitClickListener must be called before
        // the user can tap submit.
        ButtonUtils.setClickListener(submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClickListener.onSubmitClickListener(v);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(new InvoiceAdapter(getActivity(), list));
    }

    @Override
    public void initData() {

    }

    private OnSubmitClickListener onSubmitClickListener;

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public interface OnSubmitClickListener {
        void onSubmitClickListener(View view);
    }

    /**
     * Binds each row string to a key and value text view pair, inflated from the invoice info item
     * layout.
     */
    static class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceHolder> {

        private LayoutInflater inflater;
        private Context context;
        private List<String> list;

        public InvoiceAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public InvoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new InvoiceHolder(inflater.inflate(R.layout.buyandselect_adapter_invoicceinfo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull InvoiceHolder holder, int position) {

            String str = list.get(position);
            // Split only at the first comma so values containing commas stay whole
            String[] split = str.split(",", 2);

            holder.key.setText(split[0]);

            // A row with no comma gets an empty value cell, which also clears any text left in a
            // recycled holder.
            if (split.length > 1) {
                // The two amount rows are shown as prices. The value is parsed to a double,
                // falling back to 0.0 when it cannot be converted, and is formatted by
                // Utils.setPrice with the two text sizes in a fixed highlight color.
                if (split[0].equals("发票金额")|| split[0].equals("运费金额")) {
                    holder.value.setTextColor(Color.parseColor("#F35859"));
                    int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_24);
                    int dimensionPixelSize1 = context.getResources().getDimensionPixelSize(R.dimen.textSize_30);
                    Utils.setPrice(Utils.convertToDouble(split[1], 0.0), holder.value, dimensionPixelSize, dimensionPixelSize1);
                } else {
                    // Holders are recycled, so a holder that last showed an amount would keep the
                    // highlight color unless the default is restored here.
                    holder.value.setTextColor(holder.defaultValueColors);
                    holder.value.setText(split[1]);
                }
            } else {
                holder.value.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Swaps in a new backing list and redraws every row, because notifyDataSetChanged carries
         * no detail about what changed.
         */
        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        static class InvoiceHolder extends RecyclerView.ViewHolder {

            BaseTextView key;
            BaseTextView value;
            ColorStateList defaultValueColors;

            public InvoiceHolder(View itemView) {
                super(itemView);
                key = itemView.findViewById(R.id.buy_tv_key_invoiceinfodialog);
                value = itemView.findViewById(R.id.buy_tv_value_invoiceinfodialog);
                // Captured when the holder is created, before any bind recolors it, so it keeps
                // the layout's original value color for later restores.
                defaultValueColors = value.getTextColors();
            }
        }
    }

}
