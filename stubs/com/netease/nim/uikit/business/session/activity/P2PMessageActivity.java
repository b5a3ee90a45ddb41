package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.chatsession.BriefAttachment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase IM UI kit's chat screens (P2P and team alike): the session's messages
 * drawn by their view holders, a text input with a send button, the customization's actions in a
 * row under the messages and its option buttons in the title row, and, where it has withSticker, a
 * sticker button. Sent messages go through the customization's isAllowSendMessage; results of
 * activities started by an action go back to it.
 */
public class P2PMessageActivity extends UI implements ModuleProxy {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_BACK_TO = "back_to_class";
    private static final String EXTRA_ANCHOR = "anchor";
    /** The one sticker category; its stickers are named by R.array.nim_stickers. */
    private static final String STICKER_CATEGORY = "zt";
    /** Customizations of the opened sessions, by session id (they hold code, so no extras). */
    private static final Map<String, SessionCustomization> customizations = new HashMap<>();

    private String sessionId;
    private SessionTypeEnum sessionType;
    private SessionCustomization customization;
    private final List<IMMessage> messages = new ArrayList<>();
    private MsgAdapter adapter;
    private RecyclerView messageList;
    private EditText input;

    public static void start(Context context, String id, SessionTypeEnum sessionType, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor) {
        // The kit's start passes the customization in the intent as a Serializable extra; this
        // stub keeps it in a static map keyed by session id instead, so a second start for the
        // same id replaces the earlier customization.
        customizations.put(id, customization);
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, id);
        intent.putExtra(EXTRA_TYPE, sessionType);
        intent.putExtra(EXTRA_BACK_TO, backToClass);
        intent.putExtra(EXTRA_ANCHOR, anchor != null ? anchor.getUuid() : null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        customization = customizations.get(sessionId);

        TextView title = findView(R.id.nim_message_title);
        title.setText(NimUIKitImpl.getDisplayName(sessionId));
        messageList = findView(R.id.nim_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter(this, messages, new MsgViewHolderBase.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, IMMessage message) {
                showMessageMenu(message);
            }
        });
        messageList.setAdapter(adapter);
        input = findView(R.id.nim_message_input);
        findView(R.id.nim_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)
                        && sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
                    input.setText("");
                }
            }
        });
        if (customization != null) {
            showCustomization();
        }
        loadHistory(getIntent().getStringExtra(EXTRA_ANCHOR));
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, true);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        sendPickedBriefs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, null);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, false);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Class<?> backTo = (Class<?>) getIntent().getSerializableExtra(EXTRA_BACK_TO);
        if (backTo != null) {
            startActivity(new Intent(this, backTo).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        super.onBackPressed();
    }

    /** The option buttons, the actions, the sticker button, the text to send and the low-points notice. */
    private void showCustomization() {
        LinearLayout titleBar = findView(R.id.nim_message_title_bar);
        if (customization.buttons != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.nim_avatar_size);
            for (final SessionCustomization.OptionsButton button : customization.buttons) {
                ImageView icon = new ImageView(this);
                icon.setImageResource(button.iconId);
                icon.setPadding(size / 5, size / 5, size / 5, size / 5);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        button.onClick(P2PMessageActivity.this, v, sessionId);
                    }
                });
                titleBar.addView(icon, new LinearLayout.LayoutParams(size, size));
            }
        }
        if (customization.actions != null) {
            LinearLayout actionRow = findView(R.id.nim_message_actions);
            Container container = new Container(this, sessionId, sessionType, this);
            for (int i = 0; i < customization.actions.size(); i++) {
                final BaseAction action = customization.actions.get(i);
                action.setContainer(container);
                action.setIndex(i);
                TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.nim_message_action, actionRow, false);
                item.setText(action.getTitleId());
                item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onClick();
                    }
                });
                actionRow.addView(item);
            }
        }
        if (customization.withSticker) {
            View sticker = findView(R.id.nim_message_sticker);
            sticker.setVisibility(View.VISIBLE);
            sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStickers();
                }
            });
        }
        if (!TextUtils.isEmpty(customization.wantSendMsg)) {
            input.setText(customization.wantSendMsg);
        }
        findView(R.id.nim_message_low_point).setVisibility(customization.showLowPointView ? View.VISIBLE : View.GONE);
    }

    /** The session's last 100 messages, oldest first; scrolled to the anchor when there is one. */
    private void loadHistory(final String anchorUuid) {
        IMMessage now = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        // This stub loads one batch of at most 100 messages and never fetches older ones; the
        // kit's message list loads further history when pulled at the top.
        NIMClient.getService(MsgService.class).queryMessageListEx(now, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result == null) {
                            return;
                        }
                        messages.clear();
                        messages.addAll(result);
                        adapter.notifyDataSetChanged();
                        int position = messages.size() - 1;
                        for (int i = 0; anchorUuid != null && i < messages.size(); i++) {
                            if (anchorUuid.equals(messages.get(i).getUuid())) {
                                position = i;
                            }
                        }
                        if (position >= 0) {
                            messageList.scrollToPosition(position);
                        }
                    }
                });
    }

    private void addMessage(IMMessage message) {
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }

    /** Sends the message unless the customization refuses it, and shows it. */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (customization != null && !customization.isAllowSendMessage(message)) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        addMessage(message);
        return true;
    }

    /**
     * The notes picked in the brief list that BriefAction opens (their indexes in
     * MsgInfoInstance.msel, the notes in MsgInfoInstance.briefs as JSON objects joined by ">") go
     * out as one brief message when the chat shows again.
     */
    private void sendPickedBriefs() {
        MsgInfoInstance info = MsgInfoInstance.getInstance();
        if (info.msel.isEmpty() || TextUtils.isEmpty(info.briefs)) {
            return;
        }
        String[] briefs = info.briefs.split("(?<=\\})>(?=\\{)");
        JSONArray picked = new JSONArray();
        for (String index : info.msel) {
            int i = Integer.parseInt(index);
            if (i < briefs.length) {
                picked.add(JSON.parseObject(briefs[i]));
            }
        }
        info.msel.clear();
        BriefAttachment attachment = new BriefAttachment();
        attachment.setContent(picked);
        sendMessage(MessageBuilder.createCustomMessage(sessionId, sessionType, getString(R.string.input_panel_science),
                attachment, new CustomMessageConfig()));
    }

    /** The stickers by name; the one picked goes out as the customization's sticker attachment. */
    private void showStickers() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        for (final String name : getResources().getStringArray(R.array.nim_stickers)) {
            dialog.addItem(name, new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    sendMessage(MessageBuilder.createCustomMessage(sessionId, sessionType, getString(R.string.nim_sticker_digest, name),
                            customization.createStickerAttachment(STICKER_CATEGORY, name), new CustomMessageConfig()));
                }
            });
        }
        dialog.show();
    }

    /** Long press on a message: copy its text, or hand it to the app's favourite listener. */
    private void showMessageMenu(final IMMessage message) {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        // The kit's long-press menu also offers items such as delete, forward and revoke; this
        // stub offers only copy, for text, and favourite, when a listener is set.
        if (message.getMsgType() == MsgTypeEnum.text) {
            dialog.addItem(getString(R.string.nim_copy), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
                }
            });
        }
        if (MsgInfoInstance.getInstance().getListener() != null) {
            dialog.addItem(getString(R.string.nim_favourite), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    MsgInfoInstance.getInstance().getListener().handleFavourite(message);
                }
            });
        }
        dialog.show();
    }

    /** Results for an action (request code made by its makeRequestCode) go to it, else to the customization. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = (requestCode >> 8) - 1;
        if (customization == null) {
            return;
        }
        if (customization.actions != null && index >= 0 && index < customization.actions.size()) {
            if (resultCode == RESULT_OK) {
                customization.actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
            }
        } else {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> incoming) {
            for (IMMessage message : incoming) {
                if (sessionId.equals(message.getSessionId()) && message.getSessionType() == sessionType) {
                    addMessage(message);
                }
            }
        }
    };

    /** A revoked message leaves the list (the app's revoke observer puts a tip in its place). */
    private final Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).isTheSame(notification.getMessage())) {
                    messages.remove(i);
                    adapter.notifyItemRemoved(i);
                    return;
                }
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            if (sessionId.equals(account)) {
                messages.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };
}
