/*
 * Turns failures from reactive network calls into user-facing messages and view callbacks.
 * BaseError is an RxJava Consumer<Throwable>. Its accept first acts on account codes and special
 * server codes through the Application (kick-out, toast, dialogs), may swap the exception for a
 * generic one, and then passes the result to the abstract handler. BaseViewError implements
 * handler by sorting each failure into offline, server-data or other errors, and SimpleErrorBase
 * and ToastErrorHandler show those three cases on an IView as status views or toasts. The static
 * message helpers choose between offline text, generic text and the server's own message.
 */
package com.allenex.lib.live_module.provider.error;

import com.allenex.lib.live_module.mvp.IKickOut;
import com.allenex.lib.live_module.mvp.ISpecialAction;
import com.allenex.lib.live_module.mvp.IView;
import com.allenex.lib.live_module.provider.ApiException;
import com.allenex.lib.live_module.utils.NetworkUtils;
import com.allenex.lib.live_module.utils.Utils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * desc : 错误处理类
 */
public class ErrorHandler {

    /**
     * 有网络状况下
     */
    public static final String TOAST_COMM_ERROR_MSG = "网络异常，请稍后继续";
    /**
     * Generic text for status views; BaseError.accept also puts it as the message of the
     * replacement ApiException for codes the application has already shown.
     */
    public static final String VIEW_COMM_ERROR_MSG = "网络异常";

    /**
     * Special server codes that BaseError.accept routes to the Application's ISpecialAction hooks:
     * toast, dialog, jump protocol dialog and easy-learn dialog.
     */
    public static final int SPECIAL_RESULT_CODE_TOAST = -10000;
    public static final int SPECIAL_RESULT_CODE_DIALOG = -20000;
    public static final int SPECIAL_RESULT_CODE_JUMP = -30000;
    public static final int SPECIAL_RESULT_CODE_EASY_LEARN_OUT = -9999;
    /**
     * 无网络状况下
     */
    public static final String VIEW_NO_NET_WORK_ERROR_MSG = "您还没有连接网络";
    public static final String TOAST_NO_NET_WORK_ERROR_MSG = "糟糕，貌似没网~";

    public static final int COMMON_RESULT_CODE_BLACK_STATUS = 82001;            ///< 用户已被拉黑

    //以下错误码统一踢出APP
    public static final int COMMON_RESULT_CODE_TOKEN_ERROR_VMS = 85940;          ///< TOKEN信息错误（VMS）


    //以下错误码和接口相关
    public static final int COMMON_RESULT_CODE_TOKEN_REPEAT = -7;            ///< 您的账号在其他设备上登录
    /**
     * Together with -7 and the VMS code 85940, this code triggers kickOut in BaseError.accept.
     */
    public static final int COMMON_RESULT_CODE_TOKEN_ERROR = -6;            ///< TOKEN信息错误
    private static final int COMMON_RESULT_CODE_PARAMS_ERROR = -1;            ///< 参数错误
    private static final int COMMON_RESULT_CODE_SIGNATURE_AUTHENTICATION_FAILED = -2;            ///< 签名认证失败
    private static final int COMMON_RESULT_CODE_TIMESTAMP_EXPIRES = -3;            ///< 时间戳过期
    private static final int COMMON_RESULT_CODE_PARAMS_MISSING = -4;            ///< 请求参数缺失
    /**
     * Code -5 is a server-side failure whose server text is replaced by the generic text in both
     * message lookups below and in BaseViewError.handler.
     */
    private static final int COMMON_RESULT_CODE_SERVER_ERROR = -5;            ///< 服务错误
    public static final int EASY_LEARN_CLASS_TEACHER_NO_PERMISSION = 81000;//没有当前讲师的权限
    public static final int DYNAMIC_DETAILS_RESULT_CODE_DELETE = 80901;        ///< 被删除
    public static final int NOTE_EBOOK_DETAILS_RESULT_CODE_DELETE = 81018;      ///< 电子书不存在

    /**
     * Static helpers and nested handler types only, so no instances.
     */
    private ErrorHandler() {
    }

    /**
     * 判断是否是网络错误
     *
     * @param throwable throwable
     * @return 是否是网络错误
     */
    private static boolean isNetError(Throwable throwable) {
        // Only these three socket-level failures count as network errors; an ApiException never
        // does.
        return throwable instanceof SocketTimeoutException ||
                throwable instanceof ConnectException ||
                throwable instanceof UnknownHostException;
    }

