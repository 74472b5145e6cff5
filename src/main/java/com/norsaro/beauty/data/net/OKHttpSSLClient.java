/*
 * Builds one shared OkHttpClient on first use, with 15 s connect and 30 s read timeouts and an
 * interceptor that stamps each request with session headers.
 */
package com.norsaro.beauty.data.net;

import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.utils.PreferenceUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 全局OkHttpClient：每个请求带上登录token和语言
 */
public class OKHttpSSLClient {
    private static OkHttpClient client;

    public static OkHttpClient getInstance() {
        if (client == null) {
            synchronized (OKHttpSSLClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(chain -> {
                                Request.Builder builder = chain.request().newBuilder();
                                // Read on every request, so a new login or logout applies without
                                // rebuilding the client.
                                String token = PreferenceUtil.getString("token");
                                if (!token.isEmpty()) {
                                    // header replaces any token header the caller set; with no
                                    // stored token the request goes out without one.
                                    builder.header("token", token);
                                }
                                builder.header("language", MyApplication.getInstance().getLocal());
                                return chain.proceed(builder.build());
                            })
                            .build();
                }
            }
        }
        return client;
    }
}
