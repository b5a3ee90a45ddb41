/*
 * Fragment that shows friends in a vertical RecyclerView backed by FriendAdapter. onCreateView
 * inflates the layout and finds the list; onActivityCreated then configures it, so the list view
 * exists before its layout manager and adapter are set.
 */
package com.dradanex.zt.contact;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradanex.zt.R;
import com.dradanex.zt.friend.FriendAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.List;

/**
 * 好友
 */

public class FriendFragment extends Fragment {
    FriendAdapter friendAdapter;
    RecyclerView mList;
    /**
     * Public no-argument constructor lets the framework re-create the fragment.
     */
    public  FriendFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_friend_fragment, container, false);
        mList = view.findViewById(R.id.friend_list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mList is already assigned here.
        initView();
    }

    private void initView() {
        // Friend accounts come from the local friend service and their user infos are then
        // requested from the user service.
        List<String> myFriends = NIMClient.getService(FriendService.class).getFriendAccounts();
        NIMClient.getService(UserService.class).getUserInfoList(myFriends);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adapter is created with no arguments; the accounts read above are not passed to it.
        friendAdapter = new FriendAdapter();
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(friendAdapter);
    }
}
