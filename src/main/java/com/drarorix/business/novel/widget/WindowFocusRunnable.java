/*
 * Posted by AttachStateListener once its view attaches, this reaches through the listener to tell
 * that view it gained window focus.
 */
package com.drarorix.business.novel.widget;

public class WindowFocusRunnable implements Runnable {
    public final AttachStateListener listener;

    public WindowFocusRunnable(AttachStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.view.onWindowFocusChanged(true);
    }
}
