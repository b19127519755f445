/*
 * Counts a splash countdown on the main thread: startCountdown sets remainingMillis, shows it and
 * posts tick a second later. Each tick takes 1000 ms off and either reposts itself or, at zero,
 * shows 0 and tells the listener. Cancelling or leaving the window removes the pending tick, so
 * the listener is not told.
 */
package com.drarorix.business.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ad.splash.render.LogHelper;

/**
 * The splash's skip button: shows "跳过 n" and counts down by the second; at zero it tells its
 * listener. A cancelled count, or one whose view left the window, stops without telling.
 */
public class CountdownTextView extends AppCompatTextView {

    public interface OnCountdownFinishListener {
        void onCountdownFinish();
    }

    /**
     * Bound to the main looper so every tick touches the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownFinishListener listener;
    private String skipText = "跳过";
    private int remainingMillis;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingMillis -= 1000;
            if (remainingMillis <= 0) {
                remainingMillis = 0;
                showRemaining();
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            } else {
                showRemaining();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownFinishListener(OnCountdownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Counts totalMillis down from now; the skip region shows while it runs.
     */
    public void startCountdown(int totalMillis, View skipRegion, String skipText, String adName) {
        if (!TextUtils.isEmpty(skipText)) {
            this.skipText = skipText;
        }
        // A restart drops a pending tick first, so two chains never count at once.
        handler.removeCallbacks(tick);
        // The count always lasts at least one second: 0 or 300 ms both become 1000.
        remainingMillis = Math.max(1000, totalMillis);
        showRemaining();
        if (skipRegion != null) {
            skipRegion.setVisibility(View.VISIBLE);
        }
        LogHelper.log("business", "splash countdown " + totalMillis + " ms for " + adName);
        handler.postDelayed(tick, 1000);
    }

    public void cancelCountdown() {
        handler.removeCallbacks(tick);
    }

    private void showRemaining() {
        // Seconds round up: 4500 ms shows 5 and 1000 ms shows 1.
        setText(skipText + " " + (remainingMillis + 999) / 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view off the window stops counting, so its listener hears nothing afterwards.
        cancelCountdown();
    }
}
