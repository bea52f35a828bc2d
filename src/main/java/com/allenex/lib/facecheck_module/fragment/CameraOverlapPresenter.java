/*
 * Sends a signed multipart face-match request and reports the outcome to the view. match wraps the
 * image bytes as a JPEG part, collects type, times and isReset together with common parameters,
 * adds a sign value from the interceptor, and turns every entry into a text/plain part.
 * Subscribing shows the loading state. On success the view shows its content and receives the
 * string response. Every error kind hides the fragment's other loading indicator and passes the
 * throwable's message to mathError.
 */
package com.allenex.lib.facecheck_module.fragment;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.CommonParamsInterceptor;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.facecheck_module.http.CameraOverlapApiService;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CameraOverlapPresenter extends BaseRxPresenter<CameraOverlapContract.CameraOverlapView> implements CameraOverlapContract.CameraOverlapPresenter {
    private CameraOverlapApiService apiService;

    public CameraOverlapPresenter(CameraOverlapApiService testApiService) {
        this.apiService = testApiService;
    }

    @Override
    public void match(String type, String times, String isReset, byte[] data) {
        Map<String, String> params = new HashMap<>();
        Map<String, RequestBody> body = new HashMap<>();
        RequestBody photo1 = RequestBody.create(MediaType.parse("image/jpeg"), data);
        // The part's file name is the current time in milliseconds plus ".jpg".
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", System.currentTimeMillis() + ".jpg", photo1);
        params.put("type", type);
        params.put("times", times);
        params.put("isReset", isReset);
        CommonParamsInterceptor interceptor = new CommonParamsInterceptor(BaseSp.getInstance());
        interceptor.addCommonParams(params, 2);
        params.put("sign", interceptor.GetMd5(params, "YOUR_SIGN_KEY"));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.put(entry.getKey(), toRequestBody(entry.getValue()));
        }
        // The map can be cleared here because every value has already been copied into body.
        params.clear();
        Disposable subscribe = apiService.match(body, image)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(agreementBean -> {
                    mView.showContent();
                    mView.mathResule(agreementBean);
                }, new RxUtils.DealThrowable(mView) {
                    // Each error branch casts the view to CameraOverlapFragment, so this presenter
                    // works only with that fragment as its view; any other view implementation
                    // would throw ClassCastException.
                    @Override
                    protected void netError(Throwable throwable) {
                        ((CameraOverlapFragment) mView).hideOtherLoading();
                        mView.mathError(throwable.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        ((CameraOverlapFragment) mView).hideOtherLoading();
                        mView.mathError(throwable.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        ((CameraOverlapFragment) mView).hideOtherLoading();
                        mView.mathError(throwable.getMessage());
                    }
                });
        // Registering the disposable lets the base presenter dispose of the request together with
        // its other subscriptions.
        addSubscribe(subscribe);
    }

    /**
     * Wraps a single form value as a text/plain part so it can be sent in the multipart body map.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }
}
