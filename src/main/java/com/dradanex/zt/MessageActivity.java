/*
 * Shows a list of system messages together with each sender's user info. On every resume the
 * unread count is reset and loadMessages runs. It pages through stored system messages ten at a
 * time, drops repeats by message id and by sender, and appends the rest to items. It then hands
 * that list to a freshly built adapter and fetches the senders' user info, which mCallBack passes
 * to the adapter when it arrives. items, itemIds, the sender set and loadOffset are fields, so
 * they carry over between resumes and each later load continues where the last one stopped.
 */
package com.dradanex.zt;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dradanex.zt.friend.FriendRequestAdapter;
import com.dradanex.zt.user.UserProfileActivity;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 消息管理界面
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.msg_list)
    RecyclerView recyclerView;

    private FriendRequestAdapter mAdapter;

    /**
     * Messages shown so far, in load order; nothing clears this list, so it only grows.
     */
    private List<SystemMessage> items = new ArrayList<SystemMessage>();
    /**
     * Ids of every message already examined, checked by duplicateFilter.
     */
    private Set<Long> itemIds = new HashSet<>();
    private boolean firstLoad = true;
    /**
     * Position in the stored system messages where the next query starts.
     */
    private int loadOffset = 0;

    // 是否合并好友添加验证消息
    private static final boolean MERGE_ADD_FRIEND_VERIFY = true;
    /**
     * Senders already shown; any later message from one of them is dropped.
     */
    private Set<String> addFriendVerifyRequestAccounts = new HashSet<>();
    private static final int LOAD_MESSAGE_COUNT = 10;

    /**
     * Passes fetched user info to the adapter; failures and exceptions are ignored.
     */
    private RequestCallback<List<NimUserInfo>> mCallBack = new RequestCallback<List<NimUserInfo>>() {
        @Override
        public void onSuccess(List<NimUserInfo> param) {
            mAdapter.setInfoData(param);
        }

        @Override
        public void onFailed(int code) {

        }

        @Override
        public void onException(Throwable exception) {

        }
    };

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        super.initView();

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        DropManager.getInstance().setDropListener(new DropManager.IDropListener() {
            @Override
            public void onDropBegin() {

            }

            @Override
            public void onDropEnd() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The count is reset on each resume and again in onStop, so messages that arrive while the
        // list is on screen are also counted as read.
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        loadMessages();   // 填充消息列表数据
    }

    @Override
    protected void onStop() {
        super.onStop();

        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(MessageActivity.this));

        mAdapter = new FriendRequestAdapter();
        mAdapter.setClickListener(mListener);
        recyclerView.setAdapter(mAdapter);
    }

    private FriendRequestAdapter.FriendRequestListener mListener = new FriendRequestAdapter.FriendRequestListener() {

        @Override
        public void handleRequest(String account) {
            // Opening a profile from a request always passes 1, while showUserInfo forwards the
            // value the adapter supplies.
            UserProfileActivity.start(MessageActivity.this, account, 1);
        }

        @Override
        public void showUserInfo(String account, int resultCode) {
            UserProfileActivity.start(MessageActivity.this, account, resultCode);
        }
    };


    public void loadMessages() {
        // A new adapter is built on every call, so the whole accumulated items list is handed to
        // it below, not just the new page.
        initAdapter();

        int msgCount = 0;
        List<String> unknowns = new ArrayList<String>(LOAD_MESSAGE_COUNT);
        boolean loadCompleted = false;
        do {
            loadCompleted = false;
            List<SystemMessage> messages = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(loadOffset, LOAD_MESSAGE_COUNT);
            loadOffset += messages.size();
            // A page shorter than LOAD_MESSAGE_COUNT means the store has no more messages, so this
            // pass is the last.
            if (messages.size() < LOAD_MESSAGE_COUNT) {
                loadCompleted = true;
            }

            int newLoadOffset = 0;
            for (SystemMessage message : messages) {
                // Order matters here: the id is recorded before the sender check, so a message
                // dropped for its sender still counts as seen.
                if (duplicateFilter(message)) {
                    continue;
                }
                if (addFriendVerifyFilter(message)) {
                    continue;
                }
                items.add(message);
                newLoadOffset++;
                if (!unknowns.contains(message.getFromAccount())) {
                    unknowns.add(message.getFromAccount());
                }

                // When ten messages have been kept, loadOffset is reset to this page's start plus
                // the number kept from it. Example: after 7 were kept from a first page,
                // loadOffset is 10; a second full page brings it to 20, its first 3 messages are
                // kept, and it becomes 20 - 10 + 3 = 13.
                if (++msgCount >= LOAD_MESSAGE_COUNT) {
                    loadOffset -= messages.size();
                    loadOffset += newLoadOffset;
                    loadCompleted = true;
                    break;
                }
            }
        } while (!loadCompleted);

        List<String> account = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SystemMessage message = items.get(i);
            account.add(message.getFromAccount());
        }
        mAdapter.setData(items);
        // User info is fetched for every sender in items, not only the new ones, and mCallBack
        // delivers the result.
        NIMClient.getService(UserService.class).fetchUserInfo(account).setCallback(mCallBack);

        firstLoad = false;
    }

    private void collectAndRequestUnknownUserInfo(List<String> unknowns) {
        List<String> needRequestAccounts = new ArrayList<String>();
        for (String account : unknowns) {
            if (NimUIKit.getUserInfoProvider().getUserInfo(account) == null) {
                needRequestAccounts.add(account);
            }
        }

        if (!needRequestAccounts.isEmpty()) {
            requestUnknownUser(needRequestAccounts);
        }
    }

    private void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 同一条消息去重
     */
    private boolean duplicateFilter(SystemMessage message) {
        if (itemIds.contains(message.getMessageId())) {
            return true;
        }

        itemIds.add(message.getMessageId());

        return false;
    }

    /**
     * 过滤同一个人发来的消息，只显示第一个
     */
    private boolean addFriendVerifyFilter(SystemMessage message) {

        // MERGE_ADD_FRIEND_VERIFY is true, so this never returns early, and the sender test
        // applies to every message whatever its type.
        if (!MERGE_ADD_FRIEND_VERIFY) {
            return false;
        }

        if (addFriendVerifyRequestAccounts.contains(message.getFromAccount())) {
            return true;
        }

        addFriendVerifyRequestAccounts.add(message.getFromAccount());

        return false;
    }

    private void requestUnknownUser(List<String> accounts) {
        NimUIKit.getUserInfoProvider().getUserInfoAsync(accounts, new SimpleCallback<List<NimUserInfo>>() {
            @Override
            public void onResult(boolean success, List<NimUserInfo> result, int code) {
                if (code == 200 && result != null) {
                    result.isEmpty();
                }
            }
        });
    }
}
