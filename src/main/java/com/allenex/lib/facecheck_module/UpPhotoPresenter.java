/*
 * Sends the four verification images to the server as one multipart request. Each image becomes a
 * JPEG form part named for its role. Common parameters plus an MD5 sign value are sent alongside
 * as text parts. Progress and results go back to the view: loading when the request starts, then
 * content and cardUpdateSuccess when it succeeds, or the toast error handler when it fails.
 */
package com.allenex.lib.facecheck_module;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.CommonParamsInterceptor;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.facecheck_module.bean.UpPhotoBean;
import com.allenex.lib.facecheck_module.http.UpPhotoApiService;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpPhotoPresenter extends BaseRxPresenter<UpPhotoContract.UpPhotoView> implements UpPhotoContract.UpPhotoPresenter {
    private UpPhotoApiService apiService;

    public UpPhotoPresenter(UpPhotoApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void cardUpdate(byte[] cardFront, byte[] cardBack, byte[] face, byte[] commitment) {
        Map<String, String> params = new HashMap<>();
        Map<String, RequestBody> bodyMap;
        bodyMap = new HashMap<>();
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), cardFront);
        // The filename is the current time in milliseconds, so parts built within the same
        // millisecond get the same name. The server tells the parts apart by field name.
        MultipartBody.Part cardFrontPart = MultipartBody.Part.createFormData("cardFront", System.currentTimeMillis() + ".jpg", photoRequestBody);
        RequestBody photoRequestBody2 = RequestBody.create(MediaType.parse("image/jpeg"), cardBack);
        MultipartBody.Part cardBackPart = MultipartBody.Part.createFormData("cardBack", System.currentTimeMillis() + ".jpg", photoRequestBody2);
        RequestBody photoRequestBody3 = RequestBody.create(MediaType.parse("image/jpeg"), face);
        MultipartBody.Part facePart = MultipartBody.Part.createFormData("face", System.currentTimeMillis() + ".jpg", photoRequestBody3);
        RequestBody photoRequestBody4 = RequestBody.create(MediaType.parse("image/jpeg"), commitment);
        MultipartBody.Part commitmentPart = MultipartBody.Part.createFormData("commitment", System.currentTimeMillis() + ".jpg", photoRequestBody4);
        CommonParamsInterceptor commonParamsInterceptor = new CommonParamsInterceptor(BaseSp.getInstance());
        // Common parameters are added before signing, so the sign value covers them. sign itself
        // is added only after GetMd5, so it is not part of its own input.
        commonParamsInterceptor.addCommonParams(params, 1);
        String sign = commonParamsInterceptor.GetMd5(params, "YOUR_SIGN_KEY");
        params.put("sign", sign);
        // Every parameter, including sign, becomes a text/plain part keyed by its name.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bodyMap.put(entry.getKey(), toRequestBody(entry.getValue()));
        }
        // The Disposable is handed to addSubscribe so the base presenter keeps track of the
        // request.
        Disposable subscribe = apiService.cardUpdate(bodyMap, cardFrontPart, cardBackPart, facePart, commitmentPart)
                .compose(RxUtils.<UpPhotoBean>simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(upPhotoBean -> {
                    mView.showContent();
                    mView.cardUpdateSuccess(upPhotoBean);
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

    /**
     * 将String转成RequestBody
     * RequestBody(text/plain; charset=utf-8)
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody;
        // Creates the body with the text/plain media type.
        requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }
}
