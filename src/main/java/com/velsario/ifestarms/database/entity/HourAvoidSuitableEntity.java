/*
 * Maps one row of the Room table shi_chen, which holds the sc and td integers with yi and ji text
 * read into suitable and avoid.
 */
package com.velsario.ifestarms.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "shi_chen")
public class HourAvoidSuitableEntity implements Serializable
{
    @PrimaryKey
    @ColumnInfo(name = "id")
    public Integer id;
    @ColumnInfo(name = "sc")
    public int sc;
    @ColumnInfo(name = "yi")
    public String suitable;
    @ColumnInfo(name = "ji")
    public String avoid;
    @ColumnInfo(name = "td")
    public int td;
}
