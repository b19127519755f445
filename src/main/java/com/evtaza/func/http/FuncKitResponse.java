package com.evtaza.func.http;

import com.google.gson.annotations.SerializedName;

/**
 * The function kit server's answer: code 1 with the data, or another code with a message.
 */
public class FuncKitResponse<T> {

    public static final int CODE_OK = 1;

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;
}
