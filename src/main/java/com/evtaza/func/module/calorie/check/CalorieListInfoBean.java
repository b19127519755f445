package com.evtaza.func.module.calorie.check;

import com.evtaza.func.base.repository.IProguard;

import ad.splash.render.bk1;

/**
 * The fragment reads pageNum as the total page count. It starts at 20 until assigned.
 */
public class CalorieListInfoBean implements IProguard {
    /**
     * pageNum
     */
    @bk1("pageNum")
    public int pageNum = 20;

    /**
     * imageHost
     */
    @bk1("imageHost")
    public String imageHost;

    /**
     * count
     */
    @bk1("count")
    public int count;

    @Override
    public boolean isAvailable() {
        return true;
    }
}
