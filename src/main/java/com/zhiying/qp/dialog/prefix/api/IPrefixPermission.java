package com.zhiying.qp.dialog.prefix.api;

import com.zhiying.qp.dialog.prefix.AbstractQpPrefixPermissionDialog;

/**
 * Names the dialog class to show a permission explanation with.
 */
public interface IPrefixPermission {

    Class<? extends AbstractQpPrefixPermissionDialog> getDialog();
}
