/*
 * Room DAO for table_schedule, where one groupId can span several rows that differ by taskId. It
 * provides four field-set updates, each wrapped in a transaction method that first clears the
 * current account's pinned rows when the update pins its group. Reads return RxJava Flowables,
 * which re-emit when the table changes, or blocking lists for synchronous callers. Drag-sort
 * updates are also written through DbHelper.
 */
package ad.splash.render;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RewriteQueriesToDropUnusedColumns;
import androidx.room.Transaction;

import com.velsario.ifestarms.database.entity.CalendarEventEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class ScheduleDao {

    /**
     * Updates every row in the group, so all of the group's taskIds get the same title, time and
     * flags.
     */
    @Query("UPDATE table_schedule SET title = :title,clockTime = :clockTime,isTop = :isTop,isLunar = :isLunar,tag = :tag WHERE userId = :userId AND groupId = :groupId")
    public abstract void updateBasicFields(String title, long clockTime, int isTop, int isLunar, int tag, String userId, String groupId);

    /**
     * Runs the clear and the update in one transaction, so both commit or neither does.
     */
    @Transaction
    public void updateScheduleBasic(String title, long clockTime, int isTop, int isLunar, int tag, String userId, String groupId) {
        // Clears only when the row becomes pinned. The clear uses the account from AccountUtils,
        // not the userId argument. An isTop of 0 leaves other pinned rows untouched.
        if (isTop == 1) {
            clearTopByUser(AccountUtils.getUserId());
        }
        updateBasicFields(title, clockTime, isTop, isLunar, tag, userId, groupId);
    }

    /**
     * Writes the same calendarEventId to every row of the group, unlike updateEventId, which
     * targets one taskId.
     */
    @Query("UPDATE table_schedule SET title = :title,clockTime = :clockTime,isTop = :isTop,isLunar = :isLunar,calendarEventId = :calendarEventId,tag = :tag WHERE userId = :userId AND groupId = :groupId")
    public abstract void updateEventFields(String title, long clockTime, int isTop, int isLunar, long calendarEventId, int tag, String userId, String groupId);

    @Transaction
    public void updateScheduleWithEvent(String title, long clockTime, int isTop, int isLunar, long calendarEventId, int tag, String userId, String groupId) {
        if (isTop == 1) {
            clearTopByUser(AccountUtils.getUserId());
        }
        updateEventFields(title, clockTime, isTop, isLunar, calendarEventId, tag, userId, groupId);
    }

    @Query("UPDATE table_schedule SET title = :title,clockTime = :clockTime,isTop = :isTop,isLunar = :isLunar,startTime = :startTime,todoDate = :todoDate,tag = :tag WHERE userId = :userId AND groupId = :groupId")
    public abstract void updateTodoFields(String title, long clockTime, int isTop, int isLunar, long startTime, long todoDate, int tag, String userId, String groupId);

    @Transaction
    public void updateScheduleWithTodo(String title, long clockTime, int isTop, int isLunar, long startTime, long todoDate, int tag, String userId, String groupId) {
        if (isTop == 1) {
            clearTopByUser(AccountUtils.getUserId());
        }
        updateTodoFields(title, clockTime, isTop, isLunar, startTime, todoDate, tag, userId, groupId);
    }

    @Query("UPDATE table_schedule SET title = :title,clockTime = :clockTime,isTop = :isTop,isLunar = :isLunar,startTime = :startTime,todoDate = :todoDate,calendarEventId = :calendarEventId,tag = :tag WHERE userId = :userId AND groupId = :groupId")
    public abstract void updateEventTodoFields(String title, long clockTime, int isTop, int isLunar, long startTime, long todoDate, long calendarEventId, int tag, String userId, String groupId);

    @Transaction
    public void updateScheduleWithEventAndTodo(String title, long clockTime, int isTop, int isLunar, long startTime, long todoDate, long calendarEventId, int tag, String userId, String groupId) {
        if (isTop == 1) {
            clearTopByUser(AccountUtils.getUserId());
        }
        updateEventTodoFields(title, clockTime, isTop, isLunar, startTime, todoDate, calendarEventId, tag, userId, groupId);
    }

    /**
     * Reassigns every row of the group whatever its current userId.
     */
    @Query("UPDATE table_schedule SET userId = :newUserId WHERE groupId = :groupId")
    public abstract void updateUserId(String newUserId, String groupId);

    @Query("SELECT *,min(todoDate) AS minToDoDate from table_schedule where userId = :userId AND todoDate >= :start AND tag != 1 GROUP BY groupId ORDER BY minToDoDate ASC")
    @RewriteQueriesToDropUnusedColumns
    public abstract Flowable<List<ScheduleEntity>> findGroupedFromDate(String userId, long start);


    /**
     * Same query as findGroupedFromDate but blocking, with a single result instead of a stream.
     */
    @Query("SELECT *,min(todoDate) AS minToDoDate from table_schedule where userId = :userId AND todoDate >= :start AND tag != 1 GROUP BY groupId ORDER BY minToDoDate ASC")
    @RewriteQueriesToDropUnusedColumns
    public abstract List<ScheduleEntity> findGroupedFromDateList(String userId, long start);

    /**
     * Returns exactly the tag 1 rows that the grouped queries leave out, oldest first.
     */
    @Query("SELECT * from table_schedule where userId = :userId AND tag = 1 ORDER BY todoDate ASC")
    public abstract Flowable<List<ScheduleEntity>> findTaggedSchedules(String userId);

    /**
     * Matches on groupId only, so rows of that group under any user are pinned.
     */
    @Query("UPDATE table_schedule SET isTop = 1 WHERE groupId = :groupId")
    public abstract void setTopByGroupId(String groupId);

    @Transaction
    public void setTopSchedule(String userId, ScheduleEntity entity) {
        clearTopByUser(userId);
        setTopByGroupId(entity.groupId);
    }

    /**
     * Room returns null for this single-entity query when no row matches.
     */
    @Query("SELECT * from table_schedule where userId = :userId  AND dayMark = :dayMark LIMIT 1")
    @RewriteQueriesToDropUnusedColumns
    public abstract ScheduleEntity findByUserAndDay(String userId, String dayMark);

    @Query("SELECT * from table_schedule where userId = :userId AND todoDate = :day")
    public abstract Flowable<List<ScheduleEntity>> findSchedulesByDay(String userId, long day);

    /**
     * Rows before today, newest first, capped at 300, with tag 1 rows and rows with a non-empty
     * repeatRule excluded.
     */
    @Query("SELECT * from table_schedule where userId = :userId AND todoDate < :today AND tag != 1 AND repeatRule == '' ORDER BY todoDate DESC LIMIT 300")
    public abstract Flowable<List<ScheduleEntity>> findPastSchedules(String userId, long today);

    @Query("SELECT * from table_schedule where userId = :userId AND groupId = :groupId")
    public abstract List<ScheduleEntity> findByGroup(String userId, String groupId);

    /**
     * Targets one occurrence by taskId inside the group.
     */
    @Query("UPDATE table_schedule SET showLevel = :showLevel WHERE taskId = :taskId AND groupId = :groupId ")
    public abstract void updateShowLevel(int showLevel, String taskId, String groupId);

    /**
     * With REPLACE, a row conflicting on a unique key is deleted and the new one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSchedule(ScheduleEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSchedules(List<ScheduleEntity> schedules);

    /**
     * Uses the same userId filter as deleteAllExceptDefaultUser.
     */
    @Query("SELECT calendarEventId FROM table_schedule WHERE userId != '0' ")
    public abstract List<Long> findAllCalendarEventIds();

    @Query("UPDATE table_schedule SET isTop = 0 WHERE userId = :userId AND isTop = 1")
    public abstract void clearTopByUser(String userId);

    @Query("DELETE FROM table_schedule WHERE userId != '0' ")
    public abstract void deleteAllExceptDefaultUser();

    @Query("DELETE FROM table_schedule")
    public abstract void deleteAll();

    @Query("DELETE FROM table_schedule WHERE userId = :userId AND groupId = :groupId")
    public abstract void deleteByUserAndGroup(String userId, String groupId);

    @Transaction
    public void updateDragSorts(List<String> groupIds, List<Integer> dragSorts) {
        int size = groupIds.size();
        for (int i = 0; i < size; i++) {
            String groupId = groupIds.get(i);
            // Unboxing a null entry throws NullPointerException.
            int dragSort = dragSorts.get(i);
            updateDragSort(groupId, dragSort);
            // Runs inside the Room transaction. If this call throws, the Room updates made so far
            // are rolled back, though any effect inside DbHelper is outside that rollback.
            DbHelper.getInstance().updateDragSort(groupId, dragSort);
        }
    }

    @Query("UPDATE table_schedule SET dragSort = :dragSort WHERE groupId = :groupId")
    public abstract void updateDragSort(String groupId, int dragSort);

    /**
     * The aliases rename columns to eventId and calendarTodoTime so Room can map them onto
     * CalendarEventEntity, one entity per row of the group.
     */
    @Query("SELECT calendarEventId AS eventId,todoDate AS calendarTodoTime,taskId FROM table_schedule WHERE userId = :userId AND groupId = :groupId")
    public abstract List<CalendarEventEntity> findCalendarEvents(String userId, String groupId);

    @Query("SELECT calendarEventId FROM table_schedule WHERE userId = :userId AND groupId = :groupId")
    public abstract List<Long> findCalendarEventIds(String userId, String groupId);

    @Query("SELECT * from table_schedule where userId = :userId AND todoDate >= :startday AND todoDate <= :endDay ORDER BY todoDate")
    public abstract Flowable<List<ScheduleEntity>> findSchedulesInRange(String userId, long startday, long endDay);

    /**
     * Matches on groupId only, so the pin is removed for every user's rows in that group.
     */
    @Query("UPDATE table_schedule SET isTop = 0 WHERE groupId = :groupId")
    public abstract void cancelTopByGroupId(String groupId);

    /**
     * One occurrence of a group, so that each occurrence keeps its own system calendar event.
     */
    @Query("UPDATE table_schedule SET calendarEventId = :calendarEventId WHERE userId = :userId AND groupId = :groupId AND taskId = :taskId")
    public abstract void updateEventId(long calendarEventId, String userId, String groupId, String taskId);

}
