package com.evtaza.func.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtaza.func.R;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.base.FragmentContainerActivity;

/**
 * The function kit's screen: it hosts one of the kit's pages, given by class with its arguments.
 */
public class FragmentContainerFuncKitActivity extends FragmentContainerActivity {

    public static void start(Context context, Class<? extends BaseFragment> clazz, boolean newTask, Bundle extras) {
        Intent intent = new Intent(context, FragmentContainerFuncKitActivity.class);
        intent.putExtra("param_fragment_class", clazz);
        intent.putExtra("param_fragment_extras", extras);
        // a context that is no activity (FunctionKit's) always needs a new task
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int provideContentView() {
        return R.layout.func_kit_activity_fragment_container;
    }
}
