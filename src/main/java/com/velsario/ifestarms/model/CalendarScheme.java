/*
 * Serializable holder for one marked calendar day. It pairs a long day value with a float percent
 * and the MonthListTask entries for that day. It only stores and prints these three fields, with
 * no checks on range or null.
 */
package com.velsario.ifestarms.model;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   : 日历上打标记类
 * </pre>
 */
public class CalendarScheme implements Serializable {
    private float percent;
    private List<MonthListTask> taskContentList;
    private long day;

    public long getDay() {
        return day;
    }

    public float getPercent() {
        return percent;
    }

    public List<MonthListTask> getTaskContentList() {
        return taskContentList;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setTaskContentList(List<MonthListTask> taskContentList) {
        this.taskContentList = taskContentList;
    }

    @Override
    public String toString() {
        // The task list is printed through List.toString, which calls toString on each
        // MonthListTask in turn.
        return "CalendarScheme{" +
                "percent=" + percent +
                ", taskContentList=" + taskContentList +
                ", day=" + day +
                '}';
    }
}
