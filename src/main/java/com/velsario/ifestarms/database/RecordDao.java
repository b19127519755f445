/*
 * Room builds table_record's SQL from these annotations. Most writes pick a row by userId and
 * groupId; updateDragSort matches groupId alone, and clearTopByUser touches all of one user's
 * rows.
 */
package com.velsario.ifestarms.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velsario.ifestarms.database.entity.RecordEntity;

/**
 * table_record: one row per schedule group, the form that is backed up to the server.
 */
@Dao
public interface RecordDao {

    /**
     * REPLACE deletes any row that clashes on a unique key and inserts the new one; the returned
     * long is the inserted row's rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertRecord(RecordEntity record);

    @Query("UPDATE table_record SET title = :title, clockTime = :clockTime, isTop = :isTop, isLunar = :isLunar, startTime = :startTime, tag = :tag WHERE userId = :userId AND groupId = :groupId")
    void updateRecord(String title, long clockTime, int isTop, int isLunar, long startTime, int tag, String userId, String groupId);

    @Query("UPDATE table_record SET isSyncSuccess = :isSyncSuccess WHERE userId = :userId AND groupId = :groupId")
    void updateSyncState(int isSyncSuccess, String userId, String groupId);

    @Query("UPDATE table_record SET dragSort = :dragSort WHERE groupId = :groupId")
    void updateDragSort(String groupId, int dragSort);

    /**
     * Unpins every pinned record of one user at once; other users' rows keep their isTop.
     */
    @Query("UPDATE table_record SET isTop = 0 WHERE userId = :userId AND isTop = 1")
    void clearTopByUser(String userId);

    /**
     * MAX is NULL on an empty table, and IFNULL turns that into 0, so the int return always has a
     * value.
     */
    @Query("SELECT IFNULL(MAX(dragSort), 0) FROM table_record")
    int getMaxDragSort();

    /**
     * LIMIT 1 gives a single row even if several share the day mark; Room returns null when none
     * matches.
     */
    @Query("SELECT * FROM table_record WHERE userId = :userId AND dayMark = :dayMark LIMIT 1")
    RecordEntity findByDayMark(String userId, String dayMark);

    @Query("DELETE FROM table_record WHERE userId = :userId AND groupId = :groupId")
    void deleteByUserAndGroup(String userId, String groupId);
}
