/*
 * Reacts to a dislike tap on the self-render dialog. It clears the shared
 * AdSourceUtils.dialogShowing flag and sends a close tagged "sf" to the dialog's mix callback when
 * one is set. It then stores the current time under "bus_dialog_dismiss_time" in the default MMKV
 * store.
 */
package ad.splash.render;

import com.drarorix.business.helper.BusMMKVHelper;
import com.drarorix.business.interaction.mix.IMixInteractionAdCallback;
import com.drarorix.business.selfrender.interaction.SfSelfRenderDialog;

import ad.sdk.core.AdSourceUtils;
import ad.sdk.core.DislikeListener;

public class DislikeHandler implements DislikeListener {
    public final SfSelfRenderDialog.RenderCallback dialogHolder;

    public DislikeHandler(SfSelfRenderDialog.RenderCallback dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onDislikeClick() {
        AdSourceUtils.dialogShowing = false;
        IMixInteractionAdCallback callback = dialogHolder.getDialog().adParams.mixCallback;
        if (callback != null) {
            callback.onClickAdClose("sf");
        }
        // The dismiss time is written even when no mix callback is set.
        BusMMKVHelper.getDefaultMMKV().putLong("bus_dialog_dismiss_time", System.currentTimeMillis());
    }
}
