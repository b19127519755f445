/*
 * Maps one row of the Room table ji_xiong; its ji and xiong columns are read into luck and
 * ferocious, keyed by a boxed Integer id.
 */
package com.velsario.ifestarms.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "ji_xiong")
public class GoodIllLuckEntity implements Serializable
{
    @PrimaryKey
    @ColumnInfo
    public Integer id;
    @ColumnInfo(name = "code")
    public int code;
    @ColumnInfo(name = "td")
    public int td;
    @ColumnInfo(name = "ji")
    public String luck;
    @ColumnInfo(name = "xiong")
    public String ferocious;
}
