/*
 * Hosts a bottom-tab screen with three pages, home, study and mine, each a Fragment in one
 * container that is switched by hiding the others. Tab clicks, goStudy and onNewIntent all run the
 * same steps: reset the tab styling with changeNormal, highlight one tab, create that page if its
 * field is null, add it once with addFragment, show it with showFragment, set the status bar
 * style, and make only the selected tab unclickable. fragmentList records each fragment added so
 * showFragment can hide the rest. The three fragment fields are saved to the instance state under
 * fixed keys and restored from it. Back must be pressed twice within two seconds to finish.
 */
package com.allenex.app.dongaogxpx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobstat.StatService;
import com.allenex.app.dongaogxpx.fragment.CEHomeFragment;
import com.allenex.app.dongaogxpx.fragment.MineFragment;
import com.allenex.app.dongaogxpx.fragment.StudyFragment;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this activity under an ARouter path so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/app/cehome_activity")
public class CEHomeActivity extends BaseEmptyViewActivity {

    /**
     * Bundle keys for the three fragments; onSaveInstanceState writes under them and onCreate
     * reads them back, so both sides must use the same keys.
     */
    private static final String HOME_FRAGMENT_KEY = "homeFragment";
    private static final String STUDY_FRAGMENT_KEY = "studyFragment";
    private static final String MINE_FRAGMENT_KEY = "mineFragment";
    private LinearLayout ll_home,ll_study,ll_mine,ll_content,ll_background;
    private BaseImageView iv_home,iv_study,iv_mine;
    private BaseTextView tv_home, tv_study, tv_mine;
    private CEHomeFragment homeFragment;
    private StudyFragment studyFragment;
    private MineFragment mineFragment;
    /**
     * Time of the last unconfirmed back press; it starts at 0, so the first press always falls
     * outside the two-second window.
     */
    private long mExitTime;
    /**
     * Counts handler ticks; continueCount stops the re-posting loop once countNum reaches 2.
     */
    private int timeCount=0;
    private boolean continueCount=true;
    /**
     * Each message calls countNum and, while continueCount holds, posts itself again after 500 ms.
     * The first message makes timeCount 1; the second, 500 ms later, makes it 2, swaps the layouts
     * and ends the loop.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countNum();
            if (continueCount) {
                handler.sendMessageDelayed(handler.obtainMessage(-1), 500);
            }
        }
    };
    /**
     * Every fragment ever added to the container, in order; showFragment walks this list to hide
     * all pages except the target.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Returns the tick count after incrementing it. Only the tick that reaches exactly 2 acts: it
     * shows the content, hides the background and stops further ticks.
     */
    private int countNum(){
        timeCount++;
        if (timeCount==2){
            continueCount = false;
            ll_content.setVisibility(View.VISIBLE);
            ll_background.setVisibility(View.GONE);
        }
        return timeCount;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initView();
        // After recreation the FragmentManager has already re-attached the old fragments, so they
        // are looked up by key instead of being created again. Any that were not saved come back
        // null and are left out of the list.
        if (savedInstanceState != null) {
            homeFragment = (CEHomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, HOME_FRAGMENT_KEY);
            studyFragment = (StudyFragment) getSupportFragmentManager().getFragment(savedInstanceState, STUDY_FRAGMENT_KEY);
            mineFragment = (MineFragment) getSupportFragmentManager().getFragment(savedInstanceState, MINE_FRAGMENT_KEY);
            addToList(homeFragment);
            addToList(studyFragment);
            addToList(mineFragment);
        } else {
            initFragment();
        }
    }

    /**
     * Skips null so showFragment never has to deal with a null entry.
     */
    private void addToList(Fragment fragment) {
        if (fragment != null) {
            fragmentList.add(fragment);
        }
    }

