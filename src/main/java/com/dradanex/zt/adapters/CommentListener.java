/*
 * Callback through which the comments list reports a tap on a row's like button.
 */
package com.dradanex.zt.adapters;

import com.dradanex.zt.model.CommentResult;

public interface CommentListener {
    void onClickLike(int position, CommentResult comment);
}
