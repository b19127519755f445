package ad.splash.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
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

    /** Text size in px (-1 leaves it as it is) and colour. */
    public static void setTextSizeAndColor(TextView textView, int sizePx, int color) {
        if (textView == null) {
            return;
        }
        if (sizePx != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        textView.setTextColor(color);
    }

    public static void setText(TextView textView, String text, int sizePx, int color) {
        setText(textView, text);
        setTextSizeAndColor(textView, sizePx, color);
    }

    /** Text, size and colour of the title bar's attributes, where -1 means not set. */
    public static void setTextWithStyle(TextView textView, String text, int sizePx, int color) {
        setText(textView, text);
        if (textView != null && sizePx != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        if (textView != null && color != -1) {
            textView.setTextColor(color);
        }
    }

    /** The listener on root's child id, when it is there. */
    public static void setOnClickListener(View root, int id, View.OnClickListener listener) {
        View view = root == null ? null : root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** The drawables at their own sizes; null leaves a side empty. */
    public static void setCompoundDrawables(TextView textView, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}
