/*
 * Gson model made of a label string, a list of hour strings, a today flag and an expandable list
 * of AlmanacDetail entries, each carrying title, value, avoid and suitable text. The getters and
 * setters are plain field access with no checks or copies, so a list passed to a setter is the
 * same list the getter returns.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlmanacHourBean implements INoProguard {

    @SerializedName("almanacHour")
    private String almanacHour;
    @SerializedName("expandList")
    private List<AlmanacDetail> expandList;
    @SerializedName("hourList")
    private List<String> hourList;
    @SerializedName("isToday")
    private boolean isToday;

    public static class AlmanacDetail {
        @SerializedName("almanacDetailTitle")
        private String title;
        /**
         * Holds any CharSequence, so text stored through setValue can carry spans rather than only
         * plain characters.
         */
        @SerializedName("almanacDetailValue")
        private CharSequence value;
        @SerializedName("avoid")
        private String avoid;
        @SerializedName("suitable")
        private String suitable;

        public String getTitle() {
            return title;
        }

        public CharSequence getValue() {
            return value;
        }

        public String getAvoid() {
            return avoid;
        }

        public String getSuitable() {
            return suitable;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(CharSequence value) {
            this.value = value;
        }

        public void setAvoid(String avoid) {
            this.avoid = avoid;
        }

        public void setSuitable(String suitable) {
            this.suitable = suitable;
        }
    }

    public String getAlmanacHour() {
        return almanacHour;
    }

    public List<AlmanacDetail> getExpandList() {
        return expandList;
    }

    public List<String> getHourList() {
        return hourList;
    }

    /**
     * isToday() and setToday(boolean) form a bean property named today, while Gson ignores
     * accessors and fills the field directly from the isToday key.
     */
    public boolean isToday() {
        return isToday;
    }

    public void setAlmanacHour(String almanacHour) {
        this.almanacHour = almanacHour;
    }

    public void setExpandList(List<AlmanacDetail> expandList) {
        this.expandList = expandList;
    }

    public void setHourList(List<String> hourList) {
        this.hourList = hourList;
    }

    public void setToday(boolean today) {
        this.isToday = today;
    }
}
