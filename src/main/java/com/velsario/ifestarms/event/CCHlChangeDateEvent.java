/*
 * Event object that carries a single long date value to subscribers.
 */
package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

public class CCHlChangeDateEvent implements INoProguard {
    public long date;

    public CCHlChangeDateEvent(long date) {
        this.date = date;
    }
}
