/*
 * Holds the department entries of the filter, each an IdName; its success flag is read with
 * isSuccess.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * Departments for the doctor filter.
 */
public class SearchDepartmentResult {

    private boolean success;
    private List<IdName> data;

    public boolean isSuccess() {
        return success;
    }

    public List<IdName> getData() {
        return data;
    }
}
