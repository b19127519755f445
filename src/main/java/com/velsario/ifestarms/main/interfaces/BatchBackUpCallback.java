/*
 * Reports a batch backup run: start, progress, then a success-count-of-total result or a failure.
 */
package com.velsario.ifestarms.main.interfaces;

public interface BatchBackUpCallback {
    /**
     * 批量备份开始
     */
    void onStart();

    /**
     * 批量备份进度
     */
    void onProgress(int progress);

    /**
     * 批量备份结果
     */
    void onResult(int successCount, int total);

    /**
     * 批量备份失败
     */
    void onFail();
}
