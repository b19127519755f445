package qp.dialog.impl;

import com.zhiying.qp.config.QpUIConfig;
import com.zhiying.qp.dialog.privacy.AbstractQpDialog;

/**
 * The second dialog after a refusal of the agreement: the texts given with setUiConfig, else those
 * of the config's holdUIConfig.
 */
public class PrivacyHoldDialog extends AbstractQpDialog {

    private QpUIConfig uiConfig;

    public void setUiConfig(QpUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    @Override
    protected QpUIConfig getUiConfig() {
        if (uiConfig != null) {
            return uiConfig;
        }
        return config == null ? null : config.holdUIConfig;
    }
}
