package com.allenex.lib.base_module.http;

import com.alibaba.fastjson.JSONException;
import com.allenex.lib.base_module.mvp.BaseContract;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Rx helpers for the app API: threading, unwrapping of BaseBean, and classification of errors
 * into network, data and other errors.
 */
public class RxUtils {

    private static final int CODE_SUCCESS = 1;

    private RxUtils() {
    }

    /**
     * Request on io, result on the main thread; a success answer (code 1) hands on its body.
     * Any other code, or a success without a body, ends in an ApiException carrying result.msg.
     */
    public static <T> ObservableTransformer<BaseBean<T>, T> simpleTransformer() {
        return new ObservableTransformer<BaseBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseBean<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .flatMap(new Function<BaseBean<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(BaseBean<T> bean) {
                                ApiException error = checkResult(bean);
                                if (error != null) {
                                    return Observable.error(error);
                                }
                                if (bean.getBody() == null) {
                                    String msg = bean.getResult().getMsg();
                                    return Observable.error(new ApiException(CODE_SUCCESS,
                                            msg == null || msg.isEmpty() ? "暂无数据" : msg));
                                }
                                return Observable.just(bean.getBody());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Threads only: subscribe on io, observe on the main thread.
     */
    public static <T> ObservableTransformer<T, T> supportSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Keeps the whole BaseBean on success (code 1; the body may be null) and turns other codes
     * into an ApiException. No threading.
     */
    public static <T> ObservableTransformer<BaseBean<T>, BaseBean<T>> checkResponseResult() {
        return new ObservableTransformer<BaseBean<T>, BaseBean<T>>() {
            @Override
            public ObservableSource<BaseBean<T>> apply(Observable<BaseBean<T>> upstream) {
                return upstream.flatMap(new Function<BaseBean<T>, ObservableSource<BaseBean<T>>>() {
                    @Override
                    public ObservableSource<BaseBean<T>> apply(BaseBean<T> bean) {
                        ApiException error = checkResult(bean);
                        if (error != null) {
                            return Observable.error(error);
                        }
                        return Observable.just(bean);
                    }
                });
            }
        };
    }

    /**
     * Calls view.showLoading() when the chain is subscribed.
     */
    public static <T> ObservableTransformer<T, T> showLoadingTransformer(final BaseContract.BaseView view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.doOnSubscribe(disposable -> {
                    if (view != null) {
                        view.showLoading();
                    }
                });
            }
        };
    }

    private static ApiException checkResult(BaseBean<?> bean) {
        if (bean == null || bean.getResult() == null) {
            return new ApiException(0, "数据异常");
        }
        if (bean.getResult().getCode() != CODE_SUCCESS) {
            String msg = bean.getResult().getMsg();
            return new ApiException(bean.getResult().getCode(), msg == null ? "" : msg);
        }
        return null;
    }

    /**
     * Error consumer that sorts a failure into one of three kinds. The Throwable handed on always
     * carries a message fit for the user. Result code 9 (logged in on another device) goes to
     * view.userLoginOtherPlace instead.
     */
    public abstract static class DealThrowable implements Consumer<Throwable> {

        protected final BaseContract.BaseView view;

        public DealThrowable(BaseContract.BaseView view) {
            this.view = view;
        }

        @Override
        public void accept(Throwable throwable) {
            if (throwable instanceof ApiException) {
                ApiException e = (ApiException) throwable;
                if (e.getCode() == ApiException.CODE_LOGIN_OTHER_PLACE && view != null) {
                    view.userLoginOtherPlace(e.getMessage());
                    return;
                }
                dataError(e);
            } else if (throwable instanceof SocketTimeoutException) {
                netError(new NetException("网络连接超时，请稍后重试", throwable));
            } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                netError(new NetException("网络连接失败，请检查网络", throwable));
            } else if (throwable instanceof HttpException) {
                netError(new NetException("服务器异常(" + ((HttpException) throwable).code() + ")，请稍后重试", throwable));
            } else if (throwable instanceof IOException) {
                netError(new NetException("网络异常，请检查网络", throwable));
            } else if (throwable instanceof JSONException) {
                otherError(new RuntimeException("数据解析异常", throwable));
            } else {
                String msg = throwable.getMessage();
                otherError(new RuntimeException(msg == null || msg.isEmpty() ? "未知错误" : msg, throwable));
            }
        }

        protected abstract void netError(Throwable throwable);

        protected abstract void dataError(Throwable throwable);

        protected abstract void otherError(Throwable throwable);
    }

    /**
     * Network failures show the net-error state, everything else the data-error state.
     */
    public static class SimpleDealThrowable extends DealThrowable {

        public SimpleDealThrowable(BaseContract.BaseView view) {
            super(view);
        }

        @Override
        protected void netError(Throwable throwable) {
            if (view != null) {
                view.showNetError(throwable.getMessage());
            }
        }

        @Override
        protected void dataError(Throwable throwable) {
            if (view != null) {
                view.showDataError(throwable.getMessage());
            }
        }

        @Override
        protected void otherError(Throwable throwable) {
            if (view != null) {
                view.showDataError(throwable.getMessage());
            }
        }
    }

    /**
     * Every failure ends the loading state and is shown as a toast.
     */
    public static class SimpleToastThrowable extends DealThrowable {

        public SimpleToastThrowable(BaseContract.BaseView view) {
            super(view);
        }

        private void toast(Throwable throwable) {
            if (view != null) {
                view.showContent();
                view.showToast(throwable.getMessage());
            }
        }

        @Override
        protected void netError(Throwable throwable) {
            toast(throwable);
        }

        @Override
        protected void dataError(Throwable throwable) {
            toast(throwable);
        }

        @Override
        protected void otherError(Throwable throwable) {
            toast(throwable);
        }
    }

    /**
     * A network failure with a message for the user; the original error is the cause.
     */
    public static class NetException extends IOException {
        public NetException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
