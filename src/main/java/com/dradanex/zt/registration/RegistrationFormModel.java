/*
 * Holds the sign-up form in one shared object, so each sign-up step writes its fields and the last
 * step reads them all back for the register request. Nothing shown clears it, so values from an
 * earlier attempt stay until they are overwritten.
 */
package com.dradanex.zt.registration;

/**
 * The member registration form, shared by its steps: RegistrationAActivity fills the profile
 * fields, RegistrationBActivity adds phone, verify code, school, description and the certificate
 * picture's URL and sends the whole form. Field names are the server's keys.
 */
public class RegistrationFormModel {

    /**
     * Created on the first sharedInstance call and kept for the life of the process.
     */
    private static RegistrationFormModel sInstance;

    private String nickname;
    /**
     * Sent as its decimal text in the gender parameter; 0 until set.
     */
    private long gender;
    private String job_title;
    private String expertise;
    private String department;
    private String hospital;
    /**
     * The accessors are named getWorkTime and setWorkTime, while the field keeps the server key
     * work_time.
     */
    private String work_time;
    private String edu_title;
    private String phone;
    private String verify_code;
    private String graduate_school;
    private String description;
    /**
     * Set only after the certificate upload succeeds, and read by the register request.
     */
    private String certificate_url;

    /**
     * Synchronized so that callers on different threads cannot make two instances.
     */
    public static synchronized RegistrationFormModel sharedInstance() {
        if (sInstance == null) {
            sInstance = new RegistrationFormModel();
        }
        return sInstance;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getGender() {
        return gender;
    }

    public void setGender(long gender) {
        this.gender = gender;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getWorkTime() {
        return work_time;
    }

    public void setWorkTime(String workTime) {
        this.work_time = workTime;
    }

    public String getEdu_title() {
        return edu_title;
    }

    public void setEdu_title(String edu_title) {
        this.edu_title = edu_title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getGraduate_school() {
        return graduate_school;
    }

    public void setGraduate_school(String graduate_school) {
        this.graduate_school = graduate_school;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCertificate_url() {
        return certificate_url;
    }

    public void setCertificate_url(String certificate_url) {
        this.certificate_url = certificate_url;
    }
}
