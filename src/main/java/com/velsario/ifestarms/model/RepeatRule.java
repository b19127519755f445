package com.velsario.ifestarms.model;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * Holds one repeat setting: a frequency code, seven weekday flags, a monthly number, a yearly
 * date, a repeat count and a lunar flag. isRepeatSet is the only logic, and it reads just the
 * fields that matter for the current freq. A new instance is weekly (freq 1) with no weekday
 * chosen, so isRepeatSet reports false until at least one day flag is set.
 */
public class RepeatRule implements INoProguard {

    /**
    * 重复频率
    * weekly : 1
    * monthly : 2
    * yearly : 3
    */
    private int freq = 1;
    /**
     * 每周定义 只在weekly的时候有效
     */
    private boolean weekly_mo = false;
    private boolean weekly_tu = false;
    private boolean weekly_we = false;
    private boolean weekly_th = false;
    private boolean weekly_fr = false;
    private boolean weekly_sa = false;
    private boolean weekly_su = false;
    /**
     * 每月定义 只在monthly的时候有效
     */
    private int monthly_num = 1;
    /**
     * 每年定义 只在yearly的时候有效
     */
    private long yearly_date = 0;
    //重复次数
    private int count = 3;
    //是否是农历
    private boolean isLunar = false;

    public int getCount() {
        return count;
    }

    public int getFreq() {
        return freq;
    }

    public int getMonthly_num() {
        return monthly_num;
    }

    public long getYearly_date() {
        return yearly_date;
    }

    public boolean isLunar() {
        return isLunar;
    }

    /**
     * Decides from freq alone which fields to check. freq 0, 4 and 5 always count as set. freq 1
     * needs at least one weekday flag, so all seven false gives false. freq 2 needs monthly_num
     * above 0, so 0 gives false. freq 3 needs yearly_date above 0, so the default 0 gives false.
     * Any other code, such as 6 or -1, gives false. The field comment lists only 1 to 3, but this
     * method also accepts 0, 4 and 5.
     */
    public boolean isRepeatSet() {
        if (freq == 0) {
            return true;
        } else if (freq == 1) {
            return weekly_mo || weekly_tu || weekly_we || weekly_th || weekly_fr || weekly_sa || weekly_su;
        } else if (freq == 2) {
            return monthly_num > 0;
        } else if (freq == 3) {
            return yearly_date > 0;
        } else if (freq == 4) {
            return true;
        } else if (freq == 5) {
            return true;
        }
        return false;
    }

    public boolean isWeekly_fr() {
        return weekly_fr;
    }

    public boolean isWeekly_mo() {
        return weekly_mo;
    }

    public boolean isWeekly_sa() {
        return weekly_sa;
    }

    public boolean isWeekly_su() {
        return weekly_su;
    }

    public boolean isWeekly_th() {
        return weekly_th;
    }

    public boolean isWeekly_tu() {
        return weekly_tu;
    }

    public boolean isWeekly_we() {
        return weekly_we;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setLunar(boolean lunar) {
        isLunar = lunar;
    }

    public void setMonthly_num(int monthly_num) {
        this.monthly_num = monthly_num;
    }

    public void setWeekly_fr(boolean weekly_fr) {
        this.weekly_fr = weekly_fr;
    }

    public void setWeekly_mo(boolean weekly_mo) {
        this.weekly_mo = weekly_mo;
    }

    public void setWeekly_sa(boolean weekly_sa) {
        this.weekly_sa = weekly_sa;
    }

    public void setWeekly_su(boolean weekly_su) {
        this.weekly_su = weekly_su;
    }

    public void setWeekly_th(boolean weekly_th) {
        this.weekly_th = weekly_th;
    }

    public void setWeekly_tu(boolean weekly_tu) {
        this.weekly_tu = weekly_tu;
    }

    public void setWeekly_we(boolean weekly_we) {
        this.weekly_we = weekly_we;
    }

    public void setYearly_date(long yearly_date) {
        this.yearly_date = yearly_date;
    }

    @Override
    public String toString() {
        // Prints freq and the weekday flags only; monthly_num, yearly_date, count and isLunar are
        // left out of the text.
        return "RepeatRule{" +
                "freq=" + freq +
                ", weekly_mo=" + weekly_mo +
                ", weekly_tu=" + weekly_tu +
                ", weekly_we=" + weekly_we +
                ", weekly_th=" + weekly_th +
                ", weekly_fr=" + weekly_fr +
                ", weekly_sa=" + weekly_sa +
                ", weekly_su=" + weekly_su +
                '}';
    }
}
