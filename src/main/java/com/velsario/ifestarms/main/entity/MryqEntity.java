/*
 * Gson model with a count and one nested Lottery holding desc, suggestion and tag strings and an
 * int type.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

public class MryqEntity implements INoProguard {

    @SerializedName("count")
    public int count;
    /**
     * An absent lottery key leaves this null, and an absent type inside it reads as 0.
     */
    @SerializedName("lottery")
    public Lottery lottery;

    public static class Lottery {
        @SerializedName("desc")
        public String desc;
        @SerializedName("type")
        public int type;
        @SerializedName("suggestion")
        public String suggestion;
        @SerializedName("tag")
        public String tag;
    }
}
