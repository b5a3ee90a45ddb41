/*
 * A top-level success flag and the list of babies. getBabies is null when the key is missing.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * The user's babies from GET babies.
 */
public class BabyInfoResult {

    private boolean success;
    private List<Babies> babies;

    public boolean getSuccess() {
        return success;
    }

    public List<Babies> getBabies() {
        return babies;
    }

    /**
     * Birthday is in epoch seconds, the unit Utils.convertTimeStamp2Str takes.
     */
    public static class Babies {
        /**
         * Primitive, so a missing id reads as 0.
         */
        private int baby_id;
        private String nickname;
        /**
         * An int of seconds: converting to milliseconds needs a long multiply, such as birthday *
         * 1000L. For example, 1600000000 * 1000 done in int arithmetic overflows.
         */
        private int birthday;
        private int gender;
        private double weight;
        private double height;
        private String avatar;

        public int getBaby_id() {
            return baby_id;
        }

        /**
         * Each property has a setter, so an edited baby can be changed in place on the parsed
         * object.
         */
        public void setBaby_id(int baby_id) {
            this.baby_id = baby_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getBirthday() {
            return birthday;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
