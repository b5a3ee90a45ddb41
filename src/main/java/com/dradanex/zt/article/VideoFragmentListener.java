/*
 * One callback that a host implements so a caller can ask it to toggle video full-screen mode.
 */
package com.dradanex.zt.article;

public interface VideoFragmentListener {
    void toggleVideoFullScreen();
}
