/*
 * Holds the shared OkHttpClient. Builder collects timeouts and interceptors, and its build stores
 * the result in the static client that getClient returns, so build must run before services are
 * created for its settings to apply.
 */
package com.sk.garden.app.net;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * OkHttp 配置
 */
public class HttpConfig {

    public static OkHttpClient client;

    /**
     * Returns the client from the last build(); before any build a plain client is made and kept.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static class Builder {

        /**
         * Each Builder has its own OkHttp builder, and interceptors run in the order they were
         * added.
         */
        public final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder setDefaults() {
            // 15 s to connect and 20 s for each read and write; without setDefaults, OkHttp's own
            // timeouts stay in place.
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        /**
         * The built client replaces the shared one that RetrofitClient uses.
         */
        public OkHttpClient build() {
            client = builder.build();
            return client;
        }
    }
}
