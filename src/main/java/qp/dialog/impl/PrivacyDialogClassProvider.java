package qp.dialog.impl;

import com.zhiying.qp.dialog.privacy.AbstractQpDialog;

/**
 * Lets the app put its own classes in place of PrivacyDialog and PrivacyHoldDialog.
 */
public interface PrivacyDialogClassProvider {

    Class<? extends AbstractQpDialog> getPrivacyDialogClass();

    Class<? extends AbstractQpDialog> getHoldDialogClass();
}