    /**
     * 多种状态view错误提示处理
     *
     * @return String
     */
    public static String getMultipleStatusViewErrorMessage(Throwable throwable) {
        // 发现没网络 -> 报“您还没有连接网络”
        if (!NetworkUtils.isConnected()) {
            // Connectivity is checked before the throwable is inspected, so any failure while
            // offline yields the no-network text.
            return VIEW_NO_NET_WORK_ERROR_MSG;
        }
        String errorMessage = VIEW_COMM_ERROR_MSG;

        // The server message is used for every ApiException except code -5. For example,
        // ApiException(81000, msg) returns msg, while ApiException(-5, msg) or any non-API
        // exception returns "网络异常".
        if (throwable instanceof ApiException && ((ApiException) throwable).getCode() != COMMON_RESULT_CODE_SERVER_ERROR) {
            // 如果有网络，且throwable是ApiException -> 直接返回服务器的msg
            // 处理有服务器状态码的错误
            errorMessage = ((ApiException) throwable).getMsg();
        }
        return errorMessage;
    }

    /**
     * <p>
     * 获取Toast的错误信息
     * 网络请求异常， 需要统一使用Toast提示是才需要用此方法
     * </p>
     *
     * @param throwable throwable
     * @return String
     */
    public static String getToastErrorMessage(Throwable throwable) {
        // 发现没网络 -> 报“糟糕，貌似没网~”
        if (!NetworkUtils.isConnected()) {
            return TOAST_NO_NET_WORK_ERROR_MSG;
        }
        // Timeouts, refused connections and unresolved hosts on a connected device get the common
        // toast text, the same result as the fallback below.
        if (isNetError(throwable)) {
            return TOAST_COMM_ERROR_MSG;
        }
        String errorMessage = TOAST_COMM_ERROR_MSG;
        // Same rule as the status-view lookup, with the toast text as the fallback;
        // ApiException(-5, msg) gives "网络异常，请稍后继续".
        if (throwable instanceof ApiException && ((ApiException) throwable).getCode() != COMMON_RESULT_CODE_SERVER_ERROR) {
            // 如果有网络，且throwable是ApiException -> 直接返回服务器的msg
            // 处理有服务器状态码的错误
            errorMessage = ((ApiException) throwable).getMsg();
        }
        return errorMessage;
    }


    /**
     * 将错误信息打印出来
     *
     * @param e 异常
     * @return 错误信息
     */
    public static String errInfo(Throwable e) {
        // Renders the full stack trace of e, including its causes, into a string through a
        // PrintWriter over a StringWriter.
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
        } catch (Throwable e2) {
            // If printing fails, both writers are closed and the failure is rethrown to the
            // caller.
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
            throw e2;
        }
        try {
            // Closing a StringWriter keeps its buffer, so toString below still returns the printed
            // trace.
            sw.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        pw.close();
        final String errInfo = sw.toString();
        return errInfo;
    }

    /**
     * 封装统一处理错误类
     */
    public static abstract class BaseError implements Consumer<Throwable> {
        /**
         * 处理 code 异常
         */
        @Override
        public void accept(Throwable throwable) throws Exception {
            // Stays null unless a special code needs its message replaced; in that case handler
            // gets the replacement instead of the original.
            Throwable handleThrowable = null;
            if (throwable instanceof ApiException) {
                int code = ((ApiException) throwable).getCode();
                //踢出APP 页面
                if (code == COMMON_RESULT_CODE_TOKEN_ERROR
                        || code == COMMON_RESULT_CODE_TOKEN_REPEAT
                        || code == COMMON_RESULT_CODE_TOKEN_ERROR_VMS) {
                    // Kick-out codes -6, -7 and 85940 are forwarded only if the Application
                    // implements IKickOut. In either case the original exception still reaches
                    // handler.
                    if (Utils.getApp() instanceof IKickOut) {
                        ((IKickOut) Utils.getApp()).kickOut(code);
                    }
                } else if (code == SPECIAL_RESULT_CODE_TOAST) {
                    //toast 异常
                    if (Utils.getApp() instanceof ISpecialAction) {
                        ((ISpecialAction) Utils.getApp()).showToast(throwable.getMessage());
                    }
                } else if (code == SPECIAL_RESULT_CODE_DIALOG) {
                    //dialog
                    if (Utils.getApp() instanceof ISpecialAction) {
                        ((ISpecialAction) Utils.getApp()).showDialog(throwable.getMessage());
                    }
                    // Example: code -20000 shows the dialog with the server text, then handler
                    // receives ApiException(-20000, "网络异常") instead.
                    handleThrowable = new ApiException(((ApiException) throwable).getCode(), VIEW_COMM_ERROR_MSG);
                } else if (code == SPECIAL_RESULT_CODE_JUMP) {
                    //协议提示
                    if (Utils.getApp() instanceof ISpecialAction) {
                        ((ISpecialAction) Utils.getApp()).showJumpProtocolDialog(throwable.getMessage());
                    }
                    handleThrowable = new ApiException(((ApiException) throwable).getCode(), VIEW_COMM_ERROR_MSG);
                } else if (code == SPECIAL_RESULT_CODE_EASY_LEARN_OUT) {
                    if (Utils.getApp() instanceof ISpecialAction) {
                        ((ISpecialAction) Utils.getApp()).showEasyLearnDialog(throwable.getMessage());
                    }
                    handleThrowable = new ApiException(((ApiException) throwable).getCode(), VIEW_COMM_ERROR_MSG);
                }
            }
            // handler runs once on every call, whatever the code or the Application type. For the
            // toast code -10000, the original exception is passed on after the toast.
            handler(handleThrowable != null ? handleThrowable : throwable);
        }

