package com.velsario.ifestarms.widget.calendarview;

import java.io.Serializable;

/**
 * One day cell of CalendarView: the solar date (month 1-based), where it stands (today, the
 * shown month, weekend), the lunar text and the day's marks. CalendarView fills the lunar,
 * festival, solar-term and work/rest fields; the scheme comes from setSchemeDate.
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    boolean currentMonth;
    boolean currentDay;
    boolean weekend;
    /** The text under the day number: solar term, festival or lunar day, in that order. */
    String lunar = "";
    String solarTerm = "";
    String gregorianFestival = "";
    String traditionFestival = "";
    private String scheme;
    /** Statutory marks: 1 is a working day (班), any other value a day off (休), null none. */
    public Integer workStyle;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isWeekend() {
        return weekend;
    }

    public String getLunar() {
        return lunar;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public String getGregorianFestival() {
        return gregorianFestival;
    }

    public String getTraditionFestival() {
        return traditionFestival;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** Local midnight at the start of this day. */
    public long getTimeInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /** "yyyyMMdd": the key of this day in the map given to CalendarView.setSchemeDate. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
