/*
 * Prepares the start-date picker's custom layout by attaching the Cancel and Confirm handlers. It
 * also fills the tv_select_date header with the activity's current start date, which
 * StartDateChangeListener then updates as the wheels move.
 */
package com.velsario.ifestarms.physiology;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.velsario.ifestarms.R;

public class StartDateCustomLayout implements CustomListener {

    public final StartDateClickListener clickListener;

    public StartDateCustomLayout(StartDateClickListener startDateClickListener) {
        this.clickListener = startDateClickListener;
    }

    @Override
    public void customLayout(View v, boolean lastShowFromBottom) {
        v.findViewById(R.id.tv_cancel).setOnClickListener(new StartDateCancelListener(this));

        v.findViewById(R.id.tv_confirm).setOnClickListener(new StartDateConfirmListener(this));

        TextView tvDate = v.findViewById(R.id.tv_select_date);
        clickListener.activity.refreshDateText(clickListener.activity.getStartDate(),tvDate);
    }
}
