/*
 * Sends two kinds of request through the injected API service and reports each result to the
 * attached view. Feedback goes out as the caller's map unchanged. The profile update first adds
 * the common fields and a signature to the parameters. It then wraps every parameter as a
 * text/plain multipart field and attaches up to four JPEG parts. Both requests call showLoading
 * when subscribed and showContent on success. Each subscription is passed to addSubscribe so the
 * base presenter holds the Disposable.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.CommonParamsInterceptor;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CEImprovePresenter extends BaseRxPresenter<CEImproveContract.ImproveEnterView> implements CEImproveContract.CEImprovePresenter {

    private CEImproveApiService apiService;

    public CEImprovePresenter(CEImproveApiService apiService) {
        super();
        this.apiService = apiService;
    }


    /**
     * 提交反馈
     */
    @Override
    public void saveFeedBackForApp(Map<String, String> map) {
        // The raw map goes to the service, and the response passes through
        // RxUtils.simpleTransformer before reaching the view; errors are handed to
        // SimpleDealThrowable with the view.
        Disposable subscribe = apiService.saveFeedBackForApp(map)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    mView.getSaveFeedBackForApp(bean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));

        // Registers the Disposable with the base presenter instead of dropping it, so the request
        // stays tied to the presenter's tracked subscriptions.
        addSubscribe(subscribe);
    }

    /**
     * 更新用户情况信息
     */
    @Override
    public void improveUpdate(Map<String, String> params, byte[] img1, byte[] img2, byte[] img3, byte[] img4) {
        Map<String, RequestBody> bodyMap = new HashMap<>();
        CommonParamsInterceptor commonParamsInterceptor = new CommonParamsInterceptor(BaseSp.getInstance());
        // Common fields are merged into params before signing, so the signature covers them as
        // well.
        commonParamsInterceptor.addCommonParams(params, 1);
        params.put("sign", commonParamsInterceptor.GetMd5(params, "YOUR_SIGN_KEY"));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Every value, sign included, becomes a text/plain body keyed by its parameter name,
            // so the server receives each one as a separate multipart form field.
            bodyMap.put(entry.getKey(), toRequestBody(entry.getValue()));
        }



        // The highest-numbered non-null image picks the overload, and every lower-numbered image
        // is sent with it, so callers must fill img1 upward without gaps. Example: img1 and img2
        // set, img3 and img4 null goes through the img2 branch, which sends bodyMap plus two
        // parts.
        if (img4 != null) {
            RequestBody photoRequestBody1 =  RequestBody.create(MediaType.parse("image/jpeg"), img1);
            // The field name (img1..img4) tells the parts apart; the file name is only the current
            // millisecond count plus ".jpg", so parts built in the same millisecond can share a
            // file name.
            MultipartBody.Part photo1 = MultipartBody.Part.createFormData("img1", System.currentTimeMillis() + ".jpg", photoRequestBody1);
            RequestBody photoRequestBody2 =  RequestBody.create(MediaType.parse("image/jpeg"), img2);
            MultipartBody.Part photo2 = MultipartBody.Part.createFormData("img2", System.currentTimeMillis() + ".jpg", photoRequestBody2);
            RequestBody photoRequestBody3 =  RequestBody.create(MediaType.parse("image/jpeg"), img3);
            MultipartBody.Part photo3 = MultipartBody.Part.createFormData("img3", System.currentTimeMillis() + ".jpg", photoRequestBody3);
            RequestBody photoRequestBody4 =  RequestBody.create(MediaType.parse("image/jpeg"), img4);
            MultipartBody.Part photo4 = MultipartBody.Part.createFormData("img4", System.currentTimeMillis() + ".jpg", photoRequestBody4);
            Disposable subscribe = apiService.improveUpdate(bodyMap,photo1,photo2,photo3,photo4)
                    .compose(RxUtils.simpleTransformer())
                    .doOnSubscribe((Disposable disposable) -> mView.showLoading())
                    .subscribe(bean -> {
                        mView.showContent();
                        mView.improveUpdateSuccess(bean);
                    }, new RxUtils.SimpleToastThrowable(mView));

            addSubscribe(subscribe);
        } else {
            if (img3 != null) {
                RequestBody photoRequestBody1 =  RequestBody.create(MediaType.parse("image/jpeg"), img1);
                MultipartBody.Part photo1 = MultipartBody.Part.createFormData("img1", System.currentTimeMillis() + ".jpg", photoRequestBody1);
                RequestBody photoRequestBody2 =  RequestBody.create(MediaType.parse("image/jpeg"), img2);
                MultipartBody.Part photo2 = MultipartBody.Part.createFormData("img2", System.currentTimeMillis() + ".jpg", photoRequestBody2);
                RequestBody photoRequestBody3 =  RequestBody.create(MediaType.parse("image/jpeg"), img3);
                MultipartBody.Part photo3 = MultipartBody.Part.createFormData("img3", System.currentTimeMillis() + ".jpg", photoRequestBody3);
                Disposable subscribe = apiService.improveUpdate(bodyMap,photo1,photo2,photo3)
                        .compose(RxUtils.simpleTransformer())
                        .doOnSubscribe((Disposable disposable) -> mView.showLoading())
                        .subscribe(bean -> {
                            mView.showContent();
                            mView.improveUpdateSuccess(bean);
                        }, new RxUtils.SimpleToastThrowable(mView));

                addSubscribe(subscribe);
            } else {
                if (img2 != null) {
                    RequestBody photoRequestBody1 =  RequestBody.create(MediaType.parse("image/jpeg"), img1);
                    MultipartBody.Part photo1 = MultipartBody.Part.createFormData("img1", System.currentTimeMillis() + ".jpg", photoRequestBody1);
                    RequestBody photoRequestBody2 =  RequestBody.create(MediaType.parse("image/jpeg"), img2);
                    MultipartBody.Part photo2 = MultipartBody.Part.createFormData("img2", System.currentTimeMillis() + ".jpg", photoRequestBody2);
                    Disposable subscribe = apiService.improveUpdate(bodyMap,photo1,photo2)
                            .compose(RxUtils.simpleTransformer())
                            .doOnSubscribe((Disposable disposable) -> mView.showLoading())
                            .subscribe(bean -> {
                                mView.showContent();
                                mView.improveUpdateSuccess(bean);
                            }, new RxUtils.SimpleToastThrowable(mView));

                    addSubscribe(subscribe);
                } else {
                    if (img1 != null) {
                        RequestBody photoRequestBody1 =  RequestBody.create(MediaType.parse("image/jpeg"), img1);
                        MultipartBody.Part photo1 = MultipartBody.Part.createFormData("img1", System.currentTimeMillis() + ".jpg", photoRequestBody1);
                        Disposable subscribe = apiService.improveUpdate(bodyMap,photo1)
                                .compose(RxUtils.simpleTransformer())
                                .doOnSubscribe((Disposable disposable) -> mView.showLoading())
                                .subscribe(bean -> {
                                    mView.showContent();
                                    mView.improveUpdateSuccess(bean);
                                }, new RxUtils.SimpleToastThrowable(mView));

                        addSubscribe(subscribe);
                    } else {
                        // With no images at all, only the signed text fields are sent.
                        Disposable subscribe = apiService.improveUpdate(bodyMap)
                                .compose(RxUtils.simpleTransformer())
                                .doOnSubscribe((Disposable disposable) -> mView.showLoading())
                                .subscribe(bean -> {
                                    mView.showContent();
                                    mView.improveUpdateSuccess(bean);
                                }, new RxUtils.SimpleToastThrowable(mView));

                        addSubscribe(subscribe);
                    }
                }
            }
        }
    }

    /**
     * Wraps one string as a text/plain body so it can sit in the multipart field map.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

}
