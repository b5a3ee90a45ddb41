/*
 * Shows the signed-in user's friends in named, draggable groups. onCreate fetches the user's
 * record, and getData parses the stored group layout from its friends_group JSON into
 * mGroupModuleList. init then builds a new adapter, and buildData merges those groups with the NIM
 * friend list, putting friends not in any group into the default group. onPause sends the
 * adapter's current layout back through saveFriendGroups. mGroupsRead is shared between the fetch
 * and the save, and it decides whether a layout may be written back.
 */
package com.dradanex.zt.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.friend.DragLayout;
import com.dradanex.zt.friend.FriendGroupAdapter;
import com.dradanex.zt.friend.UserGroup;
import com.dradanex.zt.model.FriendGroupModule;
import com.dradanex.zt.model.ProfileResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UserSelectActivity extends AppCompatActivity {

    /**
     * The same list is handed to DragLayout in buildData, and DragLayout draws the dragged row
     * over it.
     */
    private RecyclerView mRecyclerView;
    private DragLayout mDrag;
    private FriendGroupAdapter mAdapter;
    /**
     * The adapter reports a drag start with a snapshot bitmap and the row's top. DragLayout then
     * intercepts touches and draws the floating snapshot.
     */
    private FriendGroupAdapter.DragListener mListener = new FriendGroupAdapter.DragListener() {
        @Override
        public void onDrag(Bitmap bitmap, int top) {
            mDrag.setIntercept(true);
            mDrag.addView(bitmap, top);
        }
    };
    /**
     * Holds the groups parsed from the server. It stays null when the request fails or the stored
     * string is too short to parse, and buildData then takes the single-default-group branch.
     */
    private List<FriendGroupModule> mGroupModuleList;
    /**
     * Whether the stored groups were read. After a failed request the friends still show, but
     * onPause does not save that layout over the stored one.
     */
    private boolean mGroupsRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select);
        mRecyclerView = this.findViewById(R.id.friend_group_list);
        mDrag = this.findViewById(R.id.drag);

        View backView = this.findViewById(R.id.tool_bar_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSelectActivity.this.finish();
                }
            });
        }

        // This runs last because both network callbacks reach init, which uses mRecyclerView and
        // mDrag found above.
        getData();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The adapter exists only after the first response, so an early resume has nothing to
        // refresh.
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed request and a successful response both lead to init. A response that reports no
     * success does not call init. When the request fails, mGroupModuleList stays null and
     * buildData falls back to a single default group, which is not saved.
     */
    private void getData() {
        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "users/" + Preferences.getMyUserId();

        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnFailure(String errorMessage) {
                mGroupsRead = false;
                UserSelectActivity.this.init();
            }

            @Override
            public void OnSuccess(int statusCode, String message, UserInfoResult response) {
                if (response.getSuccess()) {
                    try {
                        String friendsGroups = response.getFriends_group();
                        // Strings of five characters or fewer are not parsed, so an empty array
                        // such as "[]" leaves mGroupModuleList null.
                        if (friendsGroups != null && friendsGroups.length() > 5) {
                            JSONArray array = new JSONArray(friendsGroups);
                            mGroupModuleList = new ArrayList<>();
                            Gson gson = new Gson();
                            for (int pos = 0; pos < array.length(); pos++) {
                                // Each array element is turned back into its JSON text and then
                                // mapped onto a FriendGroupModule by Gson.
                                FriendGroupModule group = gson.fromJson(array.get(pos).toString(), FriendGroupModule.class);
                                mGroupModuleList.add(group);
                            }
                        }

                    } catch (JSONException e) {
                        // The error is only printed. Groups parsed before the bad element are
                        // kept, and mGroupsRead is still set below.
                        e.printStackTrace();
                    }
                    mGroupsRead = true;
                    UserSelectActivity.this.init();
                }
            }
        });
    }

    /**
     * Sends the adapter's current groups as a JSON array of name/userIds pairs. It is skipped when
     * the adapter is not built, holds no groups or the stored groups were not read, so an empty or
     * unread layout is never sent. The server's reply is ignored.
     */
    private void saveFriendGroups() {
        if (null == mAdapter || !mGroupsRead) {
            return;
        }
        List<UserGroup> groups = mAdapter.getGroupData();
        if (null == groups || groups.size() == 0) {
            return;
        }
        Map<String, List<UserGroup>> usermap = mAdapter.getMapData();
        List<FriendGroupModule> modules = new ArrayList<>();
        // Builds one module per group header, in header order, and fills it with the accounts of
        // that group's members. For example, headers A and B with map {A:[u1,u2]} give A with
        // [u1,u2] and B with an empty id list.
        for (int i = 0; i < groups.size(); i++) {
            FriendGroupModule module = new FriendGroupModule();
            module.setName(groups.get(i).name);
            List<String> userslist = new ArrayList<>();

            // Members are looked up by group name, so two headers with the same name save the same
            // member list.
            if (usermap.containsKey(groups.get(i).name)) {
                for (int j = 0; j < usermap.get(groups.get(i).name).size(); j++) {
                    userslist.add(usermap.get(groups.get(i).name).get(j).account);
                }
            }
            module.setUserIds(userslist);
            modules.add(module);

        }
        Gson gson = new Gson();
        String friends_group = gson.toJson(modules);
        Map<String, String> param = new HashMap<>();
        param.put("friends_group", friends_group);
        RequestBuilder builder = new RequestBuilder(this);
        String userId = Preferences.getMyUserId();
        builder.param = param;
        builder.url = "users/" + userId;
        NetWorkService.put(builder, new NetWorkHandler<ProfileResult>() {
            @Override
            public void OnFailure(String errorMessage) {

            }

            @Override
            public void OnSuccess(int statusCode, String message, ProfileResult response) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving happens on every pause, so each time the screen leaves the foreground the server
        // gets the current layout.
        saveFriendGroups();
    }

    /**
     * Builds the group headers and a name-to-members map, then attaches the adapter to the list
     * and to DragLayout. When NIM reports no friends it returns before attaching anything, and the
     * list stays empty.
     */
    private void buildData() {
        Map<String, List<NimUserInfo>> maps = new HashMap<>();
        List<UserGroup> groups = new ArrayList<>();

        List<String> friendAccounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        if (friendAccounts == null || friendAccounts.size() == 0) {
            return;
        }
        // Used only when there is no stored layout; the grouped branch looks each account up one
        // by one.
        final List<NimUserInfo> users = NIMClient.getService(UserService.class).getUserInfoList(friendAccounts);
        List<String> groupedAccounts = new ArrayList<>();
        if (null != mGroupModuleList && mGroupModuleList.size() > 0) {
            for (int i = 0; i < mGroupModuleList.size(); i++) {
                FriendGroupModule group = mGroupModuleList.get(i);
                UserGroup userGroup = new UserGroup();
                userGroup.name = group.getName();
                // This counts every stored id, including ids that are no longer friends, while the
                // member list below keeps only current friends.
                userGroup.num = null == group.getUserIds() ? 0 : group.getUserIds().size();
                userGroup.groupName = group.getName();
                groups.add(userGroup);

                List<NimUserInfo> nimUserInfos = new ArrayList<>();
                if (null != group.getUserIds()) {
                    // groupedAccounts gathers every id assigned to any group, so unassigned
                    // friends can be found afterwards.
                    groupedAccounts.addAll(group.getUserIds());
                }
                if (null != group.getUserIds()) {
                    for (int j = 0; j < group.getUserIds().size(); j++) {

                        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(group.getUserIds().get(j));
                        // Stored ids that are no longer friends are dropped from the displayed
                        // group.
                        if (NIMClient.getService(FriendService.class).isMyFriend(group.getUserIds().get(j))) {
                            nimUserInfos.add(userInfo);
                        }
                    }
                }

                // The map is keyed by name, so a later group with a duplicate name replaces the
                // earlier group's member list.
                maps.put(userGroup.name, nimUserInfos);
            }
            // Ungrouped friends need the default group. If the stored layout does not name it, it
            // is put first, header and map entry.
            if (!maps.containsKey("我的好友")) {
                UserGroup myFriend = new UserGroup();
                myFriend.name = "我的好友";
                myFriend.groupName = myFriend.name;
                groups.add(0, myFriend);
                maps.put("我的好友", new ArrayList<NimUserInfo>());
            }
            // Friends not assigned to any group go into the default group
            for (int i = 0; i < friendAccounts.size(); i++) {
                // This is a linear search of every grouped id for each friend. A friend is left
                // out of the default group if any group lists them, even a group they were dropped
                // from above.
                int pos = groupedAccounts.indexOf(friendAccounts.get(i));
                if (pos < 0) {
                    NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(friendAccounts.get(i));
                    // When the stored layout already has the default group, ungrouped friends are
                    // appended after its stored members.
                    maps.get("我的好友").add(info);
                }

            }

        } else {
            UserGroup myFriend = new UserGroup();
            myFriend.name = "我的好友";
            myFriend.groupName = myFriend.name;
            // If NIM returns no user list, no header is added and the adapter gets empty data.
            if (null != users) {
                myFriend.num = users.size();
                groups.add(myFriend);
                // The copy lets the adapter reorder or move members without touching the list NIM
                // returned.
                List<NimUserInfo> addNimUser = new ArrayList<>(users);
                maps.put(myFriend.name, addNimUser);
            }
        }
        // The adapter is attached and given data before DragLayout receives both, so the drag
        // handling starts with a filled list.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDragListener(mListener);
        mAdapter.setData(groups, maps);
        mAdapter.setContext(this);
        mDrag.setComponent(mRecyclerView, mAdapter);
    }

    private void init() {
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        // A fresh adapter is built on every call, so a later init drops whatever layout the user
        // had dragged.
        mAdapter = new FriendGroupAdapter();
        buildData();
    }

    @OnClick(R.id.find_friend)
    public void onFriend(View view) {
    }

    @OnClick(R.id.search_account)
    public void onSearch(View view) {
    }
}
