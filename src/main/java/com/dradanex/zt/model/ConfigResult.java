/*
 * Bean holding a success flag and a map from string keys to lists of department strings, each
 * behind a plain getter and setter.
 */
package com.dradanex.zt.model;

import java.util.ArrayList;
import java.util.Map;

public class ConfigResult {
    private boolean success;

    private Map<String,ArrayList<String>> departments;

    /**
     * Returns the stored map itself, which is null until set.
     */
    public Map<String, ArrayList<String>> getDepartments() {
        return departments;
    }

    public void setDepartments(Map<String, ArrayList<String>> departments) {
        this.departments = departments;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
