/*
 * Shows up to 100 of a session's messages fetched from the IM server. start packs the session id
 * and type into the intent, and initView reads them back. initView then builds an anchor message
 * at the current time and asks the message service for the history from that point. The callback
 * refills the shared messages list, redraws the adapter and shows or hides the empty view.
 */
package com.dradanex.zt.chatsession;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradanex.zt.R;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 云端聊天记录: the session's messages kept by the IM service, oldest first, drawn by the same
 * view holders as the chat.
 */
public class MessageHistoryActivity extends BaseActivity {

    private static final String EXTRA_SESSION_ID = "session_id";
    private static final String EXTRA_SESSION_TYPE = "session_type";
    private static final int PULL_COUNT = 100;

    /**
     * Passed to the adapter as its data, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<IMMessage> messages = new ArrayList<>();

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, MessageHistoryActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_message_history);
    }

    @Override
    protected void initView() {
        super.initView();
        String sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        // start put the type as a Serializable enum, so it comes back through
        // getSerializableExtra.
        SessionTypeEnum sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);

        final RecyclerView list = findView(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final MsgAdapter adapter = new MsgAdapter(this, messages, null);
        list.setAdapter(adapter);

        // The empty message only marks the point in time the pull starts from, asking for at most
        // PULL_COUNT messages.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).pullMessageHistory(anchor, PULL_COUNT, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The callback runs on success and failure alike; a failure with no result
                        // leaves the list empty, so the empty view shows.
                        messages.clear();
                        if (result != null) {
                            messages.addAll(result);
                            // Reversing puts the oldest message at the top, the order the chat
                            // uses.
                            Collections.reverse(messages);
                        }
                        adapter.notifyDataSetChanged();
                        findView(R.id.history_empty).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                        if (!messages.isEmpty()) {
                            // Jumps to the newest message at the bottom; for example, with 100
                            // results it scrolls to position 99.
                            list.scrollToPosition(messages.size() - 1);
                        }
                    }
                });
    }
}
