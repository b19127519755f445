package com.zhiying.qp.dialog.prefix;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velsario.ifestarms.R;
import com.zhiying.qp.config.QpConfig;
import com.zhiying.qp.config.QpUIConfig;

/**
 * Base of the explanation shown before a permission request: the texts of getUiConfig() and two
 * buttons. Positive reports onPositive, negative onNegative; either closes the dialog, which then
 * reports onDismiss.
 */
public abstract class AbstractQpPrefixPermissionDialog extends DialogFragment {

    protected QpConfig config;
    private IPrefixPermissionCallback callback;

    public void setPrefixConfig(QpConfig config) {
        this.config = config;
    }

    public void setPermissionCallback(IPrefixPermissionCallback callback) {
        this.callback = callback;
    }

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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qp_dialog_privacy, container, false);
        view.findViewById(R.id.ll_qp_links).setVisibility(View.GONE);
        QpUIConfig ui = getUiConfig();
        if (ui != null) {
            ((TextView) view.findViewById(R.id.tv_qp_title)).setText(ui.title);
            ((TextView) view.findViewById(R.id.tv_qp_content)).setText(ui.content);
            ((TextView) view.findViewById(R.id.tv_qp_positive)).setText(ui.positiveText);
            ((TextView) view.findViewById(R.id.tv_qp_negative)).setText(ui.negativeText);
        }
        view.findViewById(R.id.tv_qp_positive).setOnClickListener(v -> {
            if (callback != null) {
                callback.onPositive(getDialog());
            }
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_qp_negative).setOnClickListener(v -> {
            if (callback != null) {
                callback.onNegative();
            }
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
