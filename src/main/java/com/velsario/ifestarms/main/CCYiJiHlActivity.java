/*
 * Hosts a CCHlFragment opened on the date passed to start. The fragment reports each date it moves
 * to, and this activity stores that date and shows its lunar text as the title. The share button
 * delegates to the fragment, and the add-reminder button opens CalEditActivity for the date
 * currently shown.
 */
package com.velsario.ifestarms.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.edit.CalEditActivity;
import com.velsario.ifestarms.main.fragment.CCHlFragment;

import ad.splash.render.StatusBarUtils;

/**
 * desc   : 宜忌页面
 */
public class CCYiJiHlActivity extends BaseActivity {

    private TextView titleView;
    private long date;

    public static void start(Context context, long date) {
        Intent intent = new Intent(context, CCYiJiHlActivity.class);
        intent.putExtra("date", date);
        // Unlike CCYiJiDetailActivity.start, this adds FLAG_ACTIVITY_NEW_TASK for every caller,
        // including activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int provideContentView() {
        return R.layout.cc_yiji_hl_activity;
    }

    @Override
    public void performDataRequest() {
    }

    @Override
    public void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // When no date extra is present, the fragment is created with 0.
        date = bundle.getLong("date", 0);
    }

    @Override
    public void onViewInitialized() {
        StatusBarUtils.fitStatusBar(getView(R.id.status_bar));
        titleView = findViewById(com.lanlelin.container.R.id.tv_title);
        CCHlFragment fragment = CCHlFragment.newInstance(date);
        fragment.setDateChangeCallback(new CCHlFragment.IDateChangeCallback() {
            @Override
            public void curDate(long millis, String lunar) {
                // Tracking the fragment's current date means the reminder button uses the day the
                // user has moved to, not the launch date.
                date = millis;
                titleView.setText(lunar);
            }
        });
        loadRootFragment(R.id.container, fragment);
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showShareDialog();
            }
        });
        findViewById(R.id.tv_add_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder editor receives the most recent date reported by the fragment.
                CalEditActivity.start(CCYiJiHlActivity.this, null, date, -1);
            }
        });
    }
}
