package qp.dialog.impl;

import com.zhiying.qp.dialog.prefix.AbstractQpPrefixPermissionDialog;

/**
 * Lets the app put its own class in place of PrefixPermissionDialog.
 */
public interface PrefixDialogClassProvider {

    Class<? extends AbstractQpPrefixPermissionDialog> getDialogClass();
}
