/*
 * Shows a modal dialog with an optional title, an optional message and a cancel and a confirm
 * button, configured through chained setters before it is shown. The static create factory builds
 * it with the uc_customDialog theme, and the setters only store text and flags in fields. When the
 * dialog is first created, onCreate inflates the layout, looks up the four text views, copies the
 * stored values onto them once, then wires both buttons to the ClickListener. Setter calls made
 * after that first creation are not pushed to the views.
 */
package com.lanlelin.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlelin.widget.R;

import ad.splash.render.ResourceUtils;
import ad.splash.render.ViewUtils;

public class TwoButtonDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    private ClickListener listener;

    
    private CharSequence titleText;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private CharSequence contentText;

    
    /**
     * When true, the message is centred both horizontally and vertically; otherwise the layout's
     * own gravity is kept.
     */
    private boolean contentCentered = false;


    public static TwoButtonDialog create(Context context) {
        return new TwoButtonDialog(context);
    }

    /**
     * @param contentCentered 是否居中
     */
    public TwoButtonDialog setContentCentered(boolean contentCentered) {
        this.contentCentered = contentCentered;
        return this;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before bindViews, because findViewById only finds views once
        // the layout is attached to the dialog.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.cys_dialog_two_button, null), createLayoutParams());
        bindViews();
        updateViews();
        bindClicks();
    }

    private void bindClicks() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog before notifying, so the listener already sees it
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onCancel(TwoButtonDialog.this);
                }
            }
        });

        // Unlike cancel, confirm leaves the dialog open; closing it is up to onConfirm.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 有监听就回调出去
                if (listener != null) {
                    listener.onConfirm(TwoButtonDialog.this);
                }
            }
        });
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    private void updateViews() {

        // An empty or null title hides the title view instead of leaving a blank row.
        ViewUtils.setVisibility(TextUtils.isEmpty(this.titleText) ? View.GONE : View.VISIBLE, titleView);
        ViewUtils.setText(titleView, this.titleText);
        
        // 内容视图
        if (TextUtils.isEmpty(this.contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(this.contentText);
            // When there is a message but no title, the message is set to 18 dp; with a title, the
            // size from the layout is kept.
            if (TextUtils.isEmpty(this.titleText)) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
        }
        if (contentCentered) {
            contentView.setGravity(Gravity.CENTER);
        }

        // An empty or null label leaves the text that the layout defines for the button.
        if (!TextUtils.isEmpty(this.confirmText)) {
            confirmView.setText(this.confirmText);
        }

        if (!TextUtils.isEmpty(this.cancelText)) {
            cancelView.setText(this.cancelText);
        }

    }

    public TwoButtonDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }
    
    public TwoButtonDialog setCancelText(int cancelRes) {
        // The resource overloads resolve the string at once through ResourceUtils, so the text is
        // fixed when the setter is called.
        this.cancelText = ResourceUtils.getString(cancelRes);
        return this;
    }

    public TwoButtonDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TwoButtonDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }
    
    public TwoButtonDialog setConfirmText(int confirmRes) {
        this.confirmText = ResourceUtils.getString(confirmRes);
        return this;
    }

    public TwoButtonDialog setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }
    
    public TwoButtonDialog setContentText(int contentRes) {
        this.contentText = ResourceUtils.getString(contentRes);
        return this;
    }

    public TwoButtonDialog setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }
    
    public TwoButtonDialog setTitleText(int titleRes) {
        this.titleText = ResourceUtils.getString(titleRes);
        return this;
    }

    /**
     * Constructors are private, so instances come only from create; this one applies the
     * uc_customDialog theme.
     */
    private TwoButtonDialog(Context context) {
        this(context, R.style.uc_customDialog);
        super.context = context;
    }

    private TwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 给Context赋值
        super.context = context;
    }

    /**
     * Callbacks for the two buttons: onCancel arrives after the dialog has been dismissed, and
     * onConfirm arrives while it is still showing.
     */
    public interface ClickListener {
        void onConfirm(TwoButtonDialog dialog);
        
        void onCancel(TwoButtonDialog dialog);
    }
}
