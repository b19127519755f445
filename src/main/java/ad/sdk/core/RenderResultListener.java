package ad.sdk.core;

/**
 * Hears how a template ad's own view rendered, with its size in dp.
 */
public interface RenderResultListener {
    void onRenderSuccess(float width, float height);

    void onRenderFail(int errorCode, String message);
}
