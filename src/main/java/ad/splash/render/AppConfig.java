package ad.splash.render;

/**
 * The app's constants: MMKV keys, schedule tags, backup actions, bundle keys, the server host and the
 * yi words of the auspicious-day tab. A key that callers name two ways is one key.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static final class Cache {
        public static final String privacyAgreed = "privacy_agreed";
        public static final String openDaemon = "open_daemon";
        public static final String workDataLocal = "work_data_local";
        public static final String workRestDayVer = "work_rest_day_ver";
        public static final String busAppIdConfig = "bus_app_id_config";
        public static final String tsInfoVer = "ts_info_ver";
        public static final String appHostDomain = "app_host_domain";
        public static final String KEY_HOST = appHostDomain;
        public static final String firstEnterMain = "first_enter_main";
        public static final String hasSetPhysiology = "has_set_physiology";
        public static final String homeHasDrag = "home_has_drag";
        public static final String homeStyle = "home_style";
        public static final String whetherCancelTop = "whether_cancel_top";
        public static final String lastRefreshWidgetDate = "last_refresh_widget_date";
        public static final String mryqData = "mryq_data";
        public static final String mryqDate = "mryq_date";
        public static final String mryqStatus = "mryq_status";
    }

    public static final class HomeConfig {
        public static final String homeStyle = Cache.homeStyle;
    }

    public static final class Tag {
        public static final int cdDayTag = 0;
        public static final int anniversaryTag = 1;
    }

    public static final class Action {
        public static final int addAction = 1;
        public static final int updateAction = 2;
    }

    public static final class Params {
        public static final String bundleDefaultPos = "bundle_default_pos";
        public static final String bundleDayData = "bundle_day_data";
    }

    public static final class Http {
        public static final String DEFAULT_HOST = "localhost";
        /** AES key of the "data" form field of the app's own server calls. */
        public static final String HTTP_KEY = "cc0123456789abcd";
    }

    public static final class Url {
        /** The widget tutorial page, served by the app's host (the host setting when this is first read). */
        public static final String widgetHelpUrl = "http://" + HostProvider.getHost() + "/help/widget.html";
        /** The user agreement and the privacy policy that the privacy dialogs link to, served the same way. */
        public static final String userAgreementUrl = "http://" + HostProvider.getHost() + "/help/agreement.html";
        public static final String privacyPolicyUrl = "http://" + HostProvider.getHost() + "/help/privacy.html";
    }

    public static final class YiConfig {
        public static final String[] list = {"嫁娶", "出行", "开市", "入宅", "移徙", "动土", "修造", "安床", "祭祀",
                "祈福", "求嗣", "纳采", "订盟", "交易", "立券", "纳财", "破土", "安葬", "开光", "裁衣", "作灶", "栽种"};
    }
}
