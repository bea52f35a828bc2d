/*
 * Loads the consignee address list and deletes single addresses through AddressApiService,
 * reporting every outcome to the attached AddressListView. Each request runs through
 * RxUtils.simpleTransformer, shows the loading state as soon as it is subscribed, and hands its
 * Disposable to addSubscribe so the base presenter holds every running request. A delete reports
 * back with the id it was given, and any of its failures puts the content back with a failure
 * toast.
 */
package com.allenex.lib.order_module.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.bean.AddressListBean;
import com.allenex.lib.order_module.http.AddressApiService;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * Loads and deletes consignee addresses. An answer without addresses shows the empty state and is
 * still handed to the view (as an empty list), which keeps the host's list and flags in step.
 */
public class AddressListPresenter extends BaseRxPresenter<AddressListContract.AddressListView> implements AddressListContract.AddressListPresenter {

    /**
     * Set once by the constructor; both requests go through it.
     */
    private AddressApiService apiService;

    public AddressListPresenter(AddressApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getAddressList() {
        Disposable disposable = apiService.getAddressList()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(d -> mView.showLoading())
                .subscribe(bean -> {
                    // A null list is replaced before the size check, so size() never runs on null
                    // and the view never receives a null list; an answer with consigneeList null
                    // ends in showEmpty.
                    if (bean.getConsigneeList() == null) {
                        bean.setConsigneeList(new ArrayList<AddressListBean.ConsigneeListBean>());
                    }
                    if (bean.getConsigneeList().size() == 0) {
                        mView.showEmpty();
                    } else {
                        mView.showContent();
                    }
                    // Runs after the state switch in both branches, so the view gets the answer
                    // whether it shows the empty state or the list.
                    mView.getAddressListSuccess(bean);
                }, new RxUtils.SimpleDealThrowable(mView));
        // Registered so the running request is held by the base presenter together with the
        // others.
        addSubscribe(disposable);
    }

    @Override
    public void deleteAddress(String consigneeId) {
        Disposable disposable = apiService.deleteAddress(consigneeId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(d -> mView.showLoading())
                .subscribe(s -> {
                            // Replaces the loading state that doOnSubscribe turned on.
                            mView.showContent();
                            // Reports the id passed in rather than anything from the answer s, so
                            // the view knows which row was deleted.
                            mView.deleteAddressSuccess(consigneeId);
                        },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.showContent();
                                mView.showToast("删除地址失败");
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                mView.showContent();
                                mView.showToast("删除地址失败");
                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                mView.showContent();
                                mView.showToast("删除地址失败");
                            }
                        });
        addSubscribe(disposable);
    }
}
