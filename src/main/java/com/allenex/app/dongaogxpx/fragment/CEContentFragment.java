/*
 * Builds one year page from five strings passed in the arguments Bundle. newInstance stores them;
 * initData reads them back, turns the codes into labels and sets the progress bar. initData uses
 * the views looked up in initView, so initView has to run first. Missing or empty credit values
 * become "0", which keeps both the labels and the bar numeric.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.view.BaseTextView;

/**
 * One page of the home tab's year record: the year, how far its study has got, and the credits
 * earned against the credits the year requires.
 */
public class CEContentFragment extends BaseFragment {

    private static final String STUDY_STATE = "studyState";
    private static final String CREDIT_TYPE = "creditType";
    private static final String CREDIT_STUDY = "creditStudy";
    private static final String CREDIT_TOTAL_NEED = "creditTotalNeed";
    private static final String YEAR_NAME = "yearName";

    private BaseTextView tv_year, tv_state, tv_creditType, tv_creditStudy, tv_creditNeed;
    private ProgressBar pb_credit;

    public static CEContentFragment newInstance(String studyState, String creditType, String creditStudy,
                                                String creditTotalNeed, String yearName) {
        // The values travel in the arguments Bundle rather than in fields, so they survive the
        // system recreating the fragment.
        CEContentFragment fragment = new CEContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STUDY_STATE, studyState);
        bundle.putString(CREDIT_TYPE, creditType);
        bundle.putString(CREDIT_STUDY, creditStudy);
        bundle.putString(CREDIT_TOTAL_NEED, creditTotalNeed);
        bundle.putString(YEAR_NAME, yearName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_fragment_content;
    }

    @Override
    public void initView() {
        tv_year = mView.findViewById(R.id.ce_app_tv_year_content);
        tv_state = mView.findViewById(R.id.ce_app_tv_state_content);
        tv_creditType = mView.findViewById(R.id.ce_app_tv_credittype_content);
        tv_creditStudy = mView.findViewById(R.id.ce_app_tv_creditstudy_content);
        tv_creditNeed = mView.findViewById(R.id.ce_app_tv_creditneed_content);
        pb_credit = mView.findViewById(R.id.ce_app_pb_credit_content);
    }

    @Override
    public void initData() {
        // Without arguments an empty Bundle is used, so every read below returns its default or
        // null instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String yearName = args.getString(YEAR_NAME, "");
        String creditStudy = emptyToZero(args.getString(CREDIT_STUDY));
        String creditNeed = emptyToZero(args.getString(CREDIT_TOTAL_NEED));

        // With no year name the label reads just 年度.
        tv_year.setText(yearName + "年度");
        tv_state.setText(stateText(args.getString(STUDY_STATE)));
        tv_creditType.setText(creditTypeText(args.getString(CREDIT_TYPE)));
        tv_creditStudy.setText(creditStudy);
        tv_creditNeed.setText("/" + creditNeed);

        float study = parse(creditStudy);
        float need = parse(creditNeed);
        pb_credit.setMax(100);
        // Worked example: study "12" and need "24" give 12*100/24 = 50. Study "30" and need "24"
        // give 125, which is capped at 100. A need of 0 or of unparsable text gives 0, because the
        // guard runs before any division.
        pb_credit.setProgress(need <= 0 ? 0 : (int) Math.min(100, study * 100 / need));
    }

    /**
     * studyState of a year: "0" not bought, "1" finished, "2"/"5"/"6" exam stage, "3" studying,
     * "4" bought but not started.
     */
    static String stateText(String studyState) {
        if (studyState == null) {
            return "";
        }
        // The null check above is needed because a switch on a null String throws
        // NullPointerException; any unlisted code gives empty text.
        switch (studyState) {
            case "0":
                return "未购买";
            case "1":
                return "已完成";
            case "2":
            case "5":
            case "6":
                return "待考试";
            case "3":
                return "学习中";
            case "4":
                return "未开始";
            default:
                return "";
        }
    }

    /**
     * Any value other than "1", "2" or "3", null included, gets the type-4 label.
     */
    private String creditTypeText(String creditType) {
        if ("1".equals(creditType)) {
            return getString(R.string.credit_type_1);
        } else if ("2".equals(creditType)) {
            return getString(R.string.credit_type_2);
        } else if ("3".equals(creditType)) {
            return getString(R.string.credit_type_3);
        }
        return getString(R.string.credit_type_4);
    }

    private static String emptyToZero(String s) {
        return TextUtils.isEmpty(s) ? "0" : s;
    }

    /**
     * Unparsable text such as "abc" gives 0. A null value would throw NullPointerException rather
     * than NumberFormatException, but initData passes only values that emptyToZero has already
     * filled.
     */
    private static float parse(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
