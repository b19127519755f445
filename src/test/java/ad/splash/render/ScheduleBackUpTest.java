/*
 * Checks a schedule's round trip through the test server. Records are inserted through DbHelper
 * and backed up, and the test waits until each record's sync flag is 1. They are then deleted
 * locally, and DataRequestHelper is run until the server's copies are restored as schedules. With
 * the server stopped, a record is instead expected to stay unsynced, with no call recorded.
 */
package ad.splash.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.velsario.ifestarms.database.AppDatabase;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.model.RepeatRule;
import com.velsario.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import shared.base.common.lib.core.util.DataRequestHelper;

/**
 * A saved schedule is backed up to the replacement server (BatchBackUpHelper) and, once gone from
 * the phone, pulled back by the main screen's data request (DataRequestHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleBackUpTest {

    /**
     * Fixed at class load; every record and query uses this user.
     */
    private static final String USER = AccountUtils.getUserId();

    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void emptyDatabase() {
        // Clearing every table first means group queries see only this test's rows.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    private static RecordEntity save(String title, String repeatRule) {
        RecordEntity record = new RecordEntity();
        record.userId = USER;
        // Each record gets a fresh group id, and dayMark reuses it as the key that queryRecord
        // looks up.
        record.groupId = IdUtils.newGroupId();
        record.title = title;
        // Three days after today's start: 3 × 86,400,000 ms.
        record.startTime = DateUtils.getTodayStartMillis() + 3 * 86_400_000L;
        record.repeatRule = repeatRule;
        record.dayMark = record.groupId;
        DbHelper.getInstance().insertRecord(record);
        return record;
    }

    @Test
    public void aBackedUpScheduleIsPulledBackWhenThePhoneHasLostIt() {
        // A rule with freq 0 and count 3, which is expected to come back as three schedules for
        // its group.
        RepeatRule daily3 = JsonStore.fromJson("{\"freq\":0,\"count\":3}", RepeatRule.class);
        // An empty repeat rule gives a single schedule.
        RecordEntity single = save("体检", "");
        RecordEntity daily = save("跑步", JsonStore.toJson(daily3));
        BatchBackUpHelper.backUp(single, AppConfig.Action.addAction);
        BatchBackUpHelper.backUp(daily, AppConfig.Action.addAction);
        // isSyncSuccess becomes 1 once the server has accepted a record.
        ServerRule.await(() -> DbHelper.getInstance().queryRecord(single.dayMark).isSyncSuccess == 1
                && DbHelper.getInstance().queryRecord(daily.dayMark).isSyncSuccess == 1);
        JsonObject sent = rule.server.calls("/Api/Schedule/ScheduleOpreate").get(0).getAsJsonObject("request");
        assertEquals(USER, sent.get("uid").getAsString());

        DbHelper.getInstance().deleteRecords(USER, single.groupId);
        DbHelper.getInstance().deleteRecords(USER, daily.groupId);
        DataRequestHelper.requestData(RuntimeEnvironment.getApplication());
        // Waits for all three daily schedules and for at least one single schedule before the
        // exact checks below.
        ServerRule.await(() -> DbHelper.getInstance().querySchedules(USER, daily.groupId).size() == 3
                && !DbHelper.getInstance().querySchedules(USER, single.groupId).isEmpty());

        List<ScheduleEntity> restored = DbHelper.getInstance().querySchedules(USER, single.groupId);
        assertEquals(1, restored.size());
        assertEquals("体检", restored.get(0).title);
        assertEquals(single.startTime, restored.get(0).todoDate);
    }

    @Test
    public void aScheduleTheServerCannotTakeStaysUnsynced() {
        rule.server.stop();
        RecordEntity record = save("复诊", "");
        BackUpManager.Companion.updateRecord(record);
        // With the server down, the flag stays 0 and no call is recorded.
        assertEquals(0, DbHelper.getInstance().queryRecord(record.dayMark).isSyncSuccess);
        assertTrue(rule.server.calls("/Api/Schedule/ScheduleOpreate").isEmpty());
    }
}
