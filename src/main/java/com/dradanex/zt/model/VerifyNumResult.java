/*
 * Carries a success flag and a verify_code string from one call; success stays false and the code
 * null until their setters run.
 */
package com.dradanex.zt.model;

public class VerifyNumResult {
    private boolean success;
    private String verify_code;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getVerify_code() {
        return verify_code;
    }
}
