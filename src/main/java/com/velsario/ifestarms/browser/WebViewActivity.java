/*
 * Opens a fragment-hosting screen for web content. The start methods put the fragment class and
 * its argument Bundle into the launch intent, and provideContentView supplies activity_web_view as
 * the layout.
 */
package com.velsario.ifestarms.browser;

import android.content.Context;
import android.os.Bundle;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.base.FragmentContainerActivity;
import com.velsario.ifestarms.keep.INoProguard;

import ad.splash.render.ActivityLauncher;
import ad.splash.render.IntentParamsBuilder;

public class WebViewActivity  extends FragmentContainerActivity implements INoProguard {

    /**
     * Convenience overload that always passes true for newTask.
     */
    public static void start(Context context, Class<? extends BaseFragment> clazz, Bundle extras) {
        start(context, clazz, true, extras);
    }

    public static void start(Context context, Class<? extends BaseFragment> clazz, boolean newTask, Bundle extras) {
        // The fragment class and extras travel under these two literal keys, so any code reading
        // them back must use the same spelling.
        ActivityLauncher.start(context, WebViewActivity.class, newTask, IntentParamsBuilder.create()
                .putClass("param_fragment_class", clazz)
                .putBundle("param_fragment_extras", extras));
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_web_view;
    }
}
