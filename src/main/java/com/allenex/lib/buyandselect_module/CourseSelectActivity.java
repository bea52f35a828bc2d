/*
 * Runs the course-selection screen for one study term (学季), using the term and term list stored in
 * BaseSp. initCurYear removes terms that cannot be chosen and requests the schedule types for the
 * current term. That reply fills the title list and the special (专题) cards, then requests the
 * course list for the first type, whose reply builds the ViewPager tabs ("全部" plus each type) and
 * the credit bar. Choosing or dropping courses or specials, auto-selection and the selected-course
 * popup each go through mPresenter and return to callbacks that rewrite chooseFlag values in the
 * kept lists, refresh adapters and broadcast "CourseSelectFragment" so page fragments redraw. Two
 * event-bus subscriptions made in initData and disposed in onDestroy handle finishing and
 * per-course flag changes, and the field pop holds whichever popup was opened most recently.
 */
package com.allenex.lib.buyandselect_module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.SelectYearLayout;
import com.allenex.lib.base_module.view.TopYearLayout;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.buyandselect_module.adapter.CourseFirstAdapter;
import com.allenex.lib.buyandselect_module.adapter.CourseSpecialAdapter;
import com.allenex.lib.buyandselect_module.adapter.LookSpecialAdapter;
import com.allenex.lib.buyandselect_module.adapter.SelectedCourseAdapter;
import com.allenex.lib.buyandselect_module.bean.AutoChoseCourseBean;
import com.allenex.lib.buyandselect_module.bean.ChosenCourseSpecialBean;
import com.allenex.lib.buyandselect_module.bean.CourseScheduleTypeBean;
import com.allenex.lib.buyandselect_module.bean.EventBusBean;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;
import com.allenex.lib.buyandselect_module.bean.SelectOrNorBean;
import com.allenex.lib.buyandselect_module.bean.SelectedCourseBean;
import com.allenex.lib.buyandselect_module.bean.YearInfo;
import com.allenex.lib.buyandselect_module.fragment.AllElectiveDialog;
import com.allenex.lib.buyandselect_module.fragment.CourseSelectFragment;
import com.allenex.lib.buyandselect_module.fragment.CreditsFulfilDialog;
import com.allenex.lib.buyandselect_module.http.TestApiService;
import com.allenex.lib.buyandselect_module.util.ClickUtil;
import com.allenex.lib.buyandselect_module.util.HeightRecyclerView;
import com.allenex.lib.buyandselect_module.util.SpaceItemDecoration;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课首页
 */
@Route(path = "/buyandselect/test_activity")
public class CourseSelectActivity extends BaseMvpActivity<SelectCoursePresenter, SelectCourseContract.TestView> implements SelectCourseContract.TestView, CourseFirstAdapter.OnItemClickListener, CourseSelectFragment.CallBackValue, CourseSpecialAdapter.OnItemClickListener, CourseSpecialAdapter.OnItemLookClickListener {

    private BaseImageView back;
    /**
     * Button for automatic selection; it is shown or hidden from the isallelective setting and
     * from the credits-fulfilled or qualified flags in several replies.
     */
    private BaseTextView buyandselect_tv_allelective;
    private XTabLayout buyandselect_tl_CourseSelectActivity;//上方学期课程
    private ViewPager buyandselect_vp_CourseSelectActivity;//下方ViewPager

    //底部查看已选课程按钮
    private BaseTextView buyandselect_tv_select_yx;
    //底部开始学习课程按钮
    private BaseTextView buyandselect_tv_start_study;
    /**
     * Pages of the ViewPager, rebuilt by each getChooseList reply: index 0 is a synthetic "全部"
     * page holding every course of all types, followed by the reply's own type entries. The "全部"
     * page holds the same course objects as the type pages, so a flag set through one is seen
     * through the other.
     */
    private List<ListChosenBean.CourseTypeListBean> courseTypeListBeans = new ArrayList<>();

    /**
     * Replaced by a new instance on every course-list reply.
     */
    private SelectViewPagerAdapter selectViewPagerAdapter;
    private RecyclerView buyandselect_rv_title_CourseSelectActivity;
    /**
     * Adapter of the selected-course popup; getChosenCourse calls notifyDataSetChanged on it after
     * removing the dropped course from courseList.
     */
    private SelectedCourseAdapter selectedCourseAdapter;

    /**
     * List inside the selected-course popup, reassigned each time that popup is built.
     */
    private HeightRecyclerView selectedlv;
    private CourseSpecialAdapter courseSpecialAdapter;
    private LookSpecialAdapter lookSpecialAdapter;
    private CourseFirstAdapter ceCourseFirstAdapter;

    /**
     * Tapping this bar toggles the term picker below it and flips its arrow with up() or down().
     */
    private TopYearLayout buyandselect_tyl_CourseSelectActivity;//顶部日期
    private SelectYearLayout buyandselect_selectYear_Test;//日期选择弹出框
    /**
     * Parsed from the stored year-list JSON and then filtered in place by initCurYear.
     */
    private List<YearInfo> yearInfoList;//学季列表

    /**
     * Filtered terms in display order; indices match the picker rows, so a picker position indexes
     * straight into this list. initCurYear appends to it.
     */
    private List<YearInfo> selectYearList = new ArrayList<>();//顶部日期的集合
    /**
     * Index into selectYearList of the term whose name and accountId are sent with chooseList
     * requests; set by the match in initCurYear and by each picker tap.
     */
    private int selectYearPosition = 0; //选中的那个学季position
    /**
     * Current term parsed from BaseSp.getCurYear(), read once in initCurYear.
     */
    private YearInfo yearInfo;

    //专题课选项
    private LinearLayout buyandselect_ll_special_CourseSelectActivity;
    /**
     * Arrow icon of the collapse or expand toggle for the special cards.
     */
    private BaseImageView buyandselect_biv_special_CourseSelectActivity;
    /**
     * Label of that toggle, switched between "展开专题" and "收起专题".
     */
    private BaseTextView buyandselect_btv_special_CourseSelectActivity;
    private RecyclerView buyandselect_rv_special_CourseSelectActivity;
    /**
     * Container of the whole special section; hidden when a schedule reply has no specials.
     */
    private LinearLayout buyandselect_ll_special_content_CourseSelectActivity;

    /**
     * Anchor view for both popups, which are shown at Gravity.BOTTOM of its window.
     */
    private RelativeLayout bottom_rl;
    private RecyclerView buyandselect_rl_selectbottom;//按课程类型的学分情况(底部)

    /**
     * Credit bar adapter; showSelectedDialog also sets it on the popup's dialog_rv, so a setList
     * call updates both bars.
     */
    private SelectBottomAdapter selectBottomAdapter;
    private List<ListChosenBean.CreditLimitBean> creditLimit;

