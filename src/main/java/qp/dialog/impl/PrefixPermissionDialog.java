package qp.dialog.impl;

import com.zhiying.qp.config.QpUIConfig;
import com.zhiying.qp.dialog.prefix.AbstractQpPrefixPermissionDialog;

/**
 * The permission explanation: the texts of the config's prefixUIConfig.
 */
public class PrefixPermissionDialog extends AbstractQpPrefixPermissionDialog {

    @Override
    protected QpUIConfig getUiConfig() {
        return config == null ? null : config.prefixUIConfig;
    }
}
