package com.lanlelin.widget.dialog;

import android.content.Context;

/**
 * The widget library's dialogs sit on the app's BaseDialog (show and dismiss only while the context
 * is active, 290dp wide); they set their own content view in onCreate, so no layout id is given.
 */
public class BaseDialog extends com.velsario.ifestarms.dialog.BaseDialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
