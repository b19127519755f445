package com.velsario.ifestarms.database.entity;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * Not a Room entity, so no table or column mapping applies to it.
 */
public class CalendarEventEntity implements INoProguard
{
    public long calendarTodoTime;
    public long eventId;
    public String taskId;
}
