package ad.splash.render;

/**
 * The HTTP settings of the app's server calls: the key that ResponseJsonInterceptor reads their
 * encrypted answers with (the app's HTTP key, the one the requests are encrypted with).
 */
public class HttpConfig {

    private static final HttpConfig INSTANCE = new HttpConfig();

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public String getDecryptKey() {
        return AppConfig.Http.HTTP_KEY;
    }
}
