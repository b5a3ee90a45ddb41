/*
 * Bean holding a success flag, an int error code and an error message, each with a plain getter
 * and setter. Unset fields stay false, 0 and null.
 */
package com.dradanex.zt.model;

public  class ErrorResult {
    private boolean success;
    private int err_code;
    private String err_msg;

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
