/*
 * Configures and starts the business ad SDK. init calls checkEnvironment first, which registers
 * proxy and root callbacks, reports device-risk events and sets up EventReporter. It then parses
 * the cached app-id JSON from the default MMKV store, reads device identifiers and builds a
 * BusinessConfig. In that config, bd, gdt, ks and gromore support each need both a feature flag
 * and a whitelisted device, and KS is also dropped when skipKuaishouAd is true. When the parsed
 * config is null, each app id falls back to the same literal default its accessor would receive.
 * preInit is independent and hands the SDK a "|"-joined list of ad-position codes.
 */
package ad.splash.render;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.melvetro.sec.interfaces.IProxyCallback;
import com.melvetro.sec.interfaces.IRootCallback;
import com.drarorix.business.BusinessConfig;
import com.drarorix.business.BusinessSdk;
import com.drarorix.business.DeviceInfoParams;
import com.drarorix.business.helper.ConfigHelper;
import com.drarorix.business.interfaces.IAdErrorCallback;
import com.drarorix.business.interfaces.IBusAdListener;
import com.drarorix.business.interfaces.IXmAdRenderCallback;
import com.lanlelin.core.utils.telephony.TelephonyWrapper;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.event.AdClickMaxEvent;
import com.qq.e.R;

import java.util.List;
import java.util.Map;

/**
 * 广告SDK初始化管理器
 *
 */
public class AdSdkInitializer {

    // 平台标识常量
    public static final String PLATFORM_BD = "bd";
    /**
     * These codes are also the keys passed to FeatureFlags.isFeatureEnabled. Only bd, gdt, ks and
     * gromore are looked up in this file; the support flags for the other platforms are set to
     * false outright.
     */
    public static final String PLATFORM_GDT = "gdt";
    public static final String PLATFORM_HW = "hw";
    public static final String PLATFORM_KS = "ks";
    public static final String PLATFORM_OPPO = "oppo";
    public static final String PLATFORM_VIVO = "vivo";
    public static final String PLATFORM_XIAOMI = "xiaomi";
    public static final String PLATFORM_GROMORE = "gromore";
    public static final String PLATFORM_TOPON = "topon";
    public static final String PLATFORM_RY = "ry";

    /**
     * 执行广告SDK初始化
     *
     * @param application        应用实例
     * @param skipKuaishouAd     是否跳过快手广告
     */
    public static void init(Application application, boolean skipKuaishouAd) {
        // 启动环境风险检测
        checkEnvironment(application);

        // 获取广告配置
        final AppIdConfig adConfig = JsonStore.fromJson(
                MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.busAppIdConfig, ""),
                AppIdConfig.class
        );

        // 获取设备标识信息
        final String imei = TelephonyWrapper.getImei();
        // IMEI and Android ID go both into DeviceInfoParams and into setImei/setAndroidId, while
        // the MAC goes only into DeviceInfoParams. All three are read once here, whereas the
        // listener getters below query TelephonyWrapper again on each call.
        final String androidId = TelephonyWrapper.getAndroidId();
        final String macAddress = TelephonyWrapper.getMac();

        // 构建设备信息参数
        final DeviceInfoParams deviceParams = new DeviceInfoParams.Builder()
                .imei(imei)
                .androidId(androidId)
                .macAddress(macAddress)
                .build();

        // 获取hmd包名
        final String hmdPkgName = HmdHelper.getHmdPkg(
                application,
                "sc_tencent_frhg".equals(ChannelConfig.getChannel(CCApp.instance))
        );

        // 上报hmd包名事件
        if (!TextUtils.isEmpty(hmdPkgName)) {
            // Only a non-empty package name is reported, but the value, empty or not, is still
            // handed to the SDK through setHmdPkg.
            EventReporter.reportEvent("hmdpkg");
        }

        // 确定白名单设备状态
        final boolean isWhitelisted = WhiteListChecker.isWhiteListed() || ConfigHelper.isWhiteDevice();