    /**
     * Credit bar inside the selected-course popup.
     */
    private RecyclerView dialog_rv;
    //弹窗
    private PopupWindow pop;
    /**
     * Entry type taken from the intent extra "type": "2" makes back go to the "study" home, and
     * "1" makes the "refreshFinish" event go to the "study" home instead of finishing.
     */
    private String type;//入口类型
    private Disposable subscribe;//rxbus订阅的对象
    private Disposable subscribe1;//rxbus订阅的对象
    /**
     * Each course-list reply is appended here; getChosenCourse and getAutoChoseCourse search all
     * kept replies for matching cwCode values.
     */
    private List<ListChosenBean> beanList = new ArrayList<>();
    /**
     * Name of the selected term; set by initCurYear and by picker taps, and sent in the "refresh"
     * event.
     */
    private String year = "";//年份
    /**
     * accountId of the selected term; sent in the "refresh" event and used to reload titles after
     * a special is chosen or dropped.
     */
    private String accountId = "";//年份id
    /**
     * Courses shown in the selected-course popup; getChosenCourse removes the dropped course here
     * and closes the popup once the list is empty.
     */
    private List<SelectedCourseBean.CourseListBean> courseList;
    /**
     * Course list inside the special-detail popup.
     */
    private HeightRecyclerView look_selected_lv;//弹窗专用recyclerview

