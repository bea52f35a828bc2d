/*
 * Fetches a course list and submits course choices for a FragmentView, each through apiService.
 * Both methods follow the same path: compose with RxUtils.simpleTransformer, call showLoading on
 * subscribe, pass the result to the view, then showContent, and hand the Disposable to
 * addSubscribe. They differ only in error handling: list failures go to SimpleDealThrowable and
 * choice failures go to SimpleToastThrowable.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.http.TestApiService;

import io.reactivex.disposables.Disposable;

public class FragmentPresenter extends BaseRxPresenter<FragmentContract.FragmentView> implements FragmentContract.FragmentPresenter {

    private TestApiService apiService;

    public FragmentPresenter(TestApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void chooseList(String currentYear, String partnerID, String accountID, String courseScheduleTypeId) {


        // The result is given to the view before showContent, so getChooseList can fill the screen
        // while the loading state is still showing.
        Disposable subscribe = apiService.listChosenListApp(currentYear, partnerID, accountID, courseScheduleTypeId).compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(chooseListBean -> {
                    mView.getChooseList(chooseListBean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));

        // The Disposable is passed to the base presenter's addSubscribe, which keeps track of this
        // request.
        addSubscribe(subscribe);
    }

    @Override
    public void chosenCourse(String currentYear, String accountID, String cwCodes, String choose, String courseScheduleId) {


        // Failures here use SimpleToastThrowable rather than the SimpleDealThrowable used by
        // chooseList.
        Disposable subscribe = apiService.chosenCourseApp(currentYear, accountID, cwCodes, choose, courseScheduleId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(selectOrNorBean -> {
                    mView.getChosenCourse(selectOrNorBean);
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));

        addSubscribe(subscribe);
    }
}
