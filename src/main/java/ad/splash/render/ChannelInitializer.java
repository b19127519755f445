/*
 * Resolves the app's distribution channel at startup, and always ends by calling the caller's
 * completion callback. It grants policy permissions, reads the stored channel and pre-initializes
 * the channel SDK, then configures and starts an exchange. The exchange's callbacks do three
 * things: they record the OAID and supply the UID, save the resolved channel name, and forward any
 * extra key/value data as a statistics event. If sending that event fails, fields parsed from the
 * "extra_name" JSON entry are logged before a generic failure event. If setting up the exchange
 * throws, completion is still signalled from the catch block.
 */
package ad.splash.render;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvetro.channel.CInitConfigure;
import com.melvetro.channel.CInitSdk;
import com.melvetro.channel.api.ICExchangeCallback;
import com.melvetro.channel.exchange.CCExchange;
import com.drarorix.statics.StaticsHelper;
import com.drarorix.statics.http.IRequestCallback;
import com.drarorix.statics.utils.StaticsPackageUtils;
import com.lanlelin.core.utils.telephony.TelephonyWrapper;
import com.velsario.ifestarms.interfaces.CalICompleteCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 渠道初始化与 UID 获取。
 */
public class ChannelInitializer {

    /**
     * The callback is completed from onAfterChannel on success or from the catch block when
     * building or starting the exchange throws.
     */
    public static void runExchange(Application application, @NonNull CalICompleteCallback callback) {
        AppInit.grantPolicyPermissions(application);
        final String channel = ChannelConfig.getChannel(application);
        preInit(application);

        try {

            // The exchange is given 2300 ms overall and a back fetch time of 800 ms, both in
            // milliseconds through their matching unit setters.
            CCExchange.Builder builder = CInitSdk.newCCExchange()
                    .setAndroidId(TelephonyWrapper.getAndroidId())
                    .setImei(TelephonyWrapper.getImei())
                    .setTimeout(2300L)
                    .setTimeoutUnit(TimeUnit.MILLISECONDS)
                    .setBackFetchTime(800L) //后置获取渠道
                    .setBackFetchTimeUnit(TimeUnit.MILLISECONDS)
                    .setPlayEventEnable(true)
                    .setEnableJl(true);
            builder.doExchange(application, channel, new ICExchangeCallback() {
                @Override
                public String createUID(String oaid) {
                    // The OAID handed back by the SDK is stored first, and the UID from
                    // StaticsPackageUtils is returned as this exchange's identifier.
                    StaticsPackageUtils.saveChannelOaid(oaid);
                    return StaticsPackageUtils.getUid();
                }

                @Override
                public void onAfterChannel(String channelName, Map<String, String> extras) {
                    ChannelConfig.saveChannel(channelName);
                    // Completion is signalled before any event work, so the caller proceeds even
                    // when there are no extras or the send later fails.
                    callback.onComplete();
                    // Null or empty extras mean there is nothing to report, so no statistics event
                    // is sent.
                    if (extras == null || extras.isEmpty()) {
                        return;
                    }
                    StaticsHelper.sendEvent(extras, new IRequestCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail() {
                            //渠道依赖失败日志
                            try {
                                // The "extra_name" entry is expected to hold a JSON object string;
                                // optString turns each missing field into "" so the logged map
                                // always has all five keys.
                                String value = extras.get("extra_name");
                                if (value != null && !TextUtils.isEmpty(value)) {
                                    JSONObject jsonObject = new JSONObject(value);
                                    String idMsg = jsonObject.optString("idMsg", "");
                                    String ccFailed = jsonObject.optString("cc_failed", "");
                                    String ccOrigin = jsonObject.optString("cc_origin", "");
                                    String idValue = jsonObject.optString("idValue", "");
                                    String idValue2 = jsonObject.optString("idValue2", "");
                                    Map<String, String> source = new HashMap<>();
                                    source.put("idMsg", idMsg);
                                    source.put("cc_failed", ccFailed);
                                    source.put("cc_origin", ccOrigin);
                                    source.put("idValue", idValue);
                                    source.put("idValue2", idValue2);
                                    AnalyticsLogger.logEvent("cc_failed_value",source);
                                }
                            } catch (Throwable ignored) {
                            }

                            // Logged on every failed send, whether or not detailed values were
                            // found.
                            AnalyticsLogger.logEvent("cc_failed", null);
                        }
                    });
                }
            });
        } catch (Exception ignored) {
            // Any exception while building or starting the exchange still completes the callback,
            // so startup is not left waiting.
            callback.onComplete();
        }
    }

    /**
     * The same version name is passed as both the current and the install version name.
     */
    public static void preInit(Application application) {
        String versionName = ChannelConfig.getVersionName();
        CInitSdk.preInit(application, new CInitConfigure.Builder()
                .setHost(HostProvider.getHost())
                .setAppId("YOUR_APP_ID")
                .setVersionName(versionName)
                .setInstallVersionName(versionName)
                .setVersionCode(ChannelConfig.getVersionCode())
                .setPackageName(ChannelConfig.getPackageName())
                .build());
    }
}
