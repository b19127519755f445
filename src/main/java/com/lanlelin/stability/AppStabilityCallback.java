package com.lanlelin.stability;

import android.widget.ImageView;

/**
 * What the stability module asks of the app: to show a toast and to load an image into a view.
 */
public interface AppStabilityCallback {
    void showToast(String toastStr);

    void loadImage(ImageView view, int resId);
}
