package com.melvetro.channel.net;

/**
 * The channel server's answer: a result code (1 is success), a message and the payload.
 */
public class ResponseEntity<T> {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }
}
