package com.allenex.lib.base_module.http;

import com.allenex.lib.base_module.data.BaseSp;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Shared Retrofit instances of the app API. Relative service paths resolve against BASE_URL;
 * services on other hosts use absolute URLs. Every request goes through CommonParamsInterceptor.
 */
public class OkHttpUtils {

    /**
     * Host of the app API (the real address is not known; this name is mapped to the serving
     * host by the environment).
     */
    public static final String BASE_URL = "https://app-api.example/";

    private static volatile Retrofit retrofit;
    private static volatile Retrofit retrofitLongTime;

    private OkHttpUtils() {
    }

    /**
     * Retrofit for ordinary requests (15 s connect, 30 s read/write).
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (OkHttpUtils.class) {
                if (retrofit == null) {
                    retrofit = build(15, 30);
                }
            }
        }
        return retrofit;
    }

    /**
     * Retrofit for slow requests such as image uploads (30 s connect, 120 s read/write).
     */
    public static Retrofit getRetrofitLongTime() {
        if (retrofitLongTime == null) {
            synchronized (OkHttpUtils.class) {
                if (retrofitLongTime == null) {
                    retrofitLongTime = build(30, 120);
                }
            }
        }
        return retrofitLongTime;
    }

    private static Retrofit build(long connectSeconds, long ioSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                .readTimeout(ioSeconds, TimeUnit.SECONDS)
                .writeTimeout(ioSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new CommonParamsInterceptor(BaseSp.getInstance()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(FastJsonConverterFactory.create())
                // Calls run on the io scheduler even when a chain forgets subscribeOn.
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
