package com.drarorix.statics.http;

/**
 * The outcome of one statistics request.
 */
public interface IRequestCallback {
    void onSuccess();

    void onFail();
}
