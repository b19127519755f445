/*
 * Mutable solar date with a 1-based month, which getTime turns into epoch milliseconds.
 */
package com.velsario.ifestarms.model;

import com.velsario.ifestarms.keep.INoProguard;

import java.util.Calendar;

/**
 * 阳历日期
 */
public class Solar implements INoProguard {
    //阳历 日(1-31)
    public int solarDay;
    //阳历 月(1-12)
    public int solarMonth;
    //阳历 年
    public int solarYear;

    public Solar() {
    }

    public Solar(int solarYear, int solarMonth, int solarDay) {
        this.solarDay = solarDay;
        this.solarMonth = solarMonth;
        this.solarYear = solarYear;
    }

    public void addYear(int number) {
        solarYear += number;
    }

    /**
     * Starts from Calendar.getInstance, so the hour, minute, second and millisecond come from the
     * current moment, not midnight. The month is shifted from 1-12 to Calendar's 0-based value.
     * Because Calendar is lenient by default, an out-of-range day rolls into the next month.
     */
    public long getTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, solarYear);
        calendar.set(Calendar.MONTH, solarMonth-1);
        calendar.set(Calendar.DAY_OF_MONTH, solarDay);
        return calendar.getTimeInMillis();
    }
}
