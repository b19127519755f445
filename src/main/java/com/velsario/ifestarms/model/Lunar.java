/*
 * Mutable lunar date with public year, month, day and leap-month flag; addYear shifts only the
 * year and leaves the month, day and flag as they were.
 */
package com.velsario.ifestarms.model;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * 农历日期
 */
public class Lunar implements INoProguard {
    //农历年
    public int lunarYear;
    //农历月
    public int lunarMonth;
    //农历日
    public int lunarDay;
    // 是否是闰月
    public boolean isLeap;

    public void addYear(int number) {
        lunarYear += number;
    }
}