    /**
     * Schedule types backing the title list; a title tap at position indexes this list to pick the
     * order id.
     */
    private List<CourseScheduleTypeBean.CourseScheduleListBean> courseScheduleListBeanList;
    /**
     * Whether the special open in the detail popup is currently chosen; the popup button sends the
     * opposite choice, and getChosenCourseSpecial flips this after the reply.
     */
    private boolean checkSelect;//单个专题课是否已经选择
    /**
     * Special cards shown in the horizontal list; replaced by each schedule reply that has
     * specials, and its course flags are rewritten by several callbacks.
     */
    private List<CourseScheduleTypeBean.CourseSpecialListBean> courseSpecialListBeans = new ArrayList<>();
    /**
     * Starts true, matching the special list being visible when the screen opens.
     */
    private boolean unfold = true;//是否展开
    /**
     * Filled with the cwCode of every course in a special each time that special is chosen or
     * dropped.
     */
    private List<String> cwCodeList = new ArrayList<>();
    /**
     * cwCode of the course last tapped in the selected-course popup; it is set before the deselect
     * request, and getChosenCourse uses it to find that course.
     */
    private String cwCode;

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_courseselect;
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
    }

    @Override
    public void showDataError(String message) {
        super.showDataError(message);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public void showNetError(String message) {
        super.showNetError(message);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void errorButtonListener() {
        // Retry reruns initData, which rereads the term, restarts the request chain and replaces
        // both event-bus subscriptions.
        super.errorButtonListener();
        initData();
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.empty);
        back = findViewById(R.id.buyandselect_iv_back_TestActivity);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow goes to the "study" home when the entry type is "2", otherwise to
                // "home", then closes this screen.
                if ("2".equals(type)) {
                    RouterUtils.goHome("study");
                } else {
                    RouterUtils.goHome("home");
                }
                finish();
            }
        });

        buyandselect_tv_allelective = findViewById(R.id.buyandselect_tv_allelective_CourseSelectActivity);
        buyandselect_tv_allelective.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick, keyed by this view id, drops rapid repeat taps so the confirm
                // dialog is not stacked.
                if(!ClickUtil.isFastDoubleClick(R.id.buyandselect_tv_allelective_CourseSelectActivity))
                showAllElectiveDialog();
            }
        });
        buyandselect_tyl_CourseSelectActivity = findViewById(R.id.buyandselect_tyl_CourseSelectActivity);
        buyandselect_selectYear_Test = findViewById(R.id.buyandselect_selectYear_Test);
        buyandselect_tyl_CourseSelectActivity.setOnClickTopYearListener(new TopYearLayout.OnClickTopYearListener() {
            @Override
            public void onClickTopYearListener() {
                // Visible picker closes and the arrow points down; hidden picker opens and the
                // arrow points up.
                if (buyandselect_selectYear_Test.getVisibility() == View.VISIBLE) {
                    buyandselect_selectYear_Test.setVisibility(View.GONE);
                    buyandselect_tyl_CourseSelectActivity.down();
                } else {
                    buyandselect_selectYear_Test.setVisibility(View.VISIBLE);
                    buyandselect_tyl_CourseSelectActivity.up();
                }
            }
        });

        buyandselect_selectYear_Test.setOnClickListItemListener(new SelectYearLayout.OnClickListItemListener() {
            @Override
            public void onClickListItemListener(int position) {
                year = selectYearList.get(position).getYearName();
                accountId = selectYearList.get(position).getAccountId();
                //保存当前选中的学季信息
                BaseSp.getInstance().setCurYear(JSON.toJSONString(selectYearList.get(position)));

                BaseSp.getInstance().setAccountId(selectYearList.get(position).getAccountId());
                BaseSp.getInstance().setAccountDate(selectYearList.get(position).getAccountDate());
                BaseSp.getInstance().setCreditType(selectYearList.get(position).getCreditType());
                BaseSp.getInstance().setCallbackflag(selectYearList.get(position).getListenCallbackFlag());
                BaseSp.getInstance().setCallbacktime(selectYearList.get(position).getListenCallbackTime());
                BaseSp.getInstance().setCallbackurl(selectYearList.get(position).getListenCallbackUrl());
                buyandselect_selectYear_Test.setFocusPosition(position);
                buyandselect_tyl_CourseSelectActivity.setCruYear(JSON.toJSONString(selectYearList.get(position)));
                buyandselect_selectYear_Test.setVisibility(View.GONE);
                buyandselect_tyl_CourseSelectActivity.down();
                selectYearPosition = position;
                //刷新课程列表
                getFirstTitle(BaseSp.getInstance().getPartnerId(), BaseSp.getInstance().getPartnerperiodid(), selectYearList.get(position).getAccountId());
            }

            @Override
            public void onViewDismiss() {
                buyandselect_selectYear_Test.setVisibility(View.GONE);
                buyandselect_tyl_CourseSelectActivity.down();
            }
        });

        buyandselect_rv_title_CourseSelectActivity = findViewById(R.id.buyandselect_rv_title_CourseSelectActivity);//第一层学期列表
        buyandselect_rv_special_CourseSelectActivity = findViewById(R.id.buyandselect_rv_special_CourseSelectActivity);//专题课列表
        // Special cards scroll horizontally with 30 of spacing between items.
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        buyandselect_rv_special_CourseSelectActivity.setLayoutManager(manager1);
        buyandselect_rv_special_CourseSelectActivity.addItemDecoration(new SpaceItemDecoration(30));

        buyandselect_ll_special_CourseSelectActivity = findViewById(R.id.buyandselect_ll_special_CourseSelectActivity);//专题课，“收起or展开”专题课
        buyandselect_ll_special_content_CourseSelectActivity = findViewById(R.id.buyandselect_ll_special_content_CourseSelectActivity);
        buyandselect_biv_special_CourseSelectActivity = findViewById(R.id.buyandselect_biv_special_CourseSelectActivity);
        buyandselect_btv_special_CourseSelectActivity = findViewById(R.id.buyandselect_btv_special_CourseSelectActivity);
        ButtonUtils.setClickListener(buyandselect_ll_special_CourseSelectActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles only the card list's visibility and the label or icon; the surrounding
                // container stays visible.
                if (unfold) {
                    buyandselect_biv_special_CourseSelectActivity.setImageResource(R.mipmap.ico_pickup);
                    buyandselect_btv_special_CourseSelectActivity.setText("展开专题");
                    buyandselect_rv_special_CourseSelectActivity.setVisibility(View.GONE);
                    unfold = false;
                } else {
                    buyandselect_biv_special_CourseSelectActivity.setImageResource(R.mipmap.ico_unfold);
                    buyandselect_btv_special_CourseSelectActivity.setText("收起专题");
                    buyandselect_rv_special_CourseSelectActivity.setVisibility(View.VISIBLE);
                    unfold = true;
                }
            }
        });

        buyandselect_tl_CourseSelectActivity = findViewById(R.id.buyandselect_tl_CourseSelectActivity);//上方学季课程title
        buyandselect_vp_CourseSelectActivity = findViewById(R.id.buyandselect_vp_CourseSelectActivity);//下方ViewPager
        bottom_rl = findViewById(R.id.bottom_rl);
        //查看已选课程
        buyandselect_tv_select_yx = findViewById(R.id.buyandselect_tv_select_lookyx);
        // Requests the selected courses; the reply arrives in getSelectedCourse, which shows the
        // popup or a toast.
        ButtonUtils.setClickListener(buyandselect_tv_select_yx, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelectCourse();
            }
        });
        //开始学习
        buyandselect_tv_start_study = findViewById(R.id.buyandselect_tv_select_study);
        //底部学分显示
        buyandselect_rl_selectbottom = findViewById(R.id.buyandselect_rl_selectbottom);
        // Credit bar scrolls horizontally, one chip per credit limit entry.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        buyandselect_rl_selectbottom.setLayoutManager(manager);
        courseSpecialAdapter = new CourseSpecialAdapter(this, courseSpecialListBeans);
        courseSpecialAdapter.setOnItemClickLitener(this);
        courseSpecialAdapter.setOnItemLookClickLitener(this);
        buyandselect_rv_special_CourseSelectActivity.setAdapter(courseSpecialAdapter);
    }

    @Override
    public void initData() {
        // type is read first because the back handlers and the "refreshFinish" subscriber branch
        // on it.
        type = getIntent().getStringExtra("type");
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().setFromPlay(false);
        //初始化顶部日期
        initCurYear();
        // Earlier subscriptions are disposed so a rerun from errorButtonListener does not leave
        // two listeners for each event.
        if (subscribe != null) {
            subscribe.dispose();
        }
        if (subscribe1 != null) {
            subscribe1.dispose();
        }
        subscribe = BaseEventBus.sub.ofType(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // On "refreshFinish": entry type "1" goes to the "study" home without finishing
                // here; any other type just finishes.
                if (s.equals("refreshFinish")) {
                    if ("1".equals(type)) {
                        RouterUtils.goHome("study");
                    } else {
                        finish();
                    }
                }
            }
        });
        subscribe1 = BaseEventBus.sub.ofType(EventBusBean.class).subscribe(new Consumer<EventBusBean>() {
            @Override
            public void accept(EventBusBean s) throws Exception {
                for (int i = 0; i < courseTypeListBeans.size(); i++) {
                    for (int j = 0; j < courseTypeListBeans.get(i).getCourseList().size(); j++) {
                        if (courseTypeListBeans.get(i).getCourseList().get(j).getCwCode().equals(s.cwCodes)) {
                            courseTypeListBeans.get(i).getCourseList().get(j).setChooseFlag(s.choose);
                            Intent intent = new Intent();
                            intent.setAction("CourseSelectFragment");
                            BroadCastManager.getInstance().sendBroadCast(CourseSelectActivity.this, intent);
                        }
                    }
                }
            }
        });
    }

    //获取已选课程
    private void getSelectCourse() {
        // Uses the stored accountId rather than the field; the picker handler updates both
        // together.
        mPresenter.selectedCourse(BaseSp.getInstance().getAccountId());
    }
    
    //获取title
    private void getFirstTitle(String partnerId, String partnerPeriodId, String accountId) {
        // The reply is delivered to getScheduleType.
        mPresenter.scheduleType(partnerId, partnerPeriodId, accountId);
    }

    //查询当前的年份信息
    private void initCurYear() {
        // Needs the stored current-term and term-list JSON to be present, since the parsed objects
        // are used without null checks.
        yearInfo = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
        year = yearInfo.getYearName();
        accountId = yearInfo.getAccountId();
        String yearList = BaseSp.getInstance().getYearList();
        Log.e("yearlist", "" + yearList);
        yearInfoList = (ArrayList) JSON.parseArray(yearList, YearInfo.class);
        buyandselect_tyl_CourseSelectActivity.setCruYear(JSON.toJSONString(yearInfo));
        List<String> stringList = new ArrayList<>();
        // Walks backward so that removing index i leaves the unvisited indices 0..i-1 unchanged.
        // It drops terms with yearType "2", studyState "0" or isStudentElective "0".
        for (int i = yearInfoList.size() - 1; i >= 0; i--) {
            YearInfo yearInfo = yearInfoList.get(i);
            //过滤不可选课的学季
            if (yearInfo.getYearType().equals("2") || yearInfo.getStudyState().equals("0") || yearInfo.getIsStudentElective().equals("0")) {
                yearInfoList.remove(i);
            }
        }

        for (int i = 0; i < yearInfoList.size(); i++) {
            // Label is showYear when present, otherwise the term name followed by 年.
            if (!TextUtils.isEmpty(yearInfoList.get(i).getShowYear())) {
                stringList.add(yearInfoList.get(i).getShowYear());
            } else {
                stringList.add(yearInfoList.get(i).getYearName() + "年");
            }
            selectYearList.add(yearInfoList.get(i));
            // The current term is matched on both name and accountId; if nothing matches,
            // selectYearPosition keeps its previous value, 0 on first run.
            if (yearInfoList.get(i).getYearName().equals(yearInfo.getYearName()) && yearInfoList.get(i).getAccountId().equals(yearInfo.getAccountId())) {
                selectYearPosition = i;
            }
        }

        buyandselect_selectYear_Test.setAdapterList(stringList);
        buyandselect_selectYear_Test.setFocusPosition(selectYearPosition);

        // Title request for the current term; the reply triggers the first course-list request.
        getFirstTitle(BaseSp.getInstance().getPartnerId(), BaseSp.getInstance().getPartnerperiodid(), yearInfo.getAccountId());
    }

    @Override
    public void onItemClick(View view, TextView textView, int position) {
        // Title row tap: loads the course list for the selected term and the tapped schedule
        // type's order id, and the reply rebuilds the tabs in getChooseList.
        mPresenter.chooseList(selectYearList.get(selectYearPosition).getYearName(), BaseSp.getInstance().getPartnerId(), selectYearList.get(selectYearPosition).getAccountId(), courseScheduleListBeanList.get(position).getCourseScheduleCoursetypeOrderId());

    }

    @Nullable
    @Override
    protected SelectCoursePresenter initPresenter() {
        // Presenter gets a Retrofit-created TestApiService from the shared OkHttpUtils client.
        return new SelectCoursePresenter(OkHttpUtils.getRetrofit().create(TestApiService.class));
    }

    /**
     * 设置导航栏
     *
     * @param mImmersionBar
     */
    @Override
    protected void setStatusBarColor(ImmersionBar mImmersionBar) {
        // Dark status bar icons on a white bar, with content fitted below the system bars.
        mImmersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.white).init();
    }

    /**
     * 是否显示toolbar
     *
     * @return
     */
    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * 被挤掉线
     *
     * @param s
     */
    @Override
    public void userLoginOtherPlace(String s) {
        // Called when the account is signed in elsewhere: the loading indicator is hidden before
        // the app-level dialog is shown.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, s);
    }

    //课程title列表
    @Override
    public void getScheduleType(CourseScheduleTypeBean courseScheduleTypeBean) {
        // Each reply creates a new title adapter over the new schedule list, which
        // courseScheduleListBeanList also keeps for later index lookups.
        courseScheduleListBeanList = courseScheduleTypeBean.getCourseScheduleList();
        buyandselect_rv_title_CourseSelectActivity.setLayoutManager(new LinearLayoutManager(this));
        ceCourseFirstAdapter = new CourseFirstAdapter(courseScheduleTypeBean.getCourseScheduleList(), this, 0);
        ceCourseFirstAdapter.setOnItemClickLitener(this);
        buyandselect_rv_title_CourseSelectActivity.setAdapter(ceCourseFirstAdapter);

        // Shows the auto-select button when the partner allows it ("1") and credits are
        // unfulfilled ("0"), and hides it with an animation when fulfilled ("1"); any other value
        // leaves it unchanged.
        if ("1".equals(BaseSp.getInstance().getIsallelective()) && "0".equals(courseScheduleTypeBean.getIsCreditsFulfil())) {
            buyandselect_tv_allelective.setVisibility(View.VISIBLE);
        } else if ("1".equals(BaseSp.getInstance().getIsallelective()) && "1".equals(courseScheduleTypeBean.getIsCreditsFulfil())) {
            goneAllElective();
        }

        // With specials, the card list is replaced and shown; without them the section is hidden,
        // but courseSpecialListBeans keeps the earlier cards.
        if (courseScheduleTypeBean.getCourseSpecialList() != null && courseScheduleTypeBean.getCourseSpecialList().size() != 0) {
            courseSpecialListBeans = courseScheduleTypeBean.getCourseSpecialList();
            buyandselect_ll_special_content_CourseSelectActivity.setVisibility(View.VISIBLE);
            courseSpecialAdapter.updateList(courseSpecialListBeans);
        } else {
            buyandselect_ll_special_content_CourseSelectActivity.setVisibility(View.GONE);
        }
        // Requests the course list of the first schedule type, so the reply must contain at least
        // one schedule entry.
        mPresenter.chooseList(selectYearList.get(selectYearPosition).getYearName(), BaseSp.getInstance().getPartnerId(), selectYearList.get(selectYearPosition).getAccountId(), courseScheduleTypeBean.getCourseScheduleList().get(0).getCourseScheduleCoursetypeOrderId());
    }

    //拉取课程列表
    @Override
    public void getChooseList(ListChosenBean listChosenBean) {
        // Each reply is kept in beanList and gets a fresh credit bar adapter; the local
        // creditLimit shadows the field of the same name.
        mEmptyViewLayout.flag = true;
        beanList.add(listChosenBean);
        List<ListChosenBean.CreditLimitBean> creditLimit = listChosenBean.getCreditLimit();
        selectBottomAdapter = new SelectBottomAdapter(this, creditLimit);
        buyandselect_rl_selectbottom.setAdapter(selectBottomAdapter);

        // Settings are stored as strings via + "", so a null value is stored as the text "null".
        BaseSp.getInstance().setIsCurrency(listChosenBean.getIsCurrency() + "");
        //公共必选
        BaseSp.getInstance().setCurrencyRequiredOptional(listChosenBean.getCurrencyRequiredOptional() + "");
        BaseSp.getInstance().setDivideRequiredOptional(listChosenBean.getDivideRequiredOptional() + "");
        //课程次数
        BaseSp.getInstance().setLessonCountTypeName(listChosenBean.getLessonCountTypeName() + "");

        // The first credit limit entry's totals and type are stored, which requires the reply to
        // have at least one entry.
        BaseSp.getInstance().setCourseYet(listChosenBean.getCreditLimit().get(0).getCourseYet());
        BaseSp.getInstance().setCourseShould(listChosenBean.getCreditLimit().get(0).getCourseShould());
        BaseSp.getInstance().setCourseType(listChosenBean.getCreditLimit().get(0).getCourseType());

        courseTypeListBeans.clear();

        // Builds the "全部" page from every type's courses in order. For example, type A with 2
        // courses and type B with 3 give pages ["全部" with 5, A with 2, B with 3], which is three
        // tabs.
        ListChosenBean.CourseTypeListBean courseTypeListBean = new ListChosenBean.CourseTypeListBean();
        List<ListChosenBean.CourseTypeListBean.CourseListBean> test = new ArrayList<>();
        courseTypeListBean.setCourseTypeName("全部");
        for (int i = 0; i < listChosenBean.getCourseTypeList().size(); i++) {
            for (int j = 0; j < listChosenBean.getCourseTypeList().get(i).getCourseList().size(); j++) {
                test.add(listChosenBean.getCourseTypeList().get(i).getCourseList().get(j));
            }
        }
        courseTypeListBean.setCourseList(test);
        courseTypeListBeans.add(courseTypeListBean);

        for (int i = 0; i < listChosenBean.getCourseTypeList().size(); i++) {
            courseTypeListBeans.add(listChosenBean.getCourseTypeList().get(i));
        }
        // A new pager adapter over the rebuilt page list, tabs bound to it, and the first tab
        // ("全部") selected.
        selectViewPagerAdapter = new SelectViewPagerAdapter(getSupportFragmentManager(), courseTypeListBeans);
        buyandselect_vp_CourseSelectActivity.setAdapter(selectViewPagerAdapter);
        buyandselect_tl_CourseSelectActivity.setupWithViewPager(buyandselect_vp_CourseSelectActivity);
        buyandselect_tl_CourseSelectActivity.getTabAt(0).select();
    }

    @Override
    public void SendMessageValue(List<SelectOrNorBean.CreditLimitBean> creditLimit, String code, String choose) {
        List<ListChosenBean.CreditLimitBean> creditLimitBeans = JSON.parseArray(JSON.toJSONString(creditLimit), ListChosenBean.CreditLimitBean.class);

        selectBottomAdapter.setList(creditLimitBeans);

        for (int i = 0; i < courseSpecialListBeans.size(); i++) {
            for (int j = 0; j < courseSpecialListBeans.get(i).getCourseList().size(); j++) {
                if (courseSpecialListBeans.get(i).getCourseList().get(j).getCwCode().equals(code)) {
                    courseSpecialListBeans.get(i).getCourseList().get(j).setChooseFlag(choose);
                }
            }
        }
        courseSpecialAdapter.updateList(courseSpecialListBeans);
    }

    @Override
    public void SendList(ListChosenBean listBean) {

    }

    @Override
    public void isShowAllElective(String isqualified) {
        if ("0".equals(isqualified)) {
            buyandselect_tv_allelective.setVisibility(View.GONE);
        } else {
            buyandselect_tv_allelective.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 专题课选择单击select按钮
     *
     * @param position
     * @param select
     * @param specialId
     */
    @Override
    public void onItemClick(int position, boolean select, String specialId) {
        // Card button on a special: a true select sends "1" (choose) and false sends "0" (drop);
        // position goes along so the reply can find the card.
        if (select) {
            mPresenter.chosenCourseSpecial(BaseSp.getInstance().getAccountId(), specialId, "1", position);
        } else {
            mPresenter.chosenCourseSpecial(BaseSp.getInstance().getAccountId(), specialId, "0", position);
        }

        cwCodeList.clear();//专题课Code

        // Records the special's course codes at request time.
        for (int q = 0; q < courseSpecialListBeans.get(position).getCourseList().size(); q++) {
            cwCodeList.add(courseSpecialListBeans.get(position).getCourseList().get(q).getCwCode());
        }
    }

    /**
     * 专题课item列表：查看专题课里的课程
     *
     * @param position
     * @param clickselect
     * @param specialId
     */
    @Override
    public void onItemLookClick(int position, boolean clickselect, String specialId) {
        // Opens the detail popup for the tapped card with its current chosen state.
        showLookDialog(courseSpecialListBeans.get(position), clickselect, specialId, position);
    }

    //查看专题课弹窗
    private void showLookDialog(CourseScheduleTypeBean.CourseSpecialListBean courseSpecialListBean, boolean clickselect, String specialId, int position) {
        // Builds a full-screen bottom popup each call and dims the window to 0.5; the dismiss
        // listener set at the end restores the dim to 1.
        checkSelect = clickselect;
        View contentView = LayoutInflater.from(this).inflate(R.layout.buyandselect_dialog_look_special, null);
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundAlpha(0.5f);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setAnimationStyle(R.style.BootomAnimation);
        RelativeLayout dialog_close = (RelativeLayout) contentView.findViewById(R.id.close_rl);
        look_selected_lv = contentView.findViewById(R.id.buyandselect_lv_dialog_look);//课程列表
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        look_selected_lv.setLayoutManager(manager1);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.buyandselect_dialog_divider));
        look_selected_lv.addItemDecoration(divider);

        BaseImageView buyandselect_biv_dialog_bg = contentView.findViewById(R.id.buyandselect_biv_dialog_bg);
        // Header color cycles every six cards from (position + 1) % 6: position 0 gives 1 (blue),
        // position 5 gives 0 (purple), and position 6 gives 1 again.
        int i = (position + 1) % 6;
        if (i == 1) {
            buyandselect_biv_dialog_bg.setImageResource(R.mipmap.pic_blue);
        } else if (i == 2) {
            buyandselect_biv_dialog_bg.setImageResource(R.mipmap.pic_green);
        } else if (i == 3) {
            buyandselect_biv_dialog_bg.setImageResource(R.mipmap.pic_yellow);
        } else if (i == 4) {
            buyandselect_biv_dialog_bg.setImageResource(R.mipmap.pic_red);
        } else if (i == 5) {
            buyandselect_biv_dialog_bg.setImageResource(R.mipmap.pic_orange);
        } else if (i == 0) {
            buyandselect_biv_dialog_bg.setImageResource(R.mipmap.pic_purple);
        }
        //选择或取消专题按钮
        RelativeLayout selectmenu = (RelativeLayout) contentView.findViewById(R.id.buyandselect_rl_dialog_look);
        //专题名称
        BaseTextView buyandselect_btv_dialog_specialName = contentView.findViewById(R.id.buyandselect_btv_dialog_specialName);
        buyandselect_btv_dialog_specialName.setText(courseSpecialListBean.getSpecialName());
        //课程次数
        BaseTextView buyandselect_btv_dialog_lessonCount = contentView.findViewById(R.id.buyandselect_btv_dialog_lessonCount);
        buyandselect_btv_dialog_lessonCount.setText(courseSpecialListBean.getLessonCount());

        BaseTextView buyandselect_btv_dialog_look = contentView.findViewById(R.id.buyandselect_btv_dialog_look);
        BaseImageView buyandselect_biv_dialog_look = contentView.findViewById(R.id.buyandselect_biv_dialog_look);
        // Button shows "取消选择" for a chosen special and "选择专题" otherwise.
        if (clickselect) {
            buyandselect_biv_dialog_look.setImageResource(R.mipmap.icon_delete);
            buyandselect_btv_dialog_look.setText("取消选择");
        } else {
            buyandselect_biv_dialog_look.setImageResource(R.mipmap.icon_add);
            buyandselect_btv_dialog_look.setText("选择专题");
        }
        lookSpecialAdapter = new LookSpecialAdapter(this, courseSpecialListBean.getCourseList());
        look_selected_lv.setAdapter(lookSpecialAdapter);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ButtonUtils.setClickListener(selectmenu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button reads the checkSelect field at tap time, not the captured
                // clickselect, so a state flipped by getChosenCourseSpecial decides the next
                // request.
                if (checkSelect) {
                    mPresenter.chosenCourseSpecial(BaseSp.getInstance().getAccountId(), specialId, "0", position);
                } else {
                    mPresenter.chosenCourseSpecial(BaseSp.getInstance().getAccountId(), specialId, "1", position);
                }

                cwCodeList.clear();//专题课Code

                for (int q = 0; q < courseSpecialListBean.getCourseList().size(); q++) {
                    cwCodeList.add(courseSpecialListBean.getCourseList().get(q).getCwCode());
                }
            }
        });
        contentView.measure(0, 0);
        contentView.getMeasuredHeight();
        int[] location = new int[2];
        bottom_rl.getLocationOnScreen(location);
        // Shown at the bottom of bottom_rl's window; the measure and location values above are not
        // used for placement.
        pop.showAtLocation(bottom_rl, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 选择专题
     *
     * @param chosenCourseSpecialBean 课程列表
     * @param choose 1：选择  0：非选择
     * @param position 专题的位置
     */
    @Override
    public void getChosenCourseSpecial(ChosenCourseSpecialBean chosenCourseSpecialBean, String choose, int position) {
        // For each course of the special at position, every special that lists the same cwCode is
        // marked, so a course shared by two specials shows as chosen in both. Example: special 0
        // has codes X and Y and special 2 also has Y; choosing special 0 marks X and Y in special
        // 0 and Y in special 2.
        if (choose.equals("1")) {//选择专题
            for (int j = 0; j < courseSpecialListBeans.get(position).getCourseList().size(); j++) {
                for (int i = 0; i < courseSpecialListBeans.size(); i++) {
                    for (int k = 0; k < courseSpecialListBeans.get(i).getCourseList().size(); k++) {
                        if (courseSpecialListBeans.get(i).getCourseList().get(k).getCwCode().equals(courseSpecialListBeans.get(position).getCourseList().get(j).getCwCode())) {
                            courseSpecialListBeans.get(i).getCourseList().get(k).setChooseFlag("1");
                        }
                    }
                }
            }
            courseSpecialAdapter.updateList(courseSpecialListBeans);
            // An open popup gets its button flipped to the new state and is then dismissed; the
            // titles are then reloaded with the field accountId.
            if (pop != null && pop.isShowing()) {
                BaseTextView btv = pop.getContentView().findViewById(R.id.buyandselect_btv_dialog_look);
                BaseImageView biv = pop.getContentView().findViewById(R.id.buyandselect_biv_dialog_look);
                btv.setText("取消选择");
                biv.setImageResource(R.mipmap.icon_delete);
                checkSelect = true;
                pop.dismiss();
            }
            //刷新课程列表
            getFirstTitle(BaseSp.getInstance().getPartnerId(), BaseSp.getInstance().getPartnerperiodid(), accountId);
        } else if (choose.equals("0")) {//取消专题
            // Drop mirror of the choose branch: the same three-level match sets "0" everywhere the
            // special's codes appear.
            for (int j = 0; j < courseSpecialListBeans.get(position).getCourseList().size(); j++) {
                for (int i = 0; i < courseSpecialListBeans.size(); i++) {
                    for (int k = 0; k < courseSpecialListBeans.get(i).getCourseList().size(); k++) {
                        if (courseSpecialListBeans.get(i).getCourseList().get(k).getCwCode().equals(courseSpecialListBeans.get(position).getCourseList().get(j).getCwCode())) {
                            courseSpecialListBeans.get(i).getCourseList().get(k).setChooseFlag("0");
                        }
                    }
                }
            }
            courseSpecialAdapter.updateList(courseSpecialListBeans);
            if (pop != null && pop.isShowing()) {
                BaseTextView btv = pop.getContentView().findViewById(R.id.buyandselect_btv_dialog_look);
                BaseImageView biv = pop.getContentView().findViewById(R.id.buyandselect_biv_dialog_look);
                btv.setText("选择专题");
                biv.setImageResource(R.mipmap.icon_add);
                checkSelect = false;
                pop.dismiss();
            }
            getFirstTitle(BaseSp.getInstance().getPartnerId(), BaseSp.getInstance().getPartnerperiodid(), accountId);
        }

        // Qualified "0" with auto-select allowed shows the auto-select button; qualified "1" shows
        // the credits-fulfilled dialog.
        String isQualified = chosenCourseSpecialBean.getIsQualified();
        List<ChosenCourseSpecialBean.CreditLimitBean> creditLimit = chosenCourseSpecialBean.getCreditLimit();

        if ("0".equals(isQualified) && "1".equals(BaseSp.getInstance().getIsallelective())) {
            buyandselect_tv_allelective.setVisibility(View.VISIBLE);
        } else if ("1".equals(isQualified)) {
            CenterDialog centerDialog = new CenterDialog();
            centerDialog.setFragment(CreditsFulfilDialog.getInstance());
            centerDialog.show(getSupportFragmentManager(), "CenterDialog");
        }

        // Credit bar refreshed through the same JSON conversion into ListChosenBean entries.
        List<ListChosenBean.CreditLimitBean> creditLimitBeans = JSON.parseArray(JSON.toJSONString(creditLimit), ListChosenBean.CreditLimitBean.class);
        selectBottomAdapter.setList(creditLimitBeans);
    }

    //取消选择课程
    @Override
    public void getChosenCourse(SelectOrNorBean selectOrNorBean) {
        String isQualified = selectOrNorBean.getIsQualified();
        List<SelectOrNorBean.CreditLimitBean> creditLimit = selectOrNorBean.getCreditLimit();

        if ("0".equals(isQualified) && "1".equals(BaseSp.getInstance().getIsallelective())) {
            buyandselect_tv_allelective.setVisibility(View.VISIBLE);
        } else if ("1".equals(isQualified)) {
            CenterDialog centerDialog = new CenterDialog();
            centerDialog.setFragment(CreditsFulfilDialog.getInstance());
            centerDialog.show(getSupportFragmentManager(), "CenterDialog");
        }
        List<ListChosenBean.CreditLimitBean> creditLimitBeans = JSON.parseArray(JSON.toJSONString(creditLimit), ListChosenBean.CreditLimitBean.class);
        selectBottomAdapter.setList(creditLimitBeans);

        // Every kept list reply has that course set to "0", with one "CourseSelectFragment"
        // broadcast per match so the pages redraw.
        for (int i = 0; i < beanList.size(); i++) {
            for (int j = 0; j < beanList.get(i).getCourseTypeList().size(); j++) {
                for (int a = 0; a < beanList.get(i).getCourseTypeList().get(j).getCourseList().size(); a++) {
                    if (cwCode.equals(beanList.get(i).getCourseTypeList().get(j).getCourseList().get(a).getCwCode())) {
                        beanList.get(i).getCourseTypeList().get(j).getCourseList().get(a).setChooseFlag("0");
                        Intent intent = new Intent();
                        intent.setAction("CourseSelectFragment");
                        BroadCastManager.getInstance().sendBroadCast(this, intent);
                    }
                }
            }
        }
        // The popup list loses the dropped course, and the popup closes once the list is empty.
        for (int i = 0; i < courseList.size(); i++) {
            if (cwCode.equals(courseList.get(i).getCwCode())) {
                courseList.remove(i);
                selectedCourseAdapter.notifyDataSetChanged();
                if (courseList.size() == 0) {
                    pop.dismiss();
                }
            }
        }

        // The course is also cleared in every special that lists it, and the cards are refreshed.
        for (int i = 0; i < courseSpecialListBeans.size(); i++) {
            for (int j = 0; j < courseSpecialListBeans.get(i).getCourseList().size(); j++) {
                if (courseSpecialListBeans.get(i).getCourseList().get(j).getCwCode().equals(cwCode)) {
                    courseSpecialListBeans.get(i).getCourseList().get(j).setChooseFlag("0");
                }
            }
        }
        courseSpecialAdapter.updateList(courseSpecialListBeans);
    }

    @Override
    public void getSelectedCourse(SelectedCourseBean selectedCourseBean) {
        // The popup opens only for a non-empty list; a null or empty list shows a toast asking the
        // user to choose courses first.
        if (selectedCourseBean.getCourseList() != null && selectedCourseBean.getCourseList().size() != 0){
            courseList = selectedCourseBean.getCourseList();
            showSelectedDialog(selectedCourseBean);
        }else{
            ToastUtils.showToast("请先选择课程");
        }   
    }

    /**
     * Credit bar adapter: one chip per credit limit entry, showing the type name, the required
     * value and the value reached so far.
     */
    static class SelectBottomAdapter extends RecyclerView.Adapter<SelectBottomAdapter.MyHolder> {

        private LayoutInflater inflater;
        private List<ListChosenBean.CreditLimitBean> list;
        private OnItemClickListener onItemClickListener;
        private Context context;

        public interface OnItemClickListener {
            void onItemClickListener(int position);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            onItemClickListener = itemClickListener;
        }

        public SelectBottomAdapter(Context context, List<ListChosenBean.CreditLimitBean> datas) {
            this.context = context;
            this.list = datas;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MyHolder myHolder = new MyHolder(inflater.inflate(R.layout.buyandselect_adapter_select_rl, parent, false));
            return myHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
            // The click listener is attached only when one has been set before binding.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClickListener(position);
                    }
                });
            }
            // Type names longer than two characters are split after the second character across
            // two lines, for example "公共必修" becomes "公共" over "必修"; shorter names use the first
            // line only.
            if (list.get(position).getCourseType().length() > 2) {
                holder.type2.setVisibility(View.VISIBLE);

                holder.type1.setText(list.get(position).getCourseType().substring(0, 2));
                holder.type2.setText(list.get(position).getCourseType().substring(2, list.get(position).getCourseType().length()));

            } else {
                holder.type2.setVisibility(View.GONE);
                holder.type1.setText(list.get(position).getCourseType());
            }
            // Names containing "必修" or equal to "专业" get the orange background, names containing
            // "全部" get blue, and all others get green; text is white in every case.
            if (list.get(position).getCourseType().contains("必修") || list.get(position).getCourseType().equals("专业")) {
                holder.type1.setTextColor(context.getResources().getColor(R.color.white));
                holder.type2.setTextColor(context.getResources().getColor(R.color.white));
                holder.ll.setBackgroundResource(R.drawable.buyandselect_course_status_org);
            } else {
                if (list.get(position).getCourseType().contains("全部")) {
                    holder.type1.setTextColor(context.getResources().getColor(R.color.white));
                    holder.type2.setTextColor(context.getResources().getColor(R.color.white));
                    holder.ll.setBackgroundResource(R.drawable.buyandselect_course_status_blue);
                } else {
                    holder.type1.setTextColor(context.getResources().getColor(R.color.white));
                    holder.type2.setTextColor(context.getResources().getColor(R.color.white));
                    holder.ll.setBackgroundResource(R.drawable.buyandselect_course_status_green);
                }
            }
            holder.should.setText(list.get(position).getCourseShould());
            holder.yxscore.setText(list.get(position).getCourseYet());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Replaces the list reference and redraws; the main bar and the popup bar share this
         * adapter, so both update.
         */
        public void setList(List<ListChosenBean.CreditLimitBean> creditLimitBeans) {
            list = creditLimitBeans;
            notifyDataSetChanged();
        }

        static class MyHolder extends RecyclerView.ViewHolder {

            LinearLayout ll;
            BaseTextView type1;
            BaseTextView type2;
            BaseTextView should;
            BaseTextView yxscore;

            public MyHolder(View view) {
                super(view);
                ll = view.findViewById(R.id.buyandselect_ll_status);
                type1 = view.findViewById(R.id.buyandselect_tv_selecttype1);
                type2 = view.findViewById(R.id.buyandselect_tv_selecttype2);
                should = view.findViewById(R.id.buyandselect_tv_select_shouldscore);
                yxscore = view.findViewById(R.id.buyandselect_tv_select_yxscore);
            }
        }
    }

    //执行动画关闭btn
    private void goneAllElective() {
        // The slide animation starts and the view is set to GONE at once.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.toright);
        buyandselect_tv_allelective.startAnimation(animation);
        buyandselect_tv_allelective.setVisibility(View.GONE);
    }

    /**
     * 弹窗时调整窗口背景透明度
     *
     * @param bgAlpha 不透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, used to dim it behind a popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void showSelectedDialog(SelectedCourseBean selectedCourseBean) {

        // Same popup setup as the special detail view: full screen, dimmed to 0.5 and restored on
        // dismiss.
        View contentView = LayoutInflater.from(this).inflate(R.layout.buyandselect_dialog_selected_course, null);
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundAlpha(0.5f);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setAnimationStyle(R.style.BootomAnimation);
        RelativeLayout dialog_close = (RelativeLayout) contentView.findViewById(R.id.close_rl);
        selectedlv = contentView.findViewById(R.id.buyandselect_lv_dialog_selected);//课程列表
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        selectedlv.setLayoutManager(manager1);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.buyandselect_dialog_divider));
        selectedlv.addItemDecoration(divider);

        //选择按钮（开始学习）
        BaseTextView dialog_study = (BaseTextView) contentView.findViewById(R.id.buyandselect_tv_select_study);
        //学分情况列表
        dialog_rv = (RecyclerView) contentView.findViewById(R.id.buyandselect_rl_dialogbottom);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dialog_rv.setLayoutManager(manager);
        selectedCourseAdapter = new SelectedCourseAdapter(this, selectedCourseBean);
        selectedCourseAdapter.setOnItemClickLitener(new SelectedCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A course tap sends a deselect ("0") using the term name parsed from the stored
                // current term, and first stores the course's code in cwCode for getChosenCourse.
                if (!ClickUtil.isFastDoubleClick(R.id.buyandselect_lv_dialog_selected)) {
                    cwCode = selectedCourseBean.getCourseList().get(position).getCwCode();
                    String courseScheduleId = selectedCourseBean.getCourseList().get(position).getCourseScheduleId();
                    mPresenter.chosenCourse(JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getYearName(), BaseSp.getInstance().getAccountId(), cwCode, "0", courseScheduleId);
                }
            }
        });
        selectedlv.setAdapter(selectedCourseAdapter);
        // Shares the main credit bar adapter, so updates from deselect replies show in both
        // places.
        dialog_rv.setAdapter(selectBottomAdapter);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        ButtonUtils.setClickListener(dialog_study, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start-study posts ["refresh", year, accountId] on the event bus and closes the
                // popup; an empty course list shows a toast instead.
                if (selectedCourseBean.getCourseList().size() == 0) {
                    showToast("请选择课程");
                } else {
                    List<String> list = new ArrayList<>();
                    list.clear();
                    list.add("refresh");
                    Log.e("year", year);
                    Log.e("accountId", accountId);
                    list.add(year);
                    list.add(accountId);
                    BaseEventBus.sub.onNext(list);
                    pop.dismiss();
                }
            }
        });
        contentView.measure(0, 0);
        contentView.getMeasuredHeight();
        int[] location = new int[2];
        bottom_rl.getLocationOnScreen(location);
        pop.showAtLocation(bottom_rl, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Confirming the dialog requests auto-selection for the stored accountId; the reply arrives in
     * getAutoChoseCourse.
     */
    private void showAllElectiveDialog() {
        CenterDialog dialog = new CenterDialog();
        AllElectiveDialog instance = AllElectiveDialog.getInstance();
        instance.setOnClickSureAllElective(new AllElectiveDialog.OnClickSureAllElective() {
            @Override
            public void onClickSureAllElective(View v) {
                mPresenter.autoChoseCourse(BaseSp.getInstance().getAccountId());
            }
        });
        dialog.setFragment(instance);
        dialog.show(getSupportFragmentManager(), "CenterDialog");
    }

    /**
     * 自动选课
     * @param autoChoseCourseBean
     */
    @Override
    public void getAutoChoseCourse(AutoChoseCourseBean autoChoseCourseBean) {
        // Hides the auto-select button and updates the credit bar before marking the auto-selected
        // courses.
        goneAllElective();

        List<AutoChoseCourseBean.CourseListBean> autoCourseList = autoChoseCourseBean.getCourseList();
        List<AutoChoseCourseBean.CreditLimitBean> creditLimit = autoChoseCourseBean.getCreditLimit();
        List<ListChosenBean.CreditLimitBean> creditLimitBeans = JSON.parseArray(JSON.toJSONString(creditLimit), ListChosenBean.CreditLimitBean.class);
        selectBottomAdapter.setList(creditLimitBeans);

        // Marks every auto-selected course in all kept list responses and broadcasts to
        // "CourseSelectFragment" for each match.
        for (int i = 0; i < beanList.size(); i++) {
            for (int j = 0; j < beanList.get(i).getCourseTypeList().size(); j++) {
                for (int a = 0; a < beanList.get(i).getCourseTypeList().get(j).getCourseList().size(); a++) {
                    for (int b = 0; b < autoCourseList.size(); b++) {
                        if (autoCourseList.get(b).getCwCode().equals(beanList.get(i).getCourseTypeList().get(j).getCourseList().get(a).getCwCode())) {
                            beanList.get(i).getCourseTypeList().get(j).getCourseList().get(a).setChooseFlag("1");
                            Intent intent = new Intent();
                            intent.setAction("CourseSelectFragment");
                            BroadCastManager.getInstance().sendBroadCast(this, intent);
                        }
                    }
                }
            }
        }

        // Each auto-selected code is also marked chosen in every special that lists it.
        for (int j = 0; j < autoCourseList.size(); j++) {
            for (int i = 0; i < courseSpecialListBeans.size(); i++) {
                for (int k = 0; k < courseSpecialListBeans.get(i).getCourseList().size(); k++) {
                    if (courseSpecialListBeans.get(i).getCourseList().get(k).getCwCode().equals(autoCourseList.get(j).getCwCode())) {
                        courseSpecialListBeans.get(i).getCourseList().get(k).setChooseFlag("1");
                    }
                }
            }
        }
        courseSpecialAdapter.updateList(courseSpecialListBeans);

        // The credits-fulfilled dialog is shown after every auto-selection reply.
        CenterDialog centerDialog = new CenterDialog();
        centerDialog.setFragment(CreditsFulfilDialog.getInstance());
        centerDialog.show(getSupportFragmentManager(), "CenterDialog");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscribe.dispose();
        subscribe1.dispose();
    }

    //物理back
    @Override
    public void onBackPressed() {
        // Uses the same routing as the back arrow: "study" for entry type "2", otherwise "home".
        if ("2".equals(type)) {
            RouterUtils.goHome("study");
        } else {
            RouterUtils.goHome("home");
        }
        finish();
        super.onBackPressed();
    }

    /**
     * 事件拦截
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by onBackPressed and consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates one CourseSelectFragment per page from that page's course list, titled with the type
     * name; getItem returns a new fragment for each position requested.
     */
    public static class SelectViewPagerAdapter extends FragmentStatePagerAdapter {

        List<ListChosenBean.CourseTypeListBean> courseTypeListBeans;

        /**
         * Swaps in a new page list and asks the pager to rebuild its pages.
         */
        public void update(List<ListChosenBean.CourseTypeListBean> courseTypeListBeans) {
            this.courseTypeListBeans = courseTypeListBeans;
            notifyDataSetChanged();
        }

        public SelectViewPagerAdapter(@NonNull FragmentManager fm, List<ListChosenBean.CourseTypeListBean> courseTypeListBeans) {
            super(fm);
            this.courseTypeListBeans = courseTypeListBeans;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return CourseSelectFragment.newInstance(courseTypeListBeans.get(position).getCourseList());
        }

        @Override
        public int getCount() {
            return courseTypeListBeans.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return courseTypeListBeans.get(position).getCourseTypeName();
        }
    }
}
