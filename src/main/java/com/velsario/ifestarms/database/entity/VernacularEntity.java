/*
 * Maps one row of the Room table explain, pairing a name with its prose under an int id.
 */
package com.velsario.ifestarms.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 解释
 */
@Entity(tableName = "explain")
public class VernacularEntity implements Serializable
{
    @PrimaryKey
    @ColumnInfo
    public int id;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "prose")
    public String prose;

    /**
     * This is the only constructor, so Room builds rows from name and prose and fills id through
     * the public field.
     */
    public VernacularEntity(String name, String prose)
    {
        this.name = name;
        this.prose = prose;
    }
}
