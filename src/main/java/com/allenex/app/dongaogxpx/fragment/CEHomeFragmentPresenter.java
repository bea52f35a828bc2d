/*
 * Runs the home tab's six requests against CEHomeApiService and hands each answer to the view
 * through the contract callbacks. Each subscription is passed to addSubscribe of the base
 * presenter. Failures take one of four routes: page loads fall back through PageThrowable, the
 * unread-count and flow requests only log through LogThrowable, the study-end check uses the toast
 * handler, and the offline sync logs to Log.e. A successful logged-in load then starts the
 * unread-count request.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.util.Log;

import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CEHomeFragmentPresenter extends BaseRxPresenter<CEHomeFragmentContract.HomeFragmentView> implements CEHomeFragmentContract.HomeFragmentPresenter {

    private static final String TAG = "CEHomeFragmentPresenter";
    private CEHomeApiService apiService;

    public CEHomeFragmentPresenter(CEHomeApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Page data when nobody is logged in. Every kind of failure ends in getDataFailes, which shows
     * the cached page.
     */
    @Override
    public void getData(String partnerId) {
        Disposable disposable = apiService.getHomeBean(partnerId)
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getDataSuccess(bean);
                }, new PageThrowable());
        addSubscribe(disposable);
    }

    /**
     * Page data for the logged-in user and the given year. Code 9 (logged in on another device)
     * goes to userLoginOtherPlace; other failures to getDataFailes. Each logged-in page load also
     * asks for the unread-message count behind the bell.
     */
    @Override
    public void getLoginData(String year, String partnerId) {
        Disposable disposable = apiService.getHomeLoginedBean(year, partnerId)
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getLoginDataSuccess(bean);
                    // The user code is read from SharedPrefHelper at the moment of success, and
                    // the request reuses the partnerId the page was loaded with.
                    getCountUnread(SharedPrefHelper.getInstance().getLoginUserCode(), partnerId);
                }, new PageThrowable());
        addSubscribe(disposable);
    }

    /**
     * The red dot is a detail: failures are only logged.
     */
    @Override
    public void getCountUnread(String userCode, String partnerId) {
        Disposable disposable = apiService.getCountUnread(userCode, partnerId)
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> mView.getCountUnreadSuccess(bean),
                        new LogThrowable("countUnread"));
        addSubscribe(disposable);
    }

    @Override
    public void getVerifyStudyEndTime(String accountId) {
        // Failures here go to SimpleToastThrowable, so unlike the page loads nothing falls back to
        // the cache.
        Disposable disposable = apiService.getVerifyStudyEndTime(accountId)
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> mView.getVerifyStudyEndTimeSuccess(bean),
                        new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(disposable);
    }

    /**
     * Offline listen logs up. The view gets the whole answer whatever its code; a failed request
     * leaves the logs where they are, for the next try.
     */
    @Override
    public void getMobileSaveCwKcjyTime(String listenStr) {
        // Unlike the other requests, the answer reaches subscribe still as a BaseBean, which is
        // why result and its code are read by hand below.
        Disposable disposable = apiService.getMobileSaveCwKcjyTime(listenStr)
                .compose(RxUtils.supportSchedulers())
                .subscribe(bean -> {
                    // An answer without a result is dropped silently, and neither callback runs.
                    if (bean != null && bean.getResult() != null) {
                        // Code 9 goes to userLoginOtherPlace with the server message. Every other
                        // code, including 2 and 3, reaches the success callback.
                        if (bean.getResult().getCode() == 9) {
                            mView.userLoginOtherPlace(bean.getResult().getMsg());
                        } else {
                            mView.getMobileSaveCwKcjyTimeSuccess(bean);
                        }
                    }
                }, throwable -> Log.e(TAG, "offline sync failed", throwable));
        addSubscribe(disposable);
    }

    @Override
    public void getFlowData(String partnerId) {
        Disposable disposable = apiService.getStudyProcedure(partnerId)
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> mView.getFlowDataSuccess(bean),
                        new LogThrowable("studyProcedure"));
        addSubscribe(disposable);
    }

    /**
     * Each of the three error branches calls getDataFailes; the view is also handed to the base
     * handler.
     */
    private class PageThrowable extends RxUtils.DealThrowable {
        PageThrowable() {
            super(mView);
        }

        @Override
        protected void netError(Throwable throwable) {
            mView.getDataFailes();
        }

        @Override
        protected void dataError(Throwable throwable) {
            mView.getDataFailes();
        }

        @Override
        protected void otherError(Throwable throwable) {
            mView.getDataFailes();
        }
    }

    /**
     * Logs each failure under the label given at construction. For example, a null exception
     * message logs as "countUnread: null". The view is never told.
     */
    private class LogThrowable extends RxUtils.DealThrowable {
        private final String what;

        LogThrowable(String what) {
            super(mView);
            this.what = what;
        }

        @Override
        protected void netError(Throwable throwable) {
            Log.e(TAG, what + ": " + throwable.getMessage());
        }

        @Override
        protected void dataError(Throwable throwable) {
            Log.e(TAG, what + ": " + throwable.getMessage());
        }

        @Override
        protected void otherError(Throwable throwable) {
            Log.e(TAG, what + ": " + throwable.getMessage());
        }
    }
}
