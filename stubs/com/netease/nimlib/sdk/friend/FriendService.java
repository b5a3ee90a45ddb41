package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's FriendService, on the in-process cloud. Friendship is mutual.
 * A request reaches the other account as an AddFriend system message, which it answers with
 * ackAddFriendRequest; the answer reaches the requester the same way. Unknown accounts get 404,
 * a logged-out client 1000.
 */
public class FriendService {

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        String me = NimCloud.account();
        String other = data.getAccount();
        if (me == null) {
            return NimCloud.done(false);
        }
        if (NimCloud.user(other) == null) {
            return NimCloud.answer(404, null);
        }
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            befriend(me, other);
            tell(me, other, AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT, data.getMsg());
        } else {
            tell(me, other, AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, data.getMsg());
        }
        return NimCloud.done(true);
    }

    /** Answers the friend request that the account sent to the current account. */
    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        String me = NimCloud.account();
        if (me == null) {
            return NimCloud.done(false);
        }
        if (agree) {
            befriend(me, account);
        }
        tell(me, account, agree ? AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND
                : AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND, null);
        return NimCloud.done(true);
    }

    public InvocationFuture<Void> deleteFriend(String account) {
        String me = NimCloud.account();
        if (me == null) {
            return NimCloud.done(false);
        }
        NimCloud.friends(me).remove(account);
        NimCloud.friends(account).remove(me);
        NimCloud.emit(NimCloud.FRIEND_CHANGED, new FriendChangedNotify(new ArrayList<String>(),
                Collections.singletonList(account)));
        return NimCloud.done(true);
    }

    public boolean isMyFriend(String account) {
        return NimCloud.friends(NimCloud.account()).containsKey(account);
    }

    public List<String> getFriendAccounts() {
        return new ArrayList<>(NimCloud.friends(NimCloud.account()).keySet());
    }

    public Friend getFriendByAccount(String account) {
        return NimCloud.friends(NimCloud.account()).get(account);
    }

    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        Map<String, Friend> friends = NimCloud.friends(NimCloud.account());
        if (!friends.containsKey(account)) {
            return NimCloud.answer(404, null);
        }
        // Only the alias is applied here, while the real SDK also updates the friend's extension
        // field.
        if (fields.containsKey(FriendFieldEnum.ALIAS)) {
            friends.put(account, new Friend(account, (String) fields.get(FriendFieldEnum.ALIAS)));
        }
        NimCloud.emit(NimCloud.FRIEND_CHANGED, new FriendChangedNotify(Collections.singletonList(account),
                new ArrayList<String>()));
        return NimCloud.done(true);
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        return black(account, true);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        return black(account, false);
    }

    public boolean isInBlackList(String account) {
        return NimCloud.blackList(NimCloud.account()).contains(account);
    }

    /** Turns message notices from the account on (notify) or off (mute). */
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        String me = NimCloud.account();
        if (me == null) {
            return NimCloud.done(false);
        }
        if (notify) {
            NimCloud.muteList(me).remove(account);
        } else {
            NimCloud.muteList(me).add(account);
        }
        NimCloud.emit(NimCloud.MUTE_LIST_CHANGED, new MuteListChangedNotify(account, !notify));
        return NimCloud.done(true);
    }

    public boolean isNeedMessageNotify(String account) {
        return !NimCloud.muteList(NimCloud.account()).contains(account);
    }

    private InvocationFuture<Void> black(String account, boolean add) {
        String me = NimCloud.account();
        if (me == null) {
            return NimCloud.done(false);
        }
        List<String> changed = Collections.singletonList(account);
        List<String> none = new ArrayList<>();
        if (add) {
            NimCloud.blackList(me).add(account);
        } else {
            NimCloud.blackList(me).remove(account);
        }
        NimCloud.emit(NimCloud.BLACK_LIST_CHANGED, new BlackListChangedNotify(add ? changed : none, add ? none : changed));
        return NimCloud.done(true);
    }

    private static void befriend(String me, String other) {
        if (!NimCloud.friends(me).containsKey(other)) {
            NimCloud.friends(me).put(other, new Friend(other, null));
        }
        if (!NimCloud.friends(other).containsKey(me)) {
            NimCloud.friends(other).put(me, new Friend(me, null));
        }
        NimCloud.emit(NimCloud.FRIEND_CHANGED, new FriendChangedNotify(Collections.singletonList(other),
                new ArrayList<String>()));
    }

    private static void tell(String from, String to, AddFriendNotify.Event event, String content) {
        NimCloud.deliverSystemMessage(to, new SystemMessage(NimCloud.nextSystemMessageId(),
                SystemMessageType.AddFriend, from, content, new AddFriendNotify(from, event)));
    }
}
