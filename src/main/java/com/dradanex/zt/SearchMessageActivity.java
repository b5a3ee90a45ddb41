package com.dradanex.zt;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.zt.chatsession.SessionHelper;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索聊天记录: the session's text messages that contain the typed words, latest first; a tap
 * opens the chat at that message.
 */
public class SearchMessageActivity extends BaseActivity {

    private static final String EXTRA_SESSION_ID = "session_id";
    private static final String EXTRA_SESSION_TYPE = "session_type";
    private static final int SEARCH_COUNT = 100;

    private String sessionId;
    private SessionTypeEnum sessionType;
    private final List<IMMessage> results = new ArrayList<>();
    private ArrayAdapter<IMMessage> adapter;
    private TextView emptyView;

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_search_message);
    }

    @Override
    protected void initView() {
        super.initView();
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);

        emptyView = findView(R.id.search_empty);
        ListView list = findView(R.id.search_list);
        adapter = new ArrayAdapter<IMMessage>(this, R.layout.item_search_message, R.id.search_item_content, results) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                IMMessage message = getItem(position);
                ((TextView) view.findViewById(R.id.search_item_name)).setText(NimUIKitImpl.getDisplayName(message.getFromAccount())
                        + "  " + TimeUtil.getTimeShowString(message.getTime(), false));
                ((TextView) view.findViewById(R.id.search_item_content)).setText(message.getContent());
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IMMessage anchor = results.get(position);
                if (sessionType == SessionTypeEnum.P2P) {
                    SessionHelper.startP2PSession(SearchMessageActivity.this, sessionId, anchor);
                } else {
                    SessionHelper.startTeamSession(SearchMessageActivity.this, sessionId, anchor);
                }
                finish();
            }
        });

        EditText input = findView(R.id.search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            results.clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            return;
        }
        IMMessage now = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(now, QueryDirectionEnum.QUERY_OLD, SEARCH_COUNT, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        results.clear();
                        for (IMMessage message : messages == null ? new ArrayList<IMMessage>() : messages) {
                            if (message.getMsgType() == MsgTypeEnum.text && message.getContent() != null
                                    && message.getContent().contains(keyword)) {
                                results.add(message);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
