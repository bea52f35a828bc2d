package com.allenex.lib.exam_module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.bean.SubmitResultBean;
import com.allenex.lib.exam_module.bean.YearInfo;
import com.allenex.lib.exam_module.fragment.AnswerSheetFragment2;
import com.allenex.lib.exam_module.fragment.MakeQuestionFragment;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.utils.Common;
import com.allenex.lib.exam_module.utils.Const;
import com.allenex.lib.exam_module.utils.MyEventBus;
import com.allenex.lib.exam_module.widgets.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The exam screen: a formal or simulation exam opened by MyTestActivity (extra "getExamPaper",
 * with Common.exam_type, time, isShowAnswer and isShowSorce set by the exam home), or a course
 * practice opened by RouterUtils.goExamActivity (extras "time" in seconds, "isShowPracticeScore",
 * "practiceShowAnswer", "courseId", "cwCode"). It loads the paper, hosts MakeQuestionFragment,
 * counts down (publishing the time on MyEventBus.sub for the answer sheet), runs the in-exam face
 * check the season asks for, submits the answers and shows the result the server computed.
 */
@Route(path = "/exam/exam_activity")
public class ExamActivity extends BaseMvpActivity<ExamPresenter, ExamContract.ExamView>
        implements ExamContract.ExamView, AnswerSheetFragment2.OnClickItemListener,
        MakeQuestionFragment.OnToEndListener {

    private static final String TAG = "ExamActivity";
    private static final String TAG_QUESTION = "MakeQuestionFragment";
    private static final String TAG_DIALOG = "CommonDialog";
    /**
     * Business code of the face match taken while the exam runs ("3" is the one before it).
     */
    private static final String FACE_CODE_IN_EXAM = "4";
    private static final long TICK_MILLIS = 1000;

    /**
     * Paper key of a formal or simulation exam; null for a course practice.
     */
    private String getExamPaper;
    private String courseId;
    private String cwCode;
    private YearInfo yearInfo;

    private QuestionBean bean;
    private MakeQuestionFragment makeQuestionFragment;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Clock reading (elapsedRealtime) when the paper was shown; 0 before.
     */
    private long startTime;
    private boolean timing;
    /**
     * Set once the answers are in (submitted, or submitted after a failed face check); the
     * screen then only shows the outcome.
     */
    private boolean submitted;
    /**
     * The answers are on their way to the server; a refusal (showToast, back) clears it.
     */
    private boolean submitting;
    private boolean lastHintShown;
    /**
     * The paper came without questions.
     */
    private boolean emptyPaper;

    private Disposable faceEventSubscribe;
    private Disposable faceSubscribe;
    /**
     * In-exam face check: number of actions, attempts, and after how many answered questions it
     * runs.
     */
    private int faceActionNum;
    private int faceValidateNum;
    private int faceCheckAt;
    private int answeredCount;
    private boolean faceChecking;
    private boolean faceChecked;

    private CommonDialog commonDialog;
    private CommonDialog pendingDialog;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!timing) {
                return;
            }
            int limit = Common.time;
            int spent = spendSeconds();
            if (limit > 0) {
                int remaining = limit - spent;
                if (remaining <= 0) {
                    publishTime(formatTime(0));
                    stopTimer();
                    onTimeUp();
                    return;
                }
                publishTime(formatTime(remaining));
            } else {
                // No time limit: the clock shows the time spent.
                publishTime(formatTime(spent));
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.exam_activity_exam;
    }

    @Nullable
    @Override
    protected ExamPresenter initPresenter() {
        return new ExamPresenter(OkHttpUtils.getRetrofit().create(ExamApiService.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        getExamPaper = getIntent().getStringExtra("getExamPaper");
        if (getExamPaper == null) {
            // Course practice: the exam home's statics hold whatever the last exam left, so they
            // are set here from the extras.
            Common.exam_type = Const.EXAMTYPE_PRACTICE;
            Common.time = getIntent().getIntExtra("time", 0);
            Common.isShowSorce = Const.YES.equals(getIntent().getStringExtra("isShowPracticeScore"));
            Common.isShowAnswer = Const.YES.equals(getIntent().getStringExtra("practiceShowAnswer"));
            courseId = getIntent().getStringExtra("courseId");
            cwCode = getIntent().getStringExtra("cwCode");
        }
        yearInfo = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);

        setToolBarTitle(getExamName());
        if (getRightView() != null) {
            getRightView().setVisibility(View.VISIBLE);
            getRightView().setTextColor(ContextCompat.getColor(this, R.color.exam_accent));
            getRightView().setText(formatTime(Math.max(Common.time, 0)));
        }
        initEmptyViewLayout(R.id.exam_fl_ExamActivity);
    }

    @Override
    public void initData() {
        loadPaper();
    }

    private void loadPaper() {
        emptyPaper = false;
        if (getExamPaper != null) {
            mPresenter.getMobilePaperApp(getExamPaper);
        } else {
            mPresenter.startExamCheck(yearInfo == null ? "" : yearInfo.getYearName(), Const.EXAMTYPE_PRACTICE, courseId);
        }
    }

    private boolean isPractice() {
        return Const.EXAMTYPE_PRACTICE.equals(Common.exam_type);
    }

    private String getExamName() {
        if (Const.EXAMTYPE_FORMAL.equals(Common.exam_type)) {
            return "正式考试";
        } else if (Const.EXAMTYPE_SIMULATION.equals(Common.exam_type)) {
            return "模拟考试";
        }
        return "随堂练习";
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        if (bean == null) {
            loadPaper();
        }
    }

    /**
     * Before the paper is there the state view shows the loading; afterwards (submitting) a
     * waiting dialog that the back key does not close.
     */
    @Override
    public void showLoading() {
        if (bean == null) {
            super.showLoading();
        } else {
            showDialogLoading();
        }
    }

    /**
     * A paper without questions keeps the empty state, although the presenter reports content
     * after handing it over.
     */
    @Override
    public void showContent() {
        if (emptyPaper) {
            hideOtherLoading();
            return;
        }
        super.showContent();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyMessage("暂无试题");
        }
    }

    @Override
    public void showToast(String msg) {
        submitting = false;
        hideOtherLoading();
        super.showToast(msg);
    }

    @Override
    public void userLoginOtherPlace(String message) {
        hideOtherLoading();
        Providers.IAppProvider appProvider = ((BaseApplication) BaseApplication.getContext()).getAppProvider();
        if (appProvider != null) {
            appProvider.showDialog(this, message);
        } else {
            super.userLoginOtherPlace(message);
        }
    }

    // ---------------------------------------------------------------- paper

    @Override
    public void getDataSuccess(QuestionBean bean) {
        if (bean == null || bean.getQuestionList() == null || bean.getQuestionList().isEmpty()) {
            emptyPaper = true;
            showEmpty();
            return;
        }
        emptyPaper = false;
        this.bean = bean;
        makeQuestionFragment = MakeQuestionFragment.getInstance(bean);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.exam_fl_question_ExamActivity, makeQuestionFragment, TAG_QUESTION)
                .commitAllowingStateLoss();
        startTimer();
        setUpFaceCheck();
    }

    @Override
    public void onClickItemListener(int index) {
        if (makeQuestionFragment != null) {
            makeQuestionFragment.setCurrentItem(index);
        }
    }

    @Override
    public void onToEndListener(boolean isLast) {
        if (isLast && !lastHintShown && !submitted) {
            lastHintShown = true;
            super.showToast("已经是最后一题了");
        }
    }

    // ---------------------------------------------------------------- time

    private void startTimer() {
        startTime = SystemClock.elapsedRealtime();
        timing = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void stopTimer() {
        timing = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Seconds since the paper was shown, never more than the time limit.
     */
    private int spendSeconds() {
        if (startTime == 0) {
            return 0;
        }
        int spent = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (Common.time > 0 && spent > Common.time) {
            spent = Common.time;
        }
        return spent;
    }

    private void publishTime(String time) {
        if (getRightView() != null) {
            getRightView().setText(time);
        }
        MyEventBus.sub.onNext(time);
    }

    static String formatTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    private void onTimeUp() {
        if (submitted || submitting || bean == null) {
            return;
        }
        dismissCommonDialog();
        super.showToast(isPractice() ? "练习时间到，系统自动提交" : "考试时间到，系统自动交卷");
        submit();
    }

    // ---------------------------------------------------------------- submit

    /**
     * Submit button of the question pages and of the answer sheet: asks for confirmation (saying
     * how many questions are still open), then sends the answers.
     */
    public void syncUserAnswerToServerApp() {
        if (bean == null || submitted) {
            return;
        }
        int open = 0;
        for (QuestionBean.QuestionListBean question : bean.getQuestionList()) {
            if (!question.isMaked()) {
                open++;
            }
        }
        String action = isPractice() ? "提交" : "交卷";
        CommonDialog dialog = new CommonDialog();
        dialog.setType(CommonDialog.TYPE_TOWBUTTON);
        dialog.setMessage1(open > 0 ? "您还有" + open + "道题未作答，确定要" + action + "吗？" : "确定要" + action + "吗？");
        dialog.setLeftText("继续答题");
        dialog.setRightText(action);
        dialog.setOnClickButtonListener(new DialogButtons() {
            @Override
            public void onClickLeftButtonListener() {
                dismissCommonDialog();
            }

            @Override
            public void onClickRightButtonListener() {
                dismissCommonDialog();
                submit();
            }
        });
        showCommonDialog(dialog);
    }

    private void submit() {
        if (bean == null || submitted) {
            return;
        }
        submitting = true;
        mPresenter.syncUserAnswerToServerApp(getStudentId(), bean.getExaminationId(), spendSeconds(),
                cwCode == null ? "" : cwCode, buildUserAnswer());
    }

    /**
     * The student who sits the exam: the logged-in user (the paper belongs to the user; the
     * season's study account is not the student).
     */
    private String getStudentId() {
        String userId = BaseSp.getInstance().getUserId();
        return userId == null ? "" : userId;
    }

    /**
     * The answers as a JSON array, one entry per question in paper order:
     * {"questionId":"..","answer":"A,C"}; the answer joins the checked options' ids with commas
     * and is empty for a question left open.
     */
    String buildUserAnswer() {
        JSONArray answers = new JSONArray();
        for (QuestionBean.QuestionListBean question : bean.getQuestionList()) {
            StringBuilder answer = new StringBuilder();
            List<QuestionBean.OptionListBean> options = question.getOptionList();
            if (options != null) {
                for (QuestionBean.OptionListBean option : options) {
                    if (option.isCheck()) {
                        if (answer.length() > 0) {
                            answer.append(',');
                        }
                        answer.append(option.getOptionId());
                    }
                }
            }
            JSONObject item = new JSONObject();
            item.put("questionId", question.getQuestionId());
            item.put("answer", answer.toString());
            answers.add(item);
        }
        return answers.toJSONString();
    }

    @Override
    public void submitSuccess(SubmitResultBean result) {
        hideOtherLoading();
        finishExam();
        CommonDialog dialog = new CommonDialog();
        dialog.setType(CommonDialog.TYPE_ONEBUTTON);
        if (Common.isShowSorce && result != null) {
            boolean pass = Const.YES.equals(result.getIsPass());
            dialog.setImage(pass ? R.drawable.exam_result_pass : R.drawable.exam_result_fail);
            dialog.setMessage1("本次得分：" + result.getScore() + "分");
            if (isPractice()) {
                dialog.setMessage2("答对" + result.getRightNum() + "题，共" + result.getQuestionNum() + "题");
            } else {
                dialog.setMessage2(pass ? "恭喜您，考试通过！" : "很遗憾，考试未通过");
            }
            dialog.setMessageColor2(ContextCompat.getColor(this, pass ? R.color.exam_pass : R.color.exam_fail));
        } else {
            dialog.setImage(R.drawable.exam_result_pass);
            dialog.setMessage1(isPractice() ? "提交成功" : "交卷成功");
            dialog.setMessage2(isPractice() ? "练习已提交" : "试卷已提交，成绩请以考试结果为准");
            dialog.setMessageColor2(ContextCompat.getColor(this, R.color.exam_hint));
        }
        dialog.setCancelable(false);
        dialog.setOnClickButtonListener(new DialogButtons() {
            @Override
            public void onClickOneButtonClickListener() {
                dismissCommonDialog();
                finish();
            }
        });
        showCommonDialog(dialog);
    }

    @Override
    public void submitFaceFailComplete() {
        hideOtherLoading();
        finishExam();
        showLeaveDialog("人脸验证未通过，系统已自动交卷", "我知道了");
    }

    @Override
    public void back(String msg) {
        submitting = false;
        hideOtherLoading();
        stopTimer();
        showLeaveDialog((TextUtils.isEmpty(msg) ? "" : msg + "\n") + "交卷失败，请退出后重新进入", "退出");
    }

    private void showLeaveDialog(String message, String button) {
        CommonDialog dialog = new CommonDialog();
        dialog.setType(CommonDialog.TYPE_TOWBUTTON_NOIMAGE);
        dialog.setMessage1(message);
        dialog.setRightText(button);
        dialog.setCancelable(false);
        dialog.setOnClickButtonListener(new DialogButtons() {
            @Override
            public void onClickRightButtonListener() {
                dismissCommonDialog();
                finish();
            }
        });
        showCommonDialog(dialog);
    }

    /**
     * The answers are in: the clock and the face check stop.
     */
    private void finishExam() {
        submitted = true;
        stopTimer();
        disposeFaceCheck();
    }

    // ---------------------------------------------------------------- face check while answering

    /**
     * When the season asks for face checks during the exam (isAppExamCheck "1", with action and
     * attempt counts appExamingNum / appExamingValidateNum), one check runs after a random number
     * of newly answered questions in the first half of the paper. Course practice has none.
     */
    private void setUpFaceCheck() {
        disposeFaceCheck();
        if (isPractice() || yearInfo == null || !Const.YES.equals(yearInfo.getIsAppExamCheck())) {
            return;
        }
        faceActionNum = parseInt(yearInfo.getAppExamingNum());
        faceValidateNum = parseInt(yearInfo.getAppExamingValidateNum());
        if (faceActionNum <= 0 || faceValidateNum <= 0) {
            return;
        }
        faceCheckAt = 1 + new Random().nextInt(Math.max(1, bean.getQuestionList().size() / 2));
        answeredCount = 0;
        faceChecked = false;
        // OptionLayout emits once each time a new question gets answered.
        faceEventSubscribe = MyEventBus.subjectOfFace
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onQuestionAnswered());
    }

    private void onQuestionAnswered() {
        if (submitted || faceChecked || faceChecking) {
            return;
        }
        answeredCount++;
        if (answeredCount >= faceCheckAt) {
            runFaceCheck();
        }
    }

    private void runFaceCheck() {
        Providers.IFaceProvider faceProvider = ((BaseApplication) BaseApplication.getContext()).getFaceProvider();
        if (faceProvider == null) {
            Log.w(TAG, "no face provider; the in-exam face check is skipped");
            faceChecked = true;
            return;
        }
        faceChecking = true;
        faceSubscribe = faceProvider.mathFace(getSupportFragmentManager(), faceActionNum, faceValidateNum, FACE_CODE_IN_EXAM)
                .subscribe(pass -> {
                    faceChecking = false;
                    faceChecked = true;
                    if (faceSubscribe != null) {
                        faceSubscribe.dispose();
                    }
                    if (!pass) {
                        submitOfFaceFail();
                    }
                }, throwable -> {
                    faceChecking = false;
                    Log.w(TAG, "in-exam face check failed to run", throwable);
                });
    }

    private void submitOfFaceFail() {
        if (bean == null || submitted) {
            return;
        }
        stopTimer();
        dismissCommonDialog();
        mPresenter.syncUserAnswerToServerAppOfFaceFail(getStudentId(), bean.getExaminationId(), spendSeconds(),
                cwCode == null ? "" : cwCode, buildUserAnswer(), Const.YES);
    }

    private void disposeFaceCheck() {
        if (faceEventSubscribe != null) {
            faceEventSubscribe.dispose();
            faceEventSubscribe = null;
        }
        if (faceSubscribe != null) {
            faceSubscribe.dispose();
            faceSubscribe = null;
        }
        faceChecking = false;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- leaving, dialogs

    @Override
    public void onBackPressed() {
        if (bean == null || submitted) {
            super.onBackPressed();
            return;
        }
        CommonDialog dialog = new CommonDialog();
        dialog.setType(CommonDialog.TYPE_TOWBUTTON);
        dialog.setMessage1(isPractice() ? "练习尚未提交，退出后本次作答不会保存，确定退出吗？"
                : "考试尚未交卷，退出后本次作答不会保存，确定退出吗？");
        dialog.setLeftText("继续答题");
        dialog.setRightText("退出");
        dialog.setOnClickButtonListener(new DialogButtons() {
            @Override
            public void onClickLeftButtonListener() {
                dismissCommonDialog();
            }

            @Override
            public void onClickRightButtonListener() {
                dismissCommonDialog();
                finish();
            }
        });
        showCommonDialog(dialog);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows dialog in place of the one shown before; when the state is already saved (screen in
     * the background), it waits for the screen to come back.
     */
    private void showCommonDialog(CommonDialog dialog) {
        dismissCommonDialog();
        commonDialog = dialog;
        if (getSupportFragmentManager().isStateSaved()) {
            pendingDialog = dialog;
            return;
        }
        dialog.show(getSupportFragmentManager(), TAG_DIALOG);
    }

    private void dismissCommonDialog() {
        pendingDialog = null;
        if (commonDialog != null && commonDialog.isAdded()) {
            commonDialog.dismissAllowingStateLoss();
        }
        commonDialog = null;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingDialog != null) {
            CommonDialog dialog = pendingDialog;
            pendingDialog = null;
            dialog.show(getSupportFragmentManager(), TAG_DIALOG);
        }
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        disposeFaceCheck();
        Providers.IAppProvider appProvider = ((BaseApplication) BaseApplication.getContext()).getAppProvider();
        if (appProvider != null) {
            appProvider.setFromExam(true);
        }
        super.onDestroy();
    }

    /**
     * Button listener of CommonDialog with nothing to do by default.
     */
    private static class DialogButtons implements CommonDialog.OnClickButtonListener {
        @Override
        public void onClickOneButtonClickListener() {
        }

        @Override
        public void onClickLeftButtonListener() {
        }

        @Override
        public void onClickRightButtonListener() {
        }
    }
}
