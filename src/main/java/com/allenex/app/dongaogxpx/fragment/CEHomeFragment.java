/*
 * Builds and runs the home screen. It loads home data through the presenter: getLoginData with the
 * current year and partner ID when logged in, or getData with only the partner ID otherwise. The
 * result is drawn into the banner, notice bar, yearly record pager, course recommendation pager,
 * teacher list and message list. Successful responses are saved as JSON in a cache file, which is
 * read back when the network is down or a request fails. For a logged-in user with a paid current
 * year, it also sends locally stored study logs to the server and trims or deletes them according
 * to the reply code. Event-bus subscriptions made in initData trigger reloads and are disposed in
 * onDestroyView.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.allenex.app.core.util.LogUtils;
import com.allenex.app.core.util.NetworkUtil;
import com.allenex.app.dongaogxpx.CECertificateActivity;
import com.allenex.app.dongaogxpx.CEFlowActivity;
import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.CELoginEnterActivity;
import com.allenex.app.dongaogxpx.CEMessageListActivity;
import com.allenex.app.dongaogxpx.CETeacherListActivity;
import com.allenex.app.dongaogxpx.CEWebViewActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.adapter.MessageListAdapter;
import com.allenex.app.dongaogxpx.adapter.TeacherListAdapter;
import com.allenex.app.dongaogxpx.bean.CEStudyProcedureBean;
import com.allenex.app.dongaogxpx.bean.CountUnreadBean;
import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.utils.FileUtils;
import com.allenex.app.dongaogxpx.utils.ImageUrl;
import com.allenex.app.dongaogxpx.utils.MyTextView;
import com.allenex.app.dongaogxpx.utils.ShadowDrawable;
import com.allenex.app.dongaogxpx.utils.SlidingTabLayout;
import com.allenex.app.dongaogxpx.utils.ToastUtil;
import com.allenex.app.dongaogxpx.view.MyViewPager;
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
import com.allenex.lib.base_module.utils.glide.GlideRoundImageView;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.SyncOfflineFailFragment;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.buyandselect_module.MsgNotificationActivity;
import com.allenex.lib.buyandselect_module.bean.YearInfo;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.live_module.provider.RxUtils;
import com.allenex.lib.live_module.utils.RomUtils;
import com.allenex.lib.play_module.bean.ListenStr;
import com.allenex.lib.play_module.bean.OfflineSyncFailBean;
import com.allenex.lib.play_module.bean.SyncListenAbility;
import com.allenex.lib.play_module.bean.VideoStr;
import com.allenex.lib.play_module.bean.YearStr;
import com.allenex.lib.play_module.db.CourseWareDB;
import com.allenex.lib.play_module.db.CwStudyLog;
import com.allenex.lib.play_module.db.CwStudyLogDB;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The presenter made in initPresenter reports back through the HomeFragmentView callbacks below
 * (getDataSuccess, getLoginDataSuccess, getDataFailes and the sync callbacks). All of them read
 * and write the shared fields of this class, above all homeBean.
 */
public class CEHomeFragment extends BaseMvpFragment<CEHomeFragmentPresenter, CEHomeFragmentContract.HomeFragmentView> implements CEHomeFragmentContract.HomeFragmentView {

    private XBanner ce_app_banner_CeHomeFragment;//轮播图
    private LinearLayout ce_app_ll_notice_CeHomeFragment;//通知
    private MyTextView ce_app_notice_CeHomeFragment;

    private BaseImageView ce_app_home_down_CeHomeFragment;
    private BaseTextView ce_app_home_title_CeHomeFragment;//教育机构
    private LinearLayout ce_app_home_ll_CeHomeFragment;
    private RelativeLayout ce_app_home_message_CeHomeFragment;
    private LinearLayout ce_app_home_checklogin_CeHomeFragment;//未登录

    private SlidingTabLayout stl_main;//登陆titles
    private ViewPager ce_app_vp_CeHomeFragment;//年度档案
    private LinearLayout ce_app_ll_education_CeHomeFragment;//学历教育档案
    private BaseImageView ce_app_biv_home_one;
    private BaseImageView ce_app_biv_home_two;

    private SlidingTabLayout stl_main_recommend;//推荐titles
    private RelativeLayout app_rl_home_course;
    private LinearLayout app_ll_home_course;//课程推荐列表
    /**
     * Static so that the static RecommendViewPagerAdapter can hand it to
     * CERecommendFragment.newInstance. It holds the pager found by the most recent initView call
     * until that view is destroyed.
     */
    private static MyViewPager ce_app_vp_recommend_CeHomeFragment;//课程推荐列表
    private BaseTextView app_home_course_more;
    private RecyclerView rl_main_teacher;//讲师列表
    private BaseTextView app_home_teacher_more;
    private RecyclerView rl_main_message;//平台消息
    private BaseTextView app_home_message_more;

    private BottomDialog bottomDialog;

    private LinearLayout ce_app_menu_CeHomeFragment;//首页几个按钮
    private LinearLayout ce_app_ll_process_CeHomeFragment;//制定学习流程
    private LinearLayout ce_app_ll_course_CeHomeFragment;//热门精品课程
    private LinearLayout ce_app_ll_teacher_CeHomeFragment;//师资力量
    private LinearLayout ce_app_ll_message_CeHomeFragment;//平台公告
    private LinearLayout ce_app_ll_live_CeHomeFragment;//直播中心
    private BaseImageView ce_app_home_red_CeHomeFragment;

    /**
     * Year names in yearList order. EducationalRecord clears and refills this list on each
     * logged-in pass.
     */
    private List<String> listTitles = new ArrayList<>();
    /**
     * Index of the selected year tab. It keeps its previous value when no year in a new list
     * matches, unless that value is not below the new year list size, in which case it is 0.
     */
    private int position = 0;
    /**
     * Year labels of partnerPeriodGoods. RecommendViewPagerAdapter keeps this same list object, so
     * clearing or refilling it changes the titles that adapter returns.
     */
    private List<String> list_recommend_Titles = new ArrayList<>();
    /**
     * Index of the selected recommendation page. The pager listener sets it, choosing an
     * organization resets it to 0, recommend() uses it to restore the selected tab, and the "more"
     * button uses it to pick a year.
     */
    private int coursePosition = 0;

    /**
     * The home data last loaded from the network or the cache file. Every render method
     * dereferences it, so it must be set before any of them runs.
     */
    private HomeBean homeBean;
    private TeacherListAdapter teacherListAdapter;
    private MessageListAdapter messageListAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * When false, the next visible onResume skips its getdata call and then sets this back to
     * true, so only one reload is skipped. The "noRefresh" event and a denied storage permission
     * set it to false.
     */
    private boolean refresh = true;
    /**
     * Subscription to List events carrying "refresh" requests; disposed in onDestroyView.
     */
    private Disposable subscribe;
    /**
     * Subscription to String events that asks for the study procedure data; disposed in
     * onDestroyView.
     */
    private Disposable subscribe2;
    /**
     * Second String subscription, used for "noRefresh"; it receives the same String events as
     * subscribe2.
     */
    private Disposable messageSubscribe;
    /**
     * Set in onAttach to "<files dir>/allenex/". Until then it is empty, and the cache path would
     * be just fileName.
     */
    private String filePath = "";
    /**
     * The cache file is filePath + fileName, e.g. "<files dir>/allenex/homeBean.txt".
     */
    private String fileName = "homeBean.txt";
    /**
     * Year name taken from a "refresh" event. While it is non-empty, getLoginDataSuccess takes its
     * preference-update branch, which clears it again.
     */
    private String homeyear = "";
    /**
     * Account ID from the same "refresh" event. A year entry must match both this and homeyear to
     * be stored.
     */
    private String accountId = "";
    /**
     * Year name sent with getLoginData. getdata fills it from the stored current year, or with
     * "2022" when none is stored.
     */
    private String curr = "";

