package com.dradanex.zt.online;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/**
 * 在线状态文案. The app shows the UI kit's default online-state texts.
 */
public class CustomOnlineStateContentProvider implements OnlineStateContentProvider {
}
