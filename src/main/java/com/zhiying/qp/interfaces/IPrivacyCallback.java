package com.zhiying.qp.interfaces;

import android.view.View;

/**
 * What the app hears from the privacy dialogs.
 */
public interface IPrivacyCallback {

    void onAgreeClick();

    void onDisagreeClick();

    void onPrivacyAndProtocolAgreed();

    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    void onInitView(View contentView, View holderView);

    void onError();
}
