/*
 * Bean holding a success flag and a list of Contacts entries, each a flat record of account,
 * profile, document-URL, yunxin, points and counter fields. Every field has a plain getter and
 * setter that store and return values as given, with no checks, copies or conversions, so null
 * strings and any numbers pass straight through.
 */
package com.dradanex.zt.model;

import java.util.List;

public class ContactResult {
    private boolean success;
    /**
     * Null until set. getContacts returns this list itself, so callers that change it change this
     * result.
     */
    private List<Contacts> contacts;

    public void setContacts(List<Contacts> contacts) {
        this.contacts = contacts;
    }

    public List<Contacts> getContacts() {
        return contacts;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Public but non-static, so each Contacts instance belongs to an enclosing ContactResult and
     * cannot be created without one.
     */
    public class Contacts {
        private int id;
        private String phone;
        private String password;
        private String nickname;
        /**
         * type and gender start at 0 explicitly, the same as Java's default, and stay 0 when never
         * set.
         */
        private int type=0;
        private int gender=0;
        private String signature;
        private String job_title;
        private String edu_title;
        private String expertise;
        private String description;
        /**
         * This token and account-id pair shares its names with the pair in LoginResult, and this
         * class does nothing further with either.
         */
        private String yunxin_token;
        private String department;
        private String yunxin_accid;
        private String avatar;
        private String work_time;
        private String hospital;
        /**
         * Kept as text; nothing here parses or checks a date format.
         */
        private String birthday;
        private String often_hospital;
        /**
         * certificate_url, like the three ID-card URL fields below, is stored as a plain string
         * with no format checks.
         */
        private String certificate_url;
        private String referrer;
        private String graduate_school;
        private String id_card_no;
        private String id_card_frontage_url;
        private String id_card_back_url;
        private String phrase;
        /**
         * A double, unlike the int points of the activity results, so fractional values are kept.
         */
        private double points;
        /**
         * The count defaults to 0 until set, and negative values are not rejected.
         */
        private int good_evaluation_count;
        /**
         * An int with no named values in this code, and 0 until set.
         */
        private int is_auditd;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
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

        public void setYunxin_token(String yunxin_token) {
            this.yunxin_token = yunxin_token;
        }

        public String getYunxin_token() {
            return yunxin_token;
        }

        public void setYunxin_accid(String yunxin_accid) {
            this.yunxin_accid = yunxin_accid;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setWork_time(String work_time) {
            this.work_time = work_time;
        }

        public String getWork_time() {
            return work_time;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getHospital() {
            return hospital;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setOften_hospital(String often_hospital) {
            this.often_hospital = often_hospital;
        }

        public String getOften_hospital() {
            return often_hospital;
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

        public void setGraduate_school(String graduate_school) {
            this.graduate_school = graduate_school;
        }

        public String getGraduate_school() {
            return graduate_school;
        }

        public void setId_card_no(String id_card_no) {
            this.id_card_no = id_card_no;
        }

        public String getId_card_no() {
            return id_card_no;
        }

        public void setId_card_frontage_url(String id_card_frontage_url) {
            this.id_card_frontage_url = id_card_frontage_url;
        }

        public String getId_card_frontage_url() {
            return id_card_frontage_url;
        }

        public void setId_card_back_url(String id_card_back_url) {
            this.id_card_back_url = id_card_back_url;
        }

        public String getId_card_back_url() {
            return id_card_back_url;
        }

        public void setCertificate_url(String certificate_url) {
            this.certificate_url = certificate_url;
        }

        public String getCertificate_url() {
            return certificate_url;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        public String getReferrer() {
            return referrer;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getDepartment() {
            return department;
        }

        public int getIs_auditd() {
            return is_auditd;
        }

        public void setIs_auditd(int is_auditd) {
            this.is_auditd = is_auditd;
        }
    }
}
