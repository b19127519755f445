package com.zhiying.qp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velsario.ifestarms.R;
import com.zhiying.qp.config.QpConfig;
import com.zhiying.qp.config.QpUIConfig;

/**
 * What the privacy and the permission-explanation dialogs share: the texts of getUiConfig() on
 * qp_dialog_privacy, no title, and no closing by back or a touch outside.
 */
public abstract class QpTextDialog extends DialogFragment {

    protected QpConfig config;

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * The texts this dialog shows.
     */
    protected abstract QpUIConfig getUiConfig();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /** The dialog's view with the title, content and button texts set. */
    protected View inflateTexts(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.qp_dialog_privacy, container, false);
        QpUIConfig ui = getUiConfig();
        if (ui != null) {
            ((TextView) view.findViewById(R.id.tv_qp_title)).setText(ui.title);
            ((TextView) view.findViewById(R.id.tv_qp_content)).setText(ui.content);
            ((TextView) view.findViewById(R.id.tv_qp_positive)).setText(ui.positiveText);
            ((TextView) view.findViewById(R.id.tv_qp_negative)).setText(ui.negativeText);
        }
        return view;
    }
}
