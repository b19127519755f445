/*
 * Named timestamp that sorts in ascending order of time.
 */
package com.velsario.ifestarms.main.entity;

import com.velsario.ifestarms.keep.INoProguard;

public class SolarEntity implements INoProguard,Comparable<SolarEntity> {

    public String name;
    public long time;

    @Override
    public int compareTo(SolarEntity o) {
        // Branching instead of subtracting avoids long-to-int overflow; comparing time 5 against 9
        // returns -1, so 5 sorts first.
        if (o.time > this.time)
            return -1;
        else
            return o.time == this.time ? 0 : 1;
    }
}
