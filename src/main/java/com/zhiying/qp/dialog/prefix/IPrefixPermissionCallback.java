package com.zhiying.qp.dialog.prefix;

import android.app.Dialog;

/**
 * The answer to a permission explanation: positive (go on and ask for the permission), negative,
 * and the dialog's close, which follows either.
 */
public interface IPrefixPermissionCallback {

    void onNegative();

    void onPositive(Dialog dialog);

    void onDismiss();
}
