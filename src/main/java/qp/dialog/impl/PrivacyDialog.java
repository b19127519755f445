package qp.dialog.impl;

import com.zhiying.qp.config.QpUIConfig;
import com.zhiying.qp.dialog.privacy.AbstractQpDialog;

/**
 * The agreement dialog: the texts of the config's qpUIConfig.
 */
public class PrivacyDialog extends AbstractQpDialog {

    @Override
    protected QpUIConfig getUiConfig() {
        return config == null ? null : config.qpUIConfig;
    }
}
