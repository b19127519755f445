/*
 * Event carrying a page number, stored as given without any range check.
 */
package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

public class CCToHlTabEvent implements INoProguard {
    public int page;

    public CCToHlTabEvent(int page) {
        this.page = page;
    }
}
