package com.zhiying.qp.dialog.privacy.api;

import com.zhiying.qp.dialog.privacy.AbstractQpDialog;

/**
 * Names the dialog classes of the agreement and of the "hold" dialog that follows a refusal.
 */
public interface IPrivacyDialogType {

    Class<? extends AbstractQpDialog> getPrivacyDialog();

    Class<? extends AbstractQpDialog> getPrivacyHoldDialog();
}
