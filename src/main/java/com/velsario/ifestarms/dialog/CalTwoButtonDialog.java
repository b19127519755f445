/*
 * Shows a confirm/cancel dialog whose message and button labels are set through chained setters
 * before it is shown. A caller gets an instance from create, sets the texts and a ClickListener,
 * then shows it. onCreate then finds the three text views, copies the stored texts into them and
 * wires the buttons. Either button dismisses the dialog first and then reports to the listener,
 * passing the dialog itself.
 */
package com.velsario.ifestarms.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsario.ifestarms.R;

/**
 * desc : TwoButtonDialog
 */
public class CalTwoButtonDialog extends BaseDialog {

    private TextView contentView;

    private TextView confirmView;

    private TextView cancelView;

    private String contentText;

    private String confirmText;

    private String cancelText;

    private ClickListener clickListener;

    /**
     * Passes theme 0 on to BaseDialog; only create calls this constructor, so instances come from
     * create.
     */
    private CalTwoButtonDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    private CalTwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_dialog_two_button;
    }

    /**
     * Each handler dismisses before notifying; with no listener set, a click only dismisses the
     * dialog.
     */
    private void bindClickListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancel(CalTwoButtonDialog.this);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirm(CalTwoButtonDialog.this);
                }
            }
        });
    }

    public static CalTwoButtonDialog create(Context context) {
        return new CalTwoButtonDialog(context);
    }


    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    /**
     * Runs only from onCreate, so texts set after the dialog is created never reach the views. A
     * null or empty message hides the message view, while a null or empty button text keeps the
     * label from the layout.
     */
    private void fillViews() {
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(contentText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
    }

    public CalTwoButtonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CalTwoButtonDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public CalTwoButtonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CalTwoButtonDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    /**
     * Order matters: fillViews and bindClickListeners dereference the views that initViews
     * assigns, which are still null before it runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        fillViews();
        bindClickListeners();
    }

    public interface ClickListener {

        void onCancel(CalTwoButtonDialog dialog);

        void onConfirm(CalTwoButtonDialog dialog);
    }
}
