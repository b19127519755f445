package ad.common;

/**
 * What a splash container's owner hears of the ad rendered into it; set as the container's tag
 * R.id.bus_splash_callback.
 */
public interface SplashStateListener {
    void onAdRender();

    void onAdTimeOver();

    void onAdSkip();
}
