package com.allenex.lib.live_module.provider;

import com.allenex.lib.base_module.http.FastJsonConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Makes the live module's Retrofit services. The live room configures it once with
 * {@code new ServiceGenerator.Builder().baseUrl(...).addInterceptor(...).build()}; services made
 * before that (e.g. by the upload providers) use the live service's base URL without extra
 * interceptors. Answers are read with fastjson.
 */
public class ServiceGenerator {

    /**
     * Base URL of the live service.
     */
    public static final String DEFAULT_BASE_URL = "https://live.example/";

    private static volatile Retrofit retrofit;

    private ServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit current = retrofit;
        if (current == null) {
            synchronized (ServiceGenerator.class) {
                if (retrofit == null) {
                    retrofit = create(DEFAULT_BASE_URL, new ArrayList<>());
                }
                current = retrofit;
            }
        }
        return current.create(serviceClass);
    }

    private static Retrofit create(String baseUrl, List<Interceptor> interceptors) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static class Builder {
        private String baseUrl = DEFAULT_BASE_URL;
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Makes the Retrofit that every later createService uses.
         */
        public void build() {
            Retrofit built = create(baseUrl, interceptors);
            synchronized (ServiceGenerator.class) {
                retrofit = built;
            }
        }
    }
}
