/*
 * Event carrying an index; the constructor stores it unchecked, so any bounds check falls to
 * receivers.
 */
package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * desc : 切换Home Tag事件
 */
public class ChangeHomeTagEvent implements INoProguard {
    public int index;

    public ChangeHomeTagEvent(int index) {
        this.index = index;
    }
}
