/*
 * Application subclass that starts the app's SDKs and connects the NIM chat UI kit to the app's
 * own server. onCreate builds the NIM client in every process of the app. The UI kit, the
 * favourite, acknowledge, evaluate and business-card listeners, and foreground/background tracking
 * are set up only in the main process. Those listeners run chains of NIM history queries and
 * RequestBuilder/NetWorkService calls, then report back through MsgInfoInstance callbacks. The
 * static sInstance, the WeChat API object, the ObjectBox store and the evaluate-result listener
 * are shared state that other code reaches through getInstance and the getters.
 */
package com.dradanex.zt;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.dradanex.zt.broadcast.ScreenLockReceiver;
import com.dradanex.zt.chatsession.ChatRoomSessionHelper;
import com.dradanex.zt.chatsession.SessionHelper;
import com.dradanex.zt.common.AppFrontBackHelper;
import com.dradanex.zt.common.MemoryBoss;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.contact.ContactHelper;
import com.dradanex.zt.message.MyObjectBox;
import com.dradanex.zt.model.BaseObjectResult;
import com.dradanex.zt.model.ErrorResult;
import com.dradanex.zt.model.FavouriteData;
import com.dradanex.zt.model.InquiryResult;
import com.dradanex.zt.model.NullResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.model.YunxinResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.online.CustomOnlineStateContentProvider;
import com.dradanex.zt.user.UserPreferences;
import com.dradanex.zt.user.UserProfileActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import io.objectbox.BoxStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NimApplication extends Application {

    /**
     * Set to true only in onTrimMemory once the UI is hidden. Nothing in this class sets it back
     * to false.
     */
    public Boolean isInbackground = false;
    /**
     * Filled by onCreate, and stays null if the ObjectBox build throws.
     */
    private BoxStore boxStore;

    /**
     * Registered with MsgInfoInstance in the main process, so the chat UI calls it to save a
     * message as a favourite or to end a consultation.
     */
    private MsgInfoInstance.FavouriteListener mListener = new MsgInfoInstance.FavouriteListener() {
        // Serialises the message with Gson into a FavouriteData and posts it as the single
        // "content" form field. Nickname, uuid, type value and text are always copied. Media
        // fields are added only when the message type and the attachment class agree, so a
        // mismatched pair is saved as text only. Audio carries no cover, width or height.
        @Override
        public void handleFavourite(IMMessage message) {
            Gson gson = new Gson();
            FavouriteData data = new FavouriteData();
            data.setNikeName(message.getFromNick());
            data.setNIMId(message.getUuid());
            data.setType(message.getMsgType().getValue());
            data.setContent(message.getContent());
            if(message.getMsgType() == MsgTypeEnum.image && message.getAttachment() instanceof ImageAttachment) {
                ImageAttachment attach = (ImageAttachment) message.getAttachment();
                data.setFileUrl(attach.getUrl());
                data.setCoverUrl(attach.getThumbUrl());
                data.setWidth(attach.getWidth());
                data.setHeight(attach.getHeight());
                data.setFileLength((int) attach.getSize());
            } else if (message.getMsgType() == MsgTypeEnum.video && message.getAttachment() instanceof VideoAttachment) {
                VideoAttachment attach = (VideoAttachment) message.getAttachment();
                data.setFileUrl(attach.getUrl());
                data.setCoverUrl(attach.getThumbUrl());
                data.setWidth(attach.getWidth());
                data.setHeight(attach.getHeight());
                data.setFileLength((int) attach.getSize());
            } else if (message.getMsgType() == MsgTypeEnum.audio && message.getAttachment() instanceof AudioAttachment) {
                AudioAttachment attach = (AudioAttachment) message.getAttachment();
                data.setFileUrl(attach.getUrl());
                data.setFileLength((int) attach.getSize());
            }

            // A fresh Gson per call. The JSON string, not individual fields, is what the server
            // receives.
            String content = gson.toJson(data);
            RequestBuilder builder = new RequestBuilder(NimApplication.this);
            builder.url = "users/me/favorites";
            builder.addParam("content", content);

            NetWorkService.post(builder, new NetWorkHandler<NullResult>() {
                @Override
                public void OnSuccess(int statusCode, String rawResult, NullResult result) {
                    Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnFailure(String errMsg) {
                    Toast.makeText(getApplicationContext(), "收藏失败: " + errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // First pulls up to 100 P2P messages with the peer from the server, anchored on an empty
        // message stamped with the current time, and keeps the first one in the list sent by that
        // peer. If there is none, the consultation cannot be ended. Otherwise it loads up to 20
        // newer messages from that one and looks for an end-of-consultation notice already sent by
        // this user. Only when none is found does it start a new inquiry through handleInquire.
        @Override
        public void handleAck(final String account, final Context context, final MsgInfoInstance.UserListener listener) {
            // Captured before the asynchronous calls so the inner callback can compare senders
            // with the logged-in account.
            final String selfAccount = Preferences.getUserAccount();
            IMMessage  anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
            NIMClient.getService(MsgService.class).pullMessageHistory(anchor, 100, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                    // the list is null when the query failed
                    if (messages == null) {
                        return;
                    }
                    IMMessage myMessage = null;
                    for(IMMessage msg : messages) {
                        // Takes the first match in list order and stops, which makes it the anchor
                        // for the newer-message query below.
                        if(msg.getFromAccount().equals(account)) {
                            myMessage = msg;
                            break;
                        }
                    }
                    if(myMessage != null) {
                        // QUERY_NEW with true includes the anchor message itself in the result, so
                        // the scan starts at the peer's message.
                        NIMClient.getService(MsgService.class).queryMessageListEx(myMessage, QueryDirectionEnum.QUERY_NEW, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                            @Override
                            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                                if (result == null) {
                                    return;
                                }
                                Boolean isEnd = false;
                                for(IMMessage msg : result) {
                                    // Only messages sent by this user count. The same phrase from
                                    // the peer does not mark the consultation as ended.
                                    if(msg.getFromAccount().equals(selfAccount)) {
                                        String content = msg.getContent();
                                        if(content != null && content.contains("已结束对")) {
                                            // Both phrases must appear together with the first
                                            // one. A message with only one of them leaves isEnd
                                            // false.
                                            if(content.contains("的健康咨询") || content.contains("的咨询服务")) {
                                                isEnd = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if(isEnd) {
                                    Toast.makeText(context, "已经结束咨询", Toast.LENGTH_SHORT).show();
                                } else {
                                    // An account made only of digits is treated as a user id
                                    // already. Any other account is first mapped to a user id
                                    // through the yunxin_accid endpoint, and nothing happens if
                                    // that lookup fails or reports no success.
                                    if(!TextUtils.isDigitsOnly(account)) {
                                        RequestBuilder builder = new RequestBuilder(context);
                                        builder.url = "users/yunxin_accid/" + account;
                                        NetWorkService.get(builder, new NetWorkHandler<YunxinResult>() {
                                            @Override
                                            public void OnSuccess(int statusCode, String rawResult, YunxinResult result) {
                                                if(result.getSuccess()) {
                                                    handleInquire(context, String.valueOf(result.getUser_id()), listener);
                                                }
                                            }

                                            @Override
                                            public void OnFailure(String errMsg) {

                                            }
                                        });
                                    } else {
                                        handleInquire(context, account, listener);
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(context, "病人没有提问，不可以主动结束咨询", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    };


    /**
     * Registered so the chat UI can fill and open custom business cards from the app server's user
     * data.
     */
    private MsgInfoInstance.BusinessCardResultListener mBusinessCardResultListener = new MsgInfoInstance.BusinessCardResultListener() {
        // Resolves a NIM account to the server profile and hands a map to the listener under the
        // keys ext, gender, nickName, sign, userId and avatar. userId holds the NIM account passed
        // in, not the server id. The listener is never called on failure or when success is false.
        @Override
        public void handleFetchUserInfo(String userId, final MsgInfoInstance.BusinessCardListener listener) {
            final String accountId = userId;
            RequestBuilder builder = new RequestBuilder(NimApplication.this);
            builder.url = "users/yunxin_accid/" + userId;
            NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
                @Override
                public void OnSuccess(int statusCode, String rawResult, UserInfoResult result) {
                    if(result.getSuccess()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ext", result.getType());
                        map.put("gender", result.getGender());
                        map.put("nickName", result.getNickname());
                        map.put("sign", result.getSignature());
                        map.put("userId", accountId);
                        map.put("avatar", result.getAvatar());
                        listener.handleUserInfo(map);
                    }
                }

                @Override
                public void OnFailure(String errMsg) {

                }
            });
        }

        // The third argument to UserProfileActivity.start is 2 for someone already in the NIM
        // friend list and 0 otherwise. For example, a non-friend account opens the profile with
        // mode 0.
        @Override
        public void handleOpenUserProfile(String userId) {
            Boolean isFriend =  NIMClient.getService(FriendService.class).isMyFriend(userId);
            if(isFriend) {
                UserProfileActivity.start(getApplicationContext(), userId, 2);
            } else {
                UserProfileActivity.start(getApplicationContext(), userId, 0);
            }
        }
    };

    /**
     * Shared by every evaluate dialog. A second submission replaces the reference held by the
     * first.
     */
    private KProgressHUD progressHUD;


    /**
     * Stored by evaluate so the screen opened from the evaluate link can later fetch it with
     * getEvaluateResultListener and report the outcome.
     */
    private MsgInfoInstance.EvaluateResultListener evaluateResultListener;
    public MsgInfoInstance.EvaluateResultListener getEvaluateResultListener() {
        return evaluateResultListener;
    }
    public void setEvaluateResultListener(MsgInfoInstance.EvaluateResultListener evaluateResultListener) {
        this.evaluateResultListener = evaluateResultListener;
    }


    /**
     * Assigned at the start of onCreate. getInstance returns null before the Application has been
     * created.
     */
    private static NimApplication sInstance;
    public static NimApplication getInstance() {
        return sInstance;
    }
    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can load
     * during the rest of start-up.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Order matters. sInstance and DemoCache are set before anything that reads them, and the NIM
     * client is created before the main-process-only UI kit and listener setup. The code after the
     * main-process block runs in every process that creates this Application.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;

        // Crash reporting is started first so that failures in the SDK setup below are captured.
        CrashReport.initCrashReport(getApplicationContext());

        // init demo cache
        DemoCache.setContext(this);

        // 初始化NIMSDK
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        // The Application is created again for each process the app runs. UI kit, listener and
        // lifecycle setup belongs only in the main process.
        if (NIMUtil.isMainProcess(this)) {
            NIMPushClient.registerMixPushMessageHandler(new DemoMixPushMessageHandler());

            // validate runs immediately after init, so the PinYin tables are checked before the
            // contact UI uses them.
            PinYin.init(this);
            PinYin.validate();
            // init uikit
            initUIKit();

            // init status bar notification config
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

            // init nim core
            NIMInitManager.getInstance().init(true);

            //设置收藏处理
            MsgInfoInstance.getInstance().setListener(mListener);


            // Registered next to the favourite and card listeners so the chat UI can trigger the
            // petal notice and the evaluate dialog.
            MsgInfoInstance.getInstance().setEvaluateListener(mEvaluateListener);

            //自定义名片
            MsgInfoInstance.getInstance().setBusinessCardResultListener(mBusinessCardResultListener);

            // Foreground and background switches are turned into last-login and last-logout
            // updates on the server through callOnOffLine.
            AppFrontBackHelper helper = new AppFrontBackHelper();
            helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
                @Override
                public void onFront() {
                    callOnOffLine(true);
                }

                @Override
                public void onBack() {
                    callOnOffLine(false);
                }
            });
        }
        // Runs in every process, so getWxapi is non-null after onCreate wherever the Application
        // starts.
        regToWeiXin();

        // Screen on, off and user-present broadcasts are only delivered to receivers registered at
        // runtime, so this cannot be left to the manifest.
        ScreenLockReceiver screenLockReceiver = new ScreenLockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenLockReceiver, intentFilter);

        // 内存清除
        mMemoryBoss = new MemoryBoss();
        // MemoryBoss receives the system's trim and low-memory callbacks from here on.
        registerComponentCallbacks(mMemoryBoss);

        // The X5 callback only logs whether the web view core finished loading.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);

        try {
            // If the build throws, or the native library has no build for this machine (a
            // LinkageError), boxStore stays null, so callers of getBoxStore must handle null.
            boxStore = MyObjectBox.builder().androidContext(this).build();
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
        }

        // Fresco must be initialised before any of its drawee views are inflated.
        Fresco.initialize(this);

        initUmeng();
        initJpush();
        // Glide then stores its request on this id instead of the plain view tag, leaving setTag
        // free for the app's own use.
        ViewTarget.setTagId(R.id.glideIndexTag);
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN is delivered when every UI of the app has gone out of view. It is used
     * here as the signal for being in the background.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if(level == TRIM_MEMORY_UI_HIDDEN) {
            isInbackground = true;
        }
    }

    /**
     * Kept as a field so the registered ComponentCallbacks stays referenced for the life of the
     * Application.
     */
    MemoryBoss mMemoryBoss;
    // =========================================== 微信SDK=======================
    private static String appId = "YOUR_WECHAT_APP_ID";
    /**
     * Created by regToWeiXin in onCreate, or lazily by isWeiXinAppInstall if still null.
     */
    private IWXAPI wxapi;

    public IWXAPI getWxapi() {
        return wxapi;
    }

    /**
     * Creates the API with signature checking on and registers the app id with WeChat. The boolean
     * from registerApp is returned, and onCreate ignores it.
     */
    public boolean regToWeiXin() {
        wxapi = WXAPIFactory.createWXAPI(this, appId, true);
        return wxapi.registerApp(appId);
    }

    /**
     * Also shows a toast when WeChat is missing. Callers only need to act on false.
     */
    public boolean isWeiXinAppInstall() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, appId);
        }
        if (wxapi.isWXAppInstalled()) {
            return true;
        } else {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Requires WeChat to be installed and its supported API level to be at least the SDK's
     * MIN_SDK_INT. A missing WeChat gives false, with the toast from isWeiXinAppInstall.
     */
    public boolean isWXAppSupportAPI() {
        if (isWeiXinAppInstall()) {
            return wxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;
        } else {
            return false;
        }
    }

    /**
     * Sends a web page card to WeChat. flag becomes req.scene and chooses the share target.
     * Nothing is sent when isWXAppSupportAPI fails.
     */
    public void shareUrlToWx(String actionUrl, String title, String description, String imgUrl, int flag) {
        if (!isWXAppSupportAPI()) {
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = actionUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is always the launcher icon, scaled to 120 by 120, whatever imgUrl is
        // passed. The unscaled bitmap is recycled once the scaled copy exists.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        thumb.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the millisecond clock, for example "img12345".
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = flag;
        wxapi.sendReq(req);
    }

    /**
     * Wraps the given bitmap directly as the message content, with no thumbnail or title, and
     * sends it to the scene chosen by flag.
     */
    public void sharePictureToWx(Bitmap bitmap, int flag) {
        if (!isWXAppSupportAPI()) {
            return;
        }
        WXImageObject imgObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = flag;
        wxapi.sendReq(req);
    }

    /**
     * A null type yields only the millisecond clock. Otherwise the type is prefixed, so "img" at
     * time 12345 gives "img12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
//    ======================微信SDK End========================


    private void callOnOffLine(boolean isOnline) {
        // Does nothing while logged out. Otherwise it PUTs user/{id}/ with action
        // update_last_login_time on foreground or update_last_logout_time on background, and
        // ignores both the result and any failure.
        if (Preferences.hasLogin()) {
            RequestBuilder builder = new RequestBuilder(this);
            builder.url = "user/" + Preferences.getMyUserId() + "/";

            if (isOnline) {
                builder.addParam("action", "update_last_login_time");
            } else {
                builder.addParam("action", "update_last_logout_time");
            }

            NetWorkService.putByVersion(builder, new NetWorkHandler<BaseObjectResult<Object>>() {
                @Override
                public void OnSuccess(int statusCode, String rawResult, BaseObjectResult<Object> result) {
                }

                @Override
                public void OnFailure(String errMsg) {
                }
            }, "v1.4.0");
        }
    }

    /**
     * Returns null unless both the stored account and token are non-empty. The account is
     * lowercased for DemoCache, but LoginInfo keeps its stored case.
     */
    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * Builds NIM options with a green notification LED, 1000 ms on and 1500 ms off, attachment
     * thumbnail preloading, and a storage root of getAppCacheDir plus "/nim". Its user-info
     * provider answers null for every query.
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给 SDK 完成，需要添加以下配置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log 等数据的目录
        String sdkPath = getAppCacheDir(this) + "/nim";
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 用户信息提供者
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                return null;
            }
        };

        return options;
    }

    /**
     * Prefers the canonical path of the external cache dir. If that dir is null, or resolving it
     * throws IOException, it falls back to the external storage root plus the package name. The
     * fallback reads DemoCache's context rather than the context argument, so DemoCache.setContext
     * must already have run.
     */
    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除，用户也可以在设置界面中手动清除)，请根据APP对象资源的重要性，方便用户清理的原则进行设置
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 否则使用外部存储根目录下的包名目录
        if (TextUtils.isEmpty(storageRootPath)) {
            return Environment.getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName();
        }

        return storageRootPath;

    }

    /**
     * UI kit files go under NimSDKOptionConfig's cache dir plus "/app", kept apart from the "/nim"
     * folder used for SDK data.
     */
    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 保存地址
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
        return options;
    }

    private void initUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());

        // 会话、聊天室与通讯录的定制初始化
        SessionHelper.init();
        // The session, chat room and contact helpers run after NimUIKit.init, because they
        // customise the kit that init just built.
        ChatRoomSessionHelper.init();
        ContactHelper.init();

        // 添加自定义推送文案以及选项，请开发者在各端（Android、IOS、PC、Web）消息发送时保持一致，以免出现通知不一致的情况
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());

        // Online-state text for the chat UI comes from CustomOnlineStateContentProvider.
        NimUIKit.setOnlineStateContentProvider(new CustomOnlineStateContentProvider());
        NimUIKit.setOnlineStateContentProvider(new CustomOnlineStateContentProvider());

    }

    /**
     * First GETs users/{id} for the peer's nickname. Only if that succeeds does it POST
     * inquiry/{id} with the current user's id, then pass the returned inquiry id and the nickname
     * to listener.processUser. The POST request is built up front but sent only after the nickname
     * arrives. A failed POST shows its error message, and a failed GET is silent.
     */
    private void handleInquire(final Context context, String id, final MsgInfoInstance.UserListener listener) {
        RequestBuilder builder = new RequestBuilder(context);
        builder.url = "users/" + id;
        final RequestBuilder responseBuilder = new RequestBuilder(context);
        // Read once when the method is called, so the user_id field reflects the profile cached at
        // that moment.
        final UserInfoResult user = UserInfoInstance.getInstance().getUserInfo();
        responseBuilder.url = "inquiry/" + id;
        responseBuilder.addParam("user_id", String.valueOf(user.getUser_id()));
        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int statusCode, String rawResult, UserInfoResult result) {
                if(result.getSuccess()) {
                    final String name = result.getNickname();
                    NetWorkService.post(responseBuilder, new NetWorkHandler<InquiryResult>() {
                        @Override
                        public void OnSuccess(int statusCode, String rawResult, InquiryResult result) {
                            listener.processUser(result.getInquiry_id(), name);
                        }

                        @Override
                        public void OnFailure(String errMsg) {
                            Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                    Log.i("", name);
                }
            }

            @Override
            public void OnFailure(String errMsg) {

            }
        });
    }

    /**
     * Called by the chat UI with an inquiry id and score, before the evaluate dialog is shown.
     */
    private MsgInfoInstance.EvaluateListener mEvaluateListener = new MsgInfoInstance.EvaluateListener() {
        // On the first evaluation it warns that a top rating costs petals, and continues to
        // evaluate only if OK is pressed. Later calls go straight to evaluate.
        @Override
        public void handleEvaluate(final Integer inquiry_id, final Integer evaluate, final Context context, final MsgInfoInstance.EvaluateResultListener listener) {

            // 首次评价时提示会消耗花瓣
            if (Preferences.getHasAlertedPointUsage() == false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        evaluate(inquiry_id, evaluate, context, listener);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                builder.setMessage("非常满意评价需要消耗\n您" + "10片花瓣");
                AlertDialog dialog = builder.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                // The flag is saved as soon as the warning is shown, so it appears at most once
                // even if the user cancels.
                Preferences.saveHasAlertedPointUsage(true);
            } else {
                evaluate(inquiry_id, evaluate, context, listener);
            }

        }

    };

    private LoginInfo loginInfo() {
        return null;
    }

    private void evaluate(final Integer inquiry_id, final Integer evaluate, final Context context, final MsgInfoInstance.EvaluateResultListener listener) {
        getInstance().setEvaluateResultListener(listener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartActivityUtil.openActivity(context, "helfy://evaluate?inquiryid=" + String.valueOf(inquiry_id) + "&evaluate=" + String.valueOf(evaluate));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestBuilder builder = new RequestBuilder(NimApplication.this.getApplicationContext());
                builder.url = "inquiry/evaluate";
                builder.addParam("inquiry_id", String.valueOf(inquiry_id));
                builder.addParam("evaluate", String.valueOf(evaluate));

                // The spinner dims the screen by half and cannot be dismissed by the user, so only
                // the request callbacks close it.
                progressHUD = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("正在提交您的评分...")
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f);

                progressHUD.show();
                NetWorkService.put(builder, new NetWorkHandler<ErrorResult>() {
                    @Override
                    public void OnSuccess(int statusCode, String rawResult, ErrorResult result) {
                        progressHUD.dismiss();
                        // OnSuccess only means the request completed. The server's own success
                        // flag picks the toast and is passed to the listener unchanged.
                        Toast.makeText(context, result.getSuccess() ? "评分成功" : "评价失败", Toast.LENGTH_SHORT).show();
                        listener.evaluateSuccess(inquiry_id, evaluate, result.getSuccess());
                    }

                    @Override
                    public void OnFailure(String errMsg) {
                        // On transport failure the listener is not called; only the toast reports
                        // it.
                        progressHUD.dismiss();
                        Toast.makeText(context, "评价失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.setTitle("打分成功");
        builder.setMessage("问诊过程的感受如何？写下你的评价吧～");
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    //    ======================友盟SDK========================
    private void initUmeng() {
        // Initialises Umeng as a phone device with the channel "Umeng" and no push secret.
        UMConfigure.init(this, UmengConfig.APP_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    //    ===================极光推送===========================
    private void initJpush(){
        // Debug logging is turned off before init. The registration id is read right after init
        // and logged.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        Log.e("kke", "getRegistrationID = " + JPushInterface.getRegistrationID(this));
    }

    /**
     * Stores a millisecond timestamp that getLastVerifyTime counts down from.
     */
    public void setVerifyTime(long time){
        mVerifyTime = time;
    }

    /**
     * -1 means no verification time has been set.
     */
    public long mVerifyTime = -1;


    /**
     * Returns the seconds left in a 60-second window from mVerifyTime, using integer division. For
     * example, 20500 ms after setVerifyTime it gives 60 - 20 = 40. After 60 s the result is zero
     * or negative, and while mVerifyTime is still -1 it is a large negative number.
     */
    public int getLastVerifyTime(){
        return (int)(60 - (System.currentTimeMillis() - mVerifyTime)/1000);
    }
}
