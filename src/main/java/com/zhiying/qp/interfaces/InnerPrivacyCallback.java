package com.zhiying.qp.interfaces;

import android.view.View;

/**
 * The clicks of one privacy dialog, as the dialog reports them.
 */
public interface InnerPrivacyCallback {

    void onNegativeClick(View contentView);

    void onPositiveClick(View contentView);

    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    /**
     * Once the dialog's views exist: its whole view and the view that holds the text.
     */
    void onInitView(View contentView, View holderView);
}
