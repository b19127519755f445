/*
 * Event carrying a tab value, stored as given with no validation in the constructor.
 */
package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * desc : 切换日历Tab事件
 */
public class ChangeTabEvent implements INoProguard {
    public int tab;

    public ChangeTabEvent(int tab) {
        this.tab = tab;
    }
}