        // 构建广告SDK配置
        final BusinessConfig.Builder configBuilder = new BusinessConfig.Builder()
                .setCsjAppId(adConfig != null ? adConfig.csjAppId("YOUR_CSJ_APP_ID") : "YOUR_CSJ_APP_ID")
                .setGdtAppId(adConfig != null ? adConfig.gdtAppId("YOUR_GDT_APP_ID") : "YOUR_GDT_APP_ID")
                .setKsAppId(adConfig != null ? adConfig.ksAppId("YOUR_KS_APP_ID") : "YOUR_KS_APP_ID")
                .setBdAppId(adConfig != null ? adConfig.bdAppId("YOUR_BD_APP_ID") : "YOUR_BD_APP_ID")
                .setOppoAppId("123")
                .setVivoAppId("123")
                .setTopOnAppId(adConfig != null ? adConfig.topOnAppId("123") : "123")
                .setTopOnAppKey(adConfig != null ? adConfig.topOnAppKey("123") : "123")
                .setRyAppId("123")
                .setRyAppKey("123")
                .setAppName(ResourceUtils.getString(R.string.app_name))
                .setHost(HostProvider.getHost())
                .setChannel(ChannelConfig.getChannel(application))
                .setHttpKey("YOUR_HTTP_KEY")
                .setFirstLaunchTime(-1L)
                .setImei(imei)
                .setAndroidId(androidId)
                .controller(deviceParams)
                .ignoreHgCheck(true)
                .hgCheckLimit(1)
                .dType("da_cold")
                .setAdClickListener(new IBusAdListener() {
                    // The support flags below also require isWhitelisted, and for KS require
                    // skipKuaishouAd to be false. This call does not: it passes only the gromore,
                    // gdt, ks and bd feature flags, in that order, followed by false for the six
                    // remaining slots.
                    @Override
                    public void firstGetWhiteDevice() {
                        // 首次获取白名单设备，重新初始化SDK
                        BusinessSdk.initForWhiteDevice(
                                FeatureFlags.isFeatureEnabled(PLATFORM_GROMORE),
                                FeatureFlags.isFeatureEnabled(PLATFORM_GDT),
                                FeatureFlags.isFeatureEnabled(PLATFORM_KS),
                                FeatureFlags.isFeatureEnabled(PLATFORM_BD),
                                false, false, false, false, false, false
                        );
                    }

                    // Tells the app's screens, on the one bus, that the click limit was reached.
                    @Override
                    public void reachAdMaxClick() {
                        // 达到广告点击限制
                        BusManager.getInstance().post(new AdClickMaxEvent());
                    }

                    // Named events are forwarded unchanged, even when the params map is null.
                    @Override
                    public void sendEvent(String eventName, Map<String, String> params) {
                        // 常规事件上报
                        AnalyticsLogger.logEvent(eventName, params);
                    }

                    // The overload without a name logs under the fixed name apiMonitor, and it
                    // drops the event entirely when params is null.
                    @Override
                    public void sendEvent(Map<String, String> params) {
                        // 监控API调用事件上报
                        if (params != null) {
                            AnalyticsLogger.logEvent("apiMonitor", params);
                        }
                    }

                    // These getters read the value afresh on every SDK request instead of reusing
                    // the identifiers captured at the start of init.
                    @Override
                    public String getImsi() {
                        return TelephonyWrapper.getImsi();
                    }

                    @Override
                    public String getMeid() {
                        return TelephonyWrapper.getMeid();
                    }

                    @Override
                    public String getMac() {
                        return TelephonyWrapper.getMac();
                    }

                    @Override
                    public String getUmid() {
                        return UmidProvider.getUmid();
                    }
                })
                .supportBdAd(
                        FeatureFlags.isFeatureEnabled(PLATFORM_BD) &&
                                isWhitelisted
                )
                .supportGdtAd(
                        FeatureFlags.isFeatureEnabled(PLATFORM_GDT) &&
                                isWhitelisted
                )
                .supportHwAd(false)
                .supportKsAd(
                        !skipKuaishouAd &&
                                FeatureFlags.isFeatureEnabled(PLATFORM_KS) &&
                                isWhitelisted
                )
                .supportOppoAd(false)
                .supportXmAd(false)
                .supportVivoAd(false)
                .supportGmAd(
                        FeatureFlags.isFeatureEnabled(PLATFORM_GROMORE) &&
                                isWhitelisted
                )
                .supportTopOnAd(false)
                .supportRyAd(false)
                .setAction(EventReporter.getAction())
                .setHmdPkg(hmdPkgName)
                .setScreenShot(EventReporter.getScreenShot())
                .setWxAppId("YOUR_WX_APP_ID")
                .setXmAdRenderCallback(new IXmAdRenderCallback() {
                    @Override
                    public void onFail(String platformCode, String errorCode, String errorMessage) {
                        // 小米广告渲染失败回调
                    }
                })
                .setAdErrorCallback(new IAdErrorCallback() {
                    // All four fields, including the detail string, are passed through unchanged
                    // to AdErrorLogger.
                    @Override
                    public void onAdError(String platformCode, String errorCode,
                                          String errorMessage, String adDetail) {
                        // 广告错误日志记录
                        AdErrorLogger.logError(platformCode, errorCode, errorMessage, adDetail);
                    }
                });

