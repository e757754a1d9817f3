package com.quarovan.chrpandroid.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's server, with Gson; callbacks arrive on the main
 * thread, as on Android. A server root stored with LocalStorage.setServerApi replaces the base URL
 * that the caller names.
 */
public class ServiceGenerager {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl, CLIENT);
    }

    /** Requests of the signed-in user: RestClient's interceptor adds the token and the signature. */
    public static <S> S createService(Class<S> serviceClass, String baseUrl, Context context) {
        return createService(serviceClass, baseUrl, new RestClient.CommonInterceptor(null), null);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl, Interceptor interceptor, Authenticator authenticator) {
        OkHttpClient.Builder client = CLIENT.newBuilder().addInterceptor(interceptor);
        if (authenticator != null) {
            client.authenticator(authenticator);
        }
        return createService(serviceClass, baseUrl, client.build());
    }

    private static <S> S createService(Class<S> serviceClass, String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(Hawk.contains(LocalStorage.CONFIG_SERVER) ? LocalStorage.getServerApi() : baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(serviceClass);
    }
}
