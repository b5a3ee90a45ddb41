/*
 * Groups likes under one row. The constructor always seeds the list with one like, so a row is
 * never empty.
 */
package com.dradanex.zt.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adjacent likes of the same post (and the same comment) grouped into one row of my likes.
 * Passed to the detail screen as a Serializable extra.
 */
public class MyUp implements Serializable {

    /**
     * Serializing a row writes every Up in this list, so Up must stay Serializable.
     */
    private List<Up> ups = new ArrayList<>();

    public MyUp(Up up) {
        ups.add(up);
    }

    public List<Up> getUps() {
        return ups;
    }
}
