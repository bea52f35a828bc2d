/*
 * Shows the signed-in student's exam entry for the stored current year and routes them toward the
 * exam. onResume hides both exam layouts and asks the presenter for data; getDataSuccess then
 * shows at most one of them from the first year entry. startCheck may first offer a questionnaire
 * dialog, and either way can end in the presenter's exam check. startExamCheckSuccess stores its
 * result in a field that toFaceMath and toExam later read, after an optional face match. The
 * current year is read again from BaseSp as JSON every time it is needed.
 */
package com.allenex.lib.exam_module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.exam_module.bean.IsExamBean;
import com.allenex.lib.exam_module.bean.MyExamBean;
import com.allenex.lib.exam_module.bean.QuestionnaireBean;
import com.allenex.lib.exam_module.bean.YearInfo;
import com.allenex.lib.exam_module.fragment.QuestionnaireDialog;
import com.allenex.lib.exam_module.http.MyTestApiService;
import com.allenex.lib.exam_module.utils.Common;
import com.allenex.lib.exam_module.view.MyExamLayout;
import com.allenex.lib.exam_module.view.MyExamLayoutForComplete;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/my_test/my_test_activity")
public class MyTestActivity extends BaseMvpActivity<MyTestPresenter, MyTestContract.MyTestView> implements MyTestContract.MyTestView {

    private BaseImageView exam_iv_back_MyTestActivity;

    private List<YearInfo> yearInfoList;
    private RelativeLayout exam_rl;

