/*
 * Both methods run after the dialog has already been dismissed.
 */
package com.dradanex.zt.widget;

/**
 * The choices of QuitArticlePublishDialog. Cancel closes the dialog without a call.
 */
public interface QuitArticlePublishListener {
    void onQuitBtnClick();

    void onSaveDraftBtnClick();
}
