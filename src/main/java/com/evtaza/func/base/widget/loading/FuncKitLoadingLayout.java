package com.evtaza.func.base.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A frame over a page's content: a spinner while loading, a "加载失败，点击重试" notice after an
 * error (a tap reaches the click listener), and nothing in front of the content otherwise.
 */
public class FuncKitLoadingLayout extends FrameLayout {

    private final FrameLayout loadingView;
    private final TextView errorView;
    private IClickListener clickListener;

    public FuncKitLoadingLayout(Context context) {
        this(context, null);
    }

    public FuncKitLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new FrameLayout(context);
        loadingView.setBackgroundColor(0xffffffff);
        loadingView.setClickable(true);
        loadingView.addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setBackgroundColor(0xffffffff);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(0xff666666);
        errorView.setText("加载失败，点击重试");
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onErrorBtnClick();
                }
            }
        });
        reset();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the notices go in front of the content children given in the layout
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Takes the notices away. */
    public void reset() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    public void showLoading() {
        reset();
        loadingView.setVisibility(VISIBLE);
    }

    public void showError() {
        reset();
        errorView.setVisibility(VISIBLE);
    }

    public void showContent() {
        reset();
    }

    public interface IClickListener {
        void onErrorBtnClick();
    }
}
