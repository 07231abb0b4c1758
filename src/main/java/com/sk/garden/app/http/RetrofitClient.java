/*
 * Creates Retrofit service proxies for a given base URL through a lazily made shared instance.
 * Each create call builds a fresh Retrofit with Gson conversion and RxJava2 call adapters on top
 * of the client from HttpConfig.
 */
package com.sk.garden.app.http;

import com.sk.garden.app.net.HttpConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口创建
 */
public class RetrofitClient {

    public static RetrofitClient instance;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * Uses the client HttpConfig holds at the time of the call, so App must build it first.
     */
    public <T> T create(Class<T> service, String baseUrl) {
        // Nothing is cached between calls. Retrofit rejects a base URL whose path does not end in
        // a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpConfig.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
