package ad.splash.render;

/**
 * The app's id on the share platforms (WeChat's open SDK and QQ's). No id is registered for this
 * build, so it is empty: QQ refuses the share with 60005 and WeChat is asked without one.
 */
public class WeChatConfig {
    public static String appId = "";
}
