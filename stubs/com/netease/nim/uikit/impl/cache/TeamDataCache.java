package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * Stand-in for the NetEase IM UI kit's TeamDataCache: the teams the user is in. The stand-in IM
 * service has no teams, so none is ever found.
 */
public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return instance;
    }

    public Team getTeamById(String teamId) {
        return null;
    }
}
