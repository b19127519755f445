package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the GDT ad SDK's native ad loader: answers with plain ads built from the slot id, or
 * with no fill when the stand-in setting says so (see standin.AdStandIn).
 */
public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill(posId)) {
                listener.onNoAD(new AdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MESSAGE));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeUnifiedADData(context, posId));
            }
            listener.onADLoaded(ads);
        });
    }
}
