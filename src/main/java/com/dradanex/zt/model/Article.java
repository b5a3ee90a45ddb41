/*
 * Holds one post, filled from the server's JSON by field name and handed between screens as a
 * whole object. Only fields with setters (title, content, media, cover size, counts, up_id) can
 * change on an existing instance; id, author fields, video size and duration, and creation time
 * are fixed once parsed. The author can come as flat fields or as the nested User, depending on
 * what the endpoint sends.
 */
package com.dradanex.zt.model;

import java.io.Serializable;

/**
 * One post of the home feed, a user's posts and the detail screen. Passed between screens as a
 * Serializable extra and kept as the draft, so the nested User is Serializable too. The numbers a
 * post may lack are boxed and stay null when the key is absent.
 */
public class Article implements Serializable {

    /**
     * Primitive, so a post parsed without an id reads as 0.
     */
    private int id;
    /**
     * Null when the response has no user object.
     */
    private User user;
    private String avatar;
    private String nickName;
    private String job_title;
    private String yunxin_accid;
    private String title;
    private String content;
    /**
     * A single String, so a set of picture URLs is kept in whatever text form the server sends.
     */
    private String pic_urls;
    private String video_url;
    private String video_cover_url;
    private Integer cover_width;
    private Integer cover_height;
    private Integer video_duration;
    private Integer video_size;
    /**
     * Boxed like the other optional numbers; check for null before incrementing, since unboxing a
     * missing count throws.
     */
    private Integer comment_count;
    private Integer up_count;
    /**
     * Settable together with up_count, so a like can be recorded on this instance without
     * reloading it.
     */
    private Integer up_id;
    private String created_at;

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_urls() {
        return pic_urls;
    }

    public void setPic_urls(String pic_urls) {
        this.pic_urls = pic_urls;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_cover_url() {
        return video_cover_url;
    }

    public void setVideo_cover_url(String video_cover_url) {
        this.video_cover_url = video_cover_url;
    }

    public Integer getCover_width() {
        return cover_width;
    }

    public void setCover_width(Integer cover_width) {
        this.cover_width = cover_width;
    }

    public Integer getCover_height() {
        return cover_height;
    }

    public void setCover_height(Integer cover_height) {
        this.cover_height = cover_height;
    }

    public Integer getVideo_duration() {
        return video_duration;
    }

    public Integer getVideo_size() {
        return video_size;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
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

    public String getCreated_at() {
        return created_at;
    }

    /**
     * The author as the detail screen shows it.
     */
    public static class User implements Serializable {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
