/*
 * Saves two future schedules through the editor screens and moves one of them a week into the past
 * directly in the database. It then opens the history activity and checks that only the moved
 * schedule is listed. The ScheduleScreens rule supplies the editor helpers and DAY, and
 * HomePageScreenTest.rows reads the data behind the list's adapter.
 */
package com.velsario.ifestarms.main;

import static com.velsario.ifestarms.edit.ScheduleScreens.DAY;
import static com.velsario.ifestarms.edit.ScheduleScreens.openEditor;
import static com.velsario.ifestarms.edit.ScheduleScreens.save;
import static com.velsario.ifestarms.edit.ScheduleScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.edit.ScheduleScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.splash.render.AccountUtils;
import ad.splash.render.DateUtils;
import ad.splash.render.DbHelper;

/**
 * J16: the history (CCHistoryActivity, as the Me tab opens it) lists the schedules whose day has
 * passed, and no others.
 */
@RunWith(RobolectricTestRunner.class)
public class CCHistoryScreenTest {

    @Rule
    public final ScheduleScreens screens = new ScheduleScreens();

    @Test
    public void listsThePastScheduleOnly() {
        // Both schedules start in the future, so neither belongs in the history until one is moved
        // back.
        save(openEditor(null, DateUtils.getTodayStartMillis() + 3 * DAY), "Dentist");
        save(openEditor(null, DateUtils.getTodayStartMillis() + 5 * DAY), "Trip");
        // "Trip" was a week ago: its day has passed since it was saved
        List<ScheduleEntity> trip = ScheduleScreens.group("Trip");
        // Seven days before the start of today lies on a day that has fully passed.
        long weekAgo = DateUtils.getTodayStartMillis() - 7 * DAY;
        // The tag and group id are taken from the saved row, so the update reaches that schedule.
        DbHelper.getInstance().updateSchedules("Trip", 0, 0, 0, weekAgo, weekAgo, trip.get(0).tag,
                AccountUtils.getUserId(), trip.get(0).groupId);

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is built with a bare activity as its context, as another screen would start
        // the history.
        Activity history = Robolectric.buildActivity(CCHistoryActivity.class, new Intent(me, CCHistoryActivity.class)).setup().get();
        // The list fills asynchronously, so the check waits for exactly one row; Dentist, three
        // days ahead, must not appear.
        waitFor(() -> HomePageScreenTest.rows(history.findViewById(R.id.container), R.id.date_card_small_list).size() == 1);
        View page = history.findViewById(R.id.container);
        assertEquals("Trip", HomePageScreenTest.rows(page, R.id.date_card_small_list).get(0).title);
        // With a past schedule listed, neither the top card nor the empty-result text is shown.
        assertEquals(View.GONE, page.findViewById(R.id.top_layout_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_result2).getVisibility());
    }
}
