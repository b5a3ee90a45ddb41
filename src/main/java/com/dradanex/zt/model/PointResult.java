/*
 * Models a response that pairs a success flag with one User record and a list of Ranking entries.
 * Both nested types are plain field holders with snake_case getters and setters. Nothing here
 * sorts, links or validates them: a User and the Ranking entries are independent objects, and no
 * method converts between User and UserInfoResult even though many field names match.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * Defaults before any setter runs are a null user, a null ranking list and success false.
 */
public class PointResult {

    private User user;
    /**
     * Entries stay in the order given to setRanking. Nothing here sorts them or checks list
     * position against each entry's rank field.
     */
    private List<Ranking> ranking;
    private boolean success;

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setRanking(List<Ranking> ranking) {
        this.ranking = ranking;
    }

    public List<Ranking> getRanking() {
        return ranking;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * This is an inner class, not static, so new User() needs an enclosing PointResult. It is a
     * separate type from UserInfoResult and lacks several of its fields, such as department,
     * yunxin_token and phrase.
     */
    public class User {

        private int user_id;
        private String nickname;
        /**
         * type is a raw int here; the TYPE_ constants and the is-doctor helpers of UserInfoResult
         * do not apply to this class.
         */
        private int type;
        private int gender;
        private String signature;
        private String job_title;
        private String edu_title;
        private String expertise;
        private String description;
        private String hospital;
        private String often_hospital;
        private String work_time;
        /**
         * birthday is held as a long, with no unit or conversion applied here.
         */
        private long birthday;
        private String avatar;
        private String yunxin_accid;
        /**
         * points and total_points are independent doubles; no code relates one to the other.
         */
        private double points;
        private double total_points;
        /**
         * like, following and followers are plain int counts that default to 0 when never set.
         */
        private int like;
        private int following;
        private int followers;

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getGender() {
            return gender;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSignature() {
            return signature;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public String getJob_title() {
            return job_title;
        }

        public void setEdu_title(String edu_title) {
            this.edu_title = edu_title;
        }

        public String getEdu_title() {
            return edu_title;
        }

        public void setExpertise(String expertise) {
            this.expertise = expertise;
        }

        public String getExpertise() {
            return expertise;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getHospital() {
            return hospital;
        }

        public void setOften_hospital(String often_hospital) {
            this.often_hospital = often_hospital;
        }

        public String getOften_hospital() {
            return often_hospital;
        }

        public void setWork_time(String work_time) {
            this.work_time = work_time;
        }

        public String getWork_time() {
            return work_time;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setYunxin_accid(String yunxin_accid) {
            this.yunxin_accid = yunxin_accid;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public void setPoints(double points) {
            this.points = points;
        }

        public double getPoints() {
            return points;
        }

        public void setTotal_points(double total_points) {
            this.total_points = total_points;
        }

        public double getTotal_points() {
            return total_points;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getLike() {
            return like;
        }

        public void setFollowing(int following) {
            this.following = following;
        }

        public int getFollowing() {
            return following;
        }

        public void setFollowers(int followers) {
            this.followers = followers;
        }

        public int getFollowers() {
            return followers;
        }

    }

    /**
     * This is an inner class, not static, so new Ranking() needs an enclosing PointResult. It
     * carries a subset of the User fields plus rank.
     */
    public class Ranking {

        private int user_id;
        private String nickname;
        private String job_title;
        private String edu_title;
        private String yunxin_accid;
        private String hospital;
        /**
         * These are the same two doubles as in User, stored separately for each ranked entry.
         */
        private double points;
        private double total_points;
        private String avatar;
        /**
         * rank stays 0 until setRank runs, and nothing here derives it from points.
         */
        private int rank;

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public String getJob_title() {
            return job_title;
        }

        public void setEdu_title(String edu_title) {
            this.edu_title = edu_title;
        }

        public String getEdu_title() {
            return edu_title;
        }

        public void setYunxin_accid(String yunxin_accid) {
            this.yunxin_accid = yunxin_accid;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getHospital() {
            return hospital;
        }

        public void setPoints(double points) {
            this.points = points;
        }

        public double getPoints() {
            return points;
        }

        public void setTotal_points(double total_points) {
            this.total_points = total_points;
        }

        public double getTotal_points() {
            return total_points;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getRank() {
            return rank;
        }

    }
}
