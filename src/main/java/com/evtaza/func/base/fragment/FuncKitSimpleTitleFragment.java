package com.evtaza.func.base.fragment;

import android.view.View;

import com.evtaza.func.R;
import com.evtaza.func.base.titlebar.FuncKitTitleBar;

/**
 * A function kit page with the title bar R.id.func_kit_title_bar in its layout: its left button
 * closes the screen, the other clicks reach onTitleBarClick.
 */
public abstract class FuncKitSimpleTitleFragment extends BaseFuncKitFragment {

    protected FuncKitTitleBar titleBar;

    @Override
    public void onInitializeView(View contentView) {
        titleBar = contentView.findViewById(R.id.func_kit_title_bar);
        if (titleBar != null) {
            titleBar.setOnClickListener(new FuncKitTitleBar.OnClickListener() {
                @Override
                public void onClick(int src) {
                    if (src == FuncKitTitleBar.OnClickListener.LEFT) {
                        finish();
                    } else {
                        onTitleBarClick(src);
                    }
                }
            });
        }
    }

    /** A click on the title bar's title or right buttons (FuncKitTitleBar.OnClickListener ids). */
    public void onTitleBarClick(int id) {
    }
}
