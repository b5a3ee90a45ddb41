/*
 * Holds one like with the post id, the optional comment id, the liker's avatar and name, and the
 * post itself. Rows of MyUp carry it as Serializable, so every field, the nested article included,
 * gets serialized with it.
 */
package com.dradanex.zt.model;

import java.io.Serializable;

/**
 * A like on a post, or on a comment of it when comment_id is set, with the liker and the post.
 */
public class Up implements Serializable {

    private int id;
    private int article_id;
    /**
     * A boxed Integer, so it stays null for a like on the post itself; unboxing it without a check
     * would throw.
     */
    private Integer comment_id;
    private String avatar;
    private String nickName;
    private String created_at;
    /**
     * Serialized along with the like, so Article must be Serializable too.
     */
    private Article article;

    public int getId() {
        return id;
    }

    public int getArticle_id() {
        return article_id;
    }

    public Integer getComment_id() {
        return comment_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Article getArticle() {
        return article;
    }
}
