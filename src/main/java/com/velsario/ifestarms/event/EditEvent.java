/*
 * Event with one public ScheduleEntity field, left null until a sender assigns it.
 */
package com.velsario.ifestarms.event;

import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.keep.INoProguard;

/**
 * desc : 编辑事件
 */
public class EditEvent implements INoProguard {
    public ScheduleEntity entity;
}
