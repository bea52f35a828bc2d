/*
 * Presenter for the free-course screen with one request. It fetches a lesson's detail from
 * FreeCourseApiService and shows loading on subscribe. On success it shows content and passes the
 * CourseDetail to the view.
 */
package com.allenex.lib.play_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.play_module.http.FreeCourseApiService;

import io.reactivex.disposables.Disposable;

public class FreeCoursePresenter extends BaseRxPresenter<FreeCourseContract.FreeCourseView> implements FreeCourseContract.FreeCoursePresenter {
    FreeCourseApiService apiService;

    public FreeCoursePresenter(FreeCourseApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getVideoDetail(String cwCode, String userCode, String year, String popUpType, String popUpTime) {
        // Mirrors ExoPlayerPresenter.getVideoDetail but without the account id. simpleTransformer
        // unwraps the response, and network, data and other errors all just show the message as a
        // toast.
        Disposable subscribe = apiService.getCourseVideo(cwCode, userCode, year, popUpType, popUpTime)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                            mView.showContent();
                            mView.getVideoDetailSuccess(bean);
                        }
                        , new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable e) {
                                mView.showToast(e.getMessage());
                            }

                            @Override
                            protected void dataError(Throwable e) {
                                mView.showToast(e.getMessage());

                            }

                            @Override
                            protected void otherError(Throwable e) {
                                mView.showToast(e.getMessage());

                            }
                        });
        // The base presenter keeps the Disposable through addSubscribe.
        addSubscribe(subscribe);
    }


}
