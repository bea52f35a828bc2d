/*
 * Shows a fixed confirmation text with a cancel and a confirm button inside a parent
 * DialogFragment. getInstance stores the bill id in the arguments and initData reads it back, so
 * only an instance made by getInstance has an id to post. initView binds the three text views and
 * must run before initData uses them.
 */
package com.allenex.lib.order_module.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.utils.MyEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 确认收货对话框
 * </pre>
 * Content of a CenterDialog asking whether the posted invoice of a bill has arrived. "确定" posts
 * ["confirmreceipt", payBillId] on MyEventBus.sub, where MyOrderActivity confirms the receipt;
 * both buttons close the parent dialog.
 */
public class ConfirmReceiptDialog extends BaseFragment {

    /**
     * Element 0 of the event: anything but "cancel" means confirm receipt to MyOrderActivity.
     */
    public static final String EVENT_CONFIRM_RECEIPT = "confirmreceipt";

    /**
     * Shows the fixed confirmation text set in initData.
     */
    private BaseTextView order_tv_content_confirmReceiptDialog;
    private BaseTextView order_tv_cancle_confirmReceiptDialog;
    private BaseTextView order_tv_sure_confirmReceiptDialog;

    /**
     * The id may be null; then confirming only closes the dialog and posts nothing.
     */
    public static ConfirmReceiptDialog getInstance(String payBillId) {
        ConfirmReceiptDialog dialog = new ConfirmReceiptDialog();
        Bundle bundle = new Bundle();
        bundle.putString("payBillId", payBillId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_dialog_confirmreceipt;
    }

    @Override
    public void initView() {
        order_tv_content_confirmReceiptDialog = mView.findViewById(R.id.order_tv_content_confirmReceiptDialog);
        order_tv_cancle_confirmReceiptDialog = mView.findViewById(R.id.order_tv_cancle_confirmReceiptDialog);
        order_tv_sure_confirmReceiptDialog = mView.findViewById(R.id.order_tv_sure_confirmReceiptDialog);
    }

    @Override
    public void initData() {
        // Read once into a final local so both click listeners capture the same value; missing
        // arguments give a null id.
        final String payBillId = getArguments() == null ? null : getArguments().getString("payBillId");
        order_tv_content_confirmReceiptDialog.setText("请确认您已收到该订单的纸质发票");
        ButtonUtils.setClickListener(order_tv_cancle_confirmReceiptDialog, new View.OnClickListener() {
            // The fragment must sit inside a DialogFragment, since its parent is cast to one to
            // close it.
            @Override
            public void onClick(View v) {
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });
        ButtonUtils.setClickListener(order_tv_sure_confirmReceiptDialog, new View.OnClickListener() {
            // Closing comes before the post, so the dialog is already dismissed when the event is
            // handled.
            @Override
            public void onClick(View v) {
                ((DialogFragment) getParentFragment()).dismiss();
                // Without an id nothing is posted and the click only closes the dialog.
                if (payBillId != null) {
                    List<String> event = new ArrayList<>();
                    event.add(EVENT_CONFIRM_RECEIPT);
                    event.add(payBillId);
                    // The posted list always has two elements: EVENT_CONFIRM_RECEIPT, then the
                    // bill id.
                    MyEventBus.sub.onNext(event);
                }
            }
        });
    }
}
