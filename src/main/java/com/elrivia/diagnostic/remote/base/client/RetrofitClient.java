/*
 * Builds Retrofit service proxies that share one lazily created OkHttpClient with 90-second
 * connect, read and write timeouts, a logging interceptor and ApiInterceptor. createService goes
 * through getRetrofit, which builds a Retrofit with lenient Gson and RxJava2 call adapters on
 * first use and then reuses it from apiRetrofit. createServiceWithType goes through
 * getRetrofitWithType, which builds a new Retrofit on every call so its Gson can carry the given
 * type adapter, and stores it in rawRetrofit. All state is static, so every subclass instance
 * shares the same client and cached Retrofit.
 */
package com.elrivia.diagnostic.remote.base.client;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.network.api.ApiInterceptor;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Applied to the connect, read and write timeouts in buildHttpClient, which run as 90-second
     * limits.
     */
    private static int timeoutSeconds = (int)90L;
    private static Retrofit rawRetrofit;
    private static Retrofit apiRetrofit;
    private static OkHttpClient httpClient;

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level.NONE logs nothing, so raising it turns on logging for every request made through
        // the shared client.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    private static Retrofit getRetrofit() {
        // Config Gson
        GsonBuilder builder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that is not strictly well-formed instead of failing
        // the response.
        builder.setLenient();
        com.google.gson.Gson gson = builder.create();

        // Init http client if not created yet
        if (httpClient == null) {
            buildHttpClient();
        }

        // Init retrofit if not created yet
        if (apiRetrofit == null) {
            // A Gson is built on every call, but only the first one ends up in apiRetrofit; later
            // calls return the cached instance, so its base URL is the one App.getBaseUrl returned
            // at that time.
            apiRetrofit = new Retrofit.Builder()
                    .baseUrl(App.getBaseUrl())
                    .client(httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return apiRetrofit;
    }

    /**
     * Nothing is cached for reuse here, because each caller may register a different type adapter;
     * rawRetrofit only holds the latest one built.
     */
    private static Retrofit getRetrofitWithType(Type typeToken, Object adapter) {
        // Init http client if not created yet
        if (httpClient == null) {
            buildHttpClient();
        }

        // Config Gson
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        // Gson accepts only serializers, deserializers, instance creators or TypeAdapters here and
        // throws IllegalArgumentException for any other object.
        builder.registerTypeAdapter(typeToken, adapter);
        com.google.gson.Gson gson = builder.create();

        // Init retrofit
        rawRetrofit = new Retrofit.Builder()
                .baseUrl(App.getBaseUrl())
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return rawRetrofit;
    }

    private static void buildHttpClient() {
        // Init OkHttpClient.Builder
        OkHttpClient.Builder httpBuilder = new OkHttpClient().newBuilder()
                .connectTimeout((long) timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout((long) timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout((long) timeoutSeconds, TimeUnit.SECONDS);

        // Add interceptors
        httpBuilder.addInterceptor(RetrofitClient.createLoggingInterceptor());
        // Interceptors run in the order they are added, so the logging interceptor sees each
        // request before ApiInterceptor handles it.
        httpBuilder.addInterceptor(new ApiInterceptor());

        // Create OkHttpClient
        httpClient = httpBuilder.build();
    }

    /**
     * Uses the shared Retrofit, so every service created here uses the same converter and base
     * URL.
     */
    protected <T> T createService(Class<T> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    protected <T> T createServiceWithType(Class<T> serviceClass, Type typeToken, Object adapter) {
        return getRetrofitWithType(typeToken, adapter).create(serviceClass);
    }
}
