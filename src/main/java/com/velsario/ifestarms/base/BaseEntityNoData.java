package com.velsario.ifestarms.base;

/**
 * The envelope of the app server's answers that carry no payload: only the result code.
 */
public class BaseEntityNoData {

    public int code;
}
