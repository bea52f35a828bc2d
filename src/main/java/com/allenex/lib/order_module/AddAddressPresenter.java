/*
 * Sends address requests through the injected AddressApiService and reports each result to the
 * attached view. Add, edit, load-by-id and the pre-add lookup all follow the same chain:
 * RxUtils.simpleTransformer, showLoading when subscribed, then showContent plus one view-specific
 * success callback. A RxUtils.DealThrowable built on the view receives failures, and its network,
 * data and other hooks all show the same toast for that operation. Each subscription is passed to
 * addSubscribe on the base presenter.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.http.AddressApiService;

import io.reactivex.disposables.Disposable;

public class AddAddressPresenter extends BaseRxPresenter<AddAddressContract.AddAddressView> implements AddAddressContract.AddAddressPresenter {
    /**
     * Set only by the constructor and shared by all four requests.
     */
    private AddressApiService apiService;

    public AddAddressPresenter(AddressApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * On success the response bean goes unchanged to AddSuccess. All three error hooks show one
     * add-failure toast, so the view cannot tell network, data and other failures apart.
     */
    @Override
    public void add(String consigneeName, String provinceName, String address, String telphone, String invoicePostCode) {
        Disposable disposable = apiService.addAddress(consigneeName, provinceName, address, telphone, invoicePostCode)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                            mView.showContent();
                            mView.AddSuccess(bean);
                        },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.showToast("添加地址失败");
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                mView.showToast("添加地址失败");
                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                mView.showToast("添加地址失败");
                            }
                        });
        // Without this step the subscription lives only in a local variable and is not registered
        // with the presenter.
        addSubscribe(disposable);
    }

    /**
     * Same flow as add, but it targets an existing record by consigneeId. The response bean is
     * dropped because EditorSuccess takes no argument.
     */
    @Override
    public void editor(String consigneeId, String consigneeName, String provinceName, String address, String telphone, String invoicePostCode) {
        Disposable disposable = apiService.updateAddress(consigneeId, consigneeName, provinceName, address, telphone, invoicePostCode)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                            mView.showContent();
                            mView.EditorSuccess();
                        },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.showToast("修改地址失败");
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                mView.showToast("修改地址失败");

                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                mView.showToast("修改地址失败");

                            }
                        });
        addSubscribe(disposable);
    }

    /**
     * Loads one saved address by its id and passes the bean to getConsigneeIdDataSuccess. Failures
     * show this operation's own toast.
     */
    @Override
    public void getConsigneeIdData(String consigneeId) {
        Disposable disposable = apiService.getConsigneeIdAddress(consigneeId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                            mView.showContent();
                            mView.getConsigneeIdDataSuccess(bean);
                        },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.showToast("获取地址失败");
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                mView.showToast("获取地址失败");
                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                mView.showToast("获取地址失败");
                            }
                        });
        addSubscribe(disposable);
    }

    /**
     * Takes no arguments and hands its bean to toAddConsigneeSuccess. Its failure toast is the
     * only one that refers to region data rather than to an address.
     */
    @Override
    public void toAddConsignee() {
        Disposable disposable = apiService.toAddConsignee()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                            mView.showContent();
                            mView.toAddConsigneeSuccess(bean);
                        },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.showToast("获取省市区失败");
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                mView.showToast("获取省市区失败");
                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                mView.showToast("获取省市区失败");
                            }
                        });
        addSubscribe(disposable);
    }
}
