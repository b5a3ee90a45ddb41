/*
 * Unlike the SDK's FriendServiceObserve, which is an interface obtained from NIMClient.getService,
 * this is a plain class whose methods each hand the observer to NimCloud under their own event
 * key.
 */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;

/**
 * Stand-in for the NetEase IM SDK's FriendServiceObserve: changes of the current account's
 * friends, black list and mute list.
 */
public class FriendServiceObserve {

    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        NimCloud.observe(NimCloud.FRIEND_CHANGED, observer, register);
    }

    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        NimCloud.observe(NimCloud.BLACK_LIST_CHANGED, observer, register);
    }

    public void observeMuteListChangedNotify(Observer<MuteListChangedNotify> observer, boolean register) {
        NimCloud.observe(NimCloud.MUTE_LIST_CHANGED, observer, register);
    }
}
