/*
 * A flat answer holding the doctor's profile next to two lists. total_comment_count gives the full
 * count, beyond the evaluations included here.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * A doctor's main page: profile counts, notes and the first evaluations with their total.
 */
public class DoctorInfoResult {

    private boolean success;
    private int id;
    private String nickname;
    private String avatar;
    private String signature;
    private int inquiry_count;
    private int good_evaluation_count;
    private List<BriefResult> notes;
    private List<CommentResult> comments;
    /**
     * Compare with comments.size(): 3 included out of 12 means 9 are not in this answer.
     */
    private int total_comment_count;

    public boolean isSuccess() {
        return success;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public int getInquiry_count() {
        return inquiry_count;
    }

    public int getGood_evaluation_count() {
        return good_evaluation_count;
    }

    public List<BriefResult> getNotes() {
        return notes;
    }

    public List<CommentResult> getComments() {
        return comments;
    }

    public int getTotal_comment_count() {
        return total_comment_count;
    }
}
