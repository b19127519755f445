/*
 * Hosts one edit fragment and passes it the values a caller put in the launch intent. Callers use
 * one of two static starters: one passes a schedule entity and a default tag, the other a title
 * and a day mark. onCreate reads every extra back and hands them all to
 * CalEditFragment.newInstance.
 */
package com.velsario.ifestarms.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;

/**
 * desc : EditActivity
 */
public class CalEditActivity extends BaseActivity {
    // @formatter:off
    private static final String ENTITY_EXTRA = "bundle_schedule_entity";
    private static final String DEFAULT_TIME_EXTRA = "bundle_schedule_default_time";
    private static final String DEFAULT_TAG_EXTRA = "bundle_schedule_default_tag";
    private static final String TITLE_EXTRA = "bundle_schedule_title";
    private static final String DAY_MARK_EXTRA = "bundle_schedule_day_mark";
    // @formatter:on

    public static void start(Context context, ScheduleEntity scheduleEntity, Long defaultTime, int defaultTag) {
        Intent starter = new Intent(context, CalEditActivity.class);
        starter.putExtra(ENTITY_EXTRA, scheduleEntity);
        // A Long argument resolves to the Serializable overload of putExtra, so a null time is
        // stored as null rather than unboxed; onCreate reads it back with getSerializableExtra for
        // the same reason.
        starter.putExtra(DEFAULT_TIME_EXTRA, defaultTime);
        starter.putExtra(DEFAULT_TAG_EXTRA, defaultTag);
        context.startActivity(starter);
    }

    public static void startWithTitle(Context context, String title, Long defaultTime, String dayMark) {
        Intent starter = new Intent(context, CalEditActivity.class);
        starter.putExtra(TITLE_EXTRA, title);
        starter.putExtra(DEFAULT_TIME_EXTRA, defaultTime);
        starter.putExtra(DAY_MARK_EXTRA, dayMark);
        context.startActivity(starter);
    }

    @Override
    public int provideContentView() {
        return R.layout.cc_activity_edit;
    }

    @Override
    public void onViewInitialized() {

    }

    @Override
    public void performDataRequest() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the fragment only on first creation; after recreation the saved state is not null,
        // so nothing new is loaded here. Extras the chosen starter never set come back as
        // defaults: startWithTitle leaves the tag at -1, and start leaves the title and day mark
        // null.
        if (savedInstanceState == null) {
            ScheduleEntity scheduleEntity = getIntent().getParcelableExtra(ENTITY_EXTRA);
            Long defaultTime = (Long) getIntent().getSerializableExtra(DEFAULT_TIME_EXTRA);
            int defaultTag = getIntent().getIntExtra(DEFAULT_TAG_EXTRA, -1);
            String title = getIntent().getStringExtra(TITLE_EXTRA);
            String dayMark = getIntent().getStringExtra(DAY_MARK_EXTRA);
            loadRootFragment(R.id.container, CalEditFragment.Companion.newInstance(scheduleEntity, defaultTime, defaultTag, title,dayMark));
        }

    }

}
