/*
 * Gson model whose dataScheduleSid key carries a list of BatchPullData records. The nested fields
 * have no annotations, so each JSON key must equal its field name exactly, such as bg_img or
 * remind_time.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchPullResponse implements INoProguard {

    @SerializedName("dataScheduleSid")
    public List<BatchPullData> dataScheduleSid;

    public static class BatchPullData implements INoProguard {
        public String bg_img;
        public String bg_img_local;
        public String bg_json;
        public int day_type;
        public long day_value;
        public int is_top;
        public String name;
        public long remind_time;
        public String repeat_cycle;
        public String schId;
        public int tag;
    }
}
