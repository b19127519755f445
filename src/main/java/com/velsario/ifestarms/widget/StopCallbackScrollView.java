/*
 * A NestedScrollView that reports when scrolling has stopped. Each scroll change cancels any
 * pending stop callback and schedules it again 100ms later. The listener's onStop therefore runs
 * once, after 100ms with no further scroll change.
 */
package com.velsario.ifestarms.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

@Keep
public class StopCallbackScrollView extends NestedScrollView {

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler scrollStateHandler = new Handler();

    private ScrollStateListener mListener;

    /**
     * Calls the listener only if one is set; with none, the scheduled stop passes silently.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onStop();
            }
        }
    };

    public StopCallbackScrollView(@NonNull Context context) {
        super(context);
    }

    public StopCallbackScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StopCallbackScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Removing before posting keeps at most one stop pending, restarting the 100ms wait on
        // every scroll change.
        scrollStateHandler.removeCallbacks(stopRunnable);
        scrollStateHandler.postDelayed(stopRunnable, 100);
    }

    /**
     * Replaces any previous listener; passing null stops the notifications.
     */
    public void setScrollStateListener(ScrollStateListener l) {
        this.mListener = l;
    }

    public interface ScrollStateListener {
        void onStop();
    }

}
