package com.melvetro.channel.exchange;

import android.app.Application;
import android.text.TextUtils;

import com.melvetro.channel.api.ICExchangeCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ad.splash.render.ExchangeCache;
import ad.splash.render.InstallChannelLoader;
import io.reactivex.Flowable;

/**
 * One channel exchange: asks the channel server (through InstallChannelLoader) which channel this
 * device was installed from, keyed by a device id, and hands the app that channel, or the app's own
 * when the server has none, fails or takes longer than the timeout. A failed request is asked once
 * more after the back-fetch time. With the play event on, the app also gets the exchange's
 * statistics event: its ids, the outcome and the route the loader recorded.
 */
public class CCExchange {

    private final Builder options;

    private CCExchange(Builder options) {
        this.options = options;
    }

    public static class Builder {
        private String androidId = "";
        private String imei = "";
        private long timeout = 3000L;
        private TimeUnit timeoutUnit = TimeUnit.MILLISECONDS;
        private long backFetchTime;
        private TimeUnit backFetchTimeUnit = TimeUnit.MILLISECONDS;
        private boolean playEventEnable;
        /** The ad platform's install attribution: it has no source on this device, so nothing asks it. */
        private boolean enableJl;

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId == null ? "" : androidId;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei == null ? "" : imei;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setTimeoutUnit(TimeUnit timeoutUnit) {
            this.timeoutUnit = timeoutUnit;
            return this;
        }

        public Builder setBackFetchTime(long backFetchTime) {
            this.backFetchTime = backFetchTime;
            return this;
        }

        public Builder setBackFetchTimeUnit(TimeUnit backFetchTimeUnit) {
            this.backFetchTimeUnit = backFetchTimeUnit;
            return this;
        }

        public Builder setPlayEventEnable(boolean playEventEnable) {
            this.playEventEnable = playEventEnable;
            return this;
        }

        public Builder setEnableJl(boolean enableJl) {
            this.enableJl = enableJl;
            return this;
        }

        /**
         * Runs in the background; the callback hears the result there.
         */
        public void doExchange(Application application, String channel, ICExchangeCallback callback) {
            new CCExchange(this).run(application, channel == null ? "" : channel, callback);
        }
    }

    private void run(Application application, final String channel, final ICExchangeCallback callback) {
        // No OAID service answers on this device, so the app makes its id without one.
        final String clientId = callback.createUID("");
        final String idMsg = !TextUtils.isEmpty(options.androidId) ? "androidId" : !TextUtils.isEmpty(options.imei) ? "imei" : "uid";
        String key = !TextUtils.isEmpty(options.androidId) ? options.androidId : !TextUtils.isEmpty(options.imei) ? options.imei : clientId;
        final ExchangeCache cache = new ExchangeCache();
        final InstallChannelLoader loader = new InstallChannelLoader(application, cache, clientId);
        final String[] args = {key, channel};
        loader.apply(args)
                .onErrorResumeNext(Flowable.timer(options.backFetchTime, options.backFetchTimeUnit).flatMap(t -> loader.apply(args)))
                .timeout(options.timeout, options.timeoutUnit)
                .firstElement()
                .subscribe(installChannel -> finish(callback, cache, clientId, idMsg, channel, installChannel, "no channel"),
                        error -> finish(callback, cache, clientId, idMsg, channel, "", String.valueOf(error)),
                        () -> finish(callback, cache, clientId, idMsg, channel, "", "empty"));
    }

    private void finish(ICExchangeCallback callback, ExchangeCache cache, String clientId, String idMsg, String origin,
                        String installChannel, String failure) {
        boolean found = !TextUtils.isEmpty(installChannel);
        Map<String, String> extras = new HashMap<>();
        if (options.playEventEnable) {
            JSONObject extra;
            try {
                String route = cache.get("cem_" + clientId);
                extra = TextUtils.isEmpty(route) ? new JSONObject() : new JSONObject(route);
                extra.put("idMsg", idMsg);
                extra.put("idValue", options.androidId);
                extra.put("idValue2", options.imei);
                extra.put("cc_failed", found ? "0" : failure);
                extra.put("cc_origin", origin);
            } catch (JSONException e) {
                extra = new JSONObject();
            }
            extras.put("api", "channel");
            extras.put("event_name", found ? "cc_exchange" : "cc_exchange_failed");
            extras.put("extra_name", extra.toString());
        }
        callback.onAfterChannel(found ? installChannel : origin, extras);
    }
}
