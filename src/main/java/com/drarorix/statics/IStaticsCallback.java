package com.drarorix.statics;

/**
 * What the statistics ask of the app with each event: the install's ids and its first start.
 */
public interface IStaticsCallback {
    String getUmid();

    String getUuid();

    /**
     * In seconds; -1 before it is recorded.
     */
    long getFirstLaunchTime();
}
