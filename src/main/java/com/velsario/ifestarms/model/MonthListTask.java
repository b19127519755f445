/*
 * Data holder for one task: its due time, completion flag, content, description, reminder time and
 * two spare fields, plus the int snowAssess. Accessors copy values in and out without validation.
 * toString is the only method with logic, and it builds a readable dump of the task.
 */
package com.velsario.ifestarms.model;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * <pre>
 *     desc   : 事项任务相关
 * </pre>
 */
public class MonthListTask implements INoProguard {
    //任务完成具体时间
    private long todoTime;
    //是否完成
    private boolean isComplete =  false;
    //具体任务
    private String taskContent;
    //任务描述
    private String taskDescribe;
    private int snowAssess;
    //任务闹钟
    private long reminderTime =  0;
    //备用字段1
    private String standbyStr1;
    //备用字段1，Int的
    private int standbyInt1;

    public long getReminderTime() {
        return reminderTime;
    }

    public int getSnowAssess() {
        return snowAssess;
    }

    public int getStandbyInt1() {
        return standbyInt1;
    }

    public String getStandbyStr1() {
        return standbyStr1;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public long getTodoTime() {
        return todoTime;
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * The boolean is exposed as setComplete and isComplete, while the field itself is named
     * isComplete.
     */
    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setSnowAssess(int snowAssess) {
        this.snowAssess = snowAssess;
    }

    public void setStandbyInt1(int standbyInt1) {
        this.standbyInt1 = standbyInt1;
    }

    public void setStandbyStr1(String standbyStr1) {
        this.standbyStr1 = standbyStr1;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setTodoTime(long todoTime) {
        this.todoTime = todoTime;
    }

    @Override
    public String toString() {
        // The dump includes every field except standbyInt1, so two tasks that differ only there
        // print the same text.
        return "MonthListTask{" +
                "todoTime=" + todoTime +
                ", isComplete=" + isComplete +
                ", taskContent='" + taskContent + '\'' +
                ", taskDescribe='" + taskDescribe + '\'' +
                ", snowAssess=" + snowAssess +
                ", reminderTime=" + reminderTime +
                ", standbyStr1='" + standbyStr1 + '\'' +
                '}';
    }
}
