/*
 * Uses isSuccess rather than getSuccess. comments is a concrete ArrayList and is null when the key
 * is absent.
 */
package com.dradanex.zt.model;

import java.util.ArrayList;

/**
 * One page of a doctor's evaluations from doctors/comments/{id}.
 */
public class CommentsResult {

    private boolean success;
    private ArrayList<CommentResult> comments;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<CommentResult> getComments() {
        return comments;
    }
}