    /**
     * Hides the separate waiting indicator and shows the error text in the empty-view layout when
     * that layout exists.
     */
    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE,View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout!=null){
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE,View.GONE);
        }
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
    }

    /**
     * Retry repeats the onResume request for the current year name.
     */
    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getData(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_activity_mytest;
    }

    @Override
    protected boolean isNeedSetStatusBar() {
        return false;
    }

    private MyExamLayoutForComplete exam_MyExamLayoutForComplete_MyTestActivity;
    private MyExamLayout exam_MyExamLayout_MyTestActivity;

    @Override
    protected void onResume() {
        super.onResume();
        // Both layouts are hidden on every resume. If the response's first entry does not have
        // getApExam equal to "1", getDataSuccess shows neither, so they stay hidden.
        mPresenter.getData(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName());
        exam_MyExamLayoutForComplete_MyTestActivity.setVisibility(View.GONE);
        exam_MyExamLayout_MyTestActivity.setVisibility(View.GONE);
    }
    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }
    @Override
    public void initView() {

        // Resetting and then initialising the immersion bar removes any earlier bar settings
        // before this screen applies its own.
        ImmersionBar.with(this).reset();
        ImmersionBar.with(this).init();

        initEmptyViewLayout(R.id.exam_rl_MyTestActivity);

        exam_rl = findViewById(R.id.exam_rl);
        // Copies exam_rl's layout params and sets the top margin to the status bar height, so the
        // content starts below the status bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(exam_rl.getLayoutParams());
        lp.topMargin = getStatusBarHeight(BaseApplication.getContext());
        exam_rl.setLayoutParams(lp);

        exam_MyExamLayoutForComplete_MyTestActivity = (MyExamLayoutForComplete) findViewById(R.id.exam_MyExamLayoutForComplete_MyTestActivity);
        exam_iv_back_MyTestActivity = findViewById(R.id.exam_iv_back_MyTestActivity);
        exam_MyExamLayout_MyTestActivity = (MyExamLayout) findViewById(R.id.exam_MyExamLayout_MyTestActivity);
        exam_iv_back_MyTestActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The year list comes from the JSON stored in BaseSp, and isPay later searches it.
        yearInfoList = JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);

        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < yearInfoList.size(); i++) {
            stringList.add(yearInfoList.get(i).getYearName());
        }
    }

    @Override
    public void initData() {
    }

    @Nullable
    @Override
    protected MyTestPresenter initPresenter() {
        return new MyTestPresenter(OkHttpUtils.getRetrofit().create(MyTestApiService.class));
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void getDataSuccess(MyExamBean bean) {
        // Only the first year entry is checked. With apExam "1", an isCompleteStudy of "-1" shows
        // the completion layout, and any other value shows the exam layout bound to that entry.
        if (bean.getYearList().get(0).getApExam().equals("1")) {
            if (bean.getYearList().get(0).getIsCompleteStudy().equals("-1")) {
                exam_MyExamLayoutForComplete_MyTestActivity.setVisibility(View.VISIBLE);
                exam_MyExamLayout_MyTestActivity.setVisibility(View.GONE);
            } else {
                exam_MyExamLayout_MyTestActivity.setVisibility(View.VISIBLE);
                exam_MyExamLayoutForComplete_MyTestActivity.setVisibility(View.GONE);
                exam_MyExamLayout_MyTestActivity.bindData(bean.getYearList().get(0));
            }

        }
    }

    //判断考试信息
    private IsExamBean bean;

    @Override
    public void startExamCheckSuccess(IsExamBean bean) {
        this.bean = bean;
        // An exam status of "1" continues to face matching. Any other status only shows the
        // server's two messages on the exam layout.
        if (bean.getExamStatus().equals("1")) {
            toFaceMath();
        } else {
            exam_MyExamLayout_MyTestActivity.setMessage1(bean.getMessage1());
            exam_MyExamLayout_MyTestActivity.setMessage2(bean.getMessage2());
        }

    }

    //问卷调查
    @Override
    public void getQuestionnaireSuccess(QuestionnaireBean questionnaireBean) {
        // Only a code of "1" opens the questionnaire URL in a browser and closes this screen. Any
        // other code does nothing.
        if (questionnaireBean.getCode().equals("1")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(questionnaireBean.getWjurl()));//Url 就是你要打开的网址
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent); //启动浏览器
            finish();
        }
    }

    private void toExam(IsExamBean bean) {
        // Passes only the paper key; ExamActivity uses it to load the paper.
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("getExamPaper", bean.getGetExamPaper());
        startActivity(intent);
    }

    /**
     * Holds the face-match subscription so that the callback or onDestroy can dispose it.
     */
    private Disposable subscribe;

    private void toFaceMath() {
        YearInfo yearInfo = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
        // Face matching runs only when the current year's isAppExamCheck is "1". The two counts
        // are parsed with Integer.parseInt and throw NumberFormatException if they are not
        // numeric.
        if("1".equals(yearInfo.getIsAppExamCheck())){
            // 考试前人脸比对
            subscribe = ((BaseApplication)BaseApplication.getContext()).getFaceProvider().mathFace(getSupportFragmentManager(),
                    Integer.parseInt(yearInfo.getAppExamBeforeNum()), Integer.parseInt(yearInfo.getAppBeforeValidateNum()), "3")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // The subscription is disposed on the first result, and the exam opens
                            // only when the match reports true.
                            if (subscribe != null) {
                                subscribe.dispose();
                            }
                            if (aBoolean){
                                toExam(bean);
                            }
                        }
                    });
        }else {
            toExam(bean);
        }
    }

    public void startCheck() {
        // The dialog appears only for exam type "1" with both questionnaire flags "1" and a
        // questionnaire position of "9" or "2". Otherwise the exam check starts at once.
        if (Common.exam_type.equals("1") && "1".equals(BaseSp.getInstance().getIsquestionnaire()) && "1".equals(BaseSp.getInstance().getIsyearquestionnaire())
                && ("9".equals(BaseSp.getInstance().getQuestionnairepos()) || "2".equals(BaseSp.getInstance().getQuestionnairepos()))) {
            //弹出对话框，判断是否去完成问卷调查
            CenterDialog dialog = new CenterDialog();
            QuestionnaireDialog instance = QuestionnaireDialog.getInstance();
            dialog.setFragment(instance);
            dialog.show(getSupportFragmentManager(), "CenterDialog");
            instance.setQuestionnaireListener(new QuestionnaireDialog.QuestionnaireListener() {
                @Override
                public void sureClickListener() {
                    // Position "9" requests the questionnaire link from the server, which reaches
                    // getQuestionnaireSuccess. Position "2" routes to the in-app questionnaire
                    // instead.
                    if ("9".equals(BaseSp.getInstance().getQuestionnairepos())) {
                        //值为9时请求问卷接口
                        mPresenter.getQuestionnaire("2", BaseSp.getInstance().getAccountId());

                    } else if ("2".equals(BaseSp.getInstance().getQuestionnairepos())) {
                        RouterUtils.goQuestionnaire();
                    }

                }

                @Override
                public void cancleClickListener() {
                    // Declining the questionnaire goes straight to the exam check with the current
                    // year name.
                    mPresenter.startExamCheck(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName(), Common.exam_type);
                }
            });

        } else {
            mPresenter.startExamCheck(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName(), Common.exam_type);
        }
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // The login-elsewhere notice is shown through the application's app provider.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Disposing here stops a face-match result from arriving after the activity is destroyed.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    /**
     * 根据年份判断是否购买，
     *
     * @param year
     * @return
     */
    private boolean isPay(String year) {
        // Returns whether the first entry whose year name equals year has isPay "1". It returns
        // false when no entry matches.
        for (int i = 0; i < yearInfoList.size(); i++) {
            if (yearInfoList.get(i).getYearName().equals(year)) {
                return yearInfoList.get(i).getIsPay().equals("1");
            }
        }
        return false;
    }
}
