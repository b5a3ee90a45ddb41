/*
 * A recursive shape: the field comment holds another Comment, so one type parses both the outer
 * my-comments entry and the comment inside it. Only the up fields can change after parsing.
 */
package com.dradanex.zt.model;

/**
 * A comment on a post. In the my-comments list the same shape carries the commenter (avatar,
 * nickName), the comment itself in comment, and the post in article.
 */
public class Comment {

    private int id;
    private Article.User user;
    private String content;
    private String created_at;
    /**
     * Boxed, so a missing count stays null rather than 0.
     */
    private Integer up_count;
    private Integer up_id;
    private String avatar;
    private String nickName;
    private Comment comment;
    private Article article;
    /**
     * Primitive, so a missing post id reads as 0.
     */
    private int article_id;

    public int getId() {
        return id;
    }

    public Article.User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Integer getUp_count() {
        return up_count;
    }

    public void setUp_count(Integer up_count) {
        this.up_count = up_count;
    }

    public Integer getUp_id() {
        return up_id;
    }

    public void setUp_id(Integer up_id) {
        this.up_id = up_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public Comment getComment() {
        return comment;
    }

    public Article getArticle() {
        return article;
    }

    public int getArticle_id() {
        return article_id;
    }
}
