/*
 * Main tab that hosts the recent-contacts list in a child RecentContactsFragment. It sets the
 * title bar and that child's status bar from two sources: the NIM online status and network
 * broadcasts received on a background HandlerThread. Codes from which the SDK will not log in
 * again on its own log the user out and open the login screen. onInit finds views, registers both
 * listeners and then adds or reuses the child; onDestroy unregisters the listeners. List callbacks
 * open sessions, build digests and launch feature pages; item clicks are timestamped so
 * isRefreshFromClick can tell a refresh the user caused.
 */
package com.dradanex.zt.chatsession;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.zt.Login.LogoutHelper;
import com.dradanex.zt.MainActivity;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.article.ArticleMyCommentsActivity;
import com.dradanex.zt.article.ArticleMyUpsActivity;
import com.dradanex.zt.baby.UnreadMsgManager;
import com.dradanex.zt.broadcast.NetworkChangReceiver;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.MainTabFragment;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.recent.StatusNotifyBarCallback;
import com.netease.nim.uikit.chatsession.AckQuesAttachment;
import com.netease.nim.uikit.chatsession.BriefAttachment;
import com.netease.nim.uikit.chatsession.BusinessCardAttachment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最近联系人列表界面
 */
public class SessionListFragment extends MainTabFragment {

    private static final String TAG = "SessionListFragment";


    // fragment
    private RecentContactsFragment fragment;

    // view
    private View notifyBar;
    private TextView notifyBarText;
    private View multiportBar;
    public Toolbar toolbar;
    public TextView mOnLineTv;
    public TextView mTitleTv;
    public ImageView mAddIv;
    // status

    private int curNetworkEnableStatus = NetworkChangReceiver.STATUS_UNKNOWN;
    /**
     * Both status fields are written by the listeners and read by updateNotifyStatusBar and the
     * NIM error link; INVALID matches none of the error checks there.
     */
    private StatusCode curNimStatus = StatusCode.INVALID;

    private NetworkChangReceiver networkChangReceiver;
    private HandlerThread networkChangReceiverHandlerThread;