        public abstract void handler(Throwable throwable) throws Exception;
    }

    /**
     * 封装了错误分类的错误处理
     */
    public static abstract class BaseViewError extends BaseError {
        /**
         * Target for the display callbacks; it may be null, which the subclasses treat as nothing
         * to show.
         */
        IView view;

        public BaseViewError(IView view) {
            this.view = view;
        }

        @Override
        public void handler(Throwable throwable) throws Exception {
            // Offline is checked first, so even an ApiException goes to netError when the device
            // has no connection. In that case the throwable is replaced with a plain Exception
            // carrying the no-network text.
            if (!NetworkUtils.isConnected()) {
                netError(new Exception(VIEW_NO_NET_WORK_ERROR_MSG));
            } else if (throwable instanceof ApiException) {
                // The message of code -5 is overwritten in place on the same exception object
                // before dataError sees it.
                if (((ApiException) throwable).getCode() == COMMON_RESULT_CODE_SERVER_ERROR) {
                    ((ApiException) throwable).setMsg(VIEW_COMM_ERROR_MSG);
                }
                dataError((ApiException) throwable);
            } else {
                // Any other throwable, including the three socket failures, is replaced by a plain
                // Exception with the generic text, so its own message is lost.
                otherError(new Exception(VIEW_COMM_ERROR_MSG));
            }
        }

        /**
         * 网络异常
         */
        protected abstract void netError(Throwable throwable);

        /**
         * 数据异常,服务器返回调用
         */
        protected abstract void dataError(ApiException throwable);

        /**
         * 其他异常没限定含义
         */
        protected abstract void otherError(Throwable throwable);
    }

    /**
     * 简单的错误处理页面
     */
    public static class SimpleErrorBase extends BaseViewError {
        public SimpleErrorBase(IView view) {
            super(view);
        }

        @Override
        protected void netError(Throwable throwable) {
            // Each callback in both subclasses returns silently when no view was given.
            if (view == null) return;
            view.showNoNetwork(throwable.getMessage());
        }

        @Override
        protected void dataError(ApiException throwable) {
            if (view == null) return;
            view.showError(throwable.getMessage());
        }

        @Override
        protected void otherError(Throwable throwable) {
            if (view == null) return;
            // Ignores the passed throwable and always shows the generic text.
            view.showError(VIEW_COMM_ERROR_MSG);
        }
    }


    /**
     * 具体的吐司处理
     */
    public static class ToastErrorHandler extends BaseViewError {

        public ToastErrorHandler(IView view) {
            super(view);
        }

        @Override
        protected void netError(Throwable throwable) {
            if (view == null) return;
            // Shows the toast-style offline text rather than the message carried by throwable.
            view.showToast(TOAST_NO_NET_WORK_ERROR_MSG);
        }

        @Override
        protected void dataError(ApiException throwable) {
            if (view == null) return;
            // getToastErrorMessage checks connectivity again, so if the connection drops after
            // handler ran, the offline toast text is shown. Code -5 maps to the common toast text.
            view.showToast(getToastErrorMessage(throwable));

        }

        @Override
        protected void otherError(Throwable throwable) {
            if (view == null) return;
            // The throwable here is the plain Exception built in handler, so this normally
            // resolves to the common toast text.
            view.showToast(getToastErrorMessage(throwable));
        }
    }
}
