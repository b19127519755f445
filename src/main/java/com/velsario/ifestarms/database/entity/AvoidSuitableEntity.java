/*
 * Maps one row of the Room table yi_ji; its yi and ji columns are read into the fields suitable
 * and avoid, next to integer code and td columns.
 */
package com.velsario.ifestarms.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * 宜忌
 */
@Entity(tableName = "yi_ji")
public class AvoidSuitableEntity implements INoProguard
{
    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;
    @ColumnInfo(name = "code")
    public int code;
    @ColumnInfo(name = "yi")
    public String suitable;
    @ColumnInfo(name = "ji")
    public String avoid;
    @ColumnInfo(name = "td")
    public int td;
}
