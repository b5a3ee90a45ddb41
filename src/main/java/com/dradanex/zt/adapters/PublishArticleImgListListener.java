/*
 * Callback for a tap on the add cell in PublishArticleImgListAdapter.
 */
package com.dradanex.zt.adapters;

public interface PublishArticleImgListListener {
    void onAddClick();
}
