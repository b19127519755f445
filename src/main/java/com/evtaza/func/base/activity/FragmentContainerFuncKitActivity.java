package com.evtaza.func.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.evtaza.func.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.base.FragmentContainerActivity;

import ad.splash.render.ActivityLauncher;
import ad.splash.render.IntentParamsBuilder;

/**
 * The function kit's screen: it hosts one of the kit's pages, given by class with its arguments.
 */
public class FragmentContainerFuncKitActivity extends FragmentContainerActivity {

    public static void start(Context context, Class<? extends BaseFragment> clazz, boolean newTask, Bundle extras) {
        // a context that is no activity (FunctionKit's) always gets a new task
        ActivityLauncher.start(context, FragmentContainerFuncKitActivity.class, newTask, IntentParamsBuilder.create()
                .putClass("param_fragment_class", clazz)
                .putBundle("param_fragment_extras", extras));
    }

    @Override
    public int provideContentView() {
        return R.layout.func_kit_activity_fragment_container;
    }
}
