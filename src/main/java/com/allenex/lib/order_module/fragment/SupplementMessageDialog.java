/*
 * Shows a title and one button inside a CenterDialog; pressing the button closes that dialog and
 * routes to the info-editing screen. getInstance puts the isMain flag, the button and title texts,
 * and the NeedWriteMessageBean as a Gson JSON string into the arguments. initView finds the two
 * text views, and initData fills them and attaches the click handler, which reads isMain and the
 * bean JSON back from the arguments.
 */
package com.allenex.lib.order_module.fragment;

import android.os.Bundle;
import android.view.View;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.bean.NeedWriteMessageBean;
import com.google.gson.Gson;

public class SupplementMessageDialog extends BaseFragment {
    public static SupplementMessageDialog getInstance(String buttonStr, String titleStr, String isMain, NeedWriteMessageBean bean) {
        SupplementMessageDialog fragment = new SupplementMessageDialog();
        // button and title are static fields shared by every instance; each instance reads its own
        // texts from its arguments.
        button = buttonStr;
        title = titleStr;
        Gson gson = new Gson();
        // Gson turns the bean into a JSON string so it fits a String argument and can be passed
        // straight to RouterUtils.goEditInfo.
        String jsonBean = gson.toJson(bean);
        Bundle bundle = new Bundle();
        bundle.putString("isMain", isMain);
        bundle.putString("bean", jsonBean);
        bundle.putString("button", buttonStr);
        bundle.putString("title", titleStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    private BaseTextView order_tv_yes;
    private BaseTextView order_ll_title;
    static String button, title;

    @Override
    public int getLayoutId() {
        return R.layout.order_dialog_supplementmessage;
    }

    @Override
    public void initView() {
        order_tv_yes = (BaseTextView) mView.findViewById(R.id.order_tv_yes);
        order_ll_title = (BaseTextView) mView.findViewById(R.id.order_ll_title);
    }

    @Override
    public void initData() {
        // Reads the title and button text from the arguments.
        order_ll_title.setText(getArguments().getString("title"));
        order_tv_yes.setText(getArguments().getString("button"));
        // The fragment must be a child of a CenterDialog for the cast on click to succeed. The
        // dialog is dismissed before navigating.
        order_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CenterDialog) getParentFragment()).dismiss();
                RouterUtils.goEditInfo(getArguments().getString("isMain"), getArguments().getString("bean"));
            }
        });
    }
}
