/*
 * Holds one page of hospital entries as IdName, and a success flag read with isSuccess.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * One page of hospitals for the doctor filter.
 */
public class SearchOrganizationResult {

    private boolean success;
    private List<IdName> data;

    public boolean isSuccess() {
        return success;
    }

    public List<IdName> getData() {
        return data;
    }
}
