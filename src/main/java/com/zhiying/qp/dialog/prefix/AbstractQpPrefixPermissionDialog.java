/*
 * Wires the two buttons of the explanation dialog to the callback. setPrefixConfig must come
 * before the view is created, because the texts are read through getUiConfig then. The callback is
 * read only when a button is clicked or the dialog closes, so a positive click reports onPositive
 * and then onDismiss.
 */
package com.zhiying.qp.dialog.prefix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsario.ifestarms.R;
import com.zhiying.qp.config.QpConfig;
import com.zhiying.qp.dialog.QpTextDialog;

/**
 * Base of the explanation shown before a permission request: the texts of getUiConfig() and two
 * buttons. Positive reports onPositive, negative onNegative; either closes the dialog, which then
 * reports onDismiss.
 */
public abstract class AbstractQpPrefixPermissionDialog extends QpTextDialog {

    private IPrefixPermissionCallback callback;

    public void setPrefixConfig(QpConfig config) {
        this.config = config;
    }

    public void setPermissionCallback(IPrefixPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateTexts(inflater, container);
        // The explanation has no agreement links, so their row is hidden.
        view.findViewById(R.id.ll_qp_links).setVisibility(View.GONE);
        view.findViewById(R.id.tv_qp_positive).setOnClickListener(v -> {
            if (callback != null) {
                // Reported while the dialog still exists, before it is dismissed.
                callback.onPositive(getDialog());
            }
            // Allowing state loss lets a click close the dialog even after the host has saved its
            // state.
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
        // Runs on every close, so this follows onPositive or onNegative.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
