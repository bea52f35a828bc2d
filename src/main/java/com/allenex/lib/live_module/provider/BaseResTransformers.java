/*
 * Provides RxJava transformers that unwrap BaseRes responses. checkBeanResTransformer turns any
 * response whose isSuccess() is false into an ApiException error, and objTransformer maps a
 * passing response to its body. baseRes2ObjTransformer chains the two in that order, so a body is
 * only extracted from a response that passed the check.
 */
package com.allenex.lib.live_module.provider;

import androidx.annotation.NonNull;

import com.allenex.lib.live_module.bean.BaseRes;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Describe : http响应->BaseResp转换器：
 * 根据apiException :checkBeanResTransformer
 * 根据BaseResp : baseRes2ObjTransformer 进一步得到保存的数据->obj
 */

public class BaseResTransformers {

    /**
     * Private constructor, since the class only offers static factories.
     */
    private BaseResTransformers() {

    }

    /**
     * 最外层的转换，会调用到实际的obj转化
     *
     * @param <T> 保存在BaseRes中的数据类型
     * @return 最终应用到业务数据 T
     */
    @NonNull
    public static <T> ObservableTransformer<BaseRes<T>, T> baseRes2ObjTransformer() {
        return new ObservableTransformer<BaseRes<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseRes<T>> upstream) {
                // The check must run before the body extraction, so a failed response ends the
                // stream as an error instead of emitting its body.
                return upstream.compose(BaseResTransformers.checkBeanResTransformer())
                        .compose(BaseResTransformers.objTransformer());
            }
        };
    }

    /**
     * 判断http响应的数据是否正确，抛出对应的异常
     */
    public static <T extends BaseRes> ObservableTransformer<T, T> checkBeanResTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T t) throws Exception {
                        if (!t.isSuccess()) {
                            // Throwing inside map makes RxJava deliver the ApiException to the
                            // subscriber's onError and end the stream.
                            throw new ApiException(t);
                        }
                        return t;
                    }
                });
            }
        };
    }

    /**
     * 转换为最终奔放到业务上的数据
     */
    private static <T> ObservableTransformer<BaseRes<T>, T> objTransformer() {
        return new ObservableTransformer<BaseRes<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseRes<T>> upstream) {
                return upstream.map(new Function<BaseRes<T>, T>() {
                    @Override
                    public T apply(BaseRes<T> tBaseRes) throws Exception {
                        // Emits the body held in the response as the value the subscriber
                        // receives.
                        return tBaseRes.getBody();
                    }
                });
            }
        };
    }
}
