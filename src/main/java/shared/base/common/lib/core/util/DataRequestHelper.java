/*
 * Restores schedule groups from the server into the local database on an io thread. pullSchedules
 * encrypts the user id, calls batchPull synchronously and hands each new group to restore. restore
 * builds a RecordEntity and a template ScheduleEntity from the group and inserts the record. It
 * then either expands the template through the repeat rule or inserts it as a single schedule,
 * with a calendar event when its reminder is still ahead.
 */
package shared.base.common.lib.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.velsario.ifestarms.base.BaseEntity;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.http.IAppService;
import com.velsario.ifestarms.main.entity.BatchPullResponse;
import com.velsario.ifestarms.main.entity.CalenderEntity;
import com.velsario.ifestarms.model.RepeatRule;

import java.util.Collections;
import java.util.List;

import ad.splash.render.AccountUtils;
import ad.splash.render.AesCrypto;
import ad.splash.render.ApiClient;
import ad.splash.render.AppConfig;
import ad.splash.render.DateUtils;
import ad.splash.render.DbHelper;
import ad.splash.render.IdUtils;
import ad.splash.render.JsonStore;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import shared.lib.base.common.core.util.CalendarEventUtil;
import shared.lib.base.common.core.util.RepeatRuleUtils;

/**
 * The main screen's data request: pulls the user's schedules backed up on the server
 * (IAppService.batchPull) and restores each group that isn't stored here, as a record with its
 * items (a repeat group expanded by its rule), marked as in sync. Runs in the background; a failed
 * pull changes nothing.
 */
public class DataRequestHelper {

    public static void requestData(Context context) {
        // The pull is moved to the io scheduler because pullSchedules blocks on the network call;
        // context is not used.
        Schedulers.io().scheduleDirect(DataRequestHelper::pullSchedules);
    }

    static void pullSchedules() {
        String userId = AccountUtils.getUserId();
        List<BatchPullResponse.BatchPullData> groups;
        try {
            // The request body is the encrypted JSON of a single uid entry.
            String data = AesCrypto.encrypt(AppConfig.Http.HTTP_KEY, JsonStore.toJson(Collections.singletonMap("uid", userId)));
            Response<BaseEntity<BatchPullResponse>> response = ApiClient.getInstance().create(IAppService.class).batchPull(data).execute();
            BaseEntity<BatchPullResponse> body = response.body();
            // A reply without code 1, or without a group list, ends the pull with nothing stored.
            if (body == null || body.code != 1 || body.data == null || body.data.dataScheduleSid == null) {
                return;
            }
            groups = body.data.dataScheduleSid;
        } catch (Exception e) {
            return;
        }
        for (BatchPullResponse.BatchPullData group : groups) {
            // A group is restored only when it has an id and no local schedule carries it, so
            // repeated pulls don't duplicate groups.
            if (!TextUtils.isEmpty(group.schId) && DbHelper.getInstance().querySchedules(userId, group.schId).isEmpty()) {
                restore(userId, group);
            }
        }
    }

    private static void restore(String userId, BatchPullResponse.BatchPullData group) {
        RecordEntity record = new RecordEntity();
        record.userId = userId;
        record.groupId = group.schId;
        record.title = group.name;
        record.startTime = group.day_value;
        record.clockTime = group.remind_time;
        // A missing rule is stored as an empty string rather than null.
        record.repeatRule = group.repeat_cycle == null ? "" : group.repeat_cycle;
        record.isTop = group.is_top;
        record.tag = group.tag;
        record.isLunar = group.day_type;
        // Places the restored record after all existing ones in drag order; the schedule shares
        // this value.
        record.dragSort = DbHelper.getInstance().getMaxDragSort() + 1;
        record.isSyncSuccess = 1;

        ScheduleEntity schedule = new ScheduleEntity();
        schedule.userId = userId;
        schedule.groupId = group.schId;
        // Each restored schedule gets a fresh task id, which also becomes its calendar event's
        // taskId.
        schedule.taskId = IdUtils.newTaskId();
        schedule.title = group.name;
        schedule.todoDate = group.day_value;
        schedule.startTime = group.day_value;
        schedule.clockTime = group.remind_time;
        schedule.tag = group.tag;
        schedule.isTop = group.is_top;
        schedule.isLunar = group.day_type;
        schedule.dragSort = record.dragSort;
        // The template carries no rule of its own; the rule stays on the record.
        schedule.repeatRule = "";

        RepeatRule rule = JsonStore.fromJson(record.repeatRule, RepeatRule.class);
        DbHelper.getInstance().insertRecord(record);
        // For a rule whose frequency is anything but 5, RepeatRuleUtils expands the template into
        // schedules, and none of them gets a calendar event here.
        if (rule != null && rule.getFreq() != 5) {
            DbHelper.getInstance().insertSchedules(RepeatRuleUtils.createSchedules(rule, schedule));
            return;
        }
        // A reminder still to come gets its system calendar event, as a new schedule does.
        if (schedule.clockTime > 0) {
            CalenderEntity event = new CalenderEntity();
            event.startTime = DateUtils.combineDateAndTime(schedule.todoDate, schedule.clockTime);
            // The event starts on the day combined with the reminder time. A start that is not
            // after now gets no event, and calendarEventId is left unset.
            if (event.startTime > System.currentTimeMillis()) {
                event.taskContent = schedule.title;
                event.taskId = schedule.taskId;
                // addEvent gives 0 when the calendar can't be written.
                schedule.calendarEventId = CalendarEventUtil.addEvent(event, false);
            }
        }
        // The single schedule is stored whether or not an event was made.
        DbHelper.getInstance().insertSchedule(schedule);
    }
}
