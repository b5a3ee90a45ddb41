/*
 * Shows the user's friends sorted into named groups and saves that arrangement back to the server.
 * Each onResume fetches the user record and parses its friends_group JSON into mGroupModuleList.
 * Then init creates a fresh FriendGroupAdapter, and buildData fills it from the NIM SDK's friend
 * and user data. onPause sends the adapter's current groups back with a PUT, and mGroupsRead links
 * load and save so that a layout built after a failed fetch is never saved. Row drags reach
 * DragLayout through mListener, and new groups come from a name dialog.
 */
package com.dradanex.zt.friend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.FriendGroupModule;
import com.dradanex.zt.model.ProfileResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.GroupNameDialog;
import com.dradanex.zt.widget.GroupNameDialogListener;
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

// 好友分组
public class  FriendGroupActivity extends AppCompatActivity{



    private RecyclerView mRecyclerView;
    private FriendGroupAdapter mAdapter;
    private TextView mAdd;
    /**
     * Overlay that receives a dragged row's bitmap; buildData hands it the list and the current
     * adapter.
     */
    private  DragLayout mDrag;

    /**
     * Only replaced when a fetched string is longer than five characters, so otherwise it keeps
     * the previous load's groups (null on the first load).
     */
    private List<FriendGroupModule> mGroupModuleList;
    /**
     * Whether the last load read the stored groups. After a failed request the screen still shows
     * the friends, but onPause does not save that layout over the stored one.
     */
    private boolean mGroupsRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_friend_group);

        mRecyclerView = findViewById(R.id.friend_group_list);
        mAdd = findViewById(R.id.add_group);
        mDrag = findViewById(R.id.drag);
        View v = findViewById(R.id.tool_bar_back);
        if(v!=null){
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        LinearLayout searchAccount = findViewById(R.id.search_account);
        LinearLayout findFriend = findViewById(R.id.find_friend);
        if(searchAccount!=null)searchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.openActivity(FriendGroupActivity.this,"helfy://searchcontact");
            }
        });
        if(findFriend!=null)findFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtil.openActivity(FriendGroupActivity.this,"helfy://contact");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is rebuilt each time the screen returns, for
        // example from the search or contact screens opened in onCreate.
        getData();
    }

    private void getData(){
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "users/"+Preferences.getMyUserId();
        NetWorkService.get(requestBuilder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int code, String msg, UserInfoResult userInfoResult) {
                if(userInfoResult.getSuccess()){
                    try{
                        String friendsStr = userInfoResult.getFriends_group();
                        // The length check skips null and short values such as an empty array
                        // before parsing; buildData falls back to one default group only when
                        // mGroupModuleList is still null or empty.
                        if (friendsStr!=null&&friendsStr.length()>5) {
                            //转为json数组
                           JSONArray groupArray = new JSONArray(friendsStr);
                            mGroupModuleList = new ArrayList<>();
                            Gson gson = new Gson();
                            for (int i = 0; i < groupArray.length(); i++) {
                                // Each element is turned back into a string and mapped by Gson
                                // onto FriendGroupModule, keeping the stored group order.
                                mGroupModuleList.add(gson.fromJson(groupArray.get(i).toString(), FriendGroupModule.class));
                            }

                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // This runs after the catch, so saving is enabled whether or not parsing
                    // succeeded.
                    mGroupsRead = true;
                    init();

                }
            }

            @Override
            public void OnFailure(String msg) {
                // The screen is still built from mGroupModuleList as it stands, but onPause will
                // not save until a later load succeeds.
                mGroupsRead = false;
                init();
            }
        });
    }

    /**
     * Saves the adapter's groups as a JSON array of FriendGroupModule under "friends_group".
     * Nothing is sent when no adapter exists, it holds no groups or the last load could not read
     * the stored groups, so an empty or unread screen never overwrites stored groups.
     */
    private void saveFriendGroups(){
        if(mAdapter==null||!mGroupsRead){
            return;
        }
        List<UserGroup> userGroupList = mAdapter.getGroupData();
        if(userGroupList==null||userGroupList.size()==0){
            return;
        }
        // Members are looked up by group name, so two groups with the same name are saved with the
        // same member list.
        Map<String,List<UserGroup>> mapData = mAdapter.getMapData();

        List<FriendGroupModule> moduleList = new ArrayList<>();
        for(int i=0;i<userGroupList.size();i++){
            FriendGroupModule groupModule = new FriendGroupModule();
            groupModule.setName(userGroupList.get(i).name);
            List<String> friendList = new ArrayList<>();
            // A group with no map entry is still saved, with an empty id list. Example: 我的好友
            // mapped to accounts a and b, and 同事 with no entry, give 我的好友 with a and b and 同事 with
            // none.
            if(mapData.containsKey(userGroupList.get(i).name))
                for(int j=0;j<mapData.get(userGroupList.get(i).name).size();j++){
                    // Only accounts are stored; the rest of each member's info is read again from
                    // the SDK in buildData.
                    friendList.add(mapData.get(userGroupList.get(i).name).get(j).account);
                }
            groupModule.setUserIds(friendList);
            moduleList.add(groupModule);
        }
        Gson gson = new Gson();
        String friendsStr = gson.toJson(moduleList);
        Map<String,String> params = new HashMap<>();
        params.put("friends_group",friendsStr);
        RequestBuilder requestBuilder = new RequestBuilder(this);
        String userId = Preferences.getMyUserId();
        requestBuilder.param = params;
        requestBuilder.url = "users/"+userId;



        // The result is ignored either way: a failed save is not retried and leaves mGroupsRead
        // unchanged.
        NetWorkService.put(requestBuilder, new NetWorkHandler<ProfileResult>() {
            @Override
            public void OnSuccess(int i, String s, ProfileResult result) {

            }

            @Override
            public void OnFailure(String msg) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs whenever the screen leaves the foreground, before the reload in the next onResume.
        saveFriendGroups();

    }

    @OnClick(R.id.search_account)
    public void onSearch(View v){


    }

    @OnClick(R.id.find_friend)
    public void onFriend(View v){

    }

    /**
     * Called by the adapter when a row drag starts. The layout is set to intercept first, then
     * given the row's bitmap and top.
     */
    private  FriendGroupAdapter.DragListener mListener = new FriendGroupAdapter.DragListener() {
        @Override
        public void onDrag(Bitmap bitmap, int top) {
            mDrag.setIntercept(true);
            mDrag.addView(bitmap,top);
        }
    };




    private void handleAddGroup(){
        GroupNameDialog dialog = new GroupNameDialog(this, new GroupNameDialogListener() {
            @Override
            public void onClickDone(String text) {
                // handleAddGroup is only reached through the listener set in init, so mAdapter is
                // already set here.
                mAdapter.addNewGroup(text);
            }

            @Override
            public void onClickCancel() {

            }
        });
        dialog.show();
    }


    /**
     * Builds the display-ordered group list and the name-to-members map for the adapter. With
     * stored groups, each group keeps its place and only members who are still friends. Friends
     * found in no stored group go into 我的好友, which is added at the top if it is missing. With no
     * stored groups, every friend goes into a single 我的好友 group.
     */
    private void buildData(){
        Map<String,List<NimUserInfo>> userGroups = new HashMap<>();//将账号数据进行分组

        List<UserGroup> groups = new ArrayList<>();
        // friends is used only by the branch with no stored groups.
        List<String> friendAccounts = NIMClient.getService(FriendService.class).getFriendAccounts(); //获取好友账号列表
        List<NimUserInfo> friends = NIMClient.getService(UserService.class).getUserInfoList(friendAccounts); //获取好友数据



        // Collects every account named by any stored group, including non-friends, so that friends
        // in no group can be found below.
        List<String> groupListAccount = new ArrayList<>();
        if(mGroupModuleList!=null&&mGroupModuleList.size()>0) {
            for (int i = 0; i < mGroupModuleList.size(); i++) {
                FriendGroupModule groupModule = mGroupModuleList.get(i);
                UserGroup group = new UserGroup();
                group.name = groupModule.getName();
                // num counts the stored ids, including ones the loop below drops. Example: ids a,
                // b and c where only a is a friend give num 3 but one shown member.
                group.num = groupModule.getUserIds()!=null?groupModule.getUserIds().size():0;
                group.groupName = groupModule.getName();
                groups.add(group);

                List<NimUserInfo> userList = new ArrayList<>();
                if(groupModule.getUserIds()!=null) {
                    groupListAccount.addAll(groupModule.getUserIds());
                }
                if(groupModule.getUserIds()!=null) {
                    for (int j = 0; j < groupModule.getUserIds().size(); j++) {
                        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(groupModule.getUserIds().get(j));
                        // Accounts that are no longer friends are left out of the shown members.
                        if(NIMClient.getService(FriendService.class).isMyFriend(groupModule.getUserIds().get(j))) {
                            userList.add(userInfo);
                        }
                    }
                }

                userGroups.put(group.name, userList);

            }
            // The added 我的好友 group keeps num 0, however many ungrouped friends are put into it
            // below.
            if(!userGroups.containsKey("我的好友")) {
                UserGroup group = new UserGroup();
                group.name = "我的好友";
                group.groupName = group.name;
                group.num = 0;
                groups.add(0, group);

                userGroups.put(group.name, new ArrayList<NimUserInfo>());
            }
            if(friendAccounts!=null){
                for(int i=0;i<friendAccounts.size();i++){
                    // Example: with friends a and d, and stored groups holding a and c, only d is
                    // added to 我的好友.
                    int index = groupListAccount.indexOf(friendAccounts.get(i));
                    if(index<0){
                        // If a stored group is already named 我的好友, ungrouped friends are appended
                        // after its own members.
                        userGroups.get("我的好友").add( NIMClient.getService(UserService.class).getUserInfo(friendAccounts.get(i)));
                    }
                }
            }


        }else{
            UserGroup group = new UserGroup();
            group.name = "我的好友";
            group.groupName = group.name;
            // Here num and the member list both come from friends, so they match.
            group.num = friends!=null?friends.size():0;

            groups.add(group);
            userGroups.put(group.name, friends!=null?new ArrayList<NimUserInfo>(friends):new ArrayList<NimUserInfo>());

        }

        // The adapter is attached to the list before setData fills it; mListener lets the adapter
        // start drags on mDrag.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDragListener(mListener);
        mAdapter.setData(groups,userGroups);
        mAdapter.setContext(this);
        mDrag.setComponent(mRecyclerView,mAdapter);

    }

    /**
     * Runs after each load that reaches it. It rebinds the add button and replaces the adapter, so
     * the previous adapter's groups are dropped.
     */
    private void init(){
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleAddGroup();


            }
        });
        LinearLayoutManager manager =new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(manager);
        // A new adapter for each load; the add dialog and saveFriendGroups always use the current
        // one.
        mAdapter = new FriendGroupAdapter();

        buildData();
    }
}
