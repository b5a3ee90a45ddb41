/*
 * Loads on attach: onAttachedToRecyclerView fetches the profile, and either callback hands the
 * friends_group text, or null, to setData, which rebuilds the flat list and redraws. setData
 * merges two sources, the stored groups and the IM friend list, through an ordered map from group
 * name to accounts. It then expands each group into a header row followed by its member rows.
 * onBindViewHolder tells the two row kinds apart by a null account.
 */
package com.dradanex.zt.friend;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.model.FriendGroupModule;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.user.UserProfileActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友: the IM friends under their friend groups, grouped as FriendGroupActivity keeps them in the
 * profile's friends_group: each stored group with those of its ids that are friends, and 我的好友
 * (first when it is not stored) with the friends that no group holds. A group row shows the name
 * and member count; a friend row shows the alias or name and opens the profile. The data loads
 * when the adapter is attached to its list.
 */
public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> {
    /**
     * Matched by exact name against the stored group names; this group also collects every friend
     * that no stored group lists.
     */
    private static final String DEFAULT_GROUP = "我的好友";
    /**
     * Group rows have no account; each is followed by its members.
     */
    private List<UserGroup> list = new ArrayList<>();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every attach issues a new request, and the list is replaced whenever an answer arrives.
        RequestBuilder builder = new RequestBuilder(recyclerView.getContext());
        builder.url = "users/" + Preferences.getMyUserId();
        // Without the stored groups every friend is listed under 我的好友.
        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int code, String message, UserInfoResult result) {
                // An unsuccessful answer is treated like a failure: null shows all friends under
                // the default group.
                setData(result.getSuccess() ? result.getFriends_group() : null);
            }

            @Override
            public void OnFailure(String message) {
                setData(null);
            }
        });
    }

    private void setData(String friendsGroup) {
        FriendService friendService = NIMClient.getService(FriendService.class);
        // LinkedHashMap keeps insertion order, and put on an existing key keeps that key's first
        // position, so the default group comes first unless it is removed below.
        Map<String, List<String>> groups = new LinkedHashMap<>();
        groups.put(DEFAULT_GROUP, new ArrayList<String>());
        List<String> grouped = new ArrayList<>();
        // Strings of five characters or fewer hold no groups, as in FriendGroupActivity.
        if (friendsGroup != null && friendsGroup.length() > 5) {
            FriendGroupModule[] modules = new Gson().fromJson(friendsGroup, FriendGroupModule[].class);
            // A stored 我的好友 takes its stored place instead of the first one.
            for (FriendGroupModule module : modules) {
                if (DEFAULT_GROUP.equals(module.getName())) {
                    groups.remove(DEFAULT_GROUP);
                }
            }
            // Example: friends a, b and c with stored [{name:家人, userIds:[a,x]}] give 我的好友 [b,c]
            // first, then 家人 [a]; x is dropped because it is not a friend.
            for (FriendGroupModule module : modules) {
                List<String> members = new ArrayList<>();
                if (module.getUserIds() != null) {
                    for (String account : module.getUserIds()) {
                        if (friendService.isMyFriend(account)) {
                            members.add(account);
                        }
                    }
                    // All stored ids count as grouped, friends or not. An account listed in two
                    // groups appears as a member row under both.
                    grouped.addAll(module.getUserIds());
                }
                // A repeated group name replaces the earlier members but keeps the earlier
                // position. A stored 我的好友 gets the ungrouped friends appended after its stored
                // members.
                groups.put(module.getName(), members);
            }
        }
        for (String account : friendService.getFriendAccounts()) {
            if (!grouped.contains(account)) {
                groups.get(DEFAULT_GROUP).add(account);
            }
        }

        list.clear();
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            UserGroup header = new UserGroup();
            header.name = group.getKey();
            header.groupName = group.getKey();
            // The header count is the number of accounts in the group.
            header.num = group.getValue().size();
            list.add(header);
            for (NimUserInfo info : NIMClient.getService(UserService.class).getUserInfoList(group.getValue())) {
                UserGroup member = new UserGroup();
                member.account = info.getAccount();
                // The contact alias wins over the profile name when it is non-empty.
                String alias = NimUIKit.getContactProvider().getAlias(info.getAccount());
                member.name = TextUtils.isEmpty(alias) ? info.getName() : alias;
                member.avatar = info.getAvatar();
                member.groupName = group.getKey();
                list.add(member);
            }
        }
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture it.
        final UserGroup item = list.get(position);
        holder.mName.setText(item.name);
        if (item.account == null) {
            holder.mNum.setVisibility(View.VISIBLE);
            holder.mNum.setText(String.valueOf(item.num));
            holder.mAvatar.setVisibility(View.GONE);
            // Holders are recycled, so a header bound to a holder that last showed a friend would
            // otherwise keep opening that friend's profile.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.mNum.setVisibility(View.GONE);
            holder.mAvatar.setVisibility(View.VISIBLE);
            holder.mAvatar.loadAvatar(item.avatar, true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(v.getContext(), item.account);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One layout serves both row kinds; binding shows or hides mNum and mAvatar.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        HeadImageView mAvatar;
        TextView mName;
        TextView mNum;

        ViewHolder(View view) {
            super(view);
            mAvatar = view.findViewById(R.id.user_icon);
            mName = view.findViewById(R.id.name);
            mNum = view.findViewById(R.id.num);
        }
    }
}
