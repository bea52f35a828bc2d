/*
 * Sends the profile save and SMS-code requests for EditInfoActivity through the Retrofit
 * EditInfoApiService with RxJava and reports each reply back through the view interface. saveInfo
 * adds common parameters and a signature to the caller's map, turns each entry into a plain-text
 * part, and picks the editInfo overload with or without a JPEG part. Each request shows loading on
 * subscribe, is registered with addSubscribe, and sends its errors to an RxUtils handler.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.CommonParamsInterceptor;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.bean.EditInfoBean;
import com.allenex.lib.buyandselect_module.bean.PhoneCodeBean;
import com.allenex.lib.buyandselect_module.http.EditInfoApiService;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditInfoPresenter extends BaseRxPresenter<EditInfoContract.EditInfoView> implements EditInfoContract.EditInfoPresenter {

    /**
     * Created by the activity from the shared Retrofit instance.
     */
    private EditInfoApiService apiService;

    public EditInfoPresenter(EditInfoApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void saveInfo(Map<String, String> stringStringMap, byte[] file) {
        // The caller's map is changed in place: common parameters go in first, then the signature.
        Map<String, RequestBody> params = new HashMap<>();
        CommonParamsInterceptor cpi = new CommonParamsInterceptor(BaseSp.getInstance());
        cpi.addCommonParams(stringStringMap, 1);
        // The signature is computed before "sign" is put in, so it covers every other entry but
        // not itself.
        stringStringMap.put("sign", cpi.GetMd5(stringStringMap, "YOUR_SIGN_KEY"));
        // Every entry, the signature included, becomes a text/plain part keyed by its name.
        for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
            params.put(entry.getKey(), toRequestBody(entry.getValue()));
        }
        if (file != null) {
            RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // The image goes up as form field "cardFront" with a file name built from the current
            // millisecond time plus ".jpg".
            MultipartBody.Part body1 = MultipartBody.Part.createFormData("cardFront", System.currentTimeMillis() + ".jpg", requestBody1);
            Disposable subscribe = apiService.editInfo(params, body1)
                    .compose(RxUtils.simpleTransformer())
                    .doOnSubscribe((s) -> {
                        mView.showLoading();
                    })
                    .subscribe((EditInfoBean editInfoBean) -> {
                        // The view decides from the response code whether to close or show the
                        // message; showContent then restores the normal layout.
                        mView.saveResult(editInfoBean);
                        mView.showContent();
                    }, new RxUtils.SimpleDealThrowable(mView));
            addSubscribe(subscribe);
        } else {
            Disposable subscribe = apiService.editInfo(params)
                    .compose(RxUtils.simpleTransformer())
                    .doOnSubscribe((s) -> {
                        mView.showLoading();
                    })
                    .subscribe((EditInfoBean editInfoBean) -> {
                        mView.saveResult(editInfoBean);
                        mView.showContent();
                    }, new RxUtils.SimpleDealThrowable(mView));

            addSubscribe(subscribe);
        }
    }

    @Override
    public void getPhoneCode(String phoneNo) {
        // Every kind of error is reduced to a toast of its message, so a failed code request
        // leaves the form on screen and the countdown is never started.
        Disposable subscribe = apiService.getPhoneCode(phoneNo)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe((s) -> {
                    mView.showLoading();
                })
                .subscribe((PhoneCodeBean phoneCodeBean) -> {
                    mView.showContent();
                    mView.getPhoneCode(phoneCodeBean);
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(final Throwable e) {
                        EditInfoPresenter.this.mView.showToast(e.getMessage());

                    }

                    @Override
                    protected void dataError(final Throwable e) {
                        EditInfoPresenter.this.mView.showToast(e.getMessage());

                    }

                    @Override
                    protected void otherError(final Throwable e) {
                        EditInfoPresenter.this.mView.showToast(e.getMessage());

                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * Wraps a form value as a text/plain request body for the multipart map.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }
}
