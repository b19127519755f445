/*
 * Gson model for an overallInterpretation string and an Indices object whose four fields each map
 * string keys to Integer scores.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WeekHoroscopeEntity implements INoProguard{

    @SerializedName("indices")
    public Indices indices;
    @SerializedName("overallInterpretation")
    public String overallInterpretation;

    public static class Indices implements INoProguard {

        /**
         * Values are boxed Integer, so a missing map entry gives null, and unboxing that null to
         * int throws NullPointerException.
         */
        @SerializedName("overall")
        public Map<String ,Integer> overall;
        @SerializedName("love")
        public Map<String ,Integer> love;
        @SerializedName("career")
        public Map<String ,Integer> career;
        @SerializedName("wealth")
        public Map<String ,Integer> wealth;
    }

}
