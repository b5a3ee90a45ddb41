package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

/**
 * Stand-in for the NetEase IM SDK's Team. The stand-in has no team service, so no team exists.
 */
public interface Team {
    TeamTypeEnum getType();
}
