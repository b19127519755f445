package com.zhiying.qp.config;

import android.text.TextUtils;

/**
 * What the privacy library shows: the agreement dialog (qpUIConfig), the second "hold" dialog that
 * follows a refusal (holdUIConfig) and the explanation shown before a permission request
 * (prefixUIConfig, none when null).
 */
public class QpConfig {

    public QpUIConfig qpUIConfig;
    public QpUIConfig holdUIConfig;
    public QpUIConfig prefixUIConfig;

    /**
     * Whether there is a permission explanation to show.
     */
    public boolean isPrefixValid() {
        return prefixUIConfig != null && !TextUtils.isEmpty(prefixUIConfig.content);
    }
}
