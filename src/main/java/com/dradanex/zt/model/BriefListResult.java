/*
 * Only notes is read; it is null when the key is absent.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * A doctor's notes from doctors/{id}/notes.
 */
public class BriefListResult {

    private List<BriefResult> notes;

    public List<BriefResult> getNotes() {
        return notes;
    }
}
