package com.evtaza.func.http.exception;

/**
 * A function kit request that brought no usable answer.
 */
public class NoNetWorkException extends Exception {

    public NoNetWorkException() {
        super("no network");
    }
}
