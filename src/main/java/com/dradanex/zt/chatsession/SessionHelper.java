/*
 * Sets up how the chat UI kit behaves for this app and opens chat screens with settings that
 * depend on the current user's profile. init registers message handling hooks with the SDK and UI
 * kit, and installs the default team and recent-contact customizations. The start methods choose a
 * SessionCustomization for each kind of chat, and most of those objects are cached in static
 * fields until clear() is called. For one-to-one chats, a new customization is built on every
 * start and then changed according to the cached profile in UserInfoInstance and the peer's "ext"
 * value. That path can wait for a server reply before the chat opens. Each customization's options
 * button opens one shared popup menu whose items lead to history, search or clearing the chat.
 */
package com.dradanex.zt.chatsession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradanex.zt.MessageInfoActivity;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.SearchMessageActivity;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.model.NimErrMessage;
import com.dradanex.zt.model.Phrase;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.user.UserProfileActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.BriefAction;
import com.netease.nim.uikit.business.session.actions.BusinessCardAction;
import com.netease.nim.uikit.business.session.actions.FinishAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.chatsession.AckQuesAttachment;
import com.netease.nim.uikit.chatsession.BriefAttachment;
import com.netease.nim.uikit.chatsession.BusinessCardAttachment;
import com.netease.nim.uikit.chatsession.CustomAttachParser;
import com.netease.nim.uikit.chatsession.MsgViewHolderBriefReply;
import com.netease.nim.uikit.chatsession.MsgViewHolderBusinessCard;
import com.netease.nim.uikit.chatsession.MsgViewHolderUGC;
import com.netease.nim.uikit.chatsession.StickerAttachment;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话窗口消息定制
 */
public class SessionHelper {

    /**
     * 开启本地反垃圾功能
     */
    public static final boolean USE_LOCAL_ANTISPAM = true;

    /**
     * Replaced with a new object on each getP2pCustomization call. startP2PSession,
     * customizeActions and their network callbacks write to whatever object this field holds when
     * they run, so a callback that finishes late writes into the most recently built
     * customization.
     */
    private static SessionCustomization p2pCustomization;

    /**
     * Created once in getTeamCustomization and kept until clear(). Its actions are filled in by
     * customizeTeamActions, which may finish later from a network callback.
     */
    private static SessionCustomization normalTeamCustomization;

    /**
     * Created once in getTeamCustomization and kept until clear(). No actions are assigned to it
     * in this class.
     */
    private static SessionCustomization advancedTeamCustomization;

    /**
     * Built once in getMyP2pCustomization and reused until clear().
     */
    private static SessionCustomization myP2pCustomization;

    /**
     * Built once in getRobotCustomization. startP2PSession uses it for any account that the robot
     * provider recognises.
     */
    private static SessionCustomization robotCustomization;

    /**
     * Built once in getRecentCustomization and installed by init.
     */
    private static RecentCustomization recentCustomization;

    /**
     * Registers the custom attachment parser before the view holders. The view-holder mappings
     * only take effect for messages whose attachments are decoded into those attachment classes.
     */
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的ViewHolder
        registerViewHolders();
        // 设置会话中点击事件响应处理
        setSessionListener();
        // 注册消息转发过滤器
        registerMsgForwardFilter();

        registerMsgRevokeFilter();

        // 注册消息撤回监听器
        registerMsgRevokeObserver();

