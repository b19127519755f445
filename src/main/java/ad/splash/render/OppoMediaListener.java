/*
 * Writes the start, completion and errors of the OPPO splash video to the log through BusUtils;
 * nothing reaches the splash callback.
 */
package ad.splash.render;

import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

/**
 * Logs the OPPO splash video's progress.
 */
public class OppoMediaListener implements INativeAdvanceMediaListener {
    @Override
    public void onVideoPlayStart() {
        BusUtils.log("oppo splash video start");
    }

    @Override
    public void onVideoPlayComplete() {
        BusUtils.log("oppo splash video complete");
    }

    @Override
    public void onVideoPlayError(int code, String message) {
        // The error code and message are logged as given, and nothing else is done.
        BusUtils.log("oppo splash video error " + code + " " + message);
    }
}
