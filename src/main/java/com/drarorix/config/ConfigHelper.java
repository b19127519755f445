/*
 * fetchConfigs builds the request from ConfigSdk.options, enqueues it on one shared OkHttp client
 * and turns the body into a ConfigDataResult. fetchConfig wraps it for a single key, using the
 * install time from the same options. ConfigSdk.init must run first; without options, onFail is
 * called at once on the caller's thread.
 */
package com.drarorix.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches remote config values from the host of ConfigSdk's options:
 * GET http://host/config?keys=k1,k2&appKey=..&channelId=..&installChannel=..&installTime=..&firstLaunchTime=..&umid=..
 * answered by a JSON object of the values by key. The request runs in the background and the
 * callback is called there; an unreachable host, an error answer or a body that is not a JSON
 * object reach onFail.
 */
public class ConfigHelper {

    /**
     * One client is shared by every request, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface IConfigCallbackV2 {
        void onSuccess(ConfigDataResult configDataResult);

        void onFail(String msg);
    }

    public interface IConfigCallback {
        void onSuccess(String data);

        void onFail(String msg);
    }

    public static void fetchConfigs(List<String> keys, long installTime, final IConfigCallbackV2 callback) {
        ConfigOptions options = ConfigSdk.options;
        // An invalid host makes HttpUrl.parse return null, which also ends here with onFail.
        HttpUrl url = options == null ? null : HttpUrl.parse("http://" + options.host + "/config");
        if (url == null) {
            callback.onFail("remote config has no host");
            return;
        }
        // Keys are joined with commas, e.g. ["a", "b"] gives keys=a,b; the builder encodes each
        // value.
        HttpUrl.Builder builder = url.newBuilder()
                .addQueryParameter("keys", TextUtils.join(",", keys))
                .addQueryParameter("appKey", options.appKey)
                .addQueryParameter("channelId", String.valueOf(options.channelId))
                .addQueryParameter("installChannel", options.installChannel)
                .addQueryParameter("installTime", String.valueOf(installTime));
        // First-launch time and umid are sent only when a config callback was set.
        if (options.configCallback != null) {
            builder.addQueryParameter("firstLaunchTime", String.valueOf(options.configCallback.getFirstLaunchTime()))
                    .addQueryParameter("umid", options.configCallback.getUmid());
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null exception message reaches onFail as the text "null".
                callback.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject values;
                // The body is closed on every path, including the early failure returns.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx answer reports its status, e.g. "HTTP 404".
                        callback.onFail("HTTP " + response.code());
                        return;
                    }
                    // Only a JSON object is accepted; a JSON array or plain text throws
                    // JSONException and reaches onFail.
                    values = new JSONObject(body.string());
                } catch (IOException | JSONException e) {
                    callback.onFail(String.valueOf(e.getMessage()));
                    return;
                }
                // onSuccess runs after the body is closed and outside the try, so exceptions from
                // it are not turned into onFail.
                callback.onSuccess(new ConfigDataResult(values));
            }
        });
    }

    /**
     * One key's value; a key the answer lacks reaches onFail.
     */
    public static void fetchConfig(final String key, final IConfigCallback callback) {
        // Without options the install time is 0, though fetchConfigs then fails for lack of a
        // host.
        long installTime = ConfigSdk.options != null ? ConfigSdk.options.installTime : 0L;
        fetchConfigs(Collections.singletonList(key), installTime, new IConfigCallbackV2() {
            @Override
            public void onSuccess(ConfigDataResult result) {
                String data = result.getString(key, "");
                // A missing, null or empty value all count as no config for the key.
                if (TextUtils.isEmpty(data)) {
                    callback.onFail("no config " + key);
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
