package com.evtaza.func.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsario.ifestarms.base.BaseFragment;

import ad.splash.render.StatusBarUtils;

/**
 * A function kit page: the app's BaseFragment with the layout of provideContentView; once its
 * view is made it sets the status bar (unless isChangeStatusBar is false) and requests its data.
 */
public abstract class BaseFuncKitFragment extends BaseFragment {

    public abstract int provideContentView();

    public abstract void performDataRequest();

    @Override
    public int getLayoutId() {
        return provideContentView();
    }

    public boolean isChangeStatusBar() {
        return true;
    }

    /** Dark status bar text. */
    public boolean isStatusDark() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isChangeStatusBar() && getActivity() != null) {
            StatusBarUtils.setLightStatusBar(getActivity(), isStatusDark());
        }
        performDataRequest();
    }

    /** Closes the screen that holds the page. */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