        // Passing null makes getTeamCustomization return the normal team customization. The first
        // call also builds both team objects and starts customizeTeamActions.
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization(null));

        NimUIKit.setRecentCustomization(getRecentCustomization());
    }

    /**
     * Resets only the cached customizations, so the next getter call rebuilds them. The listeners
     * and parser registered by init stay in place. customizeTeamActions reads the user profile
     * only when the normal team object is first built, so a different profile takes effect only
     * after this reset.
     */
    public static void clear() {
        p2pCustomization = null;
        normalTeamCustomization = null;
        advancedTeamCustomization = null;
        myP2pCustomization = null;
        robotCustomization = null;
        recentCustomization = null;
    }

    /**
     * ****************************** 跳转 ***************************
     */

    // 启动单聊
    public static void startP2PSession(Context context, String account) {
        // 客服不能主动向24小时内没有提问记录的用户发起聊天
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        // Both users' raw extension strings must be non-null for this check to apply. If the
        // current user's extension is "3", the peer's must be "1". Example: mine "3" and the
        // peer's "2" shows the toast and opens nothing. If either extension is null, the chat
        // proceeds.
        if (user != null && user.getExtension() != null) {
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount());
            if (userInfo != null && userInfo.getExtension() != null) {
                if (userInfo.getExtension().equals("3")) {
                    if (!user.getExtension().equals("1")) {
                        Toast.makeText(context, "用户24小时内没有提问记录，您是客服不能主动发起聊天", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        // Continues with no anchor message, so the full customization path below runs.
        startP2PSession(context, account, null);
    }

    /**
     * One popup instance shared by every options button. It is created with the context of the
     * first button press and reused afterwards. menuItemList is the list it displays, and it is
     * refilled on each press.
     */
    private static NIMPopupMenu popupMenu;
    private static List<PopupMenuItem> menuItemList;
    /**
     * Dispatches on the tags assigned in getMoreMenuItems. Each item carries the session id,
     * session type and context of the button press that created it.
     */
    private static NIMPopupMenu.MenuItemClickListener listener = new NIMPopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(final PopupMenuItem item) {
            switch (item.getTag()) {
                case ACTION_HISTORY_QUERY:
                    MessageHistoryActivity.start(item.getContext(), item.getSessionId(), item.getSessionTypeEnum());
                    break;
                case ACTION_SEARCH_MESSAGE:
                    SearchMessageActivity.start(item.getContext(), item.getSessionId(), item.getSessionTypeEnum());
                    break;
                case ACTION_CLEAR_MESSAGE:
                    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            NIMClient.getService(MsgService.class).clearChattingHistory(item.getSessionId(), item.getSessionTypeEnum());
                            // Runs after the stored history is cleared so the open message list
                            // empties to match. Cancelling the dialog skips both steps.
                            MessageListPanelHelper.getInstance().notifyClearMessages(item.getSessionId());
                        }
                    };
                    EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null, "确定要清空吗？", true, listener).show();
                    break;
                default:
                    break;
            }
        }
    };

    // 启动单聊
    public static void startCurrentP2PSession(Context context, String account) {
        // Unlike the two-argument startP2PSession, this skips the customer-service extension
        // check.
        startP2PSession(context, account, null);
    }

    /**
     * Item tags used by getMoreMenuItems and the popup listener's switch. The two places must keep
     * the same values.
     */
    private static final int ACTION_HISTORY_QUERY = 0;
    private static final int ACTION_SEARCH_MESSAGE = 1;
    private static final int ACTION_CLEAR_MESSAGE = 2;

    // 启动单聊，并带上一条消息
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        // Chatting with your own account is refused. Robot accounts open with the cached robot
        // customization and the anchor unchanged. All other accounts go through the customization
        // set-up below.
        if (DemoCache.getAccount().equals(account)) {
            Toast.makeText(context, "当前版本不支持向自己发消息", Toast.LENGTH_LONG).show();
            return;
        }
        if (NimUIKit.getRobotInfoProvider().getRobotByAccount(account) != null) {
            NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, getRobotCustomization(), anchor);
        } else {
            // getP2pCustomization assigns a new object to p2pCustomization before it is installed.
            // Every field set in the rest of this method changes that installed object, so these
            // steps must come after this line.
            NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization(context, account));
            // A NimErrMessage is not used as a scroll anchor. Its content is stored as
            // wantSendMsg, and the chat opens with no anchor.
            if (anchor instanceof NimErrMessage){
                p2pCustomization.wantSendMsg = anchor.getContent();
                anchor = null;
            }

            // Set to true only when the peer's account equals the assistant accid in the current
            // user's profile.
            p2pCustomization.isYouAssistant = false;

            // If no profile is cached, none of the flags below are set and the chat opens at once.
            final UserInfoResult user = UserInfoInstance.getInstance().getUserInfo();
            if (user != null) {
                if (TextUtils.equals(user.getAssistant_accid(), account)) {
                    p2pCustomization.isYouAssistant = true;
                }

                // Defaults to "2" unless the peer's extension map has an "ext" key, in which case
                // that value's string form is used. Only a value of "1" enables the points rules
                // below.
                String targetType = "2";
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(account);

                if (userInfo != null) {
                    Map<String, Object> ext = userInfo.getExtensionMap();
                    if (ext != null && ext.containsKey("ext")) {
                        targetType = ext.get("ext").toString();
                    }
                }

                // isMeAssistant is true exactly when the current user's type is TYPE_SERVICE.
                if (user.getType() == UserInfoResult.TYPE_SERVICE) {
                    p2pCustomization.isMeAssistant = true;
                } else {
                    p2pCustomization.isMeAssistant = false;
                }

                // Points rules apply only to non-doctor users who open a chat with a peer whose
                // type is "1". Example: 30 points shows the low-point view and the chat opens. 5
                // points as a non-service user shows the toast, and nothing opens. 5 points as a
                // service user shows the low-point view and the chat opens.
                if (user.getType() != UserInfoResult.TYPE_DOCTOR && targetType.equals("1")) {
                    if (user.getPoints() < 50.0) {
                        p2pCustomization.showLowPointView = true;
                    }

                    if (user.getPoints() < 10.0 && user.getType() != UserInfoResult.TYPE_SERVICE) {
                        Toast.makeText(context, "您的积分花瓣小于10，无法发起提问。" +
                                " 每次提问会消耗10积分，请多分享，赚取" +
                                "积分花瓣吧！" , Toast.LENGTH_SHORT).show();

                        return;
                    }

                    // Fetches the peer's record by account id. The chat opens only in the
                    // callback, after the request succeeds or fails.
                    RequestBuilder builder = new RequestBuilder(context);
                    builder.url = "users/yunxin_accid/" + account;

                    // anchor may have been reassigned above, so a final copy is kept for the
                    // callback to capture.
                    final IMMessage finalAnchor = anchor;
                    NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
                        @Override
                        public void OnSuccess(int code, String msg, UserInfoResult model) {
                            // The chat opens whether or not the request succeeded. Auto-reply
                            // flags and text are copied only when the response includes the
                            // matching phrase part.
                            if (model.getSuccess()) {
                                if (model.getPhraseModel() != null) {
                                    Phrase pharse = model.getPhraseModel();
                                    if (pharse != null) {
                                        if (pharse.getFirst() != null) {
                                            p2pCustomization.firstAutoReply = pharse.getFirst().getEnable();
                                            p2pCustomization.firstReplyContent = pharse.getFirst().getContent();
                                        }

                                        if (pharse.getBusy() != null) {
                                            p2pCustomization.busyAutoReply = pharse.getBusy().getEnable();
                                            p2pCustomization.busyReplyContent = pharse.getBusy().getContent();
                                        }
                                    }
                                }
                                NimUIKit.startP2PSession(context, account, finalAnchor);
                            } else {
                                NimUIKit.startP2PSession(context, account, finalAnchor);
                            }
                        }

                        @Override
                        public void OnFailure(String exception) {
                            // A failed request still opens the chat, just without the auto-reply
                            // settings.
                            NimUIKit.startP2PSession(context, account, finalAnchor);
                        }
                    });
                } else {
                    // Doctors, and peers whose type is not "1", open at once without the server
                    // lookup.
                    NimUIKit.startP2PSession(context, account, anchor);
                }
            } else {
                NimUIKit.startP2PSession(context, account, anchor);
            }
        }
    }

    // 启动群聊
    public static void startTeamSession(Context context, String tid) {
        startTeamSession(context, tid, null);
    }

    // 启动群聊，并带上一条消息
    public static void startTeamSession(Context context, String tid, IMMessage anchor) {
        // The team's type decides whether the normal or the advanced customization is used. See
        // getTeamCustomization.
        NimUIKit.startTeamSession(context, tid, getTeamCustomization(tid), anchor);
    }

    // 启动群聊，指定Activity类
    public static void startTeamSession(Context context, String tid, Class<? extends Activity> backToClass, IMMessage anchor) {
        // Same choice of customization as above, but goes through startChatting so the caller can
        // name the Activity class to return to.
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, getTeamCustomization(tid), backToClass, anchor);
    }

    /**
     * Always builds a new customization. The send check goes through checkLocalAntiSpam, and
     * stickers become StickerAttachment objects.
     */
    private static SessionCustomization getP2pCustomization(final Context context, final String account) {
        p2pCustomization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public boolean isAllowSendMessage(final IMMessage message) {
                return checkLocalAntiSpam(message);
            }

            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }
        };

        // Must run after the assignment above, because customizeActions writes actions and flags
        // into p2pCustomization. Exceptions are swallowed, so a failure leaves actions unset and
        // the chat still opens.
        try {
            customizeActions(context, account);
        } catch (Exception e) {}

        p2pCustomization.withSticker = true;
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        // The first button opens the shared history, search and clear popup. The second opens
        // MessageInfoActivity for this session id.
        SessionCustomization.OptionsButton menuButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                initPopuptWindow(context, view, sessionId, SessionTypeEnum.P2P);
            }
        };
        menuButton.iconId = R.mipmap.nim_ic_messge_history;

        SessionCustomization.OptionsButton infoButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                MessageInfoActivity.startActivity(context, sessionId);
            }
        };
        infoButton.iconId = R.mipmap.profile_add;
        buttons.add(menuButton);
        buttons.add(infoButton);

        p2pCustomization.buttons = buttons;

        return p2pCustomization;
    }

    /**
     * Built only once. The result handler reacts only to request code 4 with RESULT_OK and the
     * reason "RESULT_EXTRA_REASON_CREATE". It then reads a team id from "RESULET_EXTRA_DATA" and
     * moves the user into that team chat. A null reason, any other reason or an empty id returns
     * with no action.
     */
    private static SessionCustomization getMyP2pCustomization(final Context context, final String account) {
        if (myP2pCustomization == null) {
            myP2pCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    if (requestCode == 4) {
                        if (resultCode == Activity.RESULT_OK) {
                            String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                            if (reason == null) {
                                return;
                            }
                            boolean getResult = false;
                            if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                                getResult = true;
                            }
                            if (getResult) {
                                String tid = data.getStringExtra("RESULET_EXTRA_DATA");
                                if (TextUtils.isEmpty(tid)) {
                                    return;
                                }

                                // The team chat is started before this activity finishes, so the
                                // launch comes from a live activity and this chat screen is then
                                // closed.
                                startTeamSession(activity, tid);

                                // 结束老的聊天界面
                                activity.finish();
                            }
                        }
                    }
                }

                @Override
                public boolean isAllowSendMessage(final IMMessage message) {
                    return checkLocalAntiSpam(message);
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }
            };

            try {
                customizeActions(context, account);
            } catch (Exception e) {}

            // Unlike the regular one-to-one customization, this one has only the popup-menu button
            // and no info button.
            myP2pCustomization.withSticker = true;
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();

            SessionCustomization.OptionsButton menuButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    initPopuptWindow(context, view, sessionId, SessionTypeEnum.P2P);
                }
            };
            buttons.add(menuButton);

            myP2pCustomization.buttons = buttons;
        }

        return myP2pCustomization;
    }

    /**
     * 本地消息反垃圾
     */
    private static boolean checkLocalAntiSpam(IMMessage message) {
        // The flag is a constant set to true, so as written this early return is never taken.
        if (!USE_LOCAL_ANTISPAM) {
            return true;
        }

        String content = message.getContent();
        // The SDK checks the text against its local word list, using "**" as the replacement
        // string. A null result is treated as operator 0.
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(content, "**");
        int operator = result == null ? 0 : result.getOperator();
        // 0 sends unchanged. 1 swaps in the SDK's replaced text and sends it. 2 blocks sending. 3
        // marks the message for client anti-spam and sends it. Any other value sends. Example:
        // operator 1 with content "x" sends the result's content instead of "x".
        switch (operator) {
            case 0:
                return true;
            case 1:
                // 替换内容
                content = result.getContent();
                message.setContent(content);
                return true;
            case 2:
                // 命中，禁止发送
                return false;
            case 3:
                message.setClientAntiSpam(true);
                return true;
            default:
                return true;

        }
    }

    /**
     * Built once. It does not override isAllowSendMessage, so robot chats skip the local anti-spam
     * check used by the other customizations. The first of its two buttons opens the shared popup
     * menu.
     */
    private static SessionCustomization getRobotCustomization() {
        if (robotCustomization == null) {
            robotCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return null;
                }
            };

            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();

            SessionCustomization.OptionsButton menuButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    initPopuptWindow(context, view, sessionId, SessionTypeEnum.P2P);
                }
            };
            SessionCustomization.OptionsButton callButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {

                }
            };

            buttons.add(menuButton);
            buttons.add(callButton);
            robotCustomization.buttons = buttons;
        }

        return robotCustomization;
    }

    /**
     * Built once. The digest override returns the default digest unchanged.
     */
    private static RecentCustomization getRecentCustomization() {
        if (recentCustomization == null) {
            recentCustomization = new DefaultRecentCustomization() {
                @Override
                public String getDefaultDigest(RecentContact recent) {
                    return super.getDefaultDigest(recent);
                }
            };
        }

        return recentCustomization;
    }

    /**
     * A new listener object is built on every call, but it only reaches the team customizations
     * when they are first created. An empty or null id returns the normal customization. Otherwise
     * the team is looked up in TeamDataCache. An unknown team, or any type other than Advanced,
     * also gets the normal one.
     */
    private static SessionCustomization getTeamCustomization(String teamId) {
        SessionTeamCustomization.SessionTeamCustomListener teamListener = new SessionTeamCustomization.SessionTeamCustomListener() {
            @Override
            public void initPopupWindow(Context context, View view, String sourceId, SessionTypeEnum sessionType) {
                SessionHelper.initPopuptWindow(context, view, sourceId, sessionType);
            }

            @Override
            public void onSelectedAccountsResult(ArrayList<String> selected) {
            }

            @Override
            public void onSelectedAccountFail() {
            }
        };

        if (normalTeamCustomization == null) {
            normalTeamCustomization = new SessionTeamCustomization(teamListener) {
                @Override
                public boolean isAllowSendMessage(final IMMessage message) {
                    return checkLocalAntiSpam(message);
                }
            };

            // Runs only when the normal team object is first built, and after it has been
            // assigned, because customizeTeamActions writes its actions field.
            customizeTeamActions();
        }

        if (advancedTeamCustomization == null) {
            advancedTeamCustomization = new SessionTeamCustomization(teamListener) {
                @Override
                public boolean isAllowSendMessage(final IMMessage message) {
                    return checkLocalAntiSpam(message);
                }
            };
        }

        if (TextUtils.isEmpty(teamId))
            return normalTeamCustomization;

        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        if (team != null && team.getType() == TeamTypeEnum.Advanced) {
            return advancedTeamCustomization;
        } else {
            return normalTeamCustomization;
        }
    }

    private static void registerMsgRevokeFilter() {
    }

    /**
     * 设置会话中点击事件响应处理
     */
    private static void setSessionListener() {
        // Clicking an avatar opens the sender's profile. The exception is an incoming robot
        // message whose attachment reports it was sent by the robot, which does nothing. Long
        // clicks and ack clicks have no effect.
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                if (message.getMsgType() == MsgTypeEnum.robot &&
                        message.getDirect() == MsgDirectionEnum.In) {
                    // Assumes that robot-type messages always carry a RobotAttachment.
                    RobotAttachment attachment = (RobotAttachment) message.getAttachment();
                    if (attachment.isRobotSend()) {
                        return; // 如果是机器人发送的消息，下面的逻辑不再执行。
                    }
                }

                UserProfileActivity.start(context, message.getFromAccount());
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        };

        NimUIKit.setSessionListener(listener);
    }

    /**
     * 消息转发过滤器
     */
    private static void registerMsgForwardFilter() {
        // Returning true keeps the message out of forwarding.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Only incoming messages are filtered by attachment state. Example: an outgoing
                // message with a failed attachment can still be forwarded.
                if (message.getDirect() == MsgDirectionEnum.In
                        && (message.getAttachStatus() == AttachStatusEnum.transferring
                        || message.getAttachStatus() == AttachStatusEnum.fail)) {
                    // 接收的消息，附件还在传输中或者传输失败的消息，不能转发
                    return true;
                }
                // The null check comes before the cast, so a robot message with no attachment
                // stays forwardable.
                if (message.getMsgType() == MsgTypeEnum.robot && message.getAttachment() != null &&
                        ((RobotAttachment) message.getAttachment()).isRobotSend()) {
                    // 机器人回复的消息不能转发
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 注册自定义消息的ViewHolder
     */
    private static void registerViewHolders() {
        // Maps each custom attachment class to the view holder that draws it in the message list.
        NimUIKit.registerMsgItemViewHolder(BriefAttachment.class, MsgViewHolderBriefReply.class);
        NimUIKit.registerMsgItemViewHolder(AckQuesAttachment.class, MsgViewHolderUGC.class);
        NimUIKit.registerMsgItemViewHolder(BusinessCardAttachment.class, MsgViewHolderBusinessCard.class);
    }

    /**
     * 消息撤回监听器
     */
    private static void registerMsgRevokeObserver() {
        // The true argument registers the observer. The SDK uses false to unregister it.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }

    /**
     * The menu is created once. Its items are rebuilt on each press so that the session id, type
     * and context stored in them match the button just pressed, and then the menu is shown
     * anchored to that view.
     */
    private static void initPopuptWindow(Context context, View view, String sessionId, SessionTypeEnum sessionType) {
        if (popupMenu == null) {
            menuItemList = new ArrayList<>();
            popupMenu = new NIMPopupMenu(context, menuItemList, listener);
        }

        menuItemList.clear();
        menuItemList.addAll(getMoreMenuItems(context, sessionId, sessionType));
        popupMenu.notifyData();
        popupMenu.show(view);
    }

    /**
     * Needs a cached user profile. Without one, it fetches "users/<my id>", stores the result and
     * runs itself again. Each action list is assigned only when p2pCustomization is non-null.
     */
    private static void customizeActions(final Context context, final String account) {
        final UserInfoResult user = UserInfoInstance.getInstance().getUserInfo();
        if (user != null) {
            String targetType = "2";
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(account);

            if (userInfo != null) {
                Map<String, Object> ext = userInfo.getExtensionMap();
                if (ext != null && ext.containsKey("ext")) {
                    targetType = ext.get("ext").toString();
                }
            }

            // Certified users with is_auditd equal to 1 get Brief and BusinessCard, plus Finish
            // when the peer's type is not "1". Example: a certified, audited user chatting with a
            // peer of type "2" gets all three actions.
            if (user.isCertificatedUser() &&  user.getIs_auditd() == 1) {
                if (!targetType.equals("1")) {
                    ArrayList<BaseAction> actions = new ArrayList<>();
                    actions.add(new BriefAction());
                    actions.add(new FinishAction());
                    actions.add(new BusinessCardAction());
                    if (p2pCustomization != null) {
                        p2pCustomization.actions = actions;
                    }
                } else {
                    ArrayList<BaseAction> actions = new ArrayList<>();
                    actions.add(new BriefAction());
                    actions.add(new BusinessCardAction());
                    if (p2pCustomization != null) {
                        p2pCustomization.actions = actions;
                    }
                }
            } else {
                // Everyone else gets BusinessCard only. When the peer's type is "1", the low-point
                // view is also turned on below 50 points and the peer's record is requested.
                if (targetType.equals("1")) {
                    if (user.getPoints() < 50.0) {
                        p2pCustomization.showLowPointView = true;
                    }

                    ArrayList<BaseAction> actions = new ArrayList<>();
                    actions.add(new BusinessCardAction());
                    if (p2pCustomization != null) {
                        p2pCustomization.actions = actions;
                    }

                    RequestBuilder builder = new RequestBuilder(context);
                    builder.url = "users/yunxin_accid/" + account;
                    NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
                        @Override
                        public void OnSuccess(int code, String msg, UserInfoResult model) {
                            // On success, the response's phrase is passed to
                            // UserService.updateUserInfo as the EXTEND field. On failure, nothing
                            // happens.
                            if (model.getSuccess()) {
                                Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                                fields.put(UserInfoFieldEnum.EXTEND , model.getPhrase());
                                NIMClient.getService(UserService.class).updateUserInfo(fields);
                            }
                        }
                        @Override
                        public void OnFailure(String exception) {

                        }
                    });
                } else {
                    ArrayList<BaseAction> actions = new ArrayList<>();
                    actions.add(new BusinessCardAction());
                    if (p2pCustomization != null) {
                        p2pCustomization.actions = actions;
                    }
                }
            }
        } else {
            RequestBuilder builder = new RequestBuilder(context);
            builder.url = "users/" + Preferences.getMyUserId();
            NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
                @Override
                public void OnSuccess(int code, String msg, UserInfoResult model) {
                    if (model.getSuccess()) {
                        // The profile is stored before the retry, so the recursive call takes the
                        // branch that has a profile.
                        UserInfoInstance.getInstance().setUserInfo(model);

                        try {
                            customizeActions(context, account);
                        } catch (Exception e)  {

                        }
                    }
                }

                @Override
                public void OnFailure(String exception) {
                }
            });
        }
    }


    /**
     * Certified users get a single Brief action in normal team chats. Other users get no actions
     * set here. Without a cached profile, it fetches the saved user id's record, stores it and
     * runs itself again. If no user id is saved, it does nothing.
     */
    private static void customizeTeamActions() {
        final UserInfoResult user = UserInfoInstance.getInstance().getUserInfo();
        if (user != null) {
            if (user.isCertificatedUser()) {
                ArrayList<BaseAction> actions = new ArrayList<>();
                actions.add(new BriefAction());
                normalTeamCustomization.actions = actions;
            }
        } else {
            // There is no context parameter here, so the request is built with the app-wide
            // context from DemoCache.
            RequestBuilder builder = new RequestBuilder(DemoCache.getContext());
            String userId = Preferences.getMyUserId();
            if (!TextUtils.isEmpty(userId)) {
                builder.url = "users/" + userId;

                NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
                    @Override
                    public void OnSuccess(int code, String msg, UserInfoResult model) {
                        if (model.getSuccess()) {
                            UserInfoInstance.getInstance().setUserInfo(model);
                            customizeTeamActions();
                        }
                    }

                    @Override
                    public void OnFailure(String exception) {
                    }
                });
            }
        }
    }

    /**
     * Returns three items in a fixed order: history, search, then clear. Labels come from the app
     * context's string resources, while the passed context is stored in each item for the listener
     * to use later.
     */
    private static List<PopupMenuItem> getMoreMenuItems(Context context, String sessionId, SessionTypeEnum sessionType) {
        List<PopupMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new PopupMenuItem(context, ACTION_HISTORY_QUERY, sessionId, sessionType, DemoCache.getContext().getString(R.string.message_history_query)));
        menuItemList.add(new PopupMenuItem(context, ACTION_SEARCH_MESSAGE, sessionId, sessionType, DemoCache.getContext().getString(R.string.message_search_title)));
        menuItemList.add(new PopupMenuItem(context, ACTION_CLEAR_MESSAGE, sessionId, sessionType, DemoCache.getContext().getString(R.string.message_clear)));

        return menuItemList;
    }
}
