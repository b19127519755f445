/*
 * Row of phy_remind that pairs an event id string with a long time.
 */
package com.velsario.ifestarms.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "phy_remind")
public class PhyRemindEntity implements Serializable
{
    /**
     * Left at 0, Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "eventId")
    public String eventId;
    @ColumnInfo(name = "time")
    public long time;
}
