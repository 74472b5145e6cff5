/*
 * Lazily builds one shared Retrofit instance for Common.getHost(), using the OKHttpSSLClient
 * instance, a Gson converter and an RxJava2 call adapter. clean drops the cached instance so the
 * next getHostRetrofit call builds a new one with the host current at that time.
 */
package com.norsaro.beauty.data.net;

import com.norsaro.beauty.data.Common;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit factory
 *
 */

public class RetrofitFactory {
    private static Retrofit HostRetrofit;

    /**
     * 得到主机的Retrofit
     */
    public static Retrofit getHostRetrofit() {
        if (HostRetrofit == null) {
            synchronized (RetrofitFactory.class) {
                // Checking again inside the lock stops two threads that both saw null from each
                // building their own instance.
                if (HostRetrofit == null) {
                    HostRetrofit = creatRetrofit(Common.getHost());
                }
            }
        }
        return HostRetrofit;
    }

    private static Retrofit creatRetrofit(String host) {
        return new Retrofit.Builder()
                .client(OKHttpSSLClient.getInstance())
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Always returns null; Retrofit instances that callers already hold keep working with their
     * old settings.
     */
    public static Retrofit clean(){
        HostRetrofit = null;
        return null;
    }

}
