/*
 * Gson model holding a summary, a comment, two string lists and a ScoreDetail of six int scores,
 * each field filled from the JSON key named in its annotation.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YfcsEntity implements INoProguard{

    @SerializedName("scoreDetail")
    public ScoreDetail scoreDetail;
    @SerializedName("summary")
    public String summary;
    @SerializedName("challenges")
    public List<String> challenges;
    @SerializedName("pitfalls")
    public List<String> pitfalls;
    @SerializedName("comment")
    public String comment;

    /**
     * Scores are primitive int, so an absent key reads as 0 and cannot be told apart from a real
     * score of zero.
     */
    public static class ScoreDetail implements INoProguard {

        @SerializedName("spark")
        public int spark;
        @SerializedName("intimacy")
        public int intimacy;
        @SerializedName("bond")
        public int bond;
        @SerializedName("grind")
        public int grind;
        @SerializedName("tacit")
        public int tacit;
        @SerializedName("fun")
        public int fun;
    }
}
