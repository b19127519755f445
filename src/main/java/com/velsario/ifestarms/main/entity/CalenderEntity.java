/*
 * Task record with an id, its content and a start time defaulting to zero.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

public class CalenderEntity implements INoProguard {

    public String taskId;
    public String taskContent;
    public long startTime=0;
}
