package com.dradanex.zt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.contact.FriendFragment;
import com.dradanex.zt.widget.MainTabFragment;

/**
 * 通讯录: entries to search accounts and to add friends and find doctors, above the friend list
 * (contact/FriendFragment).
 */
public class ContactListFragment extends MainTabFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayoutId(R.layout.contacts_list);

        onCurrent();
    }

    @Override
    protected void onInit() {
        getView().findViewById(R.id.search_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.openActivity(getActivity(), "helfy://searchcontact");
            }
        });
        getView().findViewById(R.id.add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
            }
        });
        // FriendFragment is a framework fragment, so it goes in through the activity's framework
        // fragment manager, into this tab's layout.
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.friend_container, new FriendFragment())
                .commit();
    }
}
