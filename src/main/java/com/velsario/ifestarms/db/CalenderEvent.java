/*
 * A plain data holder for one calendar entry. It stores task and event identifiers, the owning
 * user, content and description text, start and end timestamps, a minutes value, an owner account
 * and a colour. It is filled either through the setters after the no-argument constructor or all
 * at once through the seven-argument constructor. toString passes both timestamps through
 * DateUtils.formatDateTime so they read as dates in logs.
 */
package com.velsario.ifestarms.db;

import com.velsario.ifestarms.keep.INoProguard;

import ad.splash.render.DateUtils;

public class CalenderEvent implements INoProguard {
    private int id;
    private String taskId;
    private String eventId;
    private int userId;
    private String taskContent;
    private String taskDescribe;

    /**
     * Both timestamps stay 0 until set, so toString formats 0 for an event whose times were never
     * assigned.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * The no-argument constructor keeps this default of 5; the seven-argument constructor always
     * overwrites it with the caller's value.
     */
    private long minutes = 5;
    private String ownerAccount;
    private int calendarColor;

    public CalenderEvent() {
    }

    public int getCalendarColor() {
        return calendarColor;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public int getId() {
        return id;
    }

    public long getMinutes() {
        return minutes;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setCalendarColor(int calendarColor) {
        this.calendarColor = calendarColor;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The leading newline puts each event on its own line when a list of events is printed.
        return "\neventId = '" + eventId + "', startTime = " + DateUtils.formatDateTime(startTime) + ", endTime = " + DateUtils.formatDateTime(endTime) + ", taskContent = '" + taskContent + "', taskDescribe = '" + taskDescribe + "', ownerAccount = '" + ownerAccount + "', calendarColor = '" + calendarColor + "', minutes = " + minutes;
    }

    /**
     * id, eventId, ownerAccount and calendarColor are left at 0 or null here, so callers must set
     * them separately.
     */
    public CalenderEvent(int userId, String taskId, String taskContent, String taskDescribe, long startTime, long endTime, long minutes) {
        this.userId = userId;
        this.taskId = taskId;
        this.taskContent = taskContent;
        this.taskDescribe = taskDescribe;
        this.startTime = startTime;
        this.endTime = endTime;
        this.minutes = minutes;
    }
}
