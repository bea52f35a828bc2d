/*
 * Panel shown inside a parent DialogFragment once the credit requirement is met. initView binds a
 * close icon and a start-study text. initData makes both dismiss the parent, and start-study first
 * routes home with "study".
 */
package com.allenex.lib.buyandselect_module.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;

public class CreditsFulfilDialog extends BaseFragment {
    private BaseTextView startStudy;
    private BaseImageView close;

    /**
     * Needs no arguments. The course fragments wrap it in a CenterDialog, which satisfies the
     * DialogFragment cast in the handlers.
     */
    public static CreditsFulfilDialog getInstance(){
        CreditsFulfilDialog frag = new CreditsFulfilDialog();
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_dialog_selected_finish;
    }

    @Override
    public void initView() {
        startStudy = mView.findViewById(R.id.buyandselect_tv_dialog_starstudy);
        close = mView.findViewById(R.id.buyandselect_iv_dialog_close);
    }

    @Override
    public void initData() {
        // Close only dismisses the parent dialog and leaves the course screen as it is.
        ButtonUtils.setClickListener(close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment)getParentFragment()).dismiss();
            }
        });
        ButtonUtils.setClickListener(startStudy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing happens before dismissal, while this panel is still attached to its
                // parent.
                RouterUtils.goHome("study");
                ((DialogFragment)getParentFragment()).dismiss();
            }
        });
    }
}
