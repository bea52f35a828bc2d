/* Stand-in for the payment SDK (Alipay PayTask and WeChat OpenSDK are not available): no money
 * moves. Alipay answers "6001" (user cancelled) and WeChat answers errCode -2 (user cancelled)
 * unless a test's own call sets the next answer with setNextAliPayResultForTest /
 * setNextWxPayResultForTest. Whether a bill is paid is always decided by the server's
 * appOrder/getPayStatus. */
package com.allenex.lib.pay_module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 支付工具类: 支付宝 / 微信支付
 */
public class PayUtils {

    /**
     * Local broadcast sent when the WeChat pay screen returns; the pay screens register for it.
     */
    public static final String ACTION_WX_PAY_RESULT = "com.allenex.wxpayresult";
    /**
     * Int extra of that broadcast: 0 paid, -1 error, -2 cancelled by the user.
     */
    public static final String EXTRA_ERR_CODE = "errCode";
    public static final int WX_ERR_OK = 0;
    public static final int WX_ERR_COMM = -1;
    public static final int WX_ERR_USER_CANCEL = -2;

    public static final String ALI_CANCELLED = "6001";

    private static String nextAliPayResult;
    private static Integer nextWxPayResult;
    private static String lastAliPayOrderInfo;
    private static WXRequestBean lastWxRequest;

    /**
     * Pays the server-signed Alipay order orderInfo. The answer map (keys resultStatus, result,
     * memo) reaches callback on the main thread; resultStatus is one of 9000 paid, 8000
     * processing, 4000 failed, 5000 repeated request, 6001 cancelled, 6002 network error,
     * 6004 unknown. Disposing the result drops the answer.
     */
    public static Disposable aliPay(final String orderInfo, Activity activity, Consumer<Map<String, String>> callback) {
        lastAliPayOrderInfo = orderInfo;
        final String status = nextAliPayResult != null ? nextAliPayResult : ALI_CANCELLED;
        nextAliPayResult = null;
        return Observable.fromCallable(() -> {
                    Map<String, String> result = new HashMap<>();
                    result.put("resultStatus", status);
                    result.put("result", "9000".equals(status) ? String.valueOf(orderInfo) : "");
                    result.put("memo", aliMemo(status));
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, Throwable::printStackTrace);
    }

    /**
     * Starts a WeChat payment for bean. A request missing any field is refused, as the SDK does,
     * and nothing comes back. Otherwise the answer arrives later, on the main thread, as the
     * local broadcast ACTION_WX_PAY_RESULT with the int extra EXTRA_ERR_CODE. Disposing the
     * result before then drops the answer.
     */
    public static Disposable wxPay(final Activity activity, WXRequestBean bean) {
        lastWxRequest = bean;
        final int errCode = nextWxPayResult != null ? nextWxPayResult : WX_ERR_USER_CANCEL;
        nextWxPayResult = null;
        final boolean accepted = isComplete(bean);
        return Observable.just(errCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    if (accepted) {
                        Intent intent = new Intent(ACTION_WX_PAY_RESULT);
                        intent.putExtra(EXTRA_ERR_CODE, code);
                        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * For tests only: the resultStatus the next aliPay call answers (once).
     */
    public static void setNextAliPayResultForTest(String resultStatus) {
        nextAliPayResult = resultStatus;
    }

    /**
     * For tests only: the errCode the next wxPay call answers (once).
     */
    public static void setNextWxPayResultForTest(int errCode) {
        nextWxPayResult = errCode;
    }

    /**
     * The orderInfo of the last aliPay call, null before the first.
     */
    public static String getLastAliPayOrderInfo() {
        return lastAliPayOrderInfo;
    }

    /**
     * The request of the last wxPay call, null before the first.
     */
    public static WXRequestBean getLastWxRequest() {
        return lastWxRequest;
    }

    private static boolean isComplete(WXRequestBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getAppid()) && !TextUtils.isEmpty(bean.getPartnerid())
                && !TextUtils.isEmpty(bean.getPrepayid()) && !TextUtils.isEmpty(bean.getNoncestr())
                && !TextUtils.isEmpty(bean.getTimestamp()) && !TextUtils.isEmpty(bean.getPackageX())
                && !TextUtils.isEmpty(bean.getSign());
    }

    private static String aliMemo(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            case "6004":
                return "支付结果未知";
            default:
                return "";
        }
    }
}
