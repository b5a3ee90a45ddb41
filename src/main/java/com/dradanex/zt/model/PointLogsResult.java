/*
 * Models a response made of a success flag and a list of Events entries. Each entry is a flat
 * record of id, user type, name, icon url, description, repeat settings, value, completion counts
 * and two long timestamps. Every member is a plain field with a matching getter and setter, and no
 * method computes anything.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * events stays null and success stays false until a setter runs, so getEvents may return null.
 */
public class PointLogsResult {

    private List<Events> events;
    private boolean success;

    public void setEvents(List<Events> events) {
        this.events = events;
    }

    public List<Events> getEvents() {
        return events;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Events is an inner class, not static, so new Events() needs an enclosing PointLogsResult
     * instance.
     */
    public class Events {

        private int id;
        private int user_type;
        private String name;
        private String icon_url;
        private String description;
        /**
         * The accessor names follow the field names exactly, underscores and the spelling
         * can_repet included, so the property names seen through them are the snake_case ones.
         */
        private boolean can_repet;
        /**
         * value is a double, so fractional amounts pass through unrounded.
         */
        private double value;
        private int daily_repet_count;
        private int complete_count;
        private boolean has_complete;
        /**
         * created_at and updated_at are kept as long values, with no unit or conversion applied
         * here.
         */
        private long created_at;
        private long updated_at;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setCan_repet(boolean can_repet) {
            this.can_repet = can_repet;
        }

        public boolean getCan_repet() {
            return can_repet;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }

        public void setDaily_repet_count(int daily_repet_count) {
            this.daily_repet_count = daily_repet_count;
        }

        public int getDaily_repet_count() {
            return daily_repet_count;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public void setComplete_count(int complete_count) {
            this.complete_count = complete_count;
        }

        public int getComplete_count() {
            return complete_count;
        }

        public void setHas_complete(boolean has_complete) {
            this.has_complete = has_complete;
        }

        public boolean getHas_complete() {
            return has_complete;
        }

    }
}
