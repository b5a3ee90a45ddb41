/*
 * Holds one user's profile as plain mutable fields, each read and written through its own getter
 * and setter with no checks, copies or conversions. The snake_case field names matter if the class
 * is parsed with Gson, as NetWorkService does for handler types: by default Gson binds each JSON
 * key to the field of the same name, so renaming a field changes which key fills it. Fields never
 * set keep Java defaults, 0 or 0.0 for numbers and null for strings.
 */
package com.dradanex.zt.model;

public class Users {
    /**
     * Stays 0 until set, so a zero id cannot be told apart from a missing one.
     */
    private int user_id;
    private String nickname;
    /**
     * type and gender are raw int codes; nothing in this class maps them to meanings, so callers
     * compare the numbers themselves.
     */
    private int type;
    private int gender;
    private String phone;
    private String signature;
    private String job_title;
    private String edu_title;
    private String expertise;
    private String description;
    private String yunxin_accid;
    /**
     * Stored as a double, so a JSON number such as 12 reads back as 12.0 and fractions are kept.
     */
    private double points;
    /**
     * A long with no unit or format applied here; whatever number the setter receives is returned
     * unchanged.
     */
    private long birthday;
    private String avatar;
    private String hospital;
    private String often_hospital;
    private String work_time;
    private int good_evaluation_count;//好评人数
    private String phrase;//个性短语
    private String department;//科室
    private int is_auditd;//是否认证已经认证
    /**
     * friend_count and inquiry_count default to 0, the same value a real empty count has.
     */
    private int friend_count;
    private int inquiry_count;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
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

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Under Gson's default binding, the JSON key must match the field's spelling exactly,
     * is_auditd, for this value to be filled.
     */
    public int getIs_auditd() {
        return is_auditd;
    }

    public void setIs_auditd(int is_auditd) {
        this.is_auditd = is_auditd;
    }

    public int getFriend_count() {
        return friend_count;
    }

    public void setFriend_count(int friend_count) {
        this.friend_count = friend_count;
    }

    public int getInquiry_count() {
        return inquiry_count;
    }

    public void setInquiry_count(int inquiry_count) {
        this.inquiry_count = inquiry_count;
    }
}
