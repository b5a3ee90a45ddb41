/*
 * Result callbacks that NetWorkService posts through its shared Handler; obj arrives already
 * parsed to T.
 */
package com.dradanex.zt.network;

public interface NetWorkHandler<T> {
    void OnSuccess(int code, String msg, T obj);

    void OnFailure(String msg);


}
