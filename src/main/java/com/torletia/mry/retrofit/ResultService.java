/*
 * Builds, once per instance, the OkHttp client and Retrofit object used to call the server, and
 * exposes a ServiceApi proxy created from them. Each request passes through a network interceptor
 * that adds an Api-Vern header. When the online user's isNot() is false, it also adds an Api-Token
 * header from that user. Replies are converted with Gson and calls are adapted for RxJava.
 * getInstance shares one lazily created instance, but the public constructor still allows separate
 * instances, each with its own client.
 */
package com.torletia.mry.retrofit;

import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ResultService {
    /**
     * Field names of the server reply envelope, the same keys JsonUtil reads in isFailed and msg.
     */
    public static final String rspCode = "rspCode";
    public static final String rspDesc = "rspDesc";
    private static ResultService service;
    private Retrofit retrofit;
    private ServiceApi api;

    public static ResultService getInstance() {
        if (null == service) {
            synchronized (ResultService.class) {
                if (null == service) {
                    service = new ResultService();
                }
            }
        }
        return service;
    }
    public ResultService() {
        Interceptor mTokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The user is looked up on every request rather than when the client is built, so
                // a change of online user applies to the next call without rebuilding the service.
                User user = UserHelper.getInstance().getOnLineUser();
                Request originalRequest = chain.request();
                // header() replaces any existing value with the same name instead of adding a
                // second header.
                if (user.isNot()) {
                    return chain.proceed(originalRequest.newBuilder()
                            .header("Api-Vern", "1.0")
                            .build());
                } else {
                    return chain.proceed(originalRequest.newBuilder()
                            .header("Api-Vern", "1.0")
                            .header("Api-Token", user.getToken())
                            .build());
                }
            }
        };
        //初始化okHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(mTokenInterceptor)
                .build();

        //初始化retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVICE)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())//Add converters to parse json data
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//Add call adapters
                .build();

        // Retrofit builds the proxy from the ServiceApi interface, and its calls go through the
        // client and converters configured above.
        api = retrofit.create(ServiceApi.class);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ServiceApi getApi() {
        return api;
    }
}
