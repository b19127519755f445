package ad.splash.render;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.database.AppDatabase;
import com.velsario.ifestarms.database.RecordDao;
import com.velsario.ifestarms.database.entity.CalendarEventEntity;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.model.CalendarScheme;
import com.velsario.ifestarms.model.MonthListTask;
import com.velsario.ifestarms.widget.calendarview.Calendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The screens' door to the schedules database. Each method is a call into ScheduleDao (table_schedule)
 * or RecordDao (table_record). The lists come back as Flowables that emit again when the tables
 * change, delivered on the main thread.
 */
public class DbHelper {

    private static volatile DbHelper instance;

    private final ScheduleDao scheduleDao;
    private final RecordDao recordDao;

    private DbHelper(AppDatabase database) {
        scheduleDao = database.scheduleDao();
        recordDao = database.recordDao();
    }

    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(AppDatabase.getInstance(CCApp.instance));
                }
            }
        }
        return instance;
    }

    // ---- the lists

    /**
     * The home list: the next occurrence of each group from today on, and every anniversary, in
     * ScheduleEntity's order (drag order when the user has dragged, anniversaries last, then by
     * time), with the pinned item moved to the front, where the home screen shows it as its top card.
     */
    public Flowable<List<ScheduleEntity>> getScheduleList(String userId, long todayStart) {
        return Flowable.combineLatest(scheduleDao.findGroupedFromDate(userId, todayStart),
                        scheduleDao.findTaggedSchedules(userId), DbHelper::homeOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static List<ScheduleEntity> homeOrder(List<ScheduleEntity> upcoming, List<ScheduleEntity> anniversaries) {
        List<ScheduleEntity> list = new ArrayList<>(upcoming);
        list.addAll(anniversaries);
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isTop()) {
                list.add(0, list.remove(i));
                break;
            }
        }
        return list;
    }

    public Flowable<List<ScheduleEntity>> getHistoryList(String userId, long today) {
        return onMain(scheduleDao.findPastSchedules(userId, today));
    }

    public Flowable<List<ScheduleEntity>> querySchedulesByDate(String userId, long day) {
        return onMain(scheduleDao.findSchedulesByDay(userId, day));
    }

    /**
     * The month view's marks: one scheme per day that has schedules, keyed as the calendar view
     * keys its days, carrying the day's tasks as CalendarScheme JSON.
     */
    public Flowable<Map<String, Calendar>> queryMonthSchemes(String userId, long startDay, long endDay) {
        return onMain(scheduleDao.findSchedulesInRange(userId, startDay, endDay).map(DbHelper::toSchemes));
    }

    private static Map<String, Calendar> toSchemes(List<ScheduleEntity> schedules) {
        Map<Long, List<MonthListTask>> tasksByDay = new LinkedHashMap<>();
        for (ScheduleEntity schedule : schedules) {
            MonthListTask task = new MonthListTask();
            task.setTodoTime(schedule.todoDate);
            task.setTaskContent(schedule.title);
            task.setTaskDescribe(schedule.describe);
            task.setComplete(schedule.isComplete());
            task.setReminderTime(schedule.clockTime);
            long day = DateUtils.getDayStartMillis(schedule.todoDate);
            List<MonthListTask> tasks = tasksByDay.get(day);
            if (tasks == null) {
                tasks = new ArrayList<>();
                tasksByDay.put(day, tasks);
            }
            tasks.add(task);
        }
        Map<String, Calendar> schemes = new HashMap<>();
        java.util.Calendar date = java.util.Calendar.getInstance();
        for (Map.Entry<Long, List<MonthListTask>> entry : tasksByDay.entrySet()) {
            CalendarScheme scheme = new CalendarScheme();
            scheme.setDay(entry.getKey());
            scheme.setTaskContentList(entry.getValue());
            date.setTimeInMillis(entry.getKey());
            Calendar calendar = new Calendar();
            calendar.setYear(date.get(java.util.Calendar.YEAR));
            calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
            calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
            calendar.setScheme(JsonStore.toJson(scheme));
            schemes.put(calendar.toString(), calendar);
        }
        return schemes;
    }

    private static <T> Flowable<T> onMain(Flowable<T> flowable) {
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // ---- single reads

    public ScheduleEntity querySchedule(String userId, String dayMark) {
        return scheduleDao.findByUserAndDay(userId, dayMark);
    }

    /**
     * The current user's record created for a holiday row, found by the row's day mark.
     */
    public RecordEntity queryRecord(String dayMark) {
        return recordDao.findByDayMark(AccountUtils.getUserId(), dayMark);
    }

    public List<ScheduleEntity> querySchedules(String userId, String groupId) {
        return scheduleDao.findByGroup(userId, groupId);
    }

    public List<CalendarEventEntity> queryCalendarEvents(String userId, String groupId) {
        return scheduleDao.findCalendarEvents(userId, groupId);
    }

    public List<Long> queryEventIds(String userId, String groupId) {
        return scheduleDao.findCalendarEventIds(userId, groupId);
    }

    public int getMaxDragSort() {
        return recordDao.getMaxDragSort();
    }

    // ---- writes

    public void insertRecord(RecordEntity record) {
        recordDao.insertRecord(record);
    }

    public void insertSchedule(ScheduleEntity schedule) {
        scheduleDao.insertSchedule(schedule);
    }

    public void insertSchedules(List<ScheduleEntity> schedules) {
        scheduleDao.insertSchedules(schedules);
    }

    public void updateRecord(String title, long clockTime, int isTop, int isLunar, long startTime, int tag, String userId, String groupId) {
        recordDao.updateRecord(title, clockTime, isTop, isLunar, startTime, tag, userId, groupId);
    }

    public void updateSyncState(int isSyncSuccess, String userId, String groupId) {
        recordDao.updateSyncState(isSyncSuccess, userId, groupId);
    }

    public void updateSchedules(String title, long clockTime, int isTop, int isLunar, long startTime, long todoDate, int tag, String userId, String groupId) {
        scheduleDao.updateScheduleWithTodo(title, clockTime, isTop, isLunar, startTime, todoDate, tag, userId, groupId);
    }

    public void updateSchedulesWithEvent(String title, long clockTime, int isTop, int isLunar, long startTime, long todoDate, long calendarEventId, int tag, String userId, String groupId) {
        scheduleDao.updateScheduleWithEventAndTodo(title, clockTime, isTop, isLunar, startTime, todoDate, calendarEventId, tag, userId, groupId);
    }

    public void updateRepeatSchedules(String title, long clockTime, int isTop, int isLunar, int tag, String userId, String groupId) {
        scheduleDao.updateScheduleBasic(title, clockTime, isTop, isLunar, tag, userId, groupId);
    }

    /**
     * The group's shared fields, and the event id of the one occurrence named by taskId.
     */
    public void updateRepeatSchedulesWithEvent(String title, long clockTime, int isTop, int isLunar, long calendarEventId, int tag, String userId, String groupId, String taskId) {
        scheduleDao.updateScheduleBasic(title, clockTime, isTop, isLunar, tag, userId, groupId);
        scheduleDao.updateEventId(calendarEventId, userId, groupId, taskId);
    }

    /**
     * The event id of the one occurrence named by taskId, the group's other fields as they are.
     */
    public void updateEventId(long calendarEventId, String userId, String groupId, String taskId) {
        scheduleDao.updateEventId(calendarEventId, userId, groupId, taskId);
    }

    public void updateTaskDate(int showLevel, String taskId, String groupId) {
        scheduleDao.updateShowLevel(showLevel, taskId, groupId);
    }

    /**
     * The order dragged on the home list, written to the schedules and, through updateDragSort, to
     * the records.
     */
    public void updateGroupSort(List<String> groupIds, List<Integer> dragSorts) {
        scheduleDao.updateDragSorts(groupIds, dragSorts);
    }

    public void updateDragSort(String groupId, int dragSort) {
        recordDao.updateDragSort(groupId, dragSort);
    }

    public void cancelGroupTop(String groupId) {
        scheduleDao.cancelTopByGroupId(groupId);
    }

    /**
     * The pinned schedule of the current user, cleared the way ScheduleDao's own updates clear it.
     */
    public void clearTop() {
        scheduleDao.clearTopByUser(AccountUtils.getUserId());
    }

    public void clearRecentTop(String userId) {
        recordDao.clearTopByUser(userId);
    }

    public void clearQuickTop(String userId) {
        scheduleDao.clearTopByUser(userId);
    }

    public void setTop(String userId, ScheduleEntity schedule) {
        scheduleDao.setTopSchedule(userId, schedule);
    }

    public void deleteSchedules(String userId, String groupId) {
        scheduleDao.deleteByUserAndGroup(userId, groupId);
    }

    public void deleteRecords(String userId, String groupId) {
        recordDao.deleteByUserAndGroup(userId, groupId);
    }
}