    /**
     * Time in ms of the last getLoginData request. Any later request within 1000 ms is dropped,
     * e.g. getdata at t=5000 followed by a refresh event at t=5600 sends only the first request
     * (600 is not over 1000).
     */
    private long lastClick = 0;
    private boolean isLogin;
    /**
     * Request code for the storage permission; onRequestPermissionsResult switches on it.
     */
    private static final int MY_PERMISSIONS_REQUEST = 101;

    /**
     * 发送打电话请求
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL = 102;
    /**
     * Runtime permission strings used with PermissionUtils and requestPermissions.
     */
    private final String PERMISSION_WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final String PERMISSION_CALL = "android.permission.CALL_PHONE";

    /**
     * Created anew in each doSyncBegin, before getListenStr queries it.
     */
    CwStudyLogDB cwStudyLogDB;
    /**
     * Logs sent by the most recent sync, rebuilt by getListenStr. The sync result handler and
     * clearOfflineFailData read this list and then empty it.
     */
    List<CwStudyLog> cwStudyLogList;
    /**
     * Maps each sent log's cwid to its video name, so the failure dialog can name a rejected
     * video.
     */
    HashMap<String, String> videoNameMap = new HashMap<>();
    /**
     * Created in clearOfflineFailData to reset the study time of rejected videos.
     */
    private CourseWareDB courseWareDB;
    /**
     * Text of the sync-failure dialog, built from the first rejected video.
     */
    private String tipMsg;


    @Nullable
    @Override
    protected CEHomeFragmentPresenter initPresenter() {
        // The presenter gets a Retrofit-generated CEHomeApiService, so every home request goes
        // through that interface.
        return new CEHomeFragmentPresenter(OkHttpUtils.getRetrofit().create(CEHomeApiService.class));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cache location depends on the activity's files directory, so it can only be built
        // once an activity is attached.
        filePath = activity.getFilesDir().getPath() + "/allenex/";
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_fragment_home;
    }//页面布局

    /**
     * initView only binds views and registers listeners. No data is loaded here; initData and
     * onResume start the loading.
     */
    @SuppressLint("Range")
    @Override
    public void initView() {
        ce_app_banner_CeHomeFragment = (XBanner) mView.findViewById(R.id.ce_app_banner_CeHomeFragment);

        ce_app_ll_notice_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_ll_notice_CeHomeFragment);
        ce_app_notice_CeHomeFragment = (MyTextView) mView.findViewById(R.id.ce_app_notice_CeHomeFragment);

