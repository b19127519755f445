/*
 * Builds a title bar in code from three TextViews in a RelativeLayout: a back label pinned to the
 * start, a share label pinned to the end, and the title centred between them. Back finishes the
 * hosting screen; share stays gone until setShareCallback receives a non-null callback, and then
 * it forwards taps to that callback. setTitleText sets the title and gives all three labels the
 * same text colour.
 */
package com.velsario.ifestarms.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsario.ifestarms.R;

/**
 * A screen's title bar: "返回" closes the screen, the title sits in the middle (from the
 * cal_title_text attribute or setTitleText), and "分享" shows once a share callback is set.
 */
public class CalTitleLayout extends RelativeLayout {

    private final TextView backView;
    private final TextView titleView;
    private final TextView shareView;
    private IShareCallback shareCallback;

    public CalTitleLayout(Context context) {
        this(context, null);
    }

    public CalTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // The helper adds the label to this layout, so both side labels exist before the title is
        // added.
        backView = button("返回", ALIGN_PARENT_START, padding);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view's context is not an Activity, such as a wrapped context, the tap
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        shareView = button("分享", ALIGN_PARENT_END, padding);
        shareView.setVisibility(GONE);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so the label always calls whichever callback
                // was set last.
                if (shareCallback != null) {
                    shareCallback.onShareClick();
                }
            }
        });
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        // A wrap-content width with CENTER_IN_PARENT keeps the title centred on the bar whatever
        // the widths of the side labels.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, params);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalTitleLayout);
        // The attribute's title is drawn in dark text; when the attribute is missing the title is
        // null and the text view shows nothing.
        setTitleText(array.getString(R.styleable.CalTitleLayout_cal_title_text), true);
        array.recycle();
    }

    private TextView button(String text, int rule, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The rule is ALIGN_PARENT_START or ALIGN_PARENT_END, which places the label at the start
        // or the end of the bar.
        params.addRule(rule);
        addView(view, params);
        return view;
    }

    /**
     * @param dark dark text for a light bar; false gives white text over a picture
     */
    public void setTitleText(String title, boolean dark) {
        titleView.setText(title);
        // The colour goes to all three labels, so back and share always match the title.
        int color = dark ? 0xff333333 : 0xffffffff;
        titleView.setTextColor(color);
        backView.setTextColor(color);
        shareView.setTextColor(color);
    }

    public void setShareCallback(IShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        // Visibility follows the callback: null hides the share label again.
        shareView.setVisibility(shareCallback != null ? VISIBLE : GONE);
    }

    public interface IShareCallback {
        void onShareClick();
    }
}