    /**
     * Set while no user id is stored, so the next resume with a user id reloads the list once.
     */
    private boolean needReinit = false;

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment == null) {
            return;
        }

        // Keeps the first RecentContactsFragment that gets attached, such as one restored by the
        // fragment manager, so addRecentContactsFragment reuses it instead of adding a second
        // list.
        if (fragment == null && childFragment instanceof RecentContactsFragment) {
            fragment = (RecentContactsFragment) childFragment;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout id is set before onCurrent so the base tab has it when it builds content.
        setLayoutId(R.layout.session_list);

        onCurrent();
    }

    @Override
    public void onDestroy() {
        registerObservers(false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login is judged only by a non-empty stored user id.
        boolean loggedIn = !TextUtils.isEmpty(Preferences.getMyUserId());
        if (loggedIn
                && needReinit) {
            fragment.reinitData();
            needReinit = false;
        }

        // If the user is logged out now, the next logged-in resume calls reinitData.
        if (!loggedIn)
            needReinit = true;
    }

    @Override
    protected void onInit() {
        findViews();
        // findViews runs first because the status callbacks write to mTitleTv.
        registerObservers(true);
        addRecentContactsFragment();
    }

    /**
     * 注册监听
     */
    private void registerObservers(boolean register) {
        // The same flag registers or unregisters both the online-status observer and the network
        // receiver.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
        registerNetWorkChangReceiver(register);
    }

    /**
     * 初始化View
     */
    private void findViews() {
        notifyBar = getView().findViewById(R.id.status_notify_bar);
        notifyBarText = getView().findViewById(R.id.status_desc_label);
        notifyBar.setVisibility(View.GONE);
        multiportBar = getView().findViewById(R.id.multiport_notify_bar);
        multiportBar.setVisibility(View.GONE);

        mOnLineTv = findView(R.id.online_title);
        mTitleTv = findView(R.id.title);
        mAddIv = findView(R.id.add);

        toolbar = findView(R.id.tool_bar);

        multiportBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 注册或注销网络状态变化广播
     */
    private void registerNetWorkChangReceiver(boolean register) {
        if (register) {
            // 开一个新线程接受网络状态变化消息
            networkChangReceiverHandlerThread = new HandlerThread("networkChangReceiver");
            networkChangReceiverHandlerThread.start();
            networkChangReceiver = new NetworkChangReceiver(networkChangeCallback);
            IntentFilter filter = new IntentFilter();
            //WIFI开关、打开，与 wifi 热点开或关都会引起
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // wifi网络状态（已连接、未连接、正在连接、正在断开等） 是否连接
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            //网络状态变化
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Passing a Handler on the HandlerThread's looper makes onReceive run on that thread,
            // not the main thread, which is why the callback moves UI work with runOnUiThread.
            getActivity().registerReceiver(networkChangReceiver, filter, null, new Handler(networkChangReceiverHandlerThread.getLooper()));
        } else {
            getActivity().unregisterReceiver(networkChangReceiver);
            if (networkChangReceiverHandlerThread != null) {
                // quitSafely lets broadcasts already queued finish before the looper stops.
                networkChangReceiverHandlerThread.quitSafely();
            }
        }
    }

    /**
     * 监听登录状态
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            Log.e("kke", "onEvent code = " + code);
            // For codes where wontAutoLogin is true the user is logged out, and curNimStatus is
            // left unchanged; every other code is stored and shown.
            if (code.wontAutoLogin()) {
                kickOut(code);
            } else {
                curNimStatus = code;
                updateNotifyStatusBar();
            }
        }
    };

    private NetworkChangReceiver.NetworkChangeCallback networkChangeCallback = new NetworkChangReceiver.NetworkChangeCallback() {
        @Override
        public void onNetworkEnableStatusChange(int networkEnableStatus) {
            // The status is stored on the receiver thread even when the fragment has no activity;
            // the UI update is skipped in that case and uses the stored value later.
            curNetworkEnableStatus = networkEnableStatus;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateNotifyStatusBar();
                    }
                });
            }
        }
    };

    /**
     * 更新统一提醒栏
     */
    private void updateNotifyStatusBar() {
        String title = getString(R.string.app_name);
        // 网络环境如何，云信是否已连接
        if (curNetworkEnableStatus == NetworkChangReceiver.STATUS_NONE) {
            title += "(未连接)";
            fragment.toggleStatusBar(RecentContactsFragment.STATUS_BAR_NET_ERROR);
        } else if (curNimStatus == StatusCode.NET_BROKEN || curNimStatus == StatusCode.UNLOGIN || curNimStatus == StatusCode.CONNECTING) {
            title += "(未连接)";
            fragment.toggleStatusBar(RecentContactsFragment.STATUS_BAR_NIM_ERROR);
        } else {
            fragment.toggleStatusBar(RecentContactsFragment.STATUS_BAR_OK);
            // While the MainActivity flag is set, each update that reaches the OK state posts to
            // users/nimsdklogin, and both handlers ignore the response.
            if (MainActivity.needStatusObserverPush) {
                RequestBuilder builder = new RequestBuilder(getContext());
                builder.url = "users/nimsdklogin";

                NetWorkService.post(builder, new NetWorkHandler<Object>() {
                    @Override
                    public void OnSuccess(int requestCode, String responseString, Object responseData) {

                    }

                    @Override
                    public void OnFailure(String error) {

                    }
                });
            }


        }

        mTitleTv.setText(title);
    }

    /**
     * 被踢出、账号被禁用、密码错误等情况，气泡显示，并跳转到登录页面
     */
    private void kickOut(StatusCode code) {
        // Only a password error shows a toast; every other kick-out is only logged before the
        // logout.
        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else {
            LogUtil.i("Auth", "Kicked!");
        }
        onLogout();
    }

    /**
     * The cache is cleared and listeners removed before the login screen opens, and the login
     * screen clears the other activities.
     */
    private void onLogout() {
        // 清理缓存&注销监听
        LogoutHelper.logout();

        // 启动登录
        StartActivityUtil.goLoginClearOther(getActivity());
    }

    private void addRecentContactsFragment() {
        // A new child is created only if none was attached earlier; the reference is replaced with
        // the instance that addFragment returns.
        if (fragment == null) {
            fragment = new RecentContactsFragment();
            fragment.setContainerId(R.id.messages_fragment);
            fragment = (RecentContactsFragment) ((UI) getActivity()).addFragment(fragment);
        }

        // 设置回调
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // The click is marked before the session opens, so a refresh pushed within two
                // seconds counts as the user's own.
                markItemClick();

                // 回话窗口
                switch (recent.getSessionType()) {
                    case P2P:
                        SessionHelper.startCurrentP2PSession(getActivity(), recent.getContactId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Custom attachment types get fixed bracketed labels in the list; any other
                // attachment gets null.
                if (attachment instanceof BriefAttachment) {
                    return "【科普】";
                } else if (attachment instanceof AckQuesAttachment) {
                    return "【已结束咨询】";
                } else if (attachment instanceof BusinessCardAttachment) {
                    return "【名片】";
                }
                else {
                    return null;
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                // Blocking lookup of the conversation's latest message by uuid, run on the calling
                // thread; its digest is the "content" entry of the remote extension, cast to
                // String.
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }

            @Override
            public void onRemoveItem() {
                // Removing a conversation recounts the newest unread consultation count.
                UnreadMsgManager.getInstance().updateNewestUnreadConsultCount();
            }

            /**
             * 0 赞、收藏
             1 评论
             2 好友分组
             3 消息列表
             * @param type 按钮类型
             */
            @Override
            public void onFunctionBtnClick(int type) {
                // Codes 0 to 3 open likes, comments, friend groups and the message list in that
                // order; any other code does nothing.
                switch (type) {
                    case 0:
                        //              0 赞、收藏
                        ArticleMyUpsActivity.start(getActivity());

                        break;
                    case 1:
//                        1 评论
                        ArticleMyCommentsActivity.start(getActivity());
                        break;
                    case 2:
//                        2 好友分组
                        StartActivityUtil.openActivity(getActivity(), "helfy://friendgroup");

                        break;
                    case 3:
//                        3 消息列表
                        StartActivityUtil.openActivity(getActivity(), "helfy://messagelist");

                        break;
                    default:

                }
            }
        });

        fragment.setStatusNotifyBarCallback(new StatusNotifyBarCallback() {
            @Override
            public void onNetErrorClick() {
                StartActivityUtil.openActivity(getActivity(), "helfy://neterror");
            }

            @Override
            public void onNimErrorClick() {
                // Carries both statuses to the error page, e.g. im_st=NET_BROKEN&network_env=
                // followed by the receiver's string for the network status; request code 4
                // identifies the result.
                String url = "helfy://nimerror?" +
                        "im_st=" + curNimStatus +
                        "&network_env=" + NetworkChangReceiver.getStatusString(curNetworkEnableStatus);
                StartActivityUtil.openActivityForResult(getActivity(), url, 4);
            }
        });
    }

    /**
     * The badge setters pass straight to the child list, so they need onInit to have added it
     * first.
     */
    public void setUpBadge(int num) {
        fragment.setUpBadge(num);
    }

    public void setCommentBadge(int num) {
        fragment.setCommentBadge(num);
    }

    public void setNotificationBadge(int num) {
        fragment.setNotificationBadge(num);
    }

    /**
     * 是不是自己点击的刷新
     */
    private boolean isMyClick = false;
    //  点击会话列表中的某一项的时间 点击2秒内收到的推送认为是自己刷新的
    private long clickTimeStamp = 0;

    private void markItemClick() {
        isMyClick = true;
        clickTimeStamp = System.currentTimeMillis();
    }

    /**
     * Reading the flag uses it up: it is cleared on the first call whatever the result. With a
     * click at t=10,000 ms, a call at 11,500 returns true and any later call returns false.
     */
    public boolean isRefreshFromClick() {
        if (!isMyClick)
            return false;
        else {
            isMyClick = false;
            // The window is strict: a call exactly 2000 ms after the click returns false.
            return System.currentTimeMillis() < clickTimeStamp + 1000 * 2;
        }
    }
}
