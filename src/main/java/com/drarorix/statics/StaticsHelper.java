package com.drarorix.statics;

import com.drarorix.statics.http.IRequestCallback;

import java.util.Map;

import ad.splash.render.AppConfig;
import ad.splash.render.HostProvider;
import ad.splash.render.ResponseJsonInterceptor;
import ad.splash.render.StaticsRequestInterceptor;
import app.network.AppApi;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends statistics events to the app's server (AppApi, api/app/event): StaticsRequestInterceptor
 * turns the event's fields, with the app's and device's, into one AES-encrypted "data" field, and
 * ResponseJsonInterceptor decrypts the answer. An answer of code 1 is a success; an error answer,
 * an unreadable one or an unreachable server a failure. The request runs in the background, and
 * so does the callback.
 */
public class StaticsHelper {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new StaticsRequestInterceptor(AppConfig.Http.HTTP_KEY))
            .addInterceptor(new ResponseJsonInterceptor())
            .build();
    private static String baseUrl;
    private static AppApi api;

    public static void sendEvent(Map<String, String> event) {
        sendEvent(event, null);
    }

    public static void sendEvent(Map<String, String> event, final IRequestCallback callback) {
        api().sendEvent(event).subscribeOn(Schedulers.io()).subscribe(answer -> {
            if (callback == null) {
                return;
            }
            Object code = answer instanceof Map ? ((Map<?, ?>) answer).get("code") : null;
            if (code instanceof Number && ((Number) code).intValue() == 1) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }, error -> {
            if (callback != null) {
                callback.onFail();
            }
        });
    }

    /**
     * The service at the current host setting; made again when the setting changes.
     */
    private static synchronized AppApi api() {
        String url = "http://" + HostProvider.getHost() + "/";
        if (api == null || !url.equals(baseUrl)) {
            baseUrl = url;
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AppApi.class);
        }
        return api;
    }
}
