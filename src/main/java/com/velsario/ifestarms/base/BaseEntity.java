package com.velsario.ifestarms.base;

/**
 * The envelope of the app server's answers, as Gson reads it: a result code (1 is success) and the
 * payload.
 */
public class BaseEntity<T> {

    public int code;

    public T data;
}
