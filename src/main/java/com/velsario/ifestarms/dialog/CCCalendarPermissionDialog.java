/*
 * Shows a two-button prompt that BaseDialog inflates from cc_layout_calendar_permission. The open
 * button closes the prompt and calls the listener's onConfirm; the cancel button only closes it.
 * setConfirmListener must be called before the user taps open for that button to do anything.
 */
package com.velsario.ifestarms.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.main.interfaces.CCIConfirmListener;

/*
 * Description： 日程需要权限时使用的弹框
 */
public class CCCalendarPermissionDialog extends BaseDialog {

    private CCIConfirmListener confirmListener;

    public void setConfirmListener(CCIConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public CCCalendarPermissionDialog(Context context) {
        super(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView openView = findViewById(R.id.tv_open);
        TextView cancelView = findViewById(R.id.tv_cancel);

        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping open does nothing at all; it does not even close
                // the dialog.
                if(confirmListener != null) {
                    // The prompt is already dismissed by the time onConfirm runs.
                    dismiss();
                    confirmListener.onConfirm();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc_layout_calendar_permission;
    }
}
