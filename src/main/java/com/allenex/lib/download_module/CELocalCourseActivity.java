/*
 * Screen for locally stored courses, with two pager tabs: downloads that are finished and
 * downloads still in progress. The header shows free storage space, a year picker that is visible
 * only on the first tab, and an edit button that is visible only on the second. initData reads the
 * year list and the current year from BaseSp to fill the picker, then builds the two fragments.
 * Picking a year writes that year's fields back to BaseSp and asks the finished fragment to
 * reload. The click handlers get the fragments from the shared Fragments list by fixed position, 0
 * and 1.
 */
package com.allenex.lib.download_module;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.SelectYearLayout;
import com.allenex.lib.base_module.view.TopYearLayout;
import com.allenex.lib.download_module.bean.YearInfo;
import com.allenex.lib.download_module.fragment.DownloadFinishFragment;
import com.allenex.lib.download_module.fragment.DownloadingFragment;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.lib.download_module.utils.ApplicationSpaceUsage;
import com.allenex.lib.download_module.utils.DialogManager;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class CELocalCourseActivity extends BaseActivity {
    private XTabLayout download_tl_CELocalCourseActivity;
    private ViewPager download_vp_CELocalCourseActivity;
    private BaseImageView download_iv_back_CELocalCourseActivity;
    private BaseTextView download_tv_editor_CELocalCourseActivity;
    private BaseTextView download_spaceLeftIntro_CELocalCourseActivity;
    private TopYearLayout download_tyl_CELocalCourseActivity;
    private SelectYearLayout download_selectYear_Test;
    private List<YearInfo> yearInfoList;// 所有年份
    private YearInfo yearInfo;// 当前选中的年份
    /**
     * Position in yearInfoList of the highlighted year. It stays 0 when setyear finds no matching
     * year.
     */
    private int selectYearPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ce_download_activity_localcourse;
    }

    @Override
    protected void onResume() {
        // This runs every time the screen comes back to the front, so the from-play flag in the
        // app provider is cleared on each return.
        super.onResume();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().setFromPlay(false);
    }

    @Override
    public void initView() {
        download_iv_back_CELocalCourseActivity = findViewById(R.id.download_iv_back_CELocalCourseActivity);
        download_iv_back_CELocalCourseActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        download_tv_editor_CELocalCourseActivity = findViewById(R.id.download_tv_editor_CELocalCourseActivity);
        download_tv_editor_CELocalCourseActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cast only works because settablayout adds DownloadingFragment second.
                // Changing the order of the list breaks it.
                DownloadingFragment downloadingFragment = (DownloadingFragment) Fragments.get(1);
                downloadingFragment.showEditorDialog();
            }
        });
        download_spaceLeftIntro_CELocalCourseActivity = findViewById(R.id.download_spaceLeftIntro_CELocalCourseActivity);
        download_tyl_CELocalCourseActivity = findViewById(R.id.download_tyl_CELocalCourseActivity);
        download_selectYear_Test = findViewById(R.id.download_selectYear_Test);
        download_tl_CELocalCourseActivity = findViewById(R.id.download_tl_CELocalCourseActivity);
        download_vp_CELocalCourseActivity = findViewById(R.id.download_vp_CELocalCourseActivity);

        // The year header opens and closes the picker, showing the up arrow while the picker is
        // open and the down arrow while it is closed.
        download_tyl_CELocalCourseActivity.setOnClickTopYearListener(new TopYearLayout.OnClickTopYearListener() {
            @Override
            public void onClickTopYearListener() {
                if (download_selectYear_Test.getVisibility() == View.VISIBLE) {
                    download_selectYear_Test.setVisibility(View.GONE);
                    download_tyl_CELocalCourseActivity.down();
                } else {
                    download_selectYear_Test.setVisibility(View.VISIBLE);
                    download_tyl_CELocalCourseActivity.up();
                }
            }
        });

        download_selectYear_Test.setOnClickListItemListener(new SelectYearLayout.OnClickListItemListener() {
            @Override
            public void onClickListItemListener(int position) {
                // position indexes yearInfoList directly. This works because setyear adds exactly
                // one label per year, in list order. The year's fields are saved to BaseSp first
                // so that the getData call at the end reads the new values.
                BaseSp.getInstance().setCurYear(JSON.toJSONString(yearInfoList.get(position)));
                BaseSp.getInstance().setAccountId(yearInfoList.get(position).getAccountId());
                BaseSp.getInstance().setAccountDate(yearInfoList.get(position).getAccountDate());
                BaseSp.getInstance().setCreditType(yearInfoList.get(position).getCreditType());
                BaseSp.getInstance().setCallbackflag(yearInfoList.get(position).getListenCallbackFlag());
                BaseSp.getInstance().setCallbacktime(yearInfoList.get(position).getListenCallbackTime());
                BaseSp.getInstance().setCallbackurl(yearInfoList.get(position).getListenCallbackUrl());

                download_selectYear_Test.setFocusPosition(position);
                // setCruYear also saves the same JSON to BaseSp as the current year again, then
                // updates the header label.
                download_tyl_CELocalCourseActivity.setCruYear(JSON.toJSONString(yearInfoList.get(position)));
                download_selectYear_Test.setVisibility(View.GONE);
                download_tyl_CELocalCourseActivity.down();
                selectYearPosition = position;

                // Position 0 holds DownloadFinishFragment, which settablayout adds first. Only
                // this fragment is reloaded after a year change.
                DownloadFinishFragment finishFragment = (DownloadFinishFragment) Fragments.get(0);
                finishFragment.getData();
            }

            @Override
            public void onViewDismiss() {
                download_selectYear_Test.setVisibility(View.GONE);
                download_tyl_CELocalCourseActivity.down();
            }
        });
        download_tl_CELocalCourseActivity.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab 0 shows the year header and hides the edit button. Any other tab does the
                // opposite.
                if (download_tl_CELocalCourseActivity.getSelectedTabPosition() == 0) {
                    download_tyl_CELocalCourseActivity.setVisibility(View.VISIBLE);
                    download_tv_editor_CELocalCourseActivity.setVisibility(View.GONE);
                } else {
                    download_tyl_CELocalCourseActivity.setVisibility(View.GONE);
                    download_tv_editor_CELocalCourseActivity.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        download_vp_CELocalCourseActivity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Repeats the tab check on every scroll frame, using the tab layout's selected
                // position rather than the page argument, so the header follows swipes as well as
                // tab taps.
                if (download_tl_CELocalCourseActivity.getSelectedTabPosition() == 0) {
                    download_tyl_CELocalCourseActivity.setVisibility(View.VISIBLE);
                    download_tv_editor_CELocalCourseActivity.setVisibility(View.GONE);
                } else {
                    download_tyl_CELocalCourseActivity.setVisibility(View.GONE);
                    download_tv_editor_CELocalCourseActivity.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        // Free-space summary text produced by ApplicationSpaceUsage for this context.
        String showSpace = ApplicationSpaceUsage.applyInfo(this);
        download_spaceLeftIntro_CELocalCourseActivity.setText(showSpace);

        setyear();
        settablayout();
    }

    /**
     * Holds the pager's fragment instances: 0 is finished, 1 is downloading. The click handlers
     * and the adapter read this same list.
     */
    private List<Fragment> Fragments = new ArrayList<>();

    private void settablayout() {
        // Clearing first stops a repeated call from adding duplicates and moving the fixed
        // positions 0 and 1.
        Fragments.clear();
        final List<String> bottomTiltle = new ArrayList<>();
        bottomTiltle.add("已完成");
        bottomTiltle.add("缓存中");
        // 已完成
        Fragments.add(DownloadFinishFragment.newInstance());
        // 缓存中
        Fragments.add(DownloadingFragment.newInstance());
        // The adapter returns the instances already held in Fragments and takes titles from
        // bottomTiltle, so both lists must stay the same length and in the same order.
        FragmentStatePagerAdapter bottomAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragments.get(position);
            }

            @Override
            public int getCount() {
                return Fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return bottomTiltle.get(position);
            }
        };
        // With two pages, a limit of 2 keeps both pages alive, so switching tabs does not destroy
        // the other fragment.
        download_vp_CELocalCourseActivity.setOffscreenPageLimit(bottomTiltle.size());
        download_vp_CELocalCourseActivity.setAdapter(bottomAdapter);
        // Tab labels come from getPageTitle, so the first tab is the first title in bottomTiltle.
        download_tl_CELocalCourseActivity.setupWithViewPager(download_vp_CELocalCourseActivity);
    }

    private void setyear() {
        // Reads the current year and the full year list as JSON saved in BaseSp. The current year
        // is written back to JSON for setCruYear.
        yearInfo = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
        yearInfoList = (ArrayList) JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);

        download_tyl_CELocalCourseActivity.setCruYear(JSON.toJSONString(yearInfo));

        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < yearInfoList.size(); i++) {
            // The label is showYear if it is not empty, otherwise yearName followed by 年.
            if (!TextUtils.isEmpty(yearInfoList.get(i).getShowYear())) {
                stringList.add(yearInfoList.get(i).getShowYear());
            } else {
                stringList.add(yearInfoList.get(i).getYearName() + "年");
            }
            // A match needs both yearName and accountId to be equal. If several years match, the
            // last one wins. If none match, selectYearPosition keeps the value it already had.
            if (yearInfoList.get(i).getYearName().equals(yearInfo.getYearName()) && yearInfoList.get(i).getAccountId().equals(yearInfo.getAccountId())) {
                selectYearPosition = i;
            }
        }
        download_selectYear_Test.setAdapterList(stringList);
        download_selectYear_Test.setFocusPosition(selectYearPosition);
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        // Dark status-bar icons on a white status bar, with the content fitted to the system
        // windows.
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.white).init();
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // Resets the start flag in AppContext, sets the download executor's flag to false, and
        // then shows the message in a dialog.
        AppContext.getInstance().isStart = 0;
        DownloadExcutor.getInstance(getApplicationContext()).setFlag(false);
        DialogManager.showUserLoginOtherPlace(this, message);
    }
}
