package ad.splash.render;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.sdk.core.AdData;

/**
 * Small view setters that skip views which are missing (null).
 */
public class ViewUtils {

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Adds child filling the parent. */
    public static void addChild(ViewGroup parent, View child) {
        if (parent != null && child != null) {
            parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The mark of a feed ad: light text on a dark chip. */
    public static int defaultMarkStyle() {
        return 0;
    }

    /**
     * Puts the ad mark ("广告 ×") into the view; tapping it is the user's "not interested".
     */
    public static void bindAdMark(Context context, ViewGroup markView, final AdData adData, int style) {
        if (markView == null) {
            return;
        }
        TextView mark = new TextView(context != null ? context : markView.getContext());
        mark.setText("广告 ×");
        mark.setTextSize(10);
        mark.setTextColor(style == 0 ? Color.WHITE : Color.DKGRAY);
        mark.setBackgroundColor(style == 0 ? 0x66000000 : 0x1A000000);
        mark.setOnClickListener(v -> adData.dislike());
        markView.removeAllViews();
        markView.addView(mark);
    }

    /** The frame takes the video's proportions at its width. */
    public static void resizeToVideo(FrameLayout frame, int videoWidth, int videoHeight) {
        if (frame == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        int width = frame.getWidth() > 0 ? frame.getWidth() : ScreenUtils.getScreenWidth();
        params.height = width * videoHeight / videoWidth;
        frame.setLayoutParams(params);
    }
}