    /**
     * 创建首页Fragment并展示
     */
    private void initFragment() {
        homeFragment = new CEHomeFragment();
        addFragment(homeFragment);
        showFragment(homeFragment);
        // The selected tab is made unclickable so it does not react to its own click; the other
        // two stay clickable.
        ll_home.setClickable(false);
        ll_study.setClickable(true);
        ll_mine.setClickable(true);
    }

    /**
     * @param fragment 添加对应Fragment
     */
    private void addFragment(Fragment fragment) {
        // isAdded keeps one fragment from being added twice, and from being listed twice.
        // executePendingTransactions runs the add at once, so the fragment is attached before
        // showFragment's hide and show transactions commit.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.new_app_fl_home, fragment).commit();
            getSupportFragmentManager().executePendingTransactions();
            fragmentList.add(fragment);
        }
    }


    /**
     * @param fragment 根据传过来的Fragment展示
     */
    private void showFragment(Fragment fragment) {
        // Other pages are hidden rather than removed, so they keep their state. The exception is
        // the study page: while the field still points at it, it is removed and the field cleared,
        // so the next visit builds a new StudyFragment.
        for (Fragment frag : fragmentList) {
            if (frag != fragment) {
                if (frag == studyFragment) {
                    getSupportFragmentManager().beginTransaction().remove(frag).commit();
                    studyFragment = null;
                }
                getSupportFragmentManager().beginTransaction().hide(frag).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }


    @Override
    public int getLayoutId() {
        return R.layout.ce_app_activity_home;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * Binds the three tabs, each a clickable row with an icon and a label.
     */
    @Override
    public void initView() {
        ll_home = findViewById(R.id.app_ll_home_HomeActivity);
        iv_home = findViewById(R.id.app_iv_home_HomeActivity);
        tv_home = findViewById(R.id.app_tv_home_HomeActivity);
        ll_study = findViewById(R.id.app_ll_study_HomeActivity);
        iv_study = findViewById(R.id.app_iv_study_HomeActivity);
        tv_study = findViewById(R.id.app_tv_study_HomeActivity);
        ll_mine = findViewById(R.id.app_ll_mine_HomeActivity);
        iv_mine = findViewById(R.id.app_iv_mine_HomeActivity);
        tv_mine = findViewById(R.id.app_tv_mine_HomeActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //根据当前可见的Fragment设置状态栏
        if (studyFragment!=null && studyFragment.isVisible()){
            getImmersionBar()
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.colorPrimary)
                    .init();
        }else if (homeFragment!=null && homeFragment.isVisible()){
            getImmersionBar()
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.colorPrimary)
                    .init();
        }else if (mineFragment!=null && mineFragment.isVisible()){
            getImmersionBar()
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void initData() {

        //百度统计：授权并启动统计
        StatService.setAuthorizedState(this, true);
        StatService.start(this);

        // Each tab listener repeats the same sequence: reset styling, highlight its own icon and
        // text in c1D65, create or reuse its fragment, add and show it, restyle the status bar,
        // and toggle clickability so only it is disabled.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeNormal();
                iv_home.setImageResource(R.mipmap.app_home_nor);
                tv_home.setTextColor(getResources().getColor(R.color.c1D65));
                if (homeFragment == null) {
                    homeFragment = new CEHomeFragment();
                }
                addFragment(homeFragment);
                showFragment(homeFragment);
                getImmersionBar()
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.colorPrimary)
                        .init();
                ll_home.setClickable(false);
                ll_study.setClickable(true);
                ll_mine.setClickable(true);
            }
        });

        ll_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the study tab click resets this preference to 0; goStudy and the "study"
                // path of onNewIntent switch pages without touching it.
                SharedPrefHelper.getInstance().setStudyselected(0);
                changeNormal();
                iv_study.setImageResource(R.mipmap.app_study_sel);
                tv_study.setTextColor(getResources().getColor(R.color.c1D65));
                if (studyFragment == null) {
                    studyFragment = new StudyFragment();
                }

                addFragment(studyFragment);
                showFragment(studyFragment);
                getImmersionBar()
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.colorPrimary)
                        .init();
                ll_home.setClickable(true);
                ll_study.setClickable(false);
                ll_mine.setClickable(true);
            }
        });

        ll_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeNormal();
                iv_mine.setImageResource(R.mipmap.app_my_sel);
                tv_mine.setTextColor(getResources().getColor(R.color.c1D65));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                addFragment(mineFragment);
                showFragment(mineFragment);
                getImmersionBar()
                        .fitsSystemWindows(false)
                        .transparentStatusBar()
                        .statusBarDarkFont(false)
                        .init();
                ll_home.setClickable(true);
                ll_study.setClickable(true);
                ll_mine.setClickable(false);
            }
        });

        //非wifi情况下，主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true);
        //预加载x5内核
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    //切换到学习页
    public void goStudy() {
        changeNormal();
        iv_study.setImageResource(R.mipmap.app_study_sel);
        tv_study.setTextColor(getResources().getColor(R.color.c1D65));
        if (studyFragment == null) {
            studyFragment = new StudyFragment();
        }
        addFragment(studyFragment);
        showFragment(studyFragment);
        getImmersionBar()
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
        ll_home.setClickable(true);
        ll_study.setClickable(false);
        ll_mine.setClickable(true);
    }

    /**
     * Puts all three tabs back to their default icon and c1D1E text color; each caller then
     * applies its own highlight to one tab.
     */
    private void changeNormal(){
        iv_home.setImageResource(R.mipmap.app_home_sel);
        iv_study.setImageResource(R.mipmap.app_study_nor);
        iv_mine.setImageResource(R.mipmap.app_my_nor);
        tv_home.setTextColor(getResources().getColor(R.color.c1D1E));
        tv_study.setTextColor(getResources().getColor(R.color.c1D1E));
        tv_mine.setTextColor(getResources().getColor(R.color.c1D1E));
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        getImmersionBar()
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("TAG", "----CEHOMEAC----");
        // setIntent makes later getIntent calls return this intent and not the one that first
        // launched the activity.
        setIntent(intent);
        // Only "home" and "study" switch pages. A missing or other flag leaves the current page as
        // it is, and "home".equals(flag) is safe when flag is null.
        String flag = intent.getStringExtra("flag");
        if ("home".equals(flag)) {
            changeNormal();
            iv_home.setImageResource(R.mipmap.app_home_nor);
            tv_home.setTextColor(getResources().getColor(R.color.c1D65));
            if (homeFragment == null) {
                homeFragment = new CEHomeFragment();
            }
            addFragment(homeFragment);
            showFragment(homeFragment);
            getImmersionBar()
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.colorPrimary)
                    .init();
            ll_home.setClickable(false);
            ll_study.setClickable(true);
            ll_mine.setClickable(true);

        } else if ("study".equals(flag)) {
            changeNormal();
            iv_study.setImageResource(R.mipmap.app_study_sel);
            tv_study.setTextColor(getResources().getColor(R.color.c1D65));
            if (studyFragment == null) {
                studyFragment = new StudyFragment();
            }
            addFragment(studyFragment);
            showFragment(studyFragment);
            getImmersionBar()
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.colorPrimary)
                    .init();
            ll_home.setClickable(true);
            ll_study.setClickable(false);
            ll_mine.setClickable(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (homeFragment != null) {
            getSupportFragmentManager().putFragment(outState, HOME_FRAGMENT_KEY, homeFragment);
        }
        if (studyFragment != null && studyFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, STUDY_FRAGMENT_KEY, studyFragment);
        }
        if (mineFragment != null) {
            getSupportFragmentManager().putFragment(outState, MINE_FRAGMENT_KEY, mineFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With mExitTime at 10000, a press at 11500 gives a difference of
        // 1500 and finishes the activity; a press at 12500 gives 2500, so it shows the toast and
        // resets mExitTime to 12500.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出应用程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
