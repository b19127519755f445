package com.zhiying.qp.dialog.privacy;

import android.app.Dialog;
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
import com.zhiying.qp.interfaces.InnerPrivacyCallback;

/**
 * Base of the privacy dialogs: shows the texts of getUiConfig() with the user-agreement and
 * privacy-policy links and the two buttons, and reports each click to the listener. Back and a
 * touch outside don't close it: only the code that hears the buttons does.
 */
public abstract class AbstractQpDialog extends DialogFragment {

    protected QpConfig config;
    private InnerPrivacyCallback listener;

    public void setConfig(QpConfig config) {
        this.config = config;
    }

    public void setOnConfirmClickListener(InnerPrivacyCallback listener) {
        this.listener = listener;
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
        QpUIConfig ui = getUiConfig();
        TextView content = view.findViewById(R.id.tv_qp_content);
        if (ui != null) {
            ((TextView) view.findViewById(R.id.tv_qp_title)).setText(ui.title);
            content.setText(ui.content);
            ((TextView) view.findViewById(R.id.tv_qp_positive)).setText(ui.positiveText);
            ((TextView) view.findViewById(R.id.tv_qp_negative)).setText(ui.negativeText);
        }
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
