/*
 * Gson model of a response with an int code and a data object holding a list of WorkItemData, each
 * with an int type, the field f and a long targetDate.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

import java.util.List;

public class WorkEntity implements INoProguard {

    public int code;
    public WorkData data;

    public static class WorkData implements INoProguard {

        public List<WorkItemData> workAndRestDays;
    }

    public static class WorkItemData implements INoProguard {

        public int type;
        // 字段名即 JSON 键名
        public String f;
        public long targetDate;
    }
}
