/*
 * Maps one row of table_record: a titled entry with a repeat rule, start and clock times as longs,
 * a tag, int-coded flags, and spare text columns extra1 to extra5. Being Serializable, a whole
 * record can be passed along as one object.
 */
package com.velsario.ifestarms.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.velsario.ifestarms.keep.INoProguard;

import java.io.Serializable;

@Entity(tableName = "table_record")
public class RecordEntity implements INoProguard, Serializable
{
    /**
     * Left at 0 on a new record, Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "groupId")
    public String groupId;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "describe")
    public String describe;
    @ColumnInfo(name = "repeatRule")
    public String repeatRule;
    @ColumnInfo(name = "startTime")
    public long startTime;
    @ColumnInfo(name = "clockTime")
    public long clockTime;
    @ColumnInfo(name = "tag")
    public int tag;
    @ColumnInfo(name = "isTop")
    public int isTop;
    @ColumnInfo(name = "isLunar")
    public int isLunar;
    @ColumnInfo(name = "dragSort")
    public int dragSort;
    @ColumnInfo(name = "dayMark")
    public String dayMark;
    @ColumnInfo(name = "userId")
    public String userId;
    /**
     * Kept as an int, like isTop and isLunar, so callers test it against numbers rather than
     * booleans.
     */
    @ColumnInfo(name = "isSyncSuccess")
    public int isSyncSuccess;
    @ColumnInfo(name = "extra1")
    public String extra1;
    @ColumnInfo(name = "extra2")
    public String extra2;
    @ColumnInfo(name = "extra3")
    public String extra3;
    @ColumnInfo(name = "extra4")
    public String extra4;
    @ColumnInfo(name = "extra5")
    public String extra5;
}
