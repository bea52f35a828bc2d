/*
 * Shows a prompt asking the user to finish an evaluation before the exam, as content inside a
 * parent DialogFragment. initView chooses the tip text from BaseSp, and initData displays it and
 * shows or hides the cancel option according to BaseSp's required flag. Each button first calls
 * the QuestionnaireListener and then dismisses the parent dialog. A listener must be set before
 * either button is clicked.
 */
package com.allenex.lib.exam_module.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

public class QuestionnaireDialog extends BaseEmptyViewFragment {

    private BaseTextView exam_tv_tip_quesdialog;
    private BaseTextView exam_tv_cancle_quesdialog;
    private BaseTextView exam_tv_sure_quesdialog;
    private RelativeLayout exam_rl_cancle_quesdialog;
    private String tip;

    public interface QuestionnaireListener {
        void cancleClickListener();
        void sureClickListener();
    }

    private QuestionnaireListener questionnaireListener;

    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static QuestionnaireDialog getInstance() {
        QuestionnaireDialog questionnaireDialog = new QuestionnaireDialog();
        Bundle bundle = new Bundle();
        questionnaireDialog.setArguments(bundle);
        return questionnaireDialog;
    }

    public void setQuestionnaireListener(QuestionnaireListener questionnaireListener) {
        this.questionnaireListener = questionnaireListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_dialog_questionnaire;
    }

    @Override
    public void initView() {

        exam_tv_tip_quesdialog = mView.findViewById(R.id.exam_tv_tip_quesdialog);
        exam_tv_cancle_quesdialog = mView.findViewById(R.id.exam_tv_cancle_quesdialog);
        exam_tv_sure_quesdialog = mView.findViewById(R.id.exam_tv_sure_quesdialog);
        exam_rl_cancle_quesdialog = mView.findViewById(R.id.exam_rl_cancle_quesdialog);

        // Uses the stored remark as the tip when it is non-empty, and otherwise falls back to a
        // fixed built-in prompt.
        if (StringUtil.isEmpty(BaseSp.getInstance().getRequiredremark())){
            tip = "请先完成评价后参加考试！";
        }else{
            tip = BaseSp.getInstance().getRequiredremark();
        }
    }

    @Override
    public void initData() {

        exam_tv_tip_quesdialog.setText(tip);

        // A value of "1" hides the cancel area so only confirm remains; any other value, including
        // null, shows it.
        if ("1".equals(BaseSp.getInstance().getIsrequired())){
            exam_rl_cancle_quesdialog.setVisibility(View.GONE);
        }else{
            exam_rl_cancle_quesdialog.setVisibility(View.VISIBLE);
        }

        ButtonUtils.setClickListener(exam_tv_cancle_quesdialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setQuestionnaireListener must have been called; the
                // listener runs before the parent dialog is dismissed.
                questionnaireListener.cancleClickListener();
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });
        ButtonUtils.setClickListener(exam_tv_sure_quesdialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as cancel: the listener is notified first, then the parent
                // DialogFragment is dismissed.
                questionnaireListener.sureClickListener();
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });
    }
}
