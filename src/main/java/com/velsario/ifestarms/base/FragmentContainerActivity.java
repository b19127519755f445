package com.velsario.ifestarms.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.velsario.ifestarms.R;

/**
 * A screen that hosts one BaseFragment in R.id.container of the subclass's layout. The fragment's
 * class comes in the extra "param_fragment_class" (a Class, as a Serializable), its arguments in
 * "param_fragment_extras". Back goes to the fragment while it can handle it.
 */
public abstract class FragmentContainerActivity extends BaseActivity {

    private static final String PARAM_FRAGMENT_CLASS = "param_fragment_class";

    private static final String PARAM_FRAGMENT_EXTRAS = "param_fragment_extras";

    private Class<?> fragmentClass;

    private Bundle fragmentExtras;

    private BaseFragment fragment;

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        fragmentClass = (Class<?>) arguments.getSerializable(PARAM_FRAGMENT_CLASS);
        fragmentExtras = arguments.getBundle(PARAM_FRAGMENT_EXTRAS);
    }

    /**
     * After a recreation the fragment manager has already put the fragment back.
     */
    @Override
    public void onViewInitialized() {
        fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = (BaseFragment) getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClass.getName());
            fragment.setArguments(fragmentExtras);
            loadRootFragment(R.id.container, fragment);
        }
    }

    /**
     * The hosted fragment requests its own data.
     */
    @Override
    public void performDataRequest() {
    }

    @Override
    public boolean interceptBackPress() {
        return fragment != null && fragment.canHandleBack();
    }

    @Override
    public void dealCustomBack() {
        fragment.goBackInWeb();
    }
}
