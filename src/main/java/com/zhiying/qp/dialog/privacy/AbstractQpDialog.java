package com.zhiying.qp.dialog.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsario.ifestarms.R;
import com.zhiying.qp.config.QpConfig;
import com.zhiying.qp.dialog.QpTextDialog;
import com.zhiying.qp.interfaces.InnerPrivacyCallback;

/**
 * Base of the privacy dialogs: shows the texts of getUiConfig() with the user-agreement and
 * privacy-policy links and the two buttons, and reports each click to the listener. Back and a
 * touch outside don't close it: only the code that hears the buttons does.
 */
public abstract class AbstractQpDialog extends QpTextDialog {

    private InnerPrivacyCallback listener;

    public void setConfig(QpConfig config) {
        this.config = config;
    }

    public void setOnConfirmClickListener(InnerPrivacyCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateTexts(inflater, container);
        TextView content = view.findViewById(R.id.tv_qp_content);
        view.findViewById(R.id.tv_qp_positive).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveClick(view);
            }
        });
        view.findViewById(R.id.tv_qp_negative).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClick(view);
            }
        });
        view.findViewById(R.id.tv_qp_user_protocol).setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserProtocolClick();
            }
        });
        view.findViewById(R.id.tv_qp_privacy_policy).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrivacyPolicyClick();
            }
        });
        if (listener != null) {
            listener.onInitView(view, content);
        }
        return view;
    }
}
