/*
 * Shows a dialog holding a scrolling WheelView for picking one string from a list, with an
 * optional title and cancel and confirm buttons. Setters store the title, labels, offset, initial
 * selection and items in fields. onCreate inflates the layout, pushes offset, selection and items
 * into the wheel in bindViews, applies the texts in updateViews and then wires the buttons. Values
 * set after the dialog is first created reach the wheel only through getWheelView. Confirm reports
 * the wheel's selected index to OnSelectListener, and getSelectedItem maps that index back to the
 * stored list.
 */
package com.lanlelin.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlelin.widget.R;
import com.lanlelin.widget.view.wheel.WheelView;

import ad.splash.render.ListUtils;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelDialog extends BaseDialog {

    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private WheelView wheelView;

    private OnSelectListener listener;

    
    private CharSequence titleText;
    private CharSequence cancelText;
    private CharSequence confirmText;

    
    /**
     * Passed to WheelView.setOffset when the views are bound; the default is 2.
     */
    private int offset = 2;
    /**
     * Initial wheel selection handed to setSeletion at bind time; the default is 3.
     */
    private int selection = 3;
    /**
     * The dialog's own copy of the choices; getSelectedItem indexes into it, so it must keep the
     * same order as the list given to the wheel.
     */
    private List<String> items = new ArrayList<>();


    public static WheelDialog create(Context context) {
        return new WheelDialog(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.cys_dialog_wheel, null), createLayoutParams());
        bindViews();
        updateViews();
        bindClicks();
    }

    private void bindClicks() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the dialog first and only then notifies the listener.
                dismiss();
                if (listener != null) {
                    listener.onCancel(WheelDialog.this);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // If the wheel view was not found, the listener receives index 0. The dialog
                    // stays open, so dismissing is up to onSelect.
                    listener.onSelect(WheelDialog.this, wheelView != null ? wheelView.getSeletedIndex() : 0);
                }
            }
        });
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        wheelView = findViewById(R.id.wv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        // Offset and selection are applied before the items. If the item list is empty, setItems
        // is never called on the wheel.
        if (wheelView != null) {
            wheelView.setOffset(offset);
            wheelView.setSeletion(selection);
            if (ListUtils.isNotEmpty(items)) {
                wheelView.setItems(items);
            }
        }
    }

    private void updateViews() {

        // An empty or null title hides the title view.
        ViewUtils.setVisibility(TextUtils.isEmpty(this.titleText) ? View.GONE : View.VISIBLE, titleView);
        ViewUtils.setText(titleView, this.titleText);
        
        // An empty or null label keeps the layout's default button text.
        if (!TextUtils.isEmpty(this.confirmText)) {
            confirmView.setText(this.confirmText);
        }

        if (!TextUtils.isEmpty(this.cancelText)) {
            cancelView.setText(this.cancelText);
        }

    }

    public WheelDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public WheelDialog setCancelText(int cancelRes) {
        this.cancelText = ResourceUtils.getString(cancelRes);
        return this;
    }

    public WheelDialog setListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public WheelDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public WheelDialog setConfirmText(int confirmRes) {
        this.confirmText = ResourceUtils.getString(confirmRes);
        return this;
    }

    public WheelDialog setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }

    public WheelDialog setTitleText(int titleRes) {
        this.titleText = ResourceUtils.getString(titleRes);
        return this;
    }

    private WheelDialog(Context context) {
        this(context, R.style.uc_customDialog);
        super.context = context;
    }

    private WheelDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 给Context赋值
        super.context = context;
    }

    /**
     * Read only in bindViews, so it takes effect only when called before the dialog is first
     * shown.
     */
    public WheelDialog setSelection(int selection) {
        this.selection = selection;
        return this;
    }

    public WheelDialog setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * A null or empty list is ignored and the current items stay. Otherwise the elements are
     * copied, so later changes to the caller's list do not affect the dialog.
     */
    public WheelDialog setItems(List<String> items) {
        if (ListUtils.isNotEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
        }
        return this;
    }

    /**
     * Null until onCreate has run; after that, callers can change the wheel directly through it.
     */
    public WheelView getWheelView() {
        return wheelView;
    }

    /**
     * 获取选中字符串
     */
    public String getSelectedItem() {
        // Returns "" when the wheel is missing or ListUtils.isValidIndex rejects the selected
        // index for the stored list.
        if (wheelView != null && ListUtils.isValidIndex(items, wheelView.getSeletedIndex())) {
            return items.get(wheelView.getSeletedIndex());
        }
        return "";
    }

    /**
     * onSelect comes from confirm while the dialog is still open; onCancel comes after it has been
     * dismissed.
     */
    public interface OnSelectListener {
        void onSelect(WheelDialog dialog, int index);

        void onCancel(WheelDialog dialog);
    }
}
