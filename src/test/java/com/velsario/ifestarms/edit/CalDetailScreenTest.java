/*
 * Drives CalDetailActivity through the ScheduleScreens helpers. A schedule is saved through the
 * editor, the detail page is opened on its rows, and assertions read TextViews by id. The first
 * test follows a tap that changes the display unit, an edit through the CalEditActivity the page
 * starts, and a delete after a confirm dialog. The second shows that a built-in item
 * (isLocalCreate 1) hides edit and delete, and that adding it to home stores a copy with
 * isLocalCreate 0.
 */
package com.velsario.ifestarms.edit;

import static com.velsario.ifestarms.edit.ScheduleScreens.DAY;
import static com.velsario.ifestarms.edit.ScheduleScreens.group;
import static com.velsario.ifestarms.edit.ScheduleScreens.idle;
import static com.velsario.ifestarms.edit.ScheduleScreens.openEditor;
import static com.velsario.ifestarms.edit.ScheduleScreens.save;
import static com.velsario.ifestarms.edit.ScheduleScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velsario.ifestarms.R;
import com.velsario.ifestarms.database.entity.ScheduleEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import ad.splash.render.CountdownFormatter;
import ad.splash.render.DateUtils;

/**
 * J14: the detail pager shows the item; an edit made from it updates it; delete asks, removes the
 * group and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CalDetailScreenTest {

    /**
     * The shared rule whose static helpers are imported above.
     */
    @Rule
    public final ScheduleScreens screens = new ScheduleScreens();

    /**
     * Opens through CalDetailActivity.start with the items, the position to show and 0 as the last
     * argument.
     */
    static Activity openDetail(ArrayList<ScheduleEntity> items, int pos) {
        return ScheduleScreens.open(CalDetailActivity.class, from -> CalDetailActivity.start(from, items, pos, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheItemUpdatesOnAnEditAndDeletesAfterConfirmation() {
        // Forty days ahead, so the date shows "40天" in the day unit.
        save(openEditor(null, DateUtils.getTodayStartMillis() + 40 * DAY), "Dentist");
        Activity detail = openDetail(new ArrayList<>(group("Dentist")), 0);
        // Idling lets the page lay out before its texts are read.
        idle();
        assertEquals("40天", text(detail, R.id.date));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_delete).getVisibility());

        // a tap on the card steps the unit; a synced item keeps the choice
        detail.findViewById(R.id.widget_content).performClick();
        // One tap moves to the month unit; 40 days then read as starting with "1月".
        assertTrue(text(detail, R.id.date).startsWith("1月"));
        // The chosen unit is stored later, so waitFor polls until showLevel is set.
        waitFor(() -> group("Dentist").get(0).showLevel != null);
        assertEquals(CountdownFormatter.UNIT_MONTH, (int) group("Dentist").get(0).showLevel);

        // edit from the detail page: the editor's EditEvent rebuilds the page with the new title
        detail.findViewById(R.id.iv_edit).performClick();
        // The edit button starts CalEditActivity; the test builds it from the recorded intent.
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(CalEditActivity.class, editIntent).setup().get();
        save(editor, "Dentist 2");
        // After the save, the detail page already shows the new title without being reopened.
        assertTrue(text(detail, R.id.tv_title).contains("Dentist 2"));

        detail.findViewById(R.id.iv_delete).performClick();
        // Delete only happens after the dialog's tv_confirm is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(detail.isFinishing());
        // The page closes and the group under the edited title is gone.
        assertTrue(group("Dentist 2").isEmpty());
    }

    @Test
    public void aBuiltInEntryCanOnlyBeAddedToHome() {
        ScheduleEntity festival = new ScheduleEntity();
        // The built-in item is only in memory, with no groupId or user set.
        festival.title = "春节";
        festival.isLocalCreate = 1;
        festival.todoDate = DateUtils.getTodayStartMillis() + 40 * DAY;
        Activity detail = openDetail(new ArrayList<>(Collections.singletonList(festival)), 0);
        idle();
        assertEquals(View.GONE, detail.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_delete).getVisibility());

        detail.findViewById(R.id.tv_add_to_home).performClick();
        // Adding it stores one row, marked with isLocalCreate 0.
        assertEquals(1, group("春节").size());
        assertEquals(0, group("春节").get(0).isLocalCreate);
    }
}
