/*
 * Shows a scrollable fortune page and, when asked, opens a share dialog built from that page's
 * scroll view.
 */
package com.velsario.ifestarms.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.base.BaseFragment;
import com.velsario.ifestarms.dialog.CCShareDialog;

public class CCFortuneFragment extends BaseFragment {
    /**
     * Set in onViewCreated and passed to the share dialog; null before the view exists.
     */
    private NestedScrollView scrollView;

    /**
     * 弹出分享弹窗
     */
    public void showShareDialog() {
        // The host activity must be a BaseActivity, or this cast fails.
        CCShareDialog dialog = new CCShareDialog((BaseActivity) getActivity(), scrollView);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.scroll_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_fortune_fragment;
    }
}
