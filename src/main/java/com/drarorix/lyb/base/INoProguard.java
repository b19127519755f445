package com.drarorix.lyb.base;

/**
 * An object that can tell whether it is usable.
 */
public interface INoProguard {
    boolean isAvailable();
}
