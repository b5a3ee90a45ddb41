package com.dradanex.zt;

import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;

/**
 * 自定义推送文案. The app keeps the IM service's own push texts for every message, so it adds
 * nothing to the UI kit's provider.
 */
public class DemoPushContentProvider implements CustomPushContentProvider {
}
