package ad.sdk.core;

import android.view.View;

/**
 * Hears a rendered template ad's view and its size in dp, or why it failed.
 */
public interface RenderListener {
    void onRenderSuccess(View view, float width, float height);

    void onRenderFail(int errorCode, String message);
}
