/*
 * Holds one page of matching doctors as Users in data, and a success flag read with getSuccess.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * One page of doctors found by the doctor search.
 */
public class SearchDoctorResult {

    private boolean success;
    private List<Users> data;

    public boolean getSuccess() {
        return success;
    }

    public List<Users> getData() {
        return data;
    }
}
