/*
 * Serves a fixed three-page pager: the course info fragment at position 0, the courseware list at
 * 1 and the handout fragment at any other position. It forwards data and playback updates from its
 * owner to those fragments. All three fragments are created once with the adapter, and getItem
 * returns those same instances, so the forwarding methods act on the objects the pager was given.
 * Titles are optional; when set, they label pages by index.
 */
package com.allenex.lib.play_module.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.play_module.fragment.CourseHandOutFragment;
import com.allenex.lib.play_module.fragment.CourseInfoFragment;
import com.allenex.lib.play_module.fragment.CourseListFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 课程最外层fragment的adapter
 *
 */

public class PlayContentFrameAdapter extends FragmentStatePagerAdapter {


    /**
     * When set, this array needs at least three entries, because getPageTitle indexes it with
     * positions up to 2.
     */
    private String[] titles;
    private CourseListFragment courseListFragment = new CourseListFragment();
    private CourseHandOutFragment courseHandOutFragment = new CourseHandOutFragment();
    /**
     * Public, unlike the other two fragments, so the owner can reach the info fragment directly.
     */
    public CourseInfoFragment courseInfoFragment = new CourseInfoFragment();
    private Disposable subscribe;

    public PlayContentFrameAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Any position other than 0 or 1 gets the handout fragment.
        switch (position) {

            case 0:
                fragment = courseInfoFragment;
                break;
            case 1:
                fragment = courseListFragment;
                break;
            default:
                //课程讲义 默认
                fragment = courseHandOutFragment;
                break;
        }

        return fragment;
    }

    @Override
    public  int getCount() {
        // Fixed at three to match the fragments returned by getItem.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles[position].toString();
        }
        return super.getPageTitle(position);

    }

    /**
     * 给课程介绍fragment设置课程介绍地址
     *
     * @param courselistUrl 课程介绍地址
     */

    public void setCourseInfoUrl(String courselistUrl) {

        if (courseInfoFragment != null)
            courseInfoFragment.setCourseInfoUrl(courselistUrl);

    }


    /**
     * 给课程列表fragment添加课件数据
     *
     * @param courseListData 课程列表数据
     */

    public void setCourseListData(List<CourseWare> courseListData, String cwCode, String year) {

        if (courseListFragment != null)
            courseListFragment.setCourseListData(courseListData, cwCode, year);

    }

    /**
     * 给课程列表fragment添加课件列表请求接口异常
     */
    public void setCourseListLoadDataError() {
        courseListFragment.setLoadDataError();
    }

    /**
     * 通知课程列表播放位置及播放状态改变
     *
     * @param position 正在播放的位置
     */
    public void notifyPlayStatus(int position) {
        // The position is stored before the refresh call, so the list refreshes against the new
        // playing row.
        courseListFragment.setPlayPosition(position);
        courseListFragment.notifyPlayStatusChange();
    }

    /**
     * 给课程讲义fragment添加课程讲义数据
     *
     * @param courseHandOutUrl 课程讲义链接
     */
    public void setCourseHandOutUrl(String courseHandOutUrl, boolean isCanChangeProgress) {
        if (courseHandOutFragment != null)
            courseHandOutFragment.setCourseHandOutUrl(courseHandOutUrl, isCanChangeProgress);


    }

    /**
     * 设置观看更新播放进度
     *
     * @param position
     */
    public void setCourseHandOutFragmentWebviewProgress(long position) {
        courseHandOutFragment.setWebViewProgress(position);
    }

    /**
     * 刷新学习时间
     *
     * @param courseWareId 课件ID
     */
    public void refreshPlayTime(String courseWareId) {
        if (courseListFragment != null) {
            courseListFragment.refreshStudyTime(courseWareId);
        }
    }


}
