package ad.splash.render;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsNativeAd;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of a splash ad around its creative: the download app's details (the "six elements",
 * shown only for an app download that names its app) and Kuaishou's video and click views.
 */
public class AdElementHelper {
    /** Dark text for the horizontal layouts, light for the vertical ones over the creative. */
    public static final int STYLE_DARK = 0;
    public static final int STYLE_LIGHT = 1;

    public static int sixElementStyle(boolean isVertical) {
        return isVertical ? STYLE_LIGHT : STYLE_DARK;
    }

    public static void bindSixElements(Context context, View group, Object nativeAd, int style) {
        if (group == null) {
            return;
        }
        String appName = "";
        if (nativeAd instanceof KsNativeAd && ((KsNativeAd) nativeAd).getInteractionType() == 1) {
            appName = ((KsNativeAd) nativeAd).getAppName();
        }
        if (TextUtils.isEmpty(appName) || !(group instanceof ViewGroup)) {
            group.setVisibility(View.GONE);
            return;
        }
        ViewGroup viewGroup = (ViewGroup) group;
        viewGroup.removeAllViews();
        TextView text = new TextView(context);
        text.setText("应用名称：" + appName);
        text.setTextColor(style == STYLE_LIGHT ? Color.WHITE : Color.DKGRAY);
        viewGroup.addView(text);
        group.setVisibility(View.VISIBLE);
    }

    /** The Kuaishou video fills the frame; taps on it count as clicks through the cover views. */
    public static void bindKsVideo(KsNativeAd nativeAd, FrameLayout videoFrame, List<View> clickViews) {
        View video = nativeAd.getVideoView(videoFrame.getContext());
        if (video != null) {
            videoFrame.removeAllViews();
            videoFrame.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Kuaishou's click views, each with its click kind (1: the ad content). */
    public static Map<View, Integer> toKsClickViews(List<View> clickViews) {
        Map<View, Integer> views = new LinkedHashMap<>();
        for (View view : clickViews) {
            if (view != null) {
                views.put(view, 1);
            }
        }
        return views;
    }
}
