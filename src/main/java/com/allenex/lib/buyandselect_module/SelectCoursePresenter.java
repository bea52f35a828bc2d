/*
 * Presenter for the course-selection screen: every public method starts one request on
 * TestApiService and pushes the result to the view held in mView. Each request follows the same
 * path. It is adapted by RxUtils.simpleTransformer, shows the loading state when subscribed, and
 * on success calls showContent before the matching view callback. Its Disposable is then handed to
 * addSubscribe. Lookups route errors through SimpleDealThrowable, while the three calls that
 * change a selection (chosenCourse, autoChoseCourse, chosenCourseSpecial) use SimpleToastThrowable
 * instead.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.bean.AutoChoseCourseBean;
import com.allenex.lib.buyandselect_module.bean.ChosenCourseSpecialBean;
import com.allenex.lib.buyandselect_module.bean.CourseScheduleTypeBean;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;
import com.allenex.lib.buyandselect_module.bean.SelectOrNorBean;
import com.allenex.lib.buyandselect_module.bean.SelectedCourseBean;
import com.allenex.lib.buyandselect_module.http.TestApiService;

import io.reactivex.disposables.Disposable;

public class SelectCoursePresenter extends BaseRxPresenter<SelectCourseContract.TestView> implements SelectCourseContract.TestPresenter {
    /**
     * Supplied once through the constructor and used by every request method; nothing here
     * reassigns it.
     */
    private TestApiService apiService;
    public SelectCoursePresenter(TestApiService testApiService) {
        apiService = testApiService;
    }

    @Override
    public void scheduleType(String partnerId, String partnerPeriodId, String accountId) {
        // showLoading runs in doOnSubscribe, so it fires before the request is made. showContent
        // runs ahead of getScheduleType, so the view leaves its loading state before it handles
        // the result.
        Disposable subscribe = apiService.selectedCourseScheduleType(partnerId,partnerPeriodId,accountId)
                .compose(RxUtils.<CourseScheduleTypeBean>simpleTransformer())
                .doOnSubscribe(subscription -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getScheduleType(bean);
                }, new RxUtils.SimpleDealThrowable(mView));
        // The subscription is kept with the base presenter rather than dropped, so it remains
        // reachable after this method returns.
        addSubscribe(subscribe);
    }


    @Override
    public void chooseList(String currentYear, String partnerID, String accountID,String courseScheduleTypeId) {
        Disposable subscribe = apiService.listChosenListApp(currentYear,partnerID,accountID,courseScheduleTypeId)
                .compose(RxUtils.<ListChosenBean>simpleTransformer())
                .doOnSubscribe(subscription -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getChooseList(bean);
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void chosenCourse(String currentYear, String accountID, String cwCodes, String choose,String courseScheduleId) {
        // This changes a selection rather than reading one, so a failure goes to
        // SimpleToastThrowable instead of the SimpleDealThrowable used by the lookups.
        Disposable subscribe = apiService.chosenCourseApp(currentYear,accountID,cwCodes,choose,courseScheduleId)
                .compose(RxUtils.<SelectOrNorBean>simpleTransformer())
                .doOnSubscribe(subscription -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getChosenCourse(bean);
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void selectedCourse(String accountID ) {
        Disposable subscribe = apiService.getSelectedCourse(accountID)
                .compose(RxUtils.<SelectedCourseBean>simpleTransformer())
                .doOnSubscribe(subscription -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getSelectedCourse(bean);
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void autoChoseCourse(String accountID) {
        // Takes only the account id; the resulting AutoChoseCourseBean is passed unchanged to
        // getAutoChoseCourse.
        Disposable subscribe = apiService.autoChoseCourse(accountID)
                .compose(RxUtils.<AutoChoseCourseBean>simpleTransformer())
                .doOnSubscribe(subscription -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getAutoChoseCourse(bean);
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void chosenCourseSpecial(String accountID, String specialId, String choose,int position) {
        // choose and position are not sent to the server. They are captured here and passed back
        // with the response, so the view can update the row at that list position with the same
        // choose value it requested.
        Disposable subscribe = apiService.chosenCourseSpecialApp(accountID,specialId,choose)
                .compose(RxUtils.<ChosenCourseSpecialBean>simpleTransformer())
                .doOnSubscribe(subscription -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getChosenCourseSpecial(bean,choose,position);
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

}
