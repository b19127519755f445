/*
 * Reports a batch pull: start, progress by index, completion, error, or nothing to pull.
 */
package com.velsario.ifestarms.main.interfaces;

/**
 * 批量拉取回调
 */
public interface BatchPullCallback {
    void onStart();
    void onProgress(int index);
    void onComplete();
    void onError();
    void noDataPull();
}
