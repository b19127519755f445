/*
 * Fills in the period-length picker's custom layout when the picker builds it. It sets the title
 * and attaches the Cancel and Confirm handlers, each of which keeps this object so it can reach
 * the activity's picker through clickListener.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.lanlelin.container.R;

public class DurationCustomLayout implements CustomListener {

    public final DurationClickListener clickListener;

    public DurationCustomLayout(DurationClickListener periodClickListener) {
        this.clickListener = periodClickListener;
    }

    @Override
    public void customLayout(View v, boolean lastShowFromBottom) {
        // The title id comes from com.lanlelin.container.R, while the buttons use this app's R.
        TextView textView = v.findViewById(R.id.tv_title);
        textView.setText("经期天数");
        v.findViewById(com.velsario.ifestarms.R.id.tv_cancel).setOnClickListener(new DurationCancelListener(this));

        v.findViewById(com.velsario.ifestarms.R.id.tv_confirm).setOnClickListener(new DurationConfirmListener(this));
    }
}
