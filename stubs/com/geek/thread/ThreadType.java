package com.geek.thread;

/**
 * Stand-in for ThreadType of the com.geek.thread library, which no registry serves: the kinds of
 * thread that ad.splash.render.ThreadPoolFactory hands an executor for.
 */
public enum ThreadType {
    REAL_TIME_THREAD,
    SERIAL_THREAD
}
