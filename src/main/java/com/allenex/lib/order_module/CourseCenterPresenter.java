/*
 * Loads a partner's course goods list in two variants and submits purchases for
 * CourseCenterContract's view. Both list calls apply checkResponseResult and supportSchedulers,
 * then show loading on subscribe. A response with no body, no goods list or an empty list shows
 * the empty state; any other response is passed whole to getCoursesSuccess. The flag passed with
 * it is "1" for the year-filtered request and "0" for the partner-only one, so the view can tell
 * the sources apart. buy follows the same chain as the detail presenter's buy.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.bean.BuyCourseBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;
import com.allenex.lib.order_module.http.CourseCenterApiService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CourseCenterPresenter extends BaseRxPresenter<CourseCenterContract.CourseCenterView> implements CourseCenterContract.CourseCenterPresenter {
    private CourseCenterApiService apiService;

    public CourseCenterPresenter(CourseCenterApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getCourses(String partnerId, String year) {
        Disposable subscribe = apiService.listPartnerPeriodGoodsApp(partnerId, year)
                .compose(RxUtils.checkResponseResult())
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<BaseBean<BuyCourseBean>>() {
                    @Override
                    public void accept(BaseBean<BuyCourseBean> buyCourseBeanBaseBean) throws Exception {
                        // The three checks short-circuit left to right, so a null body never
                        // reaches getGoodsList. For example, a body whose goodsList has size 0
                        // shows the empty state and getCoursesSuccess is never called.
                        if (buyCourseBeanBaseBean.getBody() == null || buyCourseBeanBaseBean.getBody().getGoodsList() == null || buyCourseBeanBaseBean.getBody().getGoodsList().size() == 0) {
                            mView.showEmpty();
                        } else {
                            // Unlike buy, this passes the data before switching to the content
                            // state, and "1" tags the result as coming from the year variant.
                            mView.getCoursesSuccess(buyCourseBeanBaseBean, "1");
                            mView.showContent();
                        }
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        // Registering the Disposable hands the subscription's lifetime to BaseRxPresenter.
        addSubscribe(subscribe);
    }

    @Override
    public void getCourses(String partnerId) {
        // This overload queries with only the partner id, through a different endpoint than the
        // year variant.
        Disposable subscribe = apiService.newListPartnerPeriodGoodsApp(partnerId)
                .compose(RxUtils.checkResponseResult())
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<BaseBean<BuyCourseBean>>() {
                    @Override
                    public void accept(BaseBean<BuyCourseBean> buyCourseBeanBaseBean) throws Exception {
                        // Uses the same empty rule as the year variant: a missing body, a missing
                        // goods list or zero goods all lead to showEmpty.
                        if (buyCourseBeanBaseBean.getBody() == null || buyCourseBeanBaseBean.getBody().getGoodsList() == null || buyCourseBeanBaseBean.getBody().getGoodsList().size() == 0) {
                            mView.showEmpty();
                        } else {
                            // "0" tags the result as coming from the partner-only request.
                            mView.getCoursesSuccess(buyCourseBeanBaseBean, "0");
                            mView.showContent();
                        }
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void buy(String json) {
        // Uses simpleTransformer instead of the two list composers and does not check the body, so
        // the view receives whatever OrderSuccessBean comes back.
        Disposable disposable = apiService.buy(json)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<OrderSuccessBean>() {
                    @Override
                    public void accept(OrderSuccessBean orderSuccessBean) throws Exception {
                        mView.showContent();
                        mView.buySuccess(orderSuccessBean);
                    }
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(disposable);
    }
}
