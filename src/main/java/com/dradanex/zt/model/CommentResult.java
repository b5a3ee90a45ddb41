/*
 * Read-only apart from like_count and self_like, which a like toggle changes together on the shown
 * row. Keep them in step: 3 and false become 4 and true.
 */
package com.dradanex.zt.model;

/**
 * A user's evaluation of a doctor's consultation, as listed on the doctor main page.
 */
public class CommentResult {

    private int id;
    private int evaluate;
    private String comment;
    private String phone;
    private int like_count;
    private boolean self_like;

    public int getId() {
        return id;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public String getComment() {
        return comment;
    }

    public String getPhone() {
        return phone;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public boolean isSelf_like() {
        return self_like;
    }

    public void setSelf_like(boolean self_like) {
        this.self_like = self_like;
    }
}
