/*
 * Shows a rule message and a button label passed in through fragment arguments. A tap on the
 * button dismisses the parent CenterDialog and then notifies an optional OnClickIKnowListener.
 * initView reads the arguments and binds the two text views. initData attaches the click handler,
 * so it relies on initView having already found the button.
 */
package com.allenex.lib.exam_module.fragment;

import android.os.Bundle;
import android.view.View;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.exam_module.R;

/**
 * 考试规则的fragment
 **/
public class ExamRuleFragment extends BaseFragment {
    private String msg;
    private String buttonMsg;
    private BaseTextView exam_tv_message_dialog_face;
    private BaseTextView exam_tv_button_dialog_face;
    private OnClickIKnowListener onClickIKnowListener;

    /**
     * Both strings go into the arguments Bundle so initView can read them back. A missing key
     * there yields null.
     */
    public static ExamRuleFragment getInstance(String msg, String buttonMsg) {
        ExamRuleFragment examRuleFragment = new ExamRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("buttonMsg", buttonMsg);
        examRuleFragment.setArguments(bundle);
        return examRuleFragment;

    }

    public interface OnClickIKnowListener {
        void onClickIKnowListener(View view);
    }

    /**
     * Optional: the click handler checks for null, so the dialog still closes when no listener is
     * set.
     */
    public void setOnClickIKnowListener(OnClickIKnowListener onClickIKnowListener) {
        this.onClickIKnowListener = onClickIKnowListener;

    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_fragment_examrule;
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        msg = arguments.getString("msg");
        buttonMsg = arguments.getString("buttonMsg");
        exam_tv_message_dialog_face = mView.findViewById(R.id.exam_tv_message_dialog_face);
        exam_tv_button_dialog_face = mView.findViewById(R.id.exam_tv_button_dialog_face);
        exam_tv_button_dialog_face.setText(buttonMsg);
        exam_tv_message_dialog_face.setText(msg);
    }

    @Override
    public void initData() {

        // The parent fragment must be a CenterDialog, because the handler casts it and dismisses
        // it before calling the listener with the tapped button.
        ButtonUtils.setClickListener(exam_tv_button_dialog_face,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CenterDialog) getParentFragment()).dismiss();
                        if (onClickIKnowListener != null) {
                            onClickIKnowListener.onClickIKnowListener(v);
                        }
                    }
                });
    }
}
