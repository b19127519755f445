/*
 * Gson model for one response: overallInterpretation, advice and avoid strings plus nested Indices
 * and Lucky objects. Missing objects stay null, so indices and lucky need a null check before
 * their fields are read.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

public class HoroscopeEntity implements INoProguard {

    @SerializedName("indices")
    public Indices indices;
    @SerializedName("overallInterpretation")
    public String overallInterpretation;
    @SerializedName("advice")
    public String advice;
    @SerializedName("lucky")
    public Lucky lucky;
    @SerializedName("avoid")
    public String avoid;

    /**
     * All four scores are primitive int, so an absent key reads as 0 and looks the same as a real
     * score of zero.
     */
    public static class Indices implements INoProguard {

        @SerializedName("overall")
        public int overall;
        @SerializedName("love")
        public int love;
        @SerializedName("career")
        public int career;
        @SerializedName("wealth")
        public int wealth;
    }

    public static class Lucky implements INoProguard {
        @SerializedName("color")
        public String color;
        @SerializedName("direction")
        public String direction;
        @SerializedName("food")
        public String food;
        @SerializedName("number")
        public int number;
    }

}
