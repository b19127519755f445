package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * desc : 添加事件
 */
public class AddScheduleEvent implements INoProguard {
}