        ce_app_home_down_CeHomeFragment = (BaseImageView) mView.findViewById(R.id.ce_app_home_down_CeHomeFragment);
        ce_app_home_title_CeHomeFragment = (BaseTextView) mView.findViewById(R.id.ce_app_home_title_CeHomeFragment);
        ce_app_home_ll_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_home_ll_CeHomeFragment);

        ce_app_home_checklogin_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_home_checklogin_CeHomeFragment);

        stl_main = (SlidingTabLayout) mView.findViewById(R.id.stl_main);
        ce_app_vp_CeHomeFragment = (ViewPager) mView.findViewById(R.id.ce_app_vp_CeHomeFragment);
        ce_app_ll_education_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_ll_education_CeHomeFragment);
        ce_app_biv_home_one = (BaseImageView) mView.findViewById(R.id.ce_app_biv_home_one);
        ce_app_biv_home_two = (BaseImageView) mView.findViewById(R.id.ce_app_biv_home_two);

        stl_main_recommend = (SlidingTabLayout) mView.findViewById(R.id.stl_main_recommend);
        app_rl_home_course = (RelativeLayout) mView.findViewById(R.id.app_rl_home_course);
        app_ll_home_course = (LinearLayout) mView.findViewById(R.id.app_ll_home_course);
        // Overwrites the static pager reference on every view creation. onDestroyView sets it back
        // to null.
        ce_app_vp_recommend_CeHomeFragment = (MyViewPager) mView.findViewById(R.id.ce_app_vp_recommend_CeHomeFragment);
        ce_app_vp_recommend_CeHomeFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that a later recommend() re-render and the "more" button use the page
                // the user is on.
                coursePosition = position;
                //viewpager高度自适应
                ce_app_vp_recommend_CeHomeFragment.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rl_main_teacher = (RecyclerView) mView.findViewById(R.id.rl_main_teacher);
        app_home_teacher_more = (BaseTextView) mView.findViewById(R.id.app_home_teacher_more);
        rl_main_message = (RecyclerView) mView.findViewById(R.id.rl_main_message);
        app_home_message_more = (BaseTextView) mView.findViewById(R.id.app_home_message_more);

        ce_app_menu_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_menu_CeHomeFragment);
        // The menu card gets a drawn shadow. The numbers are passed straight through to
        // ShadowDrawable.
        ShadowDrawable.setShadowDrawable(ce_app_menu_CeHomeFragment, Color.parseColor("#ffffff"), 10, Color.parseColor("#141d1e1f"), 10, 0, 3);
        ce_app_ll_process_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_ll_process_CeHomeFragment);
        ce_app_ll_course_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_ll_course_CeHomeFragment);
        app_home_course_more = (BaseTextView) mView.findViewById(R.id.app_home_course_more);
        ce_app_ll_teacher_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_ll_teacher_CeHomeFragment);
        ce_app_ll_message_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_ll_message_CeHomeFragment);
        ce_app_ll_live_CeHomeFragment = (LinearLayout) mView.findViewById(R.id.ce_app_ll_live_CeHomeFragment);
        ce_app_home_red_CeHomeFragment = (BaseImageView) mView.findViewById(R.id.ce_app_home_red_CeHomeFragment);
        ce_app_home_message_CeHomeFragment = (RelativeLayout) mView.findViewById(R.id.ce_app_home_message_CeHomeFragment);

        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        // A header drag limit of 1 and a trigger rate of 0.5 mean that releasing past half the
        // header height starts a refresh.
        refreshLayout.setHeaderMaxDragRate(1f);
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setDragRate(0.8f);//显示下拉高度/手指真实下拉高度=阻尼效果
        refreshLayout.setEnableLoadMore(false);//末尾不需要过度上拉加载过程，取消Footer的显示

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // getdata only starts the requests. finishRefresh(1000) closes the header after a
                // fixed 1 s delay, whether or not the data has arrived.
                getdata();
                refreshLayout.finishRefresh(1000);
            }
        });

        ButtonUtils.setClickListener(ce_app_ll_process_CeHomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CEFlowActivity.class);
                startActivity(intent);
            }
        });
        ButtonUtils.setClickListener(ce_app_ll_teacher_CeHomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_live = new Intent(getActivity(), CETeacherListActivity.class);
                startActivity(intent_live);
            }
        });
        ButtonUtils.setClickListener(app_home_teacher_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_live = new Intent(getActivity(), CETeacherListActivity.class);
                startActivity(intent_live);
            }
        });
        ButtonUtils.setClickListener(ce_app_ll_course_CeHomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the course center with type "1" and an empty year, unlike the "more"
                // button below, which passes a year.
                RouterUtils.goCourseCenter("1","");
            }
        });
        ButtonUtils.setClickListener(app_home_course_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the year of the recommendation page now shown. homeBean must be loaded and
                // coursePosition must index partnerPeriodGoods.
                RouterUtils.goCourseCenter("1",homeBean.getPartnerPeriodGoods().get(coursePosition).getYear());
            }
        });
        ButtonUtils.setClickListener(ce_app_ll_live_CeHomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.goLiveList(getActivity());
            }
        });
        ButtonUtils.setClickListener(ce_app_ll_message_CeHomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_live = new Intent(getActivity(), CEMessageListActivity.class);
                startActivity(intent_live);
            }
        });
        ButtonUtils.setClickListener(app_home_message_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_live = new Intent(getActivity(), CEMessageListActivity.class);
                startActivity(intent_live);
            }
        });
        // The login strip only acts for a logged-out user. recommend and EducationalRecord decide
        // whether it is visible.
        ButtonUtils.setClickListener(ce_app_home_checklogin_CeHomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    goLogin();
                }
            }
        });
        ButtonUtils.setClickListener(ce_app_home_message_CeHomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    goLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MsgNotificationActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The organization can only be switched while logged out. Here the picker may be
        // dismissed: its finish callback does nothing, unlike the first-run picker in initData.
        ButtonUtils.setClickListener(ce_app_home_ll_CeHomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    bottomDialog = new BottomDialog();
                    OrganizationFragment organizationFragment = OrganizationFragment.newInstance();
                    bottomDialog.setFragment(organizationFragment);
                    organizationFragment.setOnItemClickLitener(new OrganizationFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(String organization) {
                            ce_app_home_title_CeHomeFragment.setText(organization);
                            // Resets the recommendation page to the first one, because the new
                            // organization's goods list can differ in length and years.
                            coursePosition = 0;
                            getdata();
                        }
                    });
                    organizationFragment.setOnFinishClickListener(new OrganizationFragment.OnFinishClickListener() {
                        @Override
                        public void onFinishClick() {
                        }
                    });
                    // Casting the context requires the host activity to be an AppCompatActivity.
                    bottomDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "BottomDialog");
                }
            }
        });

        // When the user picks a year tab, that year's account fields are written to the
        // preferences, and EducationalRecord reads them back on the next render to restore the
        // tab. The button area is then redrawn for that year.
        ce_app_vp_CeHomeFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // homeBean.getYearList() must still be the list bound to the pager, otherwise
                // index i can point at a different year or overflow.
                SharedPrefHelper.getInstance().setCurYear(JSON.toJSONString(homeBean.getYearList().get(i)));
                SharedPrefHelper.getInstance().setAccountId(homeBean.getYearList().get(i).getAccountId());
                SharedPrefHelper.getInstance().setAccountDate(homeBean.getYearList().get(i).getAccountDate());
                SharedPrefHelper.getInstance().setCreditType(homeBean.getYearList().get(i).getCreditType());
                SharedPrefHelper.getInstance().setCallbackflag(homeBean.getYearList().get(i).getListenCallbackFlag());
                SharedPrefHelper.getInstance().setCallbacktime(homeBean.getYearList().get(i).getListenCallbackTime());
                SharedPrefHelper.getInstance().setCallbackurl(homeBean.getYearList().get(i).getListenCallbackUrl());
                SharedPrefHelper.getInstance().setIsyearquestionnaire(homeBean.getYearList().get(i).getIsYearQuestionnaire());
                // updateUI(i) is not called directly here; a new thread passes it to
                // RxUtils.runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        RxUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateUI(i);
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData() {
        // With no stored partner ID, the user must choose an organization before anything loads.
        // The picker cannot be cancelled, and its finish button closes the host activity.
        if (TextUtils.isEmpty(SharedPrefHelper.getInstance().getPartnerId())) {
            bottomDialog = new BottomDialog();
            OrganizationFragment organizationFragment = OrganizationFragment.newInstance();
            bottomDialog.setFragment(organizationFragment);
            organizationFragment.setOnItemClickLitener(new OrganizationFragment.OnItemClickListener() {
                @Override
                public void onItemClick(String organization) {
                    ce_app_home_title_CeHomeFragment.setText(organization);
                    // This is the first load for a new user; the partner-ID check further down
                    // skips getdata in this case.
                    getdata();
                }
            });
            organizationFragment.setOnFinishClickListener(new OrganizationFragment.OnFinishClickListener() {
                @Override
                public void onFinishClick() {
                    getActivity().finish();
                }
            });
            bottomDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "BottomDialog");
            // Called after show(), on the dialog object that was just shown.
            bottomDialog.setCancelable(false);
        } else {
            ce_app_home_title_CeHomeFragment.setText(SharedPrefHelper.getInstance().getPartnerName());
        }
        // A "refresh" event is a List of at least three items: marker, year name, account ID. Any
        // List event reaches this consumer, and list.get(0) needs a non-empty list.
        subscribe = BaseEventBus.sub.ofType(List.class).subscribe(new Consumer<List>() {
            @Override
            public void accept(List list) throws Exception {
                if (list.get(0).toString().equals("refresh")) {
                    // Shares lastClick with getdata, so a refresh event right after a normal load
                    // is dropped.
                    if (System.currentTimeMillis() - lastClick > 1000) {
                        // Saving homeyear makes getLoginDataSuccess update the stored year instead
                        // of redrawing the screen.
                        homeyear = list.get(1).toString();
                        accountId = list.get(2).toString();
                        mPresenter.getLoginData(homeyear, SharedPrefHelper.getInstance().getPartnerId());
                        lastClick = System.currentTimeMillis();
                    }
                }
            }
        });
        subscribe2 = BaseEventBus.sub.ofType(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The result comes back through getFlowDataSuccess.
                if ("StudyProcedure".equals(s)) {
                    mPresenter.getFlowData(SharedPrefHelper.getInstance().getPartnerId());
                }
            }
        });
        // Only loads when a partner is already known; otherwise the picker's item callback starts
        // the first load.
        if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getPartnerId())) {
            getdata();
        }
        // Every String event reaches both this consumer and subscribe2; each one reacts only to
        // its own value.
        messageSubscribe = BaseEventBus.sub.ofType(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String requset) throws Exception {
                // Makes the next onResume skip its reload once.
                if (requset.equals("noRefresh")) {
                    refresh = false;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible() is false while the fragment is hidden or has no attached visible view, so
        // hidden tabs do not reload on resume.
        if (this.isVisible()) {
            if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getPartnerId())) {
                ce_app_home_title_CeHomeFragment.setText(SharedPrefHelper.getInstance().getPartnerName());
            }
            // The title is refreshed first, so a partner chosen on another screen shows up even
            // when the reload is skipped.
            if (refresh) {
                getdata();
            }
            // Reset so that only one resume is skipped per "noRefresh".
            refresh = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscribe != null) {
            subscribe.dispose();
        }
        if (subscribe2 != null) {
            subscribe2.dispose();
        }
        if (messageSubscribe != null) {
            messageSubscribe.dispose();
        }
        // Drops the static pager reference, so the destroyed view is not held by the class after
        // this view is gone.
        ce_app_vp_recommend_CeHomeFragment = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again after a hide; hiding does nothing.
        if (!hidden) {
            getdata();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * 登录
     */
    private void goLogin() {
        // Opens the login entry screen.
        Intent intent = new Intent(getActivity(), CELoginEnterActivity.class);
        startActivity(intent);
    }

    /**
     * 首页数据
     */
    private void getdata() {
        // Chooses between three paths: offline shows the cache, logged in syncs logs and requests
        // the login data, logged out requests the anonymous data. curr is derived first because
        // the logged-in request needs it.
        if (!StringUtil.isEmpty(BaseSp.getInstance().getCurYear())) {
            // The stored current year is JSON of a YearInfo; only its year name is used here.
            YearInfo yearInfo = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
            curr = yearInfo.getYearName();
        } else {
            curr = "2022";
        }
        // isLogin is read again on each load, and the render methods below branch on it.
        isLogin = SharedPrefHelper.getInstance().isLogin();
        // Offline: no request is made. The cached HomeBean, if the file exists, is drawn with the
        // same render sequence as a network result.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            //网络异常
            ToastUtil.toast(getContext(), "网络异常");
            if (FileUtils.isFileExist(filePath + fileName)) {
                try {
                    String resultStr = FileUtils.readExternal(filePath + fileName);
                    Gson gson = new Gson();
                    homeBean = gson.fromJson(resultStr, HomeBean.class);

                    // The render order matters only in that every step reads homeBean, which must
                    // be assigned first.
                    banner(homeBean.getSlideshowList());
                    noticeAndtitle();
                    EducationalRecord();
                    recommend();
                    teacherList();
                    message();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A logged-in user runs doSync before the request. That sync only sends logs when the
            // network is up and the current year is paid.
            if (isLogin) {
                //登录请求数据
                ce_app_home_down_CeHomeFragment.setVisibility(View.GONE);
                doSync();
                // Drops the request when one was sent less than 1000 ms ago, e.g. onResume and
                // onHiddenChanged firing together.
                if (System.currentTimeMillis() - lastClick > 1000) {
                    mPresenter.getLoginData(curr, SharedPrefHelper.getInstance().getPartnerId());
                    lastClick = System.currentTimeMillis();
                }
            } else {
                //未登录请求数据
                ce_app_home_down_CeHomeFragment.setVisibility(View.VISIBLE);
                // Logged-out data depends only on the partner ID; no year is sent.
                mPresenter.getData(SharedPrefHelper.getInstance().getPartnerId());
            }
        }
    }

    @Override
    public void getDataFailes() {
        // From M on, the cache file is read only if the write-storage permission is granted.
        // Without it, the screen keeps what it already shows. Below M, the file is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkPermission(getContext(), PERMISSION_WRITE)) {
                //有权限,文件存在就读取，不存在无数据           
                if (FileUtils.isFileExist(filePath + fileName)) {
                    try {
                        String resultStr = FileUtils.readExternal(filePath + fileName);
                        Gson gson = new Gson();
                        homeBean = gson.fromJson(resultStr, HomeBean.class);

                        banner(homeBean.getSlideshowList());
                        noticeAndtitle();
                        EducationalRecord();
                        recommend();
                        teacherList();
                        message();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            //文件存在就读取，不存在无数据            
            if (FileUtils.isFileExist(filePath + fileName)) {
                // Same render sequence as a network success, using the cached HomeBean.
                try {
                    String resultStr = FileUtils.readExternal(filePath + fileName);
                    Gson gson = new Gson();
                    homeBean = gson.fromJson(resultStr, HomeBean.class);

                    banner(homeBean.getSlideshowList());
                    noticeAndtitle();
                    EducationalRecord();
                    recommend();
                    teacherList();
                    message();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void getDataSuccess(HomeBean homeBean) {
        // Stores the anonymous data and draws every section.
        this.homeBean = homeBean;

        banner(homeBean.getSlideshowList());
        noticeAndtitle();
        EducationalRecord();
        recommend();
        teacherList();
        message();
        // Writes the cache unless RomUtils.isVivo() reports true. From M on, the write happens
        // only after the permission check grants access.
        if (!RomUtils.isVivo()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判读是否有权限
                requestPermission();
            } else {
                //直接写文件
                dataInFile();
            }
        }
    }

    @Override
    public void getLoginDataSuccess(HomeBean homeBean) {
        // A non-empty homeyear means this answers a "refresh" event. The year entry matching both
        // homeyear and accountId is written to the preferences, and the screen is not redrawn.
        if (!TextUtils.isEmpty(homeyear)) {
            for (int i = 0; i < homeBean.getYearList().size(); i++) {
                // Example: homeyear "2021" and accountId "17" match the entry with yearName "2021"
                // and accountId "17". If no entry matches, neither the year list nor the current
                // year is stored.
                if (homeBean.getYearList().get(i).getYearName().equals(homeyear) && homeBean.getYearList().get(i).getAccountId().equals(accountId)) {
                    SharedPrefHelper.getInstance().setYearList(JSON.toJSONString(homeBean.getYearList()));
                    SharedPrefHelper.getInstance().setCurYear(JSON.toJSONString(homeBean.getYearList().get(i)));
                    SharedPrefHelper.getInstance().setAccountId(homeBean.getYearList().get(i).getAccountId());
                    SharedPrefHelper.getInstance().setAccountDate(homeBean.getYearList().get(i).getAccountDate());
                    SharedPrefHelper.getInstance().setCreditType(homeBean.getYearList().get(i).getCreditType());
                    SharedPrefHelper.getInstance().setCallbackflag(homeBean.getYearList().get(i).getListenCallbackFlag());
                    SharedPrefHelper.getInstance().setCallbacktime(homeBean.getYearList().get(i).getListenCallbackTime());
                    SharedPrefHelper.getInstance().setCallbackurl(homeBean.getYearList().get(i).getListenCallbackUrl());
                    SharedPrefHelper.getInstance().setIsyearquestionnaire(homeBean.getYearList().get(i).getIsYearQuestionnaire());
                }
            }
            // Tells the requester that the refresh is done, whether or not a year matched.
            BaseEventBus.sub.onNext("refreshFinish");
            // Clearing homeyear sends the next login response down the full render branch.
            this.homeyear = "";
        } else {
            this.homeBean = new HomeBean();
            this.homeBean = homeBean;
            // Copies the study-center flags into the preferences; getStudyCenter() must not be
            // null here.
            SharedPrefHelper.getInstance().setIsCourseQuestionnaire(this.homeBean.getStudyCenter().getIsCourseQuestionnaire());
            SharedPrefHelper.getInstance().setCourseQuestionnaireId(this.homeBean.getStudyCenter().getCourseQuestionnaireId());
            SharedPrefHelper.getInstance().setIsRequiredCourse(this.homeBean.getStudyCenter().getIsRequiredCourse());
            SharedPrefHelper.getInstance().setCourseRemark(this.homeBean.getStudyCenter().getCourseRemark());
            SharedPrefHelper.getInstance().setBuyEndDate(this.homeBean.getStudyCenter().getBuyEndDate());
            SharedPrefHelper.getInstance().setIspartformevaluate(this.homeBean.getStudyCenter().getIsPartformEvaluate());
            SharedPrefHelper.getInstance().setPhonepopuptype(this.homeBean.getStudyCenter().getPhonePopUpType());
            // The year list is stored as JSON, separately from the current year that
            // EducationalRecord stores.
            String resultStr = JSON.toJSONString(this.homeBean.getYearList());
            SharedPrefHelper.getInstance().setYearList(resultStr);
            SharedPrefHelper.getInstance().setCourseStudyDate(this.homeBean.getStudyCenter().getCourseStudyDate());
            SharedPrefHelper.getInstance().setPartnerperiodid(this.homeBean.getStudyCenter().getPartnerPeriodID());
            SharedPrefHelper.getInstance().setIsdowncourse(this.homeBean.getStudyCenter().getIsDownCourse());

            // After rendering, the cache is written on the same conditions as in getDataSuccess.
            banner(homeBean.getSlideshowList());
            noticeAndtitle();
            EducationalRecord();
            recommend();
            teacherList();
            message();
            if (!RomUtils.isVivo()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判读是否有权限
                    requestPermission();
                } else {
                    //直接写文件
                    dataInFile();
                }
            }
        }
    }

    /**
     * Logged out: the record is hidden and the login prompt shown. Logged in: the year titles are
     * rebuilt, the tab to select is chosen, the year pager is rebound, and the chosen year is
     * written back to the preferences.
     */
    private void EducationalRecord() {
        if (isLogin) {
            listTitles.clear();
            ce_app_ll_education_CeHomeFragment.setVisibility(View.VISIBLE);
            ce_app_home_checklogin_CeHomeFragment.setVisibility(View.GONE);
            // With a stored current year, the tab is matched on both account ID and year name;
            // otherwise on the year name alone against curr. The loops do not break, so the last
            // matching entry wins.
            if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getCurYear())) {
                YearInfo yearInfo = JSON.parseObject(SharedPrefHelper.getInstance().getCurYear(), YearInfo.class);
                // A stored account ID of "0" is replaced by "" before matching, so it equals an
                // entry whose account ID is empty. Example: stored {"2023","0"} against entries
                // [{"2024","5"},{"2023",""}] gives position 1.
                if (yearInfo.getAccountId().equals("0")) {
                    yearInfo.setAccountId("");
                }
                for (int i = 0; i < homeBean.getYearList().size(); i++) {
                    listTitles.add(homeBean.getYearList().get(i).getYearName());
                    if (homeBean.getYearList().get(i).getAccountId().equals(yearInfo.getAccountId()) && homeBean.getYearList().get(i).getYearName().equals(yearInfo.getYearName())) {
                        position = i;
                    }
                }
            } else {
                for (int i = 0; i < homeBean.getYearList().size(); i++) {
                    listTitles.add(homeBean.getYearList().get(i).getYearName());
                    if (homeBean.getYearList().get(i).getYearName().equals(curr)) {
                        position = i;
                    }
                }
            }
            // Example: position 3 left from a list of four, with a new list of two years, falls
            // back to 0.
            if (position >= homeBean.getYearList().size()) {
                position = 0;
            }

            // The offscreen limit equals the year count, so every year page stays alive once
            // created.
            ce_app_vp_CeHomeFragment.setOffscreenPageLimit(homeBean.getYearList().size());
            // A new adapter is made on each render. Its POSITION_NONE and null saveState make the
            // pager rebuild its pages from the new homeBean.
            TitlesViewPagerAdapter viewPagerAdapter = new TitlesViewPagerAdapter(getChildFragmentManager(), homeBean);
            ce_app_vp_CeHomeFragment.setAdapter(viewPagerAdapter);
            stl_main.setViewPager(ce_app_vp_CeHomeFragment);
            // With no years, the tabs are bound but nothing is selected or stored, because
            // get(position) would fail on an empty list.
            if (homeBean.getYearList().isEmpty()) {
                return;
            }
            stl_main.setCurrentTab(position);
            stl_main.updateTabSelection(position);
            // Redraws the action button for the selected year before its fields are stored.
            updateUI(position);
            // Writes the selected year back, so the next render and other screens see the same
            // year.
            SharedPrefHelper.getInstance().setCurYear(JSON.toJSONString(homeBean.getYearList().get(position)));
            SharedPrefHelper.getInstance().setAccountId(homeBean.getYearList().get(position).getAccountId());
            SharedPrefHelper.getInstance().setAccountDate(homeBean.getYearList().get(position).getAccountDate());
            SharedPrefHelper.getInstance().setCreditType(homeBean.getYearList().get(position).getCreditType());
            SharedPrefHelper.getInstance().setIsyearquestionnaire(homeBean.getYearList().get(position).getIsYearQuestionnaire());
            SharedPrefHelper.getInstance().setCallbackflag(homeBean.getYearList().get(position).getListenCallbackFlag());
            SharedPrefHelper.getInstance().setCallbacktime(homeBean.getYearList().get(position).getListenCallbackTime());
            SharedPrefHelper.getInstance().setCallbackurl(homeBean.getYearList().get(position).getListenCallbackUrl());
        } else {
            // The login prompt stands in for the year record while logged out.
            ce_app_ll_education_CeHomeFragment.setVisibility(View.GONE);
            ce_app_home_checklogin_CeHomeFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the action image and click target from the year's studyState. "0" buys courses, "1"
     * shows the certificate or a completed image, "2", "5" and "6" open the exam, "3" and "4"
     * continue or start study. Any other state leaves both images as they were.
     */
    private void updateUI(int position) {
        if (homeBean.getYearList().get(position).getStudyState().equals("0")) {//购买学习
            ce_app_biv_home_one.setVisibility(View.VISIBLE);
            ce_app_biv_home_two.setVisibility(View.GONE);
            ce_app_biv_home_one.setImageResource(R.drawable.ce_app_home_selector_purchase_pic);
            // The listeners capture the position but read the homeBean field at click time, so
            // they use whatever data is loaded when tapped.
            ButtonUtils.setClickListener(ce_app_biv_home_one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.goCourseCenter("1",homeBean.getYearList().get(position).getYearName());
                }
            });
        } else if (homeBean.getYearList().get(position).getStudyState().equals("1")) {//已完成
            //printCertificate为1时显示合格证
            if (!TextUtils.isEmpty(homeBean.getYearList().get(position).getPrintCertificate()) && homeBean.getYearList().get(position).getPrintCertificate().equals("1")) {
                // Both completed variants use the second image; the first is hidden.
                ce_app_biv_home_one.setVisibility(View.GONE);
                ce_app_biv_home_two.setVisibility(View.VISIBLE);
                ce_app_biv_home_two.setImageResource(R.drawable.ce_app_home_selector_qualified_pic);
                // Passes the year's account ID to the certificate screen.
                ButtonUtils.setClickListener(ce_app_biv_home_two, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CECertificateActivity.class);
                        intent.putExtra("accountId", homeBean.getYearList().get(position).getAccountId());
                        startActivity(intent);
                    }
                });
            } else {
                ce_app_biv_home_one.setVisibility(View.GONE);
                ce_app_biv_home_two.setVisibility(View.VISIBLE);
                ce_app_biv_home_two.setImageResource(R.drawable.pic_completed_nor);
                // Without printCertificate "1", the completed image gets a listener that does
                // nothing.
                ButtonUtils.setClickListener(ce_app_biv_home_two, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
            }
        } else if (homeBean.getYearList().get(position).getStudyState().equals("2") || homeBean.getYearList().get(position).getStudyState().equals("5")
                || homeBean.getYearList().get(position).getStudyState().equals("6")) {//考试
            ce_app_biv_home_one.setVisibility(View.VISIBLE);
            ce_app_biv_home_two.setVisibility(View.GONE);
            ce_app_biv_home_one.setImageResource(R.drawable.ce_app_home_selector_exam_pic);
            ButtonUtils.setClickListener(ce_app_biv_home_one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the exam only when apExam is "1"; otherwise a toast says mobile exams
                    // are not allowed this year.
                    if (homeBean.getYearList().get(position).getApExam().equals("1")) {
                        RouterUtils.goExam();
                    } else {
                        ToastUtil.toast(getContext(), "本年度不允许移动端考试");
                    }
                }
            });
        } else if (homeBean.getYearList().get(position).getStudyState().equals("3")) {//继续学习
            ce_app_biv_home_one.setVisibility(View.VISIBLE);
            ce_app_biv_home_two.setVisibility(View.GONE);
            ce_app_biv_home_one.setImageResource(R.drawable.ce_app_home_selector_continue_pic);
            ButtonUtils.setClickListener(ce_app_biv_home_one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host to be a CEHomeActivity; goStudy is left to that
                    // activity.
                    CEHomeActivity ceHomeActivity = (CEHomeActivity) getActivity();
                    ceHomeActivity.goStudy();
                }
            });
        } else if (homeBean.getYearList().get(position).getStudyState().equals("4")) {//开始学习
            ce_app_biv_home_one.setVisibility(View.VISIBLE);
            ce_app_biv_home_two.setVisibility(View.GONE);
            ce_app_biv_home_one.setImageResource(R.drawable.ce_app_home_selector_start_pic);
            ButtonUtils.setClickListener(ce_app_biv_home_one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CEHomeActivity ceHomeActivity = (CEHomeActivity) getActivity();
                    ceHomeActivity.goStudy();
                }
            });
        }
    }

    /**
     * The banner takes one ImageUrl per slideshow entry, in order, so a page index is also the
     * index into slideshowList.
     */
    private void banner(List<HomeBean.SlideshowListBean> slideshowList) {
        ArrayList<ImageUrl> datas = new ArrayList<>();
        for (int i = 0; i < slideshowList.size(); i++) {
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.setRes(slideshowList.get(i).getUrl());
            datas.add(imageUrl);
        }
        // With no slides, one empty-URL page is added so the banner is not empty. Glide then shows
        // the R.drawable.banner placeholder or error image for it.
        if (datas.size() == 0) {
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.setRes("");
            datas.add(imageUrl);
        }
        ce_app_banner_CeHomeFragment.setBannerData(R.layout.ce_app_item_banner, datas);
        ce_app_banner_CeHomeFragment.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BaseImageView iv_img = (BaseImageView) view.findViewById(R.id.iv_img);

                // Each page is loaded with 5-unit rounded corners, with R.drawable.banner as both
                // placeholder and error image.
                Glide.with(getContext()).load(datas.get(position).getRes()).transform(new GlideRoundImageView(getContext(), 5)).placeholder(R.drawable.banner).error(R.drawable.banner).into(iv_img);
            }
        });
        ce_app_banner_CeHomeFragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tapping a slide needs the network. Target "1" opens href in the in-app web view, "2"
        // hands href to the system with ACTION_VIEW, and any other target or an empty href does
        // nothing.
        ce_app_banner_CeHomeFragment.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    //网络异常
                    ToastUtil.toast(getContext(), "网络异常");
                } else {
                    // The size check matters for the empty-URL page, which has no slideshowList
                    // entry to read.
                    if (slideshowList != null && slideshowList.size() != 0
                            && slideshowList.get(position).getTarget().equals("1")) {
                        if (slideshowList.get(position).getHref() != null && !TextUtils.isEmpty(slideshowList.get(position).getHref())) {
                            Intent intent = new Intent(getContext(), CEWebViewActivity.class);
                            intent.putExtra("app_webview_title", "详情");
                            intent.putExtra("app_webview_url", slideshowList.get(position).getHref());
                            startActivity(intent);
                        }

                    } else if (slideshowList != null && slideshowList.size() != 0
                            && slideshowList.get(position).getTarget().equals("2")) {
                        if (slideshowList.get(position).getHref() != null && !TextUtils.isEmpty(slideshowList.get(position).getHref())) {
                            // ACTION_VIEW lets the system choose an app for the href, e.g. a
                            // browser for an http link.
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(slideshowList.get(position).getHref()));
                            intent.setAction(Intent.ACTION_VIEW);
                            startActivity(intent);
                        }

                    }
                }

            }
        });
    }

    /**
     * The notice bar is shown only to a logged-in user and only when the notice text is non-empty.
     */
    private void noticeAndtitle() {
        if (isLogin) {
            if (homeBean.getNotice() != null && !TextUtils.isEmpty(homeBean.getNotice().getNotice())) {
                ce_app_ll_notice_CeHomeFragment.setVisibility(View.VISIBLE);
                ce_app_notice_CeHomeFragment.setText(homeBean.getNotice().getNotice());
            } else {
                ce_app_ll_notice_CeHomeFragment.setVisibility(View.GONE);
            }
        } else {
            ce_app_ll_notice_CeHomeFragment.setVisibility(View.GONE);
        }
    }

    /**
     * 消息
     */
    private void message() {
        //配置layoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A new layout manager and adapter are made on each render, so old messages are dropped
        // even when the early return below leaves the list empty.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_main_message.setLayoutManager(linearLayoutManager);
        messageListAdapter = new MessageListAdapter(getActivity());
        rl_main_message.setAdapter(messageListAdapter);
        if (homeBean.getNoticeList() == null || homeBean.getNoticeList().size() == 0) {
            return;
        }
        // At most the first three notices are shown; subList is a view of homeBean's list, not a
        // copy.
        if (homeBean.getNoticeList().size() > 3) {
            messageListAdapter.setData(homeBean.getNoticeList().subList(0, 3));
        } else {
            messageListAdapter.setData(homeBean.getNoticeList());
        }
    }

    /**
     * 讲师
     */
    private void teacherList() {
        //配置layoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal list; a new adapter replaces the old one on each render.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_main_teacher.setLayoutManager(linearLayoutManager);
        teacherListAdapter = new TeacherListAdapter(getActivity(), 0);
        rl_main_teacher.setAdapter(teacherListAdapter);
        if (homeBean.getTeacherList() == null || homeBean.getTeacherList().size() == 0) {
            return;
        }
        // At most the first four teachers are shown, e.g. seven teachers give items 0 to 3.
        if (homeBean.getTeacherList().size() > 4) {
            teacherListAdapter.setData(homeBean.getTeacherList().subList(0, 4));
        } else {
            teacherListAdapter.setData(homeBean.getTeacherList());
        }
    }

    /**
     * 课程推荐
     */
    public static class RecommendViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * One page per partnerPeriodGoods entry. The class is static, so it reads the
         * recommendation pager through the static field.
         */
        private List<String> list_recommend_Titles;
        HomeBean homeBean;

        public RecommendViewPagerAdapter(FragmentManager fm, List<String> list_recommend_Titles, HomeBean homeBean) {
            super(fm);
            this.list_recommend_Titles = list_recommend_Titles;
            this.homeBean = homeBean;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its goods entry, its index and the pager as it stands when getItem
            // runs.
            CERecommendFragment fragment = CERecommendFragment.newInstance(homeBean.getPartnerPeriodGoods().get(position).getPartnerPeriodGood(), position, ce_app_vp_recommend_CeHomeFragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every data change recreate all pages instead of reusing them by
            // position.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count comes from homeBean, while the titles come from the shared title
            // list; recommend() fills both from the same goods list.
            return homeBean.getPartnerPeriodGoods().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list_recommend_Titles.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no page state, so restored pages are built fresh by getItem.
            return null;
        }
    }

    /**
     * With no goods, both course containers are hidden. Otherwise the year titles are rebuilt, a
     * new adapter is bound, and the tab at coursePosition is selected.
     */
    private void recommend() {
        if (homeBean.getPartnerPeriodGoods() == null || homeBean.getPartnerPeriodGoods().size() == 0) {
            //隐藏
            app_ll_home_course.setVisibility(View.GONE);
            app_rl_home_course.setVisibility(View.GONE);
        } else {
            app_ll_home_course.setVisibility(View.VISIBLE);
            app_rl_home_course.setVisibility(View.VISIBLE);
            // The title list is cleared before refilling, because the adapter shares it and stale
            // years would otherwise remain.
            if (list_recommend_Titles.size() > 0) {
                list_recommend_Titles.clear();
            }
            for (int i = 0; i < homeBean.getPartnerPeriodGoods().size(); i++) {
                list_recommend_Titles.add(homeBean.getPartnerPeriodGoods().get(i).getYear());
            }
            // All recommendation pages stay alive, matching the year pager's policy.
            ce_app_vp_recommend_CeHomeFragment.setOffscreenPageLimit(list_recommend_Titles.size());
            RecommendViewPagerAdapter recommendViewPagerAdapter = new RecommendViewPagerAdapter(getChildFragmentManager(), list_recommend_Titles, homeBean);
            ce_app_vp_recommend_CeHomeFragment.setAdapter(recommendViewPagerAdapter);
            stl_main_recommend.setViewPager(ce_app_vp_recommend_CeHomeFragment);
            // Example: goods years ["2024","2023","2022"] with coursePosition 1 select the "2023"
            // tab.
            stl_main_recommend.setCurrentTab(coursePosition);
        }
    }

    /**
     * Writes the cache at once if storage access is granted. Either kind of denial asks again with
     * code 101, and the answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        PermissionUtils.checkPermission(getContext(), PERMISSION_WRITE,
                new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        //有读写外部存储的权限
                        dataInFile();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        //用户第一次拒绝
                        requestPermissions(new String[]{PERMISSION_WRITE},
                                MY_PERMISSIONS_REQUEST);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        //用户拒绝并且勾选了不在询问
                        requestPermissions(new String[]{PERMISSION_WRITE},
                                MY_PERMISSIONS_REQUEST);
                    }
                });
    }

    /**
     * Serializes homeBean with Gson, the same library getdata uses to read the file back.
     */
    private void dataInFile() {
        Gson gson = new Gson();
        String string = gson.toJson(homeBean);
        // An existing file is rewritten with writeFile(..., false). A missing file is created
        // first and written only if creating it worked.
        if (FileUtils.isFileExist(filePath + fileName)) {
            //更新文本
            FileUtils.writeFile(string, filePath + fileName, false);
        } else {
            FileUtils.createFile(filePath, fileName);
            if (FileUtils.isFileExist(filePath + fileName)) {
                FileUtils.writeFile(string, filePath + fileName, true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatches on the request code given in requestPermissions: 101 for storage, 102 for the
        // phone call.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // A grant writes the cache. A denial sets refresh to false, so the resume after
                // the permission dialog does not reload and ask again at once.
                PermissionUtils.onRequestPermissionResult(getContext(), PERMISSION_WRITE, grantResults,
                        new PermissionUtils.PermissionCheckCallBack() {
                            @Override
                            public void onHasPermission() {
                                dataInFile();
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDown(String... permission) {
                                refresh = false;
                                Toast.makeText(getContext(), "请开启相关权限，保证功能正常使用", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {

                                refresh = false;
                            }
                        });
            }
            break;

            case MY_PERMISSIONS_REQUEST_CALL: {
                // A grant opens the dialer with the fixed tel: number. A first denial shows a
                // toast, and a denial with "don't ask again" opens the settings dialog.
                PermissionUtils.onRequestPermissionResult(getContext(), PERMISSION_CALL, grantResults,
                        new PermissionUtils.PermissionCheckCallBack() {
                            @Override
                            public void onHasPermission() {
                                //有拨打电话的权限
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                                startActivity(dialIntent);
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDown(String... permission) {
                                Toast.makeText(getContext(), "请开启相关权限，保证功能正常使用", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                //用户拒绝并且勾选了不在询问
                                PermissionUtils.showToAppSettingDialog(getContext());
                            }
                        });
            }
            break;
        }
    }

    /**
     * Currently only checks whether the ability sync should run.
     */
    private void doSync() {
        doSyncAblity();
    }

    private void doSyncAblity() {
        // Does nothing offline or with no stored current year.
        if (!NetworkUtil.isNetworkAvailable(getContext()) || StringUtil.isEmpty(BaseSp.getInstance().getCurYear())) {
            return;
        }
        YearInfo currYear = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
        // Only a paid current year, isPay "1", sends its study logs.
        if (currYear.getIsPay() != null && currYear.getIsPay().equals("1")) {
            doSyncBegin();
        }
    }

    @Override
    public void getCountUnreadSuccess(CountUnreadBean countUnreadBean) {
        // Shows the red dot for any unread count above zero.
        if (countUnreadBean.getUnreadNum() > 0) {
            ce_app_home_red_CeHomeFragment.setVisibility(View.VISIBLE);
        } else {
            //不显示红点
            ce_app_home_red_CeHomeFragment.setVisibility(View.GONE);
        }
    }

    @Override
    public void getVerifyStudyEndTimeSuccess(SyncListenAbility listenAbility) {
        // Code "1" starts the sync. Any other non-empty code shows the server message, and an
        // empty code does nothing.
        if (!TextUtils.isEmpty(listenAbility.getCode())) {
            if (listenAbility.getCode().equals("1")) {
                doSyncBegin();
            } else {

                ToastUtil.toast(getContext(), listenAbility.getMsg());
            }
        }
    }

    /**
     * Handles the server's answer to a study-log sync. Code 1 means every log was accepted, so
     * each sent log keeps only the milliseconds under its whole seconds sent. Code 2 means
     * errorParams lists the rejected video IDs. The other logs are cut the same way and a dialog
     * names the first rejected video.
     * Code 3 shows the server message and deletes the rejected logs. Any other code leaves the
     * database as it is. Codes 1, 3 and other codes empty cwStudyLogList at once. Code 2 keeps it
     * until a dialog button is pressed, because clearOfflineFailData still reads it.
     */
    @Override
    public void getMobileSaveCwKcjyTimeSuccess(BaseBean<OfflineSyncFailBean> stringBaseBean) {
        if (stringBaseBean.getResult().getCode() == 1) {
            Log.e("TAG", "同步成功！");
            for (CwStudyLog log : cwStudyLogList) {
                // watchedAt is in ms and was sent as whole seconds. Keeping the remainder leaves
                // only the unsent part, e.g. 125400 ms sent as 125 s keeps 400.
                log.setWatchedAt(log.getWatchedAt() % 1000);
                cwStudyLogDB.update(log);
            }
            cwStudyLogList.clear();
        } else if (stringBaseBean.getResult().getCode() == 2) {
            OfflineSyncFailBean failBean = stringBaseBean.getBody();
            List<OfflineSyncFailBean.ErrorParamsBean> list = failBean.getErrorParams();
            // successCW starts as a copy of the sent logs, and rejected IDs are removed from it,
            // leaving the accepted logs.
            List<CwStudyLog> successCW = new ArrayList<>();
            successCW.addAll(cwStudyLogList);
            for (int i = 0; i < list.size(); i++) {
                for (int k = 0; k < successCW.size(); k++) {
                    if (list.get(i).getVideoID() == Integer.parseInt(successCW.get(k).getCwid())) {
                        successCW.remove(k);
                        // Steps back after a removal so the element that moved into index k is
                        // checked too. Example: cwids [7,9,7] with 7 rejected become [9].
                        k--;
                    }
                }

            }
            // Logs are matched to accepted entries by numeric cwid. A log matched twice is cut
            // twice, which has no further effect: 400 % 1000 is still 400.
            for (int i = 0; i < cwStudyLogList.size(); i++) {
                for (int k = 0; k < successCW.size(); k++) {
                    if (Integer.parseInt(successCW.get(k).getCwid()) == Integer.parseInt(cwStudyLogList.get(i).getCwid())) {
                        cwStudyLogList.get(i).setWatchedAt(cwStudyLogList.get(i).getWatchedAt() % 1000);
                        cwStudyLogDB.update(cwStudyLogList.get(i));
                    }
                }

            }

            String videoname = "";
            // The name comes from the first rejected video. It needs a non-empty error list and a
            // name stored for that cwid in getListenStr.
            if (videoNameMap.get("" + list.get(0).getVideoID()).length() > 0) {
                videoname = videoNameMap.get("" + list.get(0).getVideoID());
            }
            // One rejected video gives "<course>的<video>"; several add "等课程" after the first.
            if (list.size() == 1) {

                tipMsg = list.get(0).getCourseName() + "的" + videoname;
            } else {
                tipMsg = list.get(0).getCourseName() + "的" + videoname + "等课程";
            }
            CenterDialog dialog = new CenterDialog();
            SyncOfflineFailFragment syncOfflineFailFragment = SyncOfflineFailFragment.getInstance(tipMsg);
            dialog.setFragment(syncOfflineFailFragment);
            dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "CenterDialog");
            // Both dialog buttons delete the rejected logs. The customer-service button then opens
            // the dialer, going through the call permission check from M on.
            syncOfflineFailFragment.setSyncFailClickListener(new SyncOfflineFailFragment.SyncFailClickListener() {
                @Override
                public void kefuClickListener() {
                    clearOfflineFailData(list);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //判读是否有权限
                        requestCallPermission();
                    } else {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                        startActivity(dialIntent);
                    }
                }

                @Override
                public void againClickListener() {
                    clearOfflineFailData(list);
                }
            });

        } else if (stringBaseBean.getResult().getCode() == 3) {
            // Shows the server message, then deletes the rejected logs and resets their courseware
            // times without asking the user.
            ToastUtil.toast(getContext(), stringBaseBean.getResult().getMsg());
            OfflineSyncFailBean failBean = stringBaseBean.getBody();
            List<OfflineSyncFailBean.ErrorParamsBean> list = failBean.getErrorParams();
            clearOfflineFailData(list);
            // clearOfflineFailData has already emptied the list; this clear has no further effect.
            cwStudyLogList.clear();
        } else {
            // Any other code keeps all local logs unchanged, so they are sent again on the next
            // sync.
            Log.e("TAG", "同步失败！");
            cwStudyLogList.clear();
        }
    }

    /**
     * Dials at once when the call permission is held; either kind of denial asks again with code
     * 102.
     */
    private void requestCallPermission() {
        PermissionUtils.checkPermission(getContext(), PERMISSION_CALL,
                new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        //有打电话的权限
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                        startActivity(dialIntent);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        //用户第一次拒绝                       
                        requestPermissions(new String[]{PERMISSION_CALL}, MY_PERMISSIONS_REQUEST_CALL);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        //用户拒绝并且勾选了不在询问                     
                        requestPermissions(new String[]{PERMISSION_CALL}, MY_PERMISSIONS_REQUEST_CALL);
                    }
                });
    }

    @Override
    public void getFlowDataSuccess(CEStudyProcedureBean bean) {
    }

    /**
     * For each sent log whose cwid is in the rejected list, the log is deleted and that video's
     * courseware record has its effective study time and last play position reset to "0".
     * courseWareDB.find must return a record for each such log.
     */
    private void clearOfflineFailData(List<OfflineSyncFailBean.ErrorParamsBean> list) {
        courseWareDB = new CourseWareDB(getActivity());
        for (int i = 0; i < cwStudyLogList.size(); i++) {
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getVideoID() == Integer.parseInt(cwStudyLogList.get(i).getCwid())) {
                    cwStudyLogDB.delete(cwStudyLogList.get(i));
                    // The courseware is looked up by the logged-in user ID and account ID from
                    // BaseSp, plus the log's curriculum, cwid and year.
                    CourseWare courseWare = courseWareDB.find(BaseSp.getInstance().getUserId(), cwStudyLogList.get(i).getCurriculumId(),
                            cwStudyLogList.get(i).getCwid(), cwStudyLogList.get(i).getmYear(), BaseSp.getInstance().getAccountId());
                    courseWare.setEffectiveStudyTime("0");
                    courseWare.setVideoLastPlayTime("0");
                    courseWareDB.update(courseWare);
                }
            }
        }
        // Emptying the list stops a later dialog button or handler from working on the same logs
        // again.
        cwStudyLogList.clear();
    }

    /**
     * Builds the sync payload: the user code, plus YearStr groups keyed by year + account ID +
     * curriculum ID, each holding VideoStr entries with times in whole seconds. It also refills
     * cwStudyLogList and videoNameMap, which the result handler reads.
     */
    private String getListenStr() {
        String userCode = SharedPrefHelper.getInstance().getLoginUserCode();
        ListenStr listenStr = new ListenStr();
        listenStr.setUserCode(userCode);

        // A new list on each call, so only logs sent in this request count when the reply arrives.
        cwStudyLogList = new ArrayList<>();


        List<YearStr> yearStrs = new ArrayList<>();
        // Only logs of the current year name from SharedPrefHelper are queried, and any stored
        // current year will do. doSyncAblity checks BaseSp instead.
        YearInfo currYear = JSON.parseObject(SharedPrefHelper.getInstance().getCurYear(), YearInfo.class);
        List<CwStudyLog> cwStudyLogs = cwStudyLogDB.queryByUserIdAndYear(
                userCode,
                currYear.getYearName());

        HashMap<String, Integer> map = new HashMap<String, Integer>();
        // Cleared so that dialog names come only from this batch.
        videoNameMap.clear();

        for (CwStudyLog cwStudyLog : cwStudyLogs) {
            cwStudyLogList.add(cwStudyLog);
            videoNameMap.put(cwStudyLog.getCwid(), cwStudyLog.getCwName());
            // A key is stored only when a group's first video has a listen time above 0. Example:
            // log A with 0 s then log B in the same group with 30 s: A opens a group and stores no
            // key, so B opens a group of its own.
            if (map.containsKey(cwStudyLog.getmYear() + cwStudyLog.getmAccountId() + cwStudyLog.getCurriculumId())) {
                VideoStr videoStr = new VideoStr();
                videoStr.setCreatedTime(cwStudyLog.getCreatedTime());
                videoStr.setLastUpdateTime(cwStudyLog.getLastUpdateTime());
                // Integer division drops the milliseconds, e.g. 125400 ms becomes 125 s; the
                // result handler keeps the remainder.
                videoStr.setListenTime(cwStudyLog.getWatchedAt() / 1000);
                videoStr.setNowPlayingTime(cwStudyLog.getEndTime() / 1000);
                videoStr.setVideoID(cwStudyLog.getCwid());

                for (YearStr yearStr : yearStrs) {
                    if (yearStr.getCwCode().equals(cwStudyLog.getCurriculumId()) &&
                            yearStr.getYear().equals(cwStudyLog.getmYear()) &&
                            TextUtils.equals(yearStr.getAccountId(), cwStudyLog.getmAccountId())) {

                        // Later videos join an existing group only if they have at least one whole
                        // second of listening.
                        if (videoStr.getListenTime() > 0) {
                            yearStr.getVideoDtos().add(videoStr);
                        }
                        map.put(cwStudyLog.getmYear() + cwStudyLog.getmAccountId() + cwStudyLog.getCurriculumId(), map.get(cwStudyLog.getmYear() + cwStudyLog.getmAccountId() + cwStudyLog.getCurriculumId()) + 1);
                        break;
                    }
                }
            } else {
                // The first log of a group always adds its video, even with a listen time of 0.
                YearStr yearStr = new YearStr();
                yearStr.setCwCode(cwStudyLog.getCurriculumId());
                yearStr.setYear(cwStudyLog.getmYear());
                yearStr.setAccountId(cwStudyLog.getmAccountId());

                List<VideoStr> videoStrs = new ArrayList<>();
                VideoStr videoStr = new VideoStr();
                videoStr.setCreatedTime(cwStudyLog.getCreatedTime());
                videoStr.setLastUpdateTime(cwStudyLog.getLastUpdateTime());
                videoStr.setListenTime(cwStudyLog.getWatchedAt() / 1000);
                videoStr.setNowPlayingTime(cwStudyLog.getEndTime() / 1000);
                videoStr.setVideoID(cwStudyLog.getCwid());
                videoStrs.add(videoStr);
                yearStr.setVideoDtos(videoStrs);
                yearStrs.add(yearStr);

                if (videoStr.getListenTime() > 0) {
                    map.put(cwStudyLog.getmYear() + cwStudyLog.getmAccountId() + cwStudyLog.getCurriculumId(), 1);
                }

            }
            // The same list object is set on each pass, so the final list is what gets sent. With
            // no logs this is never called.
            listenStr.setListenDtos(yearStrs);
        }
        // fastjson leaves out null fields by default, so with no logs the JSON has no "videoDtos"
        // key.
        String listen = JSON.toJSONString(listenStr);

        LogUtils.d("listenStr=" + listen);
        return listen;
    }

    private void doSyncBegin() {
        // Does nothing offline.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            return;
        }
        cwStudyLogDB = new CwStudyLogDB(getContext());
        // getListenStr uses the cwStudyLogDB made on the line above, so the order of these two
        // calls matters.
        String listenStr = getListenStr();

        // Sends only when at least one group was built, so an empty batch makes no request.
        if (listenStr.contains("videoDtos")) {
            mPresenter.getMobileSaveCwKcjyTime(listenStr);
        }
    }


    /**
     * One CEContentFragment per yearList entry, given that year's study state, credit type,
     * credits studied, credits needed and year name.
     */
    public static class TitlesViewPagerAdapter extends FragmentStatePagerAdapter {
        HomeBean homeBean;

        public TitlesViewPagerAdapter(FragmentManager fm, HomeBean homeBean) {
            super(fm);
            this.homeBean = homeBean;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads homeBean when the page is created, so the adapter must hold the same HomeBean
            // the tabs were built from.
            CEContentFragment fragment = CEContentFragment.newInstance(homeBean.getYearList().get(position).getStudyState(),
                    homeBean.getYearList().get(position).getCreditType(),
                    homeBean.getYearList().get(position).getCreditStudy(),
                    homeBean.getYearList().get(position).getCreditTotalNeed(),homeBean.getYearList().get(position).getYearName());
            return fragment;
        }

        /**
         * POSITION_NONE and the null saveState below make every rebind build fresh year pages
         * instead of restoring old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return homeBean.getYearList().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab titles are the year names, the same strings EducationalRecord puts in
            // listTitles.
            return homeBean.getYearList().get(position).getYearName();
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Hides the loading indicator, then shows msg in the dialog provided by the application's app
     * provider.
     */
    @Override
    public void userLoginOtherPlace(String msg) {
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(getActivity(), msg);
    }
}
