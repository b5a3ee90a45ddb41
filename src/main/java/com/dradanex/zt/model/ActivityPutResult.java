/*
 * Bean holding a success flag, an int points value and an activity id string, each behind a plain
 * getter and setter. Unset fields stay false, 0 or null.
 */
package com.dradanex.zt.model;

public class ActivityPutResult{
        private boolean success;
        private int points;
        private String activity_id;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_id() {
        return activity_id;
    }
}
