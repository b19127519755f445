package com.drarorix.lyb.callback;

import android.os.Bundle;

import ad.splash.render.ImagePicker;

/**
 * What the feedback form hands to its host: the feedback to submit, and the picker to start when
 * images are to be added.
 */
public interface EditCallback {

    void onSubmit(Bundle bundle);

    void onPickImages(ImagePicker picker);
}
