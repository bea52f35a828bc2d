/*
 * Drives the study-center screen. For a logged-in user it loads the current year and the year
 * list, then asks the presenter whether extra profile information is required. After that it loads
 * the user's courses for the year and shows one tab page per course type. Control runs onResume →
 * applyInfo → getApplyInfo → getData → getMyCourse → getMyCourseSuccess, and the presenter answers
 * only through the view callbacks. The resume-playback bar passes through phone-binding,
 * identity-check and end-date gates before it asks for course rules and opens the player. Year
 * settings, account ids and end dates are copied into SharedPrefHelper and BaseSp, the static flag
 * Common.FROMPLAY gates spinner and reload behaviour, and every held subscription is disposed in
 * onDestroy.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.allenex.app.dongaogxpx.CELoginEnterActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.WarmPromptDetailActivity;
import com.allenex.app.dongaogxpx.bean.Course;
import com.allenex.app.dongaogxpx.bean.CourseBean;
import com.allenex.app.dongaogxpx.bean.MyAllCourse;
import com.allenex.app.dongaogxpx.bean.MyCourse;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.common.Common;
import com.allenex.app.dongaogxpx.http.StudyFragmentApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.utils.ScreenUtil;
import com.allenex.app.dongaogxpx.view.DragView;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.PermissionUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.MarqueeTextView;
import com.allenex.lib.base_module.view.SelectYearLayout;
import com.allenex.lib.base_module.view.TopYearLayout;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.order_module.bean.NeedWriteMessageBean;
import com.allenex.lib.order_module.fragment.SupplementMessageDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * file: 学习中心
 */
public class StudyFragment extends BaseMvpFragment<StudyPresenter, StudyContract.StudyContractView> implements StudyContract.StudyContractView {
    private RelativeLayout ce_app_ll_top_studyFragment;
    private LinearLayout ce_app_ll_center_studyFragment;
    private MarqueeTextView ce_app_tv_tip_studyFragment;
    private LinearLayout ce_app_ll_detailtip_studyFragment;
    private RelativeLayout ce_app_ll_play_studyFragment;
    private BaseImageView ce_app_iv_play_studyFragment;
    private BaseTextView ce_app_tv_playname_studyFragment;
    private RelativeLayout ce_app_rl_close_studyFragment;
    private XTabLayout ce_app_tabLayout_studyFragment;
    private ViewPager ce_app_vp_studyFragment;
    private TopYearLayout ce_app_top_studyFragment;
    private SelectYearLayout ce_app_selectYear_studyFragment;
    private LinearLayout ce_app_ll_empty_studyFragment;
    private ImageView ce_app_empty_studyFragment;
    private BaseTextView ce_app_tv_tips_studyFragment;
    private BaseTextView ce_app_tv_choice_studyFragment;
    private BaseTextView ce_app_tv_buy_studyFragment;
    private LinearLayout ce_app_ll_studyFragment;
    private BaseTextView ce_app_tv_login_studyFragment;
    private RelativeLayout ce_app_study_center;
    /**
     * Parsed from BaseSp in initCurYear; positions reported by the year picker index straight into
     * this list.
     */
    private ArrayList<YearInfo> yearList;
    private boolean sysnOk = false;
    /**
     * Currently selected year. It is set from BaseSp in initCurYear and onResume, from
     * SharedPrefHelper in getData, and by the year picker. getCourseRuleSuccess and the buy button
     * read its popup type and year name.
     */
    private YearInfo currYear;
    private boolean isComeResume = false;
    /**
     * lastCourseId is the course that goToPlayActivity finds for the last-played courseware.
     * isPhonePopUP is kept from the course-rule reply so getIsCanListenSuccess can hand it to the
     * player.
     */
    private String lastCourseId, isPhonePopUP;
    /**
     * Body of the last code-1 course load. goToPlayActivity reads its course lists and courseware
     * code, so it must be set before the resume bar is tapped.
     */
    private MyAllCourse myAllCourse;
    /**
     * subscribe and subscribe1 listen for the bus integers 14 and 9 and exist only if initData ran
     * while logged in. subscribe2 listens for the string "call" and is replaced on every course
     * load.
     */
    private Disposable subscribe, subscribe1, subscribe2;
    /**
     * Assigned only when the user taps through the face dialog. Once non-null it stays non-null,
     * and getMyCourseSuccess checks that before calling toFace.
     */
    private Disposable faceSubscribe;
    /**
     * JSON of a Course built from the last-played courseware in getMyCourseSuccess. Both player
     * launches pass it unchanged.
     */
    private String courseString;
    /**
     * Request code that onRequestPermissionsResult matches before it handles the CALL_PHONE
     * answer.
     */
    private static final int MY_PERMISSIONS_REQUEST = 101;
    private final String PERMISSION_CALL = Manifest.permission.CALL_PHONE;
    /**
     * Floating questionnaire button. Null means no button is built, and nulling it makes the next
     * isShowQuestionnaire build a fresh one with a new ImageView.
     */
    private DragView dragView;
    private ImageView ce_app_iv_questionnaire_studyFragment;
    /**
     * Pager that already carries the tab and page listeners from getData. It is compared by
     * reference, so a recreated view gets its listeners once more.
     */
    private ViewPager listenedPager;

