/*
 * Puts a prompt string from the arguments into a scrollable text view. When cancel is tapped, it
 * posts "homeAdfinish" on BaseEventBus.sub and then dismisses its parent. getInstance stores the
 * text under "bean", initView finds the two views and initData fills the text and wires the click.
 * The click casts getParentFragment to DialogFragment, so this fragment must be hosted inside one.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;

public class CEWarmPromptDialog extends BaseFragment {
    private BaseTextView ce_app_dialog_cancle_CEWarmPromptDialog,ce_app_dialog_content_CEWarmPromptDialog;
    public static CEWarmPromptDialog getInstance(String bean) {
        CEWarmPromptDialog advertisingDialog = new CEWarmPromptDialog();
        Bundle args = new Bundle();
        args.putString("bean",bean);
        advertisingDialog.setArguments(args);
        return advertisingDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_dialog_warmprompt;
    }

    @Override
    public void initView() {
        ce_app_dialog_cancle_CEWarmPromptDialog=mView.findViewById(R.id.ce_app_dialog_cancle_CEWarmPromptDialog);
        ce_app_dialog_content_CEWarmPromptDialog=mView.findViewById(R.id.ce_app_dialog_content_CEWarmPromptDialog);
        // Lets text longer than the view's height scroll inside the view itself.
        ce_app_dialog_content_CEWarmPromptDialog.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        // Two U+3000 ideographic spaces indent the first line before the text passed to
        // getInstance.
        ce_app_dialog_content_CEWarmPromptDialog.setText("\u3000\u3000"+getArguments().getString("bean"));
        ButtonUtils.setClickListener(ce_app_dialog_cancle_CEWarmPromptDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the parent is dismissed.
                BaseEventBus.sub.onNext("homeAdfinish");
                (( DialogFragment) getParentFragment()).dismiss();
            }
        });
    }
}
