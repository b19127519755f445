/*
 * A text button whose clicks go to the ClickCallback set on it.
 */
package com.drarorix.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The Huawei splash's app download button ("下载"); a click tells its callback.
 */
public class HwAppDownload extends AppCompatTextView {

    public interface ClickCallback {
        void onDownloadClick();
    }

    public HwAppDownload(Context context) {
        super(context);
    }

    public HwAppDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickCallback(final ClickCallback callback) {
        // Each call replaces the click listener; the callback must not be null once a click comes.
        setOnClickListener(v -> callback.onDownloadClick());
    }
}
