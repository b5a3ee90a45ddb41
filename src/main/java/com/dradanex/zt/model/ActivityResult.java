/*
 * Bean holding a success flag, a points count and a list of Activities entries. Each entry holds
 * an id string, an int type and a long creation value, all behind plain getters and setters.
 */
package com.dradanex.zt.model;

import java.util.List;

public class ActivityResult{
        private boolean success;
        private int points;
        private List<Activities> activities;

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

        public void setActivities(List<Activities> activities) {
            this.activities = activities;
        }

        public List<Activities> getActivities() {
            return activities;
        }

    /**
     * Non-static and package-private. Code outside this package cannot name the element type that
     * getActivities returns, and each entry is tied to an enclosing ActivityResult.
     */
    class Activities {
        private String activity_id;
        private int type;
        private long created;

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public long getCreated() {
            return created;
        }

    }
}
