/*
 * Generic over the payload. data is null when the key is missing, so check getSuccess and null
 * before using it.
 */
package com.dradanex.zt.model;

/**
 * Envelope of the versioned single-object endpoints: a success flag, the object in data and an
 * optional message.
 */
public class BaseObjectResult<T> {

    private boolean success;
    private T data;
    private String msg;

    public boolean getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
