/*
 * Holds a user profile response: many plain profile fields, a success flag, an IM token and a
 * phrase field that carries JSON text. getPhraseModel decodes that text into a Phrase object on
 * demand. The three is-helpers classify the user by comparing type, and for audited doctors
 * is_auditd, against the TYPE_ constants. Everything else is plain getters and setters.
 */
package com.dradanex.zt.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object; a
 * new field of a non-serializable type would make serialization fail.
 */
public class UserInfoResult implements Serializable {

    /**
     * type is compared against these codes; any value outside 1 to 4 makes every is-helper return
     * false.
     */
    public static final int TYPE_DOCTOR = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_SERVICE = 3;
    public static final int TYPE_BUSINESS = 4;

    private int user_id;
    private String nickname;
    private int type;
    private int gender;
    private String signature;
    private String job_title;
    private String edu_title;
    private String expertise;
    private String description;
    private String hospital;
    private String department;
    private String often_hospital;
    private String work_time;
    /**
     * birthday is held as a long, with no unit or conversion applied here.
     */
    private long birthday;
    private String avatar;
    private String yunxin_accid;
    private double points;
    private int good_evaluation_count;
    private double total_points;
    private int like;
    private int following;
    private int followers;
    /**
     * yunxin_token is kept alongside yunxin_accid; this class only stores the two.
     */
    private String yunxin_token;
    private boolean success;
    /**
     * friends_group is kept as raw text; nothing in this class parses it.
     */
    private String friends_group;
    private String referral_code;
    /**
     * phrase holds a Phrase serialized as JSON. Phrase.updateExistPhrase writes it through
     * setPhrase after a successful PUT, and getPhraseModel reads it back.
     */
    private String phrase;
    private String assistant_accid;
    /**
     * Only the value 1 counts as audited in isAuditedDoctor; any other number, including the
     * default 0, does not.
     */
    private int is_auditd;
    private String zhifubao;
    /**
     * coin is a double, like points and total_points, so fractional amounts pass through
     * unrounded.
     */
    private double coin;

    public void setFriends_group(String friends_group) {
        this.friends_group = friends_group;
    }

    public String getFriends_group() {
        return friends_group;
    }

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
    public void setGood_evaluation_count(int good_evaluation_count) {
        this.good_evaluation_count = good_evaluation_count;
    }

    public int getGood_evaluation_count() {
        return good_evaluation_count;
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

    public void setYunxin_token(String yunxin_token) {
        this.yunxin_token = yunxin_token;
    }

    public String getYunxin_token() {
        return yunxin_token;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getAssistant_accid() {
        return assistant_accid;
    }

    public int getIs_auditd() {
        return is_auditd;
    }

    public void setIs_auditd(int is_auditd) {
        this.is_auditd = is_auditd;
    }

    public String getZhifubao() {
        return zhifubao;
    }

    public void setZhifubao(String zhifubao) {
        this.zhifubao = zhifubao;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setAssistant_accid(String assistant_accid) {
        this.assistant_accid = assistant_accid;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    /**
     * Parses a new Phrase on every call, so edits to the returned object change nothing here until
     * the caller serializes it back with setPhrase. For example,
     * {"phrases":["{\"content\":\"Hi\",\"url\":\"u\"}"]} yields a Phrase with one stored string.
     */
    public Phrase getPhraseModel() {
        if (getPhrase() == null || getPhrase().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(phrase, Phrase.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true for type 1 or 3 and false for 2, 4 and any other value.
     */
    public boolean isCertificatedUser() {
        return getType() == TYPE_DOCTOR || getType() == TYPE_SERVICE;
    }

    public boolean isDoctor() {
        return getType() == TYPE_DOCTOR;
    }

    /**
     * For example, type 1 with is_auditd 0 gives false, and type 3 with is_auditd 1 also gives
     * false, since only doctors qualify.
     */
    public boolean isAuditedDoctor() {
        return getType() == TYPE_DOCTOR && getIs_auditd() == 1;
    }
}