    @Override
    public void showNetError(String msg) {
        // Keeps the base error handling, then hides both the empty-state panel and the login
        // prompt so neither stays visible next to the error.
        super.showNetError(msg);
        this.ce_app_ll_empty_studyFragment.setVisibility(View.GONE);
        this.ce_app_ll_studyFragment.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // No waiting indicator while Common.FROMPLAY is true, so reloads started by bus value 14,
        // which needs that flag, run without one.
        if (!Common.FROMPLAY)
            showWaiting();
    }

    @Override
    public void errorButtonListener() {
        // Retry from the error view restarts the chain at applyInfo, so the extra-information
        // check runs again before any course load.
        super.errorButtonListener();
        mPresenter.applyInfo(BaseSp.getInstance().getPartnerId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_fragment_studycenter;
    }

    @Override
    public void initView() {
        // Binds every view from mView; later methods assume these fields are set. The year header
        // is shown at once for a logged-in user. The login and tip links each open their activity.
        initEmptyViewLayout(R.id.ce_app_study_center);
        ce_app_ll_top_studyFragment = mView.findViewById(R.id.ce_app_ll_top_studyFragment);
        ce_app_ll_center_studyFragment = mView.findViewById(R.id.ce_app_ll_center_studyFragment);
        ce_app_tv_tip_studyFragment = mView.findViewById(R.id.ce_app_tv_tip_studyFragment);
        ce_app_ll_detailtip_studyFragment = mView.findViewById(R.id.ce_app_ll_detailtip_studyFragment);
        ce_app_ll_play_studyFragment = mView.findViewById(R.id.ce_app_ll_play_studyFragment);
        ce_app_iv_play_studyFragment = mView.findViewById(R.id.ce_app_iv_play_studyFragment);
        ce_app_tv_playname_studyFragment = mView.findViewById(R.id.ce_app_tv_playname_studyFragment);
        ce_app_rl_close_studyFragment = mView.findViewById(R.id.ce_app_rl_close_studyFragment);
        ce_app_tabLayout_studyFragment = mView.findViewById(R.id.ce_app_tabLayout_studyFragment);
        ce_app_vp_studyFragment = mView.findViewById(R.id.ce_app_vp_studyFragment);
        ce_app_top_studyFragment = mView.findViewById(R.id.ce_app_top_studyFragment);
        ce_app_selectYear_studyFragment = mView.findViewById(R.id.ce_app_selectYear_studyFragment);
        ce_app_ll_empty_studyFragment = mView.findViewById(R.id.ce_app_ll_empty_studyFragment);
        ce_app_empty_studyFragment = mView.findViewById(R.id.ce_app_empty_studyFragment);
        ce_app_tv_tips_studyFragment = mView.findViewById(R.id.ce_app_tv_tips_studyFragment);
        ce_app_tv_choice_studyFragment = mView.findViewById(R.id.ce_app_tv_choice_studyFragment);
        ce_app_tv_buy_studyFragment = mView.findViewById(R.id.ce_app_tv_buy_studyFragment);
        ce_app_ll_studyFragment = mView.findViewById(R.id.ce_app_ll_studyFragment);
        ce_app_tv_login_studyFragment = mView.findViewById(R.id.ce_app_tv_login_studyFragment);
        ce_app_study_center = mView.findViewById(R.id.ce_app_study_center);
        if (BaseSp.getInstance().isLogin())
            ce_app_top_studyFragment.setVisibility(View.VISIBLE);
        ButtonUtils.setClickListener(ce_app_tv_login_studyFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CELoginEnterActivity.class);
                startActivity(intent);
            }
        });
        ButtonUtils.setClickListener(ce_app_ll_detailtip_studyFragment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WarmPromptDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        Log.e("TAG", "study--onResume");
        super.onResume();
        // Refreshes only while the fragment is visible. A logged-in user with a stored year list
        // gets the year header and a fresh applyInfo request. Anyone else sees the login prompt
        // with the empty panel and course area hidden.
        if (isVisible()) {
            if (BaseSp.getInstance().isLogin() && !StringUtil.isEmpty(SharedPrefHelper.getInstance().getYearList())) {
                ce_app_top_studyFragment.setVisibility(View.VISIBLE);
                ce_app_ll_studyFragment.setVisibility(View.GONE);
                // initCurYear refills the year picker and installs its listeners again on each
                // resume.
                initCurYear();
                Log.e("TAG", "fromplay" + Common.FROMPLAY);


                // Reads the year back from BaseSp after initCurYear. getData later replaces it
                // with SharedPrefHelper's copy whenever that copy is non-empty.
                currYear = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
                mPresenter.applyInfo(BaseSp.getInstance().getPartnerId());
            } else {
                ce_app_top_studyFragment.setVisibility(View.GONE);
                ce_app_ll_studyFragment.setVisibility(View.VISIBLE);
                ce_app_ll_empty_studyFragment.setVisibility(View.GONE);
                ce_app_study_center.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding clears FROMPLAY and removes the questionnaire button; with dragView dropped, the
        // next isShowQuestionnaire builds a new one.
        super.onHiddenChanged(hidden);
        Log.e("TAG", "study--onHiddenChanged");
        if (hidden) {
            Common.FROMPLAY = false;
            if (ce_app_iv_questionnaire_studyFragment != null && dragView != null) {
                ce_app_iv_questionnaire_studyFragment.setVisibility(View.GONE);
                dragView = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears FROMPLAY, so a later bus value 14 is ignored until the flag is set again.
        Common.FROMPLAY = false;
    }

    //数据初始化
    public void getData() {

        // A non-empty year string in SharedPrefHelper replaces currYear. An empty one keeps the
        // year already in the field, which initCurYear or the picker set earlier.
        String yearNow = SharedPrefHelper.getInstance().getCurYear();
        if (!yearNow.isEmpty()) {
            currYear = JSON.parseObject(yearNow, YearInfo.class);
        }
        // A null isPay skips the course request entirely, but the listener setup below still runs.
        if (currYear.getIsPay() != null) {
            String accountId = SharedPrefHelper.getInstance().getAccountId();
            // The account id, date and questionnaire flag are seeded from the year only when no
            // account id is stored yet. An existing id is kept and sent with the request.
            if (accountId.isEmpty()) {
                SharedPrefHelper.getInstance().setAccountId(currYear.getAccountId());
                SharedPrefHelper.getInstance().setAccountDate(currYear.getAccountDate());
                SharedPrefHelper.getInstance().setIsyearquestionnaire(currYear.getIsYearQuestionnaire());
                accountId = currYear.getAccountId();
            }
            // The indicator is hidden before the request is sent, and getMyCourseSuccess hides it
            // again when the reply arrives.
            hideOtherLoading();
            mPresenter.getMyCourse(accountId, currYear.getYearName());
        }
        // The tab listener and the page listener are added once per view. Both write the same
        // index.
        if (listenedPager == ce_app_vp_studyFragment)
            return;
        listenedPager = ce_app_vp_studyFragment;
        // Both tab taps and page swipes store the position. getMyCourseSuccess restores it with
        // setCurrentItem after building a new adapter.
        ce_app_tabLayout_studyFragment.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                SharedPrefHelper.getInstance().setStudyselected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        ce_app_vp_studyFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SharedPrefHelper.getInstance().setStudyselected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void initData() {
        // Registered only for a logged-in user: the current year, the two integer bus
        // subscriptions and the resume-bar click handlers.
        if (BaseSp.getInstance().isLogin()) {
            initCurYear();
            subscribe = BaseEventBus.sub.ofType(Integer.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Value 14 reloads through applyInfo only while FROMPLAY is true; at any other
                    // time it is ignored.
                    if (integer == 14 && Common.FROMPLAY) {
                        mPresenter.applyInfo(BaseSp.getInstance().getPartnerId());
                    }
                }
            });
            subscribe1 = BaseEventBus.sub.ofType(Integer.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Value 9 shows the multi-device dialog with a fixed message;
                    // getMyCourseSuccess code 9 shows the same dialog with the server's message.
                    if (integer == 9) {
                        userLoginOtherPlace("应管理部门要求，不能多设备同时学习，请将其他设备退出后再登录");
                    }
                }
            });
            ButtonUtils.setClickListener(ce_app_ll_play_studyFragment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gates run in order. Phone binding comes first and applies when the check
                    // flag is "1" and the phone flag is "0". Identity check comes next, by face
                    // flag: "0" not submitted, "3" failed (with or without a reason), "2" under
                    // review. The date check runs only after both. With face check off, the date
                    // check runs directly.
                    if ("1".equals(SharedPrefHelper.getInstance().getIsappstudyphonecheck()) && "0".equals(SharedPrefHelper.getInstance().getPhoneflag())) {
                        RouterUtils.goBindPhone(SharedPrefHelper.getInstance().getIsappstudyfacecheck(), SharedPrefHelper.getInstance().getFaceflag(), "2");
                    } else if ("1".equals(SharedPrefHelper.getInstance().getIsappstudyfacecheck())) {
                        //需要实名审核
                        if ("0".equals(SharedPrefHelper.getInstance().getFaceflag())) {
                            //未提交资料
                            RouterUtils.goApprove("2");
                        } else if ("3".equals(SharedPrefHelper.getInstance().getFaceflag())) {
                            //审核失败
                            //无审核失败原因
                            if (TextUtils.isEmpty(SharedPrefHelper.getInstance().getFacecheckmsg()))
                                RouterUtils.goAuthFail("2");
                                //有审核失败原因
                            else
                                RouterUtils.goAuditFailure(SharedPrefHelper.getInstance().getFacecheckmsg(), "2");
                        } else if ("2".equals(SharedPrefHelper.getInstance().getFaceflag())) {
                            // Face flag "2" opens the pending-review screen. Any other flag, such
                            // as "1", falls through to the date check below.
                            RouterUtils.goAudit("2");
                        } else {
                            SharedPrefHelper shareHelper = SharedPrefHelper.getInstance();
                            String courseEndData = shareHelper.getCourseEndDate();
                            Boolean studyResult = compareData(shareHelper.getStudyEndDate());
                            Boolean courseResult = compareData(courseEndData);
                            // Playback is allowed if either end date is still ahead. For example,
                            // a course end already past with the study end next month still plays.
                            // When both are past, a toast reports that the course has expired.
                            if (courseResult || studyResult) {
                                goToPlayActivity();
                            } else {
                                showToast("当前课程已超过有效期");
                            }
                        }
                    } else {
                        SharedPrefHelper shareHelper = SharedPrefHelper.getInstance();
                        String courseEndData = shareHelper.getCourseEndDate();
                        Boolean studyResult = compareData(shareHelper.getStudyEndDate());
                        Boolean courseResult = compareData(courseEndData);
                        if (courseResult || studyResult) {
                            goToPlayActivity();
                        } else {
                            showToast("当前课程已超过有效期");
                        }
                    }
                }
            });
            // The cover image skips the phone and identity gates and checks only the two end
            // dates.
            ButtonUtils.setClickListener(ce_app_iv_play_studyFragment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefHelper shareHelper = SharedPrefHelper.getInstance();
                    String courseEndData = shareHelper.getCourseEndDate();
                    Boolean studyResult = compareData(shareHelper.getStudyEndDate());
                    Boolean courseResult = compareData(courseEndData);
                    if (courseResult || studyResult) {
                        goToPlayActivity();
                    } else {
                        showToast("当前课程已超过有效期");
                    }
                }
            });
            ButtonUtils.setClickListener(ce_app_rl_close_studyFragment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the bar only until the next code-1 course load, which shows it again
                    // when a courseware name is present.
                    ce_app_ll_play_studyFragment.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Searches the course type named 全部课程 for the course whose courseware code equals the
     * last-played code. If several match, the last one wins; if none match, lastCourseId keeps its
     * earlier value.
     */
    private void goToPlayActivity() {

        //在全部课程中查找上次播放课件所属的课程
        for (int i = 0; i < myAllCourse.getCourseTypeList().size(); i++) {
            if ("全部课程".equals(myAllCourse.getCourseTypeList().get(i).getCourseTypeName())) {
                for (int j = 0; j < myAllCourse.getCourseTypeList().get(i).getCourseList().size(); j++) {
                    if (myAllCourse.getCwCode().equals(myAllCourse.getCourseTypeList().get(i).getCourseList().get(j).getCwCode())) {
                        lastCourseId = myAllCourse.getCourseTypeList().get(i).getCourseList().get(j).getCourseID();
                    }
                }
            }
        }
        // The presenter replies through getCourseRuleSuccess with the rule for this course.
        mPresenter.getCourseRule(myAllCourse.getAccountId(), lastCourseId);
    }


    //课程规则接口返回数据的处理
    @Override
    public void getCourseRuleSuccess(CourseBean courseBean) {
        // Only code "1" counts as success. Any other code shows the server message and does not
        // play.
        if ("1".equals(courseBean.getCode())) {
            // Popup type "5" needs a listen check against the returned phone before playback. The
            // phone and popup flag are saved first so getIsCanListenSuccess can pass the flag on.
            // Any other type opens the player at once with an empty flag.
            if ("5".equals(currYear.getPopUpType())) {
                SharedPrefHelper.getInstance().setMobilephone(courseBean.getMobilephone());
                isPhonePopUP = courseBean.getIsPhonePopUP();
                mPresenter.getIsCanListen(BaseSp.getInstance().getUserCode(), courseBean.getMobilephone());
            } else {
                RouterUtils.goExoPlayer(courseString, "", 0, "");
            }
        } else {
            showToast(courseBean.getMsg());
        }
    }

    @Override
    public void getIsCanListenSuccess() {
        // Called after the listen check passes; opens the player with the stored course JSON and
        // the popup flag saved in getCourseRuleSuccess.
        RouterUtils.goExoPlayer(courseString, "", 0, isPhonePopUP);
    }

    //设置当前年度
    public void initCurYear() {
        // Parses the stored year and copies its practice and credit settings into
        // SharedPrefHelper. It then fills the picker with one label per year, the name followed by
        // 年.
        currYear = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
        ce_app_top_studyFragment.setCruYear(BaseSp.getInstance().getCurYear());
        SharedPrefHelper.getInstance().setApPractice(currYear.getApPractice());
        SharedPrefHelper.getInstance().setNeedPractice(currYear.getNeedPractice());
         SharedPrefHelper.getInstance().setCreditType(currYear.getCreditType());
        //练习考试
        if (!StringUtil.isEmpty(currYear.getPracticeExamMinutes())) {
            // The stored practice time changes only when minutes are present; Integer.parseInt
            // throws NumberFormatException on non-numeric text.
            SharedPrefHelper.getInstance().setPracticeTime(Integer.parseInt(currYear.getPracticeExamMinutes()));
        }
        SharedPrefHelper.getInstance().setPracticeShowanswer(currYear.getPracticeShowAnswer());
        SharedPrefHelper.getInstance().setPracticeShowscore(currYear.getIsShowPracticeScore());
        yearList = (ArrayList<YearInfo>) JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);
        List<String> stringList = new ArrayList<String>();
        for (int i = 0; i < yearList.size(); i++) {
            stringList.add(yearList.get(i).getYearName() + "年");
        }
        ce_app_selectYear_studyFragment.setAdapterList(stringList);
        // Matches by label text, so year name X is looked up as X年. The first match gets focus,
        // and no focus is set if none matches.
        for (int i = 0; i < yearList.size(); i++) {
            if (stringList.get(i).equals(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName() + "年")) {
                ce_app_selectYear_studyFragment.setFocusPosition(i);
                break;
            }
        }
        // Picking a year resets the stored tab to 0 and saves the year to BaseSp. It copies the
        // year's account, practice, credit, callback and questionnaire settings, reloads through
        // getData and closes the picker.
        ce_app_selectYear_studyFragment.setOnClickListItemListener(new SelectYearLayout.OnClickListItemListener() {
            @Override
            public void onClickListItemListener(int position) {
                SharedPrefHelper.getInstance().setStudyselected(0);
                currYear = yearList.get(position);
                // BaseSp now holds the new year's JSON, which the header and the account id below
                // read back.
                BaseSp.getInstance().setCurYear(JSON.toJSONString(yearList.get(position)));
                SharedPrefHelper.getInstance().setApPractice(currYear.getApPractice());
                SharedPrefHelper.getInstance().setNeedPractice(currYear.getNeedPractice());
                //练习考试
                if (!StringUtil.isEmpty(currYear.getPracticeExamMinutes())) {
                    SharedPrefHelper.getInstance().setPracticeTime(Integer.parseInt(currYear.getPracticeExamMinutes()));
                }
                SharedPrefHelper.getInstance().setPracticeShowanswer(currYear.getPracticeShowAnswer());
                SharedPrefHelper.getInstance().setPracticeShowscore(currYear.getIsShowPracticeScore());

                ce_app_top_studyFragment.setCruYear(BaseSp.getInstance().getCurYear());
                BaseSp.getInstance().setAccountId(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getAccountId());
                ce_app_selectYear_studyFragment.setFocusPosition(position);
                SharedPrefHelper.getInstance().setAccountId(currYear.getAccountId());
                SharedPrefHelper.getInstance().setAccountDate(currYear.getAccountDate());
                SharedPrefHelper.getInstance().setCreditType(currYear.getCreditType());
                //听课回调设置
                SharedPrefHelper.getInstance().setCallbackflag(currYear.getListenCallbackFlag());
                SharedPrefHelper.getInstance().setCallbacktime(currYear.getListenCallbackTime());
                SharedPrefHelper.getInstance().setCallbackurl(currYear.getListenCallbackUrl());
                SharedPrefHelper.getInstance().setIsyearquestionnaire(currYear.getIsYearQuestionnaire());
                // getData reads SharedPrefHelper's year and overwrites currYear with it when that
                // string is non-empty, before it requests courses.
                getData();
                ce_app_selectYear_studyFragment.setVisibility(View.GONE);
                ce_app_top_studyFragment.down();
            }

            @Override
            public void onViewDismiss() {
                ce_app_selectYear_studyFragment.setVisibility(View.GONE);
                ce_app_top_studyFragment.down();
            }
        });
        ce_app_top_studyFragment.setOnClickTopYearListener(new TopYearLayout.OnClickTopYearListener() {
            @Override
            public void onClickTopYearListener() {
                // Tapping the header toggles the picker and flips the header's arrow with up or
                // down; dismissing the picker also calls down.
                if (ce_app_selectYear_studyFragment.getVisibility() == View.VISIBLE) {
                    ce_app_selectYear_studyFragment.setVisibility(View.GONE);
                    ce_app_top_studyFragment.down();
                } else {
                    ce_app_selectYear_studyFragment.setVisibility(View.VISIBLE);

                    ce_app_top_studyFragment.up();
                }
            }
        });
    }

    private void isShowQuestionnaire() {
        //问卷调查
        if ("1".equals(BaseSp.getInstance().getIsquestionnaire()) && "1".equals(BaseSp.getInstance().getQuestionnairepos()) && "1".equals(BaseSp.getInstance().getIsyearquestionnaire())) {

            if (dragView == null) {
                ce_app_iv_questionnaire_studyFragment = new ImageView(getActivity());
                ce_app_iv_questionnaire_studyFragment.setImageResource(R.drawable.ce_app_selector_questionnaire);
                // Uses the stored drag coordinates when present. Otherwise it sits one button size
                // (x130) in from the right edge and a fixed y350 offset up from the bottom.
                dragView = new DragView.Builder()
                        .setActivity(getActivity())
                        .setDefaultLeft(StringUtil.isEmpty(SharedPrefHelper.getInstance().getDragLeft()) ? ScreenUtil.getScreenWidth(getActivity()) - (int) getResources().getDimension(R.dimen.x130) : Integer.parseInt(SharedPrefHelper.getInstance().getDragLeft()))
                        .setDefaultTop(StringUtil.isEmpty(SharedPrefHelper.getInstance().getDragTop()) ? ScreenUtil.getScreenHeight(getActivity()) - (int) getResources().getDimension(R.dimen.y350) : Integer.parseInt(SharedPrefHelper.getInstance().getDragTop()))
                        .setSize((int) getResources().getDimension(R.dimen.x130))
                        .setNeedNearEdge(true)
                        .setView(ce_app_iv_questionnaire_studyFragment)
                        .build();
            }
            dragView.setVisibility(View.VISIBLE);
            // The click listener is attached again on each call, so a reused button keeps opening
            // the questionnaire.
            ButtonUtils.setClickListener(ce_app_iv_questionnaire_studyFragment, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouterUtils.goQuestionnaire();
                }
            });

        } else {
            if (ce_app_iv_questionnaire_studyFragment != null && dragView != null) {
                ce_app_iv_questionnaire_studyFragment.setVisibility(View.GONE);
                dragView = null;
            }
        }
    }

    @Override
    public void getApplyInfo(NeedWriteMessageBean bean) {
        // isUpdateFinish 0 means information is still missing: the supplement dialog is shown and
        // no course load starts. Any other value goes on to getData.
        if (bean.getIsUpdateFinish() == 0) {
            //初始化dialog实例,需要setFragment
            CenterDialog centerDialog = new CenterDialog();
            centerDialog.setFragment(SupplementMessageDialog.getInstance("确定", "为了保障您的学习顺利进行\n请补充相关信息内容", "2", bean));
            centerDialog.show(getChildFragmentManager(), "CenterDialog");
        } else {
            getData();
        }
    }

    /**
     * The result code selects the screen: 1 shows the courses, 3 and 2 show the empty panel with a
     * choose or buy button, 4 shows a different empty image, 9 shows the multi-device dialog and 0
     * only toasts. For every code the dial subscription is renewed at the end.
     */
    @Override
    public void getMyCourseSuccess(BaseBean<MyAllCourse> bean) {
        hideOtherLoading();
        if (Common.FROMPLAY)
            Common.FROMPLAY = false;
        if (bean.getResult().getCode() == 1) {
            // The empty-view flag is true only for code 1 and is set false for codes 2, 3 and 4.
            mEmptyViewLayout.flag = true;
            ce_app_ll_studyFragment.setVisibility(View.GONE);
            ce_app_ll_empty_studyFragment.setVisibility(View.GONE);
            ce_app_ll_top_studyFragment.setVisibility(View.VISIBLE);
            ce_app_study_center.setVisibility(View.VISIBLE);

            myAllCourse = bean.getBody();
            // These end dates are what compareData checks in the resume-bar gates.
            SharedPrefHelper.getInstance().setCreditType(myAllCourse.getCreditType());
            SharedPrefHelper.getInstance().setCourseEndDate(myAllCourse.getCourseEndDate());
            SharedPrefHelper.getInstance().setStudyEndDate(myAllCourse.getStudyEndDate());
            // A courseware name means there is a last-played item: the bar shows it, and
            // courseString is rebuilt for the player. Without a name the bar is hidden and
            // courseString keeps its old value.
            if (!StringUtil.isEmpty(myAllCourse.getCwName())) {
                ce_app_ll_play_studyFragment.setVisibility(View.VISIBLE);
                ce_app_tv_playname_studyFragment.setText(myAllCourse.getCwName());
                //创建对象json
                Course newCourse = new Course();
                newCourse.setCwName(myAllCourse.getCwName());
                newCourse.setCwCode(myAllCourse.getCwCode());
                newCourse.setCourseCredit(myAllCourse.getCourseCredit());
                newCourse.setCourseImg(myAllCourse.getCourseImg());
                newCourse.setCourseTeacher(myAllCourse.getCourseTeacher());
                newCourse.setRequiredReclass(myAllCourse.getRequiredReclass());
                newCourse.setAccountId(myAllCourse.getAccountId());
                courseString = JSON.toJSONString(newCourse);
            } else {
                ce_app_ll_play_studyFragment.setVisibility(View.GONE);
            }

            // A server prompt wins. Otherwise the tip shows the course end date while a whole day
            // or more is left, else the study end date. Either date shows as its first 11
            // characters, so the string needs at least that many.
            if (!StringUtil.isEmpty(myAllCourse.getWarmPrompt()))
                ce_app_tv_tip_studyFragment.setText(myAllCourse.getWarmPrompt());
            else {
                if (!StringUtil.isEmpty(myAllCourse.getCourseEndDate())) {
                    // If parsing fails, date stays at the current time, dayCount comes out 0 and
                    // the study-date branch is taken.
                    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    try {
                        date = sdf.parse(myAllCourse.getCourseEndDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long timeInMilliseconds = date.getTime();
                    // Divides by 86,400,000 ms and truncates toward zero. For example, 1.5 days
                    // left gives 1 and shows the course date, while 0.5 days gives 0 and falls to
                    // the study date.
                    int dayCount = (int) ((timeInMilliseconds - System.currentTimeMillis()) / (1000 * 3600 * 24));
                    if (dayCount > 0)
                        ce_app_tv_tip_studyFragment.setText("学习截止日期为" + myAllCourse.getCourseEndDate().substring(0, 11));
                    else {
                        SimpleDateFormat s = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                        Date d = new Date();
                        try {
                            d = s.parse(myAllCourse.getStudyEndDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long timeInMillis = d.getTime();
                        int di = (int) ((timeInMillis - System.currentTimeMillis()) / (1000 * 3600 * 24));
                        ce_app_tv_tip_studyFragment.setText("学习截止日期为" + myAllCourse.getStudyEndDate().substring(0, 11));
                    }
                } else {
                    SimpleDateFormat s = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                    Date d = new Date();
                    try {
                        d = s.parse(myAllCourse.getStudyEndDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long timeInMillis = d.getTime();
                    int di = (int) ((timeInMillis - System.currentTimeMillis()) / (1000 * 3600 * 24));
                    ce_app_tv_tip_studyFragment.setText("学习截止日期为" + myAllCourse.getStudyEndDate().substring(0, 11));
                }
            }
            // The offscreen limit equals the page count, so every course-type page stays alive
            // once created.
            ce_app_vp_studyFragment.setOffscreenPageLimit(myAllCourse.getCourseTypeList().size());
            // Each load builds a new adapter from the new MyAllCourse; getItemPosition returning
            // POSITION_NONE keeps old pages from being reused.
            TitlesViewPagerAdapter viewPagerAdapter = new TitlesViewPagerAdapter(getChildFragmentManager(), myAllCourse);
            ce_app_vp_studyFragment.setAdapter(viewPagerAdapter);
            // Restores the stored tab index; the picker resets it to 0 on a year change, and the
            // listeners in getData update it.
            ce_app_vp_studyFragment.setCurrentItem(SharedPrefHelper.getInstance().getStudyselected());
            ce_app_tabLayout_studyFragment.setupWithViewPager(ce_app_vp_studyFragment);

            //面容识别
            if (faceSubscribe == null)
                toFace();
            //问卷调查
            isShowQuestionnaire();
        } else if (bean.getResult().getCode() == 3) {
            mEmptyViewLayout.flag = false;
            ce_app_ll_studyFragment.setVisibility(View.GONE);
            ce_app_ll_empty_studyFragment.setVisibility(View.VISIBLE);
            ce_app_study_center.setVisibility(View.GONE);
            ce_app_tv_choice_studyFragment.setVisibility(View.VISIBLE);
            ce_app_tv_buy_studyFragment.setVisibility(View.GONE);
            if (dragView != null)
                dragView.setVisibility(View.GONE);
            ce_app_empty_studyFragment.setBackgroundResource(R.mipmap.pic_content);
            ce_app_tv_tips_studyFragment.setText(bean.getResult().getMsg());
            ButtonUtils.setClickListener(ce_app_tv_choice_studyFragment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens course selection with "2", the same source value this fragment passes
                    // to the other router calls.
                    RouterUtils.goSelect("2");
                }
            });
        } else if (bean.getResult().getCode() == 2) {
            mEmptyViewLayout.flag = false;
            ce_app_ll_studyFragment.setVisibility(View.GONE);
            ce_app_ll_empty_studyFragment.setVisibility(View.VISIBLE);
            ce_app_study_center.setVisibility(View.GONE);
            ce_app_tv_tips_studyFragment.setText(bean.getResult().getMsg());
            ce_app_tv_choice_studyFragment.setVisibility(View.GONE);
            ce_app_tv_buy_studyFragment.setVisibility(View.VISIBLE);
            ce_app_empty_studyFragment.setBackgroundResource(R.mipmap.pic_content);
            if (dragView != null)
                dragView.setVisibility(View.GONE);
            ButtonUtils.setClickListener(ce_app_tv_buy_studyFragment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads currYear at tap time, so the course center opens for whichever year is
                    // current then.
                    RouterUtils.goCourseCenter("2", currYear.getYearName());
                }
            });
        } else if (bean.getResult().getCode() == 4) {
            mEmptyViewLayout.flag = false;
            ce_app_ll_empty_studyFragment.setVisibility(View.VISIBLE);
            ce_app_study_center.setVisibility(View.GONE);
            ce_app_tv_choice_studyFragment.setVisibility(View.GONE);
            ce_app_tv_buy_studyFragment.setVisibility(View.GONE);
            ce_app_empty_studyFragment.setBackgroundResource(R.mipmap.ce_app_outstudy);
            ce_app_tv_tips_studyFragment.setText(bean.getResult().getMsg());
            if (dragView != null)
                dragView.setVisibility(View.GONE);
        } else if (bean.getResult().getCode() == 9) {
            userLoginOtherPlace(bean.getResult().getMsg());
        } else if (bean.getResult().getCode() == 0) {
            showToast(bean.getResult().getMsg());
        }

        //每次加载只保留一个拨号订阅
        if (subscribe2 != null)
            subscribe2.dispose();
        // Only the string "call" acts; any other string sent on the bus is ignored here.
        subscribe2 = BaseEventBus.sub.ofType(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if ("call".equals(s)) {
                    //6.0及以上需要动态申请拨号权限
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermission();
                    } else {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself, so it needs no permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }
                }
            }
        });

    }

    private void requestPermission() {

        // Dials when CALL_PHONE is already granted. After an earlier refusal, with or without
        // don't-ask, it asks again through the fragment so the answer arrives in
        // onRequestPermissionsResult.
        PermissionUtils.checkPermission(getContext(), PERMISSION_CALL, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                requestPermissions(new String[]{PERMISSION_CALL}, MY_PERMISSIONS_REQUEST);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                requestPermissions(new String[]{PERMISSION_CALL}, MY_PERMISSIONS_REQUEST);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only MY_PERMISSIONS_REQUEST: a grant dials, a plain refusal shows a toast, and a
        // permanent refusal offers the app settings dialog.
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            PermissionUtils.onRequestPermissionResult(getContext(), PERMISSION_CALL, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                    startActivity(intent);
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    Toast.makeText(getContext(), "请开启相关权限，保证功能正常使用", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.showToAppSettingDialog(getContext());
                }
            });
        }
    }

    //预加载面容
    private void toFace() {
        //需要绑定手机
        SharedPrefHelper.getInstance().getIsappstudyphonecheck();
        //绑定手机状态
        SharedPrefHelper.getInstance().getPhoneflag();
        //学习前面容识别
        String isface = SharedPrefHelper.getInstance().getIsappstudyfacecheck();

        // The face dialog is shown only when face check is "1", the face flag is "1", at least 30
        // minutes (1,800,000 ms) have passed since the last learn time, and both check counts are
        // non-empty.
        String numser = SharedPrefHelper.getInstance().getStudyvalidatenum();
        String validatenum = SharedPrefHelper.getInstance().getStudychecknum();
        String facelag = SharedPrefHelper.getInstance().getFaceflag();

        if ("1".equals(isface)) {
            long cha = System.currentTimeMillis() - SharedPrefHelper.getInstance().getLastLearnTime();
            if ("1".equals(facelag) && cha >= 30 * 60 * 1000 && !TextUtils.isEmpty(validatenum) && !(TextUtils.isEmpty(numser))) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                CenterDialog centerDialog = new CenterDialog();
                CourseFaceDialog instance = CourseFaceDialog.getInstance();
                instance.setOnclickIKonwListener(new CourseFaceDialog.OnclickIKonwListener() {
                    @Override
                    public void onclickIKonwListener(View view) {
                        // The counts are read again at tap time and passed to mathFace as
                        // integers; Integer.parseInt throws if either is not numeric.
                        String validatenum = SharedPrefHelper.getInstance().getStudychecknum();
                        String numser = SharedPrefHelper.getInstance().getStudyvalidatenum();
                        faceSubscribe = ((BaseApplication) BaseApplication.getContext()).getFaceProvider().mathFace(getActivity().getSupportFragmentManager(), Integer.parseInt(validatenum), Integer.parseInt(numser), "2")
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        // The first result disposes the match subscription. A
                                        // false result sends the user to face login with "1"; a
                                        // true result does nothing further.
                                        if (faceSubscribe != null)
                                            faceSubscribe.dispose();
                                        if (!aBoolean) {
                                            ((BaseApplication) BaseApplication.getContext()).getAppProvider().toLoginFace(getActivity(), "1");
                                        }
                                    }
                                });
                    }
                });
                centerDialog.setFragment(instance);
                // Shown through the activity's fragment manager, unlike the supplement dialog,
                // which uses the child manager.
                centerDialog.show(fragmentManager, "CenterDialog");
            }
        }
    }

    @Nullable
    @Override
    protected StudyPresenter initPresenter() {
        // The presenter gets a Retrofit service for the study API; its replies come back through
        // the view callbacks of this fragment.
        return new StudyPresenter(OkHttpUtils.getRetrofit().create(StudyFragmentApiService.class));
    }

    //判断是否过期 true=正常 false=过期
    public boolean compareData(String compareDate) {
        // Returns true only when the date is strictly later than now. For example, one minute
        // ahead gives true, while the same second or unparseable text gives false. Now is
        // formatted and reparsed, which drops milliseconds, so both sides compare in whole
        // seconds.
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = df.format(new Date());
        long nowLong = 0;
        long compareLong = 0;
        try {
            nowLong = converDate(nowTime, format);
            compareLong = converDate(compareDate, format);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        //compareLong 大于nowLong  未过期
        return nowLong < compareLong;
    }

    long converDate(String date, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format); //format为时间格式
        // Parses in the default time zone with the given pattern; text that does not match throws
        // ParseException, which compareData turns into false.
        long millionSeconds = dateFormat.parse(date).getTime();
        return millionSeconds;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every held subscription is disposed; the null checks cover a logged-out user, for whom
        // initData created none.
        if (subscribe != null)
            subscribe.dispose();
        if (subscribe1 != null)
            subscribe1.dispose();
        if (subscribe2 != null)
            subscribe2.dispose();
        if (faceSubscribe != null)
            faceSubscribe.dispose();
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // Hides the loading indicator and shows the app provider's dialog with either the server's
        // message or the fixed one from the bus handler.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(getActivity(), message);
    }

    /**
     * Builds one StudyCourseFragment per course type from the same MyAllCourse and its index; tab
     * titles are the type names.
     */
    public static class TitlesViewPagerAdapter extends FragmentStatePagerAdapter {
        MyAllCourse myAllCourse;

        public TitlesViewPagerAdapter(FragmentManager fm, MyAllCourse myAllCourse) {
            super(fm);
            this.myAllCourse = myAllCourse;
        }

        @Override
        public Fragment getItem(int position) {
            StudyCourseFragment studyCourseFragment = StudyCourseFragment.getInstance(myAllCourse, position);
            return studyCourseFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count follows the course-type list, so an empty list gives a pager with no
            // pages.
            return myAllCourse.getCourseTypeList().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return myAllCourse.getCourseTypeList().get(position).getCourseTypeName();
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no page state, so after a restore each page is built again
            // through getItem.
            return null;
        }
    }
}
