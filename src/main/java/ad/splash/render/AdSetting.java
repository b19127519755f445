package ad.splash.render;

/**
 * Settings of an OPPO native ad, as NativeAdDefaults hands them back.
 */
public class AdSetting {
}