        // 初始化广告SDK
        BusinessSdk.init(application, configBuilder.build(), false);
    }

    /**
     * 预初始化广告SDK
     */
    public static void preInit(Application application, String deviceId) {

        // Joins the position codes with "|" between items and none at the ends. For example,
        // ["a","b","c"] becomes "a|b|c", a single code stays as it is, and an empty list gives an
        // empty string.
        List<String> platformCodes = AdPositionConfig.getPositionList();
        int count = platformCodes.size();
        StringBuilder codeBuilder = new StringBuilder();

        for (int i = 0; i < count; i++) {
            codeBuilder.append(platformCodes.get(i));
            // The separator is skipped after the last index, so no trailing "|" is left.
            if (i != count - 1) {
                codeBuilder.append("|");
            }
        }

        // deviceId is passed through untouched; nothing here checks it for null or empty.
        BusinessSdk.preInit(
                application,
                deviceId,
                codeBuilder.toString()
        );
    }

    /**
     * 检测设备环境风险
     */
    public static void checkEnvironment(Context context) {
        // 注册安全检测回调
        SecurityDetector.registerProxyCallback(new IProxyCallback() {
            // VPN and Wi-Fi proxies are reported under separate event names; SecurityDetector
            // decides when these callbacks fire.
            @Override
            public void onVpnProxy() {
                EventReporter.reportEvent("vpndl");
            }

            @Override
            public void onWifiProxy() {
                EventReporter.reportEvent("wifidl");
            }
        });

        SecurityDetector.registerRootCallback(new IRootCallback() {
            @Override
            public void isRoot(boolean rootStatus) {
                // Only a positive root result is reported; false produces no event.
                if(rootStatus) {
                    EventReporter.reportEvent("root");
                }
            }
        });

        // 检测开发者模式
        if (DeviceChecks.isDeveloperOptionsOn(context)) {
            // Each check below is independent, so one call can report several of these events.
            EventReporter.reportEvent("kfzxx");
        }

        // 检测USB调试模式
        if (DeviceChecks.isUsbDebugOn(context)) {
            EventReporter.reportEvent("usbkg");
        }

        // 检测SIM卡存在
        if (!SimChecker.hasSim(context)) {
            EventReporter.reportEvent("nosim");
        }

        // 检测平板设备
        if (DeviceTypeHelper.isPad()) {
            EventReporter.reportEvent("ispad");
        }

        // 初始化事件上报器
        EventReporter.init(context);
        // EventReporter.init runs only after all the reportEvent calls above. Session refresh,
        // config load and log sync then follow in that order.
        EventReporter.refreshSession();
        EventReporter.loadConfig();
        EventReporter.syncLog();
    }
}
