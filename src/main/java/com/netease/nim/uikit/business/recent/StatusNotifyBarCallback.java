/*
 * Implementers handle a tap on either the network error or the Nim error bar.
 */
package com.netease.nim.uikit.business.recent;

/**
 * 主界面状态栏回调接口
 */

public interface StatusNotifyBarCallback {

    void onNetErrorClick();

    void onNimErrorClick();
}
