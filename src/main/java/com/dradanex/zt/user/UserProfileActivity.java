/*
 * Shows another user's profile and lets the viewer add, accept, refuse or remove that user as an
 * IM friend, chat with them, forward their card, or open their doctor pages. onCreate reads the
 * extras written by start, binds the views and picks which action bar to show, sometimes by
 * scanning stored system messages for a pending friend request. It then asks the app server for
 * the profile, and a verified doctor's profile triggers a second request for the doctor's notes.
 * onResume and the contact observer registered in onCreate both refresh the name, the avatar and
 * the add/remove/chat buttons from the NIM friend list and the pending-request map in Preferences.
 * Accepting, refusing, deleting or requesting a friend goes through the NIM FriendService, and
 * each of these also tells the app server through syncUser.
 */
package com.dradanex.zt.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.article.UserArticleActivity;
import com.dradanex.zt.chatsession.SessionHelper;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.BriefListResult;
import com.dradanex.zt.model.BriefResult;
import com.dradanex.zt.model.NullResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.chatsession.BusinessCardAttachment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人信息查看/添加页面
 */
public class UserProfileActivity extends UI {

    private static final String TAG = "UserProfileActivity";

    /**
     * Opens the profile for an account with type 0, which makes onCreate show the normal operate
     * bar, and with the chat button allowed.
     */
    public static void start(Context context, String account) {
        start(context, account, 0);
    }

    /**
     * Same as the four-argument form with the chat button allowed; the type is stored in mType and
     * read once in onCreate.
     */
    public static void start(Context context, String account, int type) {
        start(context, account, type, true);
    }

    /**
     * The extra keys written here must match the ones onCreate reads. FLAG_ACTIVITY_NEW_TASK lets
     * callers pass a non-Activity context, and FLAG_ACTIVITY_SINGLE_TOP reuses an instance already
     * at the top of the stack instead of creating a new one.
     */
    public static void start(Context context, String account, int type, boolean shouldShowChatBtn) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("type", type);
        intent.putExtra("should-show-chat-btn", shouldShowChatBtn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * Passed to doAddFriend by the add button. Because it is false, the request uses
     * VerifyType.VERIFY_REQUEST, so the other side has to accept it.
     */
    private final boolean FLAG_ADD_FRIEND_DIRECTLY = false; // 通过好友验证方式，true为直接加入，false为需要对方确认。

    /**
     * 基本属性
     */
    private final String KEY_BLACK_LIST = "black_list";
    /**
     * The tags set on toggle rows by addToggleItemView; onChangedListener reads a tag back to
     * decide which FriendService call to make.
     */
    private final String KEY_MSG_NOTICE = "msg_notice";

    /**
     * 好友属性
     **/
    private View operateLayout;
    private TextView pass;
    private TextView refuse;
    private View friendLayout;
    private TextView removeFriendBtn;
    private TextView chatBtn;
    private TextView addFriendBtn;
    private LinearLayout mSettingRemarkLayout;
    private LinearLayout mRecommonLayout;

    /**
     * 联系人属性
     **/
    private TextView nameText;
    private TextView jobTitle;
    private HeadImageView headImageView;
    private Map<String, Boolean> toggleStateMap;
    private UserInfoResult userinfo;
    private ImageView certificateIcon;
    private View worktimeLayout;
    private TextView workTime;
    private TextView department;
    private TextView education;
    TextView location;
    TextView skill;
    private View basicInfo;
    private View skillLayout;
    private View locationLayout;
    private TextView desc;
    private View descLayout;
    private ScrollView mScrollView;
    private LinearLayout mBrief;
    private TextView mBriefText;
    private LinearLayout mHandleLayout;
    private TextView mUserCommentBtn;
    private TextView mUserArticleBtn;
    private ImageView mShareBtn;
    //页面来源类型
    private int mType;


    private int basic_count = 0;

    /**
     * Shared by every toggle built in addToggleItemView. It checks the network first, records the
     * new state in toggleStateMap, then sends the matching blacklist or message-notify call; each
     * failure callback writes the opposite value back into the map.
     */
    private SwitchButton.OnChangedListener onChangedListener = new SwitchButton.OnChangedListener() {
        @Override
        public void OnChanged(View v, final boolean checkState) {
            // The tag is the key string set in addToggleItemView, so a toggle made without a tag
            // would throw on key.equals below.
            final String key = (String) v.getTag();
            if (!NetworkUtil.isNetAvailable(UserProfileActivity.this)) {
                Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                return;
            }
            // The map is updated before the server answers, so a failed call has to restore the
            // old value, which the onFailed handlers do.
            updateStateMap(checkState, key);
            if (key.equals(KEY_BLACK_LIST)) {
                if (checkState) {
                    NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(new RequestCallback<Void>() {

                        @Override
                        public void onSuccess(Void param) {
                            Toast.makeText(UserProfileActivity.this, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int code) {
                            // Code 408 is shown with the same network-unavailable text as the
                            // local check; any other code is shown as it is.
                            if (code == 408) {
                                Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserProfileActivity.this, "on failed：" + code, Toast.LENGTH_SHORT).show();
                            }
                            updateStateMap(!checkState, key); // 回复状态
                        }

                        @Override
                        public void onException(Throwable exception) {
                            // NTD
                        }
                    });
                } else {
                    NIMClient.getService(FriendService.class).removeFromBlackList(account).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            Toast.makeText(UserProfileActivity.this, "移除黑名单成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int code) {
                            if (code == 408) {
                                Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserProfileActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                            }
                            updateStateMap(!checkState, key); // 回复状态
                        }

                        @Override
                        public void onException(Throwable exception) {
                            // NTD
                        }
                    });
                }
            } else if (key.equals(KEY_MSG_NOTICE)) {
                // One call covers both directions; checkState is passed straight through as the
                // notify flag.
                NIMClient.getService(FriendService.class).setMessageNotify(account, checkState)
                        .setCallback(new RequestCallback<Void>() {

                            @Override
                            public void onSuccess(Void param) {
                                if (checkState) {
                                    Toast.makeText(UserProfileActivity.this, "开启消息提醒成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UserProfileActivity.this, "关闭消息提醒成功", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                if (code == 408) {
                                    Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UserProfileActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                                }
                                updateStateMap(!checkState, key); // 回复状态
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // NTD
                            }
                        });
            }
        }
    };

    Observer<MuteListChangedNotify> muteListChangedNotifyObserver = new Observer<MuteListChangedNotify>() {
        @Override
        public void onEvent(MuteListChangedNotify notify) {
        }
    };

    /**
     * Any change to friends or to the blacklist, for any account, re-runs updateUserOperatorView,
     * so the buttons follow changes made on other screens while this one stays open.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            updateUserOperatorView();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            updateUserOperatorView();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            updateUserOperatorView();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            updateUserOperatorView();
        }
    };

    /**
     * Set once in onCreate from the "account" extra; every FriendService call, system-message
     * match and chat start on this screen uses it.
     */
    private String account; // 聊天对象帐号
    /**
     * Latch for the scroll-driven show/hide of mHandleLayout: set when one gesture crosses the 20
     * px threshold and cleared on ACTION_UP, so each gesture switches the bar at most once.
     */
    Boolean hasChanged = false;

    /**
     * Steps run in a fixed order: the extras come first because findViews' listeners and every
     * later call use account, and findViews must run before any visibility change because it
     * assigns the view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);
        // Logs the NIM login status on each creation.
        Log.e("kke", "NIMClient.getStatus() = " + NIMClient.getStatus());

        account = getIntent().getStringExtra("account");
        shouldShowChatBtn = getIntent().getBooleanExtra("should-show-chat-btn", true);
        mType = getIntent().getIntExtra("type", 0);

        initActionbar();

        findViews();

        // With type 1 and a non-friend, fetchSystemMessages decides between the request
        // (pass/refuse) bar and the operate bar. Type 2 hides the request bar. Anything else,
        // including type 1 for an existing friend, shows the operate bar.
        if (mType == 1 && !NIMClient.getService(FriendService.class).isMyFriend(account)) {//非好友，查询是否有待处理的好友请求
            fetchSystemMessages();
        } else if (mType == 2) {
            friendLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            operateLayout.setVisibility(View.VISIBLE);
        }

        //是朋友才显示，设置备注与转发名片
        if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
            mSettingRemarkLayout.setVisibility(View.VISIBLE);
            mRecommonLayout.setVisibility(View.VISIBLE);
        } else {
            mSettingRemarkLayout.setVisibility(View.GONE);
            mRecommonLayout.setVisibility(View.GONE);
        }

        // getData fills the profile asynchronously. The observer registered next is removed in
        // onDestroy through registerObserver(false).
        getData(account);
        registerObserver(true);
    }

    /**
     * GET users/yunxin_accid/<account> turns the IM account into the app's own profile. The result
     * is kept in userinfo for sharing and for the server user id that syncUser needs; a failed
     * request leaves userinfo null.
     */
    private void getData(String account) {

        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "users/yunxin_accid/" + account;
        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int code, String message, final UserInfoResult response) {
                // A response whose success flag is false leaves every view as it was laid out.
                if (response.getSuccess()) {
                    userinfo = response;
                    department.setText(response.getDepartment());
                    education.setText(response.getEdu_title());

                    headImageView.loadAvatar(response.getAvatar(), true);

                    // The server nickname is shown first; for a friend with a non-empty alias the
                    // alias replaces it. updateUserInfoView can overwrite both later, depending on
                    // which callback finishes last.
                    nameText.setText(response.getNickname()); //需要获取备注名字
                    if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
                        String friendRemark = NimUIKit.getContactProvider().getAlias(account);
                        if (!TextUtils.isEmpty(friendRemark)) {
                            nameText.setText(friendRemark);
                        }
                    }

                    // basic_count only grows in initItem. Both branches below set basicInfo's
                    // visibility again, so this choice does not outlast the callback.
                    if (basic_count == 0) {
                        basicInfo.setVisibility(View.GONE);
                    } else {
                        basicInfo.setVisibility(View.VISIBLE);
                    }
                    //已认证的医生
                    if (response.getType() == UserInfoResult.TYPE_DOCTOR && response.getIs_auditd() == 1) {

                        jobTitle.setVisibility(View.VISIBLE);
                        // Gender 1 appends "男"; any other value, including an unset one, appends
                        // "女".
                        jobTitle.setText(response.getJob_title() + (response.getGender() == 1 ? "  男" : "  女"));
                        workTime.setText(response.getWork_time());

                        worktimeLayout.setVisibility(View.VISIBLE);
                        basicInfo.setVisibility(View.VISIBLE);

                        descLayout.setVisibility(View.VISIBLE);
                        mUserCommentBtn.setVisibility(View.VISIBLE);
                        mUserArticleBtn.setVisibility(View.VISIBLE);

                        desc.setText(response.getDescription());


                        // Hospital and expertise rows are shown only when their text is non-empty,
                        // so an empty label never appears.
                        if (!TextUtils.isEmpty(response.getHospital())) {
                            location.setText(response.getHospital());

                            location.setVisibility(View.VISIBLE);
                            locationLayout.setVisibility(View.VISIBLE);
                        } else {
                            location.setVisibility(View.GONE);
                            locationLayout.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(response.getExpertise())) {
                            skill.setText(response.getExpertise());

                            skill.setVisibility(View.VISIBLE);
                            skillLayout.setVisibility(View.VISIBLE);
                        } else {
                            skill.setVisibility(View.GONE);
                            skillLayout.setVisibility(View.GONE);
                        }

                        //跳转到醫生頁
                        mUserCommentBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the doctor's main page through a StartActivityUtil
                                // deep-link route keyed by the server user id, not by the IM
                                // account.
                                StartActivityUtil.openActivity(UserProfileActivity.this, "helfy://doctormain?account=" + response.getUser_id());
                            }
                        });

                        //跳转到文章列表
                        mUserArticleBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserArticleActivity.start(UserProfileActivity.this, response.getUser_id());
                            }
                        });
                        certificateIcon.setImageResource(R.mipmap.pic_certified);

                        // Notes are loaded only for verified doctors; loadBriefs shows mBrief only
                        // when at least one visible note exists.
                        loadBriefs(response.getUser_id());
                    } else {
                        jobTitle.setVisibility(View.GONE);
                        worktimeLayout.setVisibility(View.GONE);
                        basicInfo.setVisibility(View.GONE);
                        mBrief.setVisibility(View.GONE);

                        mUserCommentBtn.setVisibility(View.GONE);
                        mUserArticleBtn.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.GONE);
                        skillLayout.setVisibility(View.GONE);

                        // Service accounts get the certified badge even though they are not
                        // doctors; any other type gets the uncertified one.
                        certificateIcon.setImageResource(response.getType() == UserInfoResult.TYPE_SERVICE ? R.mipmap.pic_certified : R.mipmap.pic_uncertified);
                    }
                }
            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }

    /**
     * Fetches doctors/<userId>/notes, drops notes whose hidden flag is 1, and shows the titles of
     * up to three of the rest in mBriefText, each led by a numbered marker coloured #CD6DE3. Any
     * notes after the third are not listed.
     */
    private void loadBriefs(final int userId) {

        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "doctors/" + userId + "/notes";
        NetWorkService.get(builder, new NetWorkHandler<BriefListResult>() {
            @Override
            public void OnSuccess(int code, String message, BriefListResult result) {
                List<BriefResult> briefResults = result.getNotes();
                List<BriefResult> filterBrief = new ArrayList<BriefResult>();
                // The filter keeps the server's order, so the markers follow the order of the
                // response.
                for (BriefResult brief : briefResults) {
                    if (brief.getIs_hidden() != 1) {
                        filterBrief.add(brief);
                    }
                }
                if (filterBrief.size() > 0) {
                    mBrief.setVisibility(View.VISIBLE);
                    // Each marker is the symbol plus two spaces, 3 chars, so the first span covers
                    // [0, 3) of the text.
                    String allText = "❶  " + filterBrief.get(0).getTitle();
                    SpannableString spannableString = new SpannableString(allText);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CD6DE3"));
                    spannableString.setSpan(foregroundColorSpan, 0, "❶  ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (filterBrief.size() > 1) {
                        allText += ("\n" + "❷  " + filterBrief.get(1).getTitle());
                        // A SpannableString built from the plain String carries no spans, so after
                        // each line is appended the string is rebuilt and every earlier marker
                        // span is applied again.
                        spannableString = new SpannableString(allText);
                        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CD6DE3"));
                        spannableString.setSpan(foregroundColorSpan, 0, "❶  ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // indexOf finds the marker's position after the first line; for a first
                        // title "Abc", allText is "❶  Abc\n❷  …" and start is 7, giving a span of
                        // [7, 10).
                        int start = allText.indexOf("❷");
                        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CD6DE3"));
                        spannableString.setSpan(foregroundColorSpan, start, start + "❷  ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    // The third case repeats the rebuild: all three marker spans are reapplied to
                    // the longer string before it is shown.
                    if (filterBrief.size() > 2) {
                        allText += ("\n" + "❸  " + filterBrief.get(2).getTitle());
                        spannableString = new SpannableString(allText);
                        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CD6DE3"));
                        spannableString.setSpan(foregroundColorSpan, 0, "❶  ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int start = allText.indexOf("❷");
                        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CD6DE3"));
                        spannableString.setSpan(foregroundColorSpan, start, start + "❷  ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        start = allText.indexOf("❸");
                        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CD6DE3"));
                        spannableString.setSpan(foregroundColorSpan, start, start + "❸  ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    mBriefText.setText(spannableString);

                    // Tapping the notes opens the same doctor page as mUserCommentBtn, keyed by
                    // the same user id.
                    mBrief.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartActivityUtil.openActivity(UserProfileActivity.this, "helfy://doctormain?account=" + userId);
                        }
                    });
                }
            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }

    /**
     * Shows "label + value" with the label coloured #EF8A73 over [0, label.length()), and counts
     * each filled item in basic_count.
     */
    private void initItem(TextView textView, String label, String value) {
        SpannableString spannableString = new SpannableString(label + value);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EF8A73"));
        spannableString.setSpan(foregroundColorSpan, 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        basic_count ++;
    }

    /**
     * Runs on every return to the screen, so changes made elsewhere (such as a new remark) appear
     * without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUserInfo();
        // Also refreshes the add/remove/chat buttons through updateUserOperatorView, except on
        // one's own profile.
        updateToggleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so the observers stop calling into this activity
        // once it is destroyed.
        registerObserver(false);
    }

    /**
     * The flag chooses between registering (true) and unregistering (false) both the
     * contact-change observer and the mute-list observer.
     */
    private void registerObserver(boolean register) {
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        NIMClient.getService(FriendServiceObserve.class).observeMuteListChangedNotify(muteListChangedNotifyObserver, register);
    }

    /**
     * Binds every view field and attaches the click, touch and scroll listeners. Any code that
     * uses these fields must run after this.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        addFriendBtn = findViewById(R.id.add_buddy); // 添加好友
        chatBtn = findViewById(R.id.begin_chat); // 开始聊天

        removeFriendBtn = findViewById(R.id.remove_buddy); // 删除好友

        // One listener serves all three buttons and tells them apart by identity in
        // onClickListener.
        addFriendBtn.setOnClickListener(onClickListener);
        chatBtn.setOnClickListener(onClickListener);
        removeFriendBtn.setOnClickListener(onClickListener);

        headImageView = findViewById(R.id.user_head_image);
        nameText = findViewById(R.id.user_name);
        certificateIcon = findViewById(R.id.certificate_icon);

        workTime = findViewById(R.id.work_time);
        department = findViewById(R.id.department);
        jobTitle = findViewById(R.id.job_title);
        education = findViewById(R.id.education);
        location = findViewById(R.id.location);
        skill = findViewById(R.id.skill);

        basicInfo = findViewById(R.id.basic_info);
        skillLayout = findViewById(R.id.skill_layout);
        locationLayout = findViewById(R.id.location_layout);

        friendLayout = findViewById(R.id.friend_request_layout);
        operateLayout = findViewById(R.id.operate_layout);
        worktimeLayout = findViewById(R.id.worktime_layout);

        pass = findViewById(R.id.pass);
        refuse = findViewById(R.id.refuse);

        descLayout = findViewById(R.id.description_layout);
        desc = findViewById(R.id.description);

        mSettingRemarkLayout = findViewById(R.id.setting_remark);
        mRecommonLayout = findViewById(R.id.recommon);

        mScrollView = findViewById(R.id.scroll_view);

        mHandleLayout = findViewById(R.id.handle_layout);

        mBrief = findViewById(R.id.briefs);
        mBriefText = findViewById(R.id.brief_text);

        mUserCommentBtn = findViewById(R.id.user_comment_btn);
        mUserArticleBtn = findViewById(R.id.user_article_btn);

        mShareBtn = findViewById(R.id.share_btn);

        mSettingRemarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark screen is opened through a deep-link route carrying the IM account.
                StartActivityUtil.openActivity(UserProfileActivity.this, "helfy://settingremark?account=" + account);
            }
        });
        //转发名片
        mRecommonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user pick exactly one contact (an empty pick is not allowed). Request
                // code 9 is what onActivityResult checks before sending the card.
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = NimUIKit.getContext().getString(R.string.select_contact);
                option.maxSelectNum = 1;
                option.allowSelectEmpty = false;
                option.fromAccount = account;
                NimUIKit.startContactSelector(UserProfileActivity.this, option, 9);
            }
        });

        //不通过
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing and passing share handleRequest, which only differs in the agree flag.
                handleRequest(false);
            }
        });

        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRequest(true);
            }
        });

        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userinfo is only set after getData succeeds, so a tap before that, or after a
                // failed fetch, does nothing.
                if (userinfo != null) {
                    UserProfileShareActivity.start(UserProfileActivity.this, userinfo);
                }
            }
        });

        ImageView backIcon = findViewById(R.id.tool_bar_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.this.finish();
            }
        });


        // Returns false so the ScrollView still gets the touch and scrolls; the listener only
        // watches for ACTION_UP to clear hasChanged for the next gesture.
        mScrollView.setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        final int action = MotionEventCompat.getActionMasked(event);
                        if (action == MotionEvent.ACTION_UP) {
                            hasChanged = false;
                        }
                        return false;
                    }

                }
        );
        // API 23 and above report both scroll positions directly; older versions need the global
        // scroll listener below and keep the previous position in the oldScrollY field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //scrollY是y轴滚动的实时坐标
                    if (!hasChanged && scrollY - oldScrollY > 20) {
                        // Example: oldScrollY 100 and scrollY 125 give +25, so scrolling down more
                        // than 20 px hides the handle bar; a change of -25 shows it again.
                        hasChanged = true;
                        //上滑隐藏
                        hideHandler();
                    } else if (!hasChanged && scrollY - oldScrollY < -20) {
                        hasChanged = true;
                        showHandler();
                    }
                }
            });
        } else {
            // This listener hears scroll changes anywhere in the view tree, so the delta is worked
            // out from mScrollView's own position.
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = mScrollView.getScrollY();
                    //scrollY是y轴滚动的实时坐标
                    if (!hasChanged && scrollY - oldScrollY > 20) {
                        hasChanged = true;
                        //上滑隐藏
                        hideHandler();
                    } else if (!hasChanged && scrollY - oldScrollY < -20) {
                        hasChanged = true;
                        showHandler();
                    }
                    // Saved after every callback, including ones below the threshold, so each
                    // delta is measured against the previous callback and not against the start of
                    // the gesture.
                    oldScrollY = mScrollView.getScrollY();

                }
            });
        }
    }

    /**
     * Previous scroll position for the pre-API-23 path only; the API 23+ path receives it as a
     * parameter.
     */
    int oldScrollY = 0;
    /**
     * Page size for querySystemMessagesBlock, and also the most messages fetchSystemMessages keeps
     * before it stops.
     */
    private static final int LOAD_MESSAGE_COUNT = 100;

    /**
     * Only the low 8 bits are allowed, and the result is moved into 256–511: 9 becomes 0x109 =
     * 265, while 0x100 or any negative value throws.
     */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return (requestCode & 0x000000ff) + 0x00000100;
    }

    private void hideHandler() {
        mHandleLayout.setVisibility(View.GONE);
    }

    private void showHandler() {
        mHandleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Answers a friend request from this account. It needs a live IM login. On success it notifies
     * the requester, marks the stored system messages as handled, tells the server and closes the
     * screen.
     */
    private void handleRequest(final boolean agree) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            Toast.makeText(UserProfileActivity.this, "当前IM已断线", Toast.LENGTH_SHORT).show();
            return;
        }
        NIMClient.getService(FriendService.class).ackAddFriendRequest(account, agree).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.makeText(UserProfileActivity.this, "处理成功", Toast.LENGTH_SHORT).show();

                // A custom P2P notification, not a chat message. Because send-to-online-only is
                // off, it also reaches the requester while offline, with the same text used for
                // the push.
                CustomNotification notification = new CustomNotification();
                notification.setSessionId(account);
                notification.setSessionType(SessionTypeEnum.P2P);

                String title = "";
                // If one's own profile is not loaded, the nickname is empty and the text starts
                // straight with the action phrase.
                UserInfoResult myInfo = UserInfoInstance.getInstance().getUserInfo();
                String remarkName = "";
                if (myInfo != null) {
                    remarkName = myInfo.getNickname();
                }
                if (agree) {
                    title = remarkName + "通过了你的加好友请求";
                } else {
                    title = remarkName + "拒绝了你的加好友请求";
                }
                notification.setSendToOnlineUserOnly(false);
                notification.setApnsText(title);
                notification.setContent(title);
                NIMClient.getService(MsgService.class).sendCustomNotification(notification);

                // Uses the items list filled by fetchSystemMessages. It only finds something if
                // that scan ran, which means type 1 with a non-friend.
                updateSystemMessage(agree);
                if (userinfo != null) {
                    syncUser(String.valueOf(userinfo.getUser_id()));
                }
                // Closing the screen here means the request bar is never shown again for a request
                // that has been answered.
                finish();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(UserProfileActivity.this, "操作失败:" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(UserProfileActivity.this, "未知异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Kept messages, in query order, with at most one per sender account; updateSystemMessage goes
     * through the same list later.
     */
    private List<SystemMessage> items = new ArrayList<>();
    /**
     * Message ids already seen, so the same message across page boundaries is dropped.
     */
    private Set<Long> itemIds = new HashSet<>();
    /**
     * Running offset into the system-message store; it is kept on the instance, so a second call
     * would carry on from where the first one stopped.
     */
    private int loadOffset = 0;
    /**
     * Sender accounts that already have a kept message; later messages from the same sender are
     * skipped, so only the first one in query order counts.
     */
    private Set<String> addFriendVerifyRequestAccounts = new HashSet<>();

    /**
     * Pages through the stored system messages until a page comes back short or LOAD_MESSAGE_COUNT
     * messages have been kept. It then shows the request bar only if the kept message from this
     * account is not yet marked as handled.
     */
    private void fetchSystemMessages() {
        List<String> userIds = new ArrayList<>(LOAD_MESSAGE_COUNT);
        int validMessageCount = 0;
        boolean remainCountNotEnough;
        do {
            // A blocking local query; this runs on the UI thread from onCreate, so each page is
            // read before the screen finishes being set up.
            List<SystemMessage> messages = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(loadOffset, LOAD_MESSAGE_COUNT);
            loadOffset += messages.size();
            // A page shorter than the page size means the store is exhausted, which ends the loop.
            remainCountNotEnough = (messages.size() < LOAD_MESSAGE_COUNT);
            int addedCount = 0;
            for (SystemMessage item : messages) {
                // 消息去重，同一帐号的好友请求只保留一条
                if (duplicateFilter(item) || addFriendVerifyFilter(item)) {
                    continue;
                }

                items.add(item);
                addedCount++;
                if (!userIds.contains(item.getFromAccount())) {
                    userIds.add(item.getFromAccount());
                }
                // When the cap is reached, loadOffset is moved back by the page size and forward
                // by the number kept from this page. Example: starting a page at 100, offset
                // becomes 200, then with 30 kept it ends at 130.
                if (++validMessageCount >= LOAD_MESSAGE_COUNT) {
                    loadOffset -= messages.size();
                    loadOffset += addedCount;
                    remainCountNotEnough = true;
                    break;
                }
            }
        } while (!remainCountNotEnough);

        // Because of the per-sender filter, at most one kept item matches this account. If none
        // does, neither bar is made visible here.
        for (SystemMessage item : items) {
            if (item.getFromAccount().equals(account)) {
                // extension1 and extension2 are the statuses updateSystemMessage writes for accept
                // and refuse, so either one means the request was already answered.
                if (item.getStatus() == SystemMessageStatus.extension1 || item.getStatus() == SystemMessageStatus.extension2) {
                    //已经处理
                    friendLayout.setVisibility(View.GONE);
                    operateLayout.setVisibility(View.VISIBLE);
                } else {
                    friendLayout.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Marks every kept message from this account with extension1 for accept or extension2 for
     * refuse, which is what fetchSystemMessages later reads as handled.
     */
    private void updateSystemMessage(boolean agree) {
        for (SystemMessage item : items) {
            if (item.getFromAccount().equals(account)) {

                NIMClient.getService(SystemMessageService.class)
                        .setSystemMessageStatus(item.getMessageId(), agree ? SystemMessageStatus.extension1 : SystemMessageStatus.extension2);
            }
        }
    }


    /**
     * Returns true for an id already seen; otherwise it records the id. This means it changes
     * state even when the caller then rejects the item for another reason.
     */
    private boolean duplicateFilter(SystemMessage item) {
        if (itemIds.contains(item.getMessageId())) {
            return true;
        } else {
            itemIds.add(item.getMessageId());
            return false;
        }
    }

    /**
     * Returns true if the sender already has a kept item, otherwise records the sender, so the
     * first message from each account wins.
     */
    private boolean addFriendVerifyFilter(SystemMessage item) {
        if (addFriendVerifyRequestAccounts.contains(item.getFromAccount())) {
            return true;
        } else {
            addFriendVerifyRequestAccounts.add(item.getFromAccount());
            return false;
        }
    }

    private void addToggleBtn(boolean black, boolean noticed) {
    }

    private void setToggleBtn(SwitchButton btn, boolean checked) {
        btn.setCheck(checked);
    }

    /**
     * Uses the NIM user cache when it has this account; otherwise it fetches asynchronously and
     * refreshes whether or not the fetch succeeded.
     */
    private void updateUserInfo() {
        if (NimUIKit.getUserInfoProvider().getUserInfo(account) != null) {
            updateUserInfoView();
        } else {
            // 如果找不到，则尝试从服务器fetch
            NimUIKit.getUserInfoProvider().getUserInfoAsync(account, new SimpleCallback<NimUserInfo>() {
                @Override
                public void onResult(boolean success, NimUserInfo result, int code) {
                    // Called on success and on failure alike; updateUserInfoView reads the cache
                    // again and logs if the account is still missing.
                    updateUserInfoView();
                }
            });
        }
    }

    /**
     * Shows the NIM-side name and avatar. For a friend the alias wins over the NIM name; for a
     * non-friend the name set by getData stays, but the avatar is always replaced.
     */
    private void updateUserInfoView() {
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (userInfo == null) {
            LogUtil.e(TAG, "userInfo is null when updateUserInfoView");
            return;
        }

        if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
            String alias = NimUIKit.getContactProvider().getAlias(account);
            if (!TextUtils.isEmpty(alias)) {
                nameText.setText(alias);
            } else {
                nameText.setText(userInfo.getName());
            }
        }

        headImageView.loadAvatar(userInfo.getAvatar(), true);
    }

    /**
     * Friends get remove and chat buttons, and any pending request for them is cleared from
     * Preferences. Non-friends get an add button that is disabled while a request is pending, with
     * chat shown according to the start extra.
     */
    private void updateUserOperatorView() {
        if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
            removeFriendBtn.setVisibility(View.VISIBLE);
            chatBtn.setVisibility(View.VISIBLE);
            addFriendBtn.setVisibility(View.GONE);
            updateAlias(true);
            // Once the account is a friend, its pending-request entry is dropped, so a later
            // unfriend shows an enabled add button again.
            if (Preferences.getFriendRequestList().keySet().contains(account)) {
                Preferences.removeFriendRequest(account);
            }
        } else {
            if (Preferences.getFriendRequestList().keySet().contains(account)) {
                setAddFriendBtnEnable(false);
            } else {
                setAddFriendBtnEnable(true);
            }
            addFriendBtn.setVisibility(View.VISIBLE);
            removeFriendBtn.setVisibility(View.GONE);

            // Only non-friends honour the chat-button extra; friends get the chat button
            // regardless.
            if (shouldShowChatBtn) {
                chatBtn.setVisibility(View.VISIBLE);
            } else {
                chatBtn.setVisibility(View.GONE);
            }
            updateAlias(false);
        }

    }

    private void updateAlias(boolean isFriend) {
    }

    /**
     * Skips everything when one's own account is unknown or the profile is one's own, so the
     * friend buttons are never changed for self.
     */
    private void updateToggleView() {
        if (DemoCache.getAccount() == null || DemoCache.getAccount().equals(account)) {
            return;
        }

        // black list
        boolean inBlackList = NIMClient.getService(FriendService.class).isInBlackList(account);
        // msg notice
        NIMClient.getService(FriendService.class).isNeedMessageNotify(account);

        // This is where the onResume refresh of the add/remove/chat buttons happens.
        updateUserOperatorView();
    }

    /**
     * Inflates a labelled switch row, tags it with the key that onChangedListener reads, and
     * records the starting state in toggleStateMap. The map is created on first use.
     */
    private SwitchButton addToggleItemView(final String tag, int titleId, boolean checkState) {
        ViewGroup toggleLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.nim_user_profile_toggle_item, null);
        toggleLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.isetting_item_height))
        );
        TextView titleText = toggleLayout.findViewById(R.id.user_profile_title);
        titleText.setText(titleId);
        SwitchButton toggle = toggleLayout.findViewById(R.id.user_profile_toggle);

        // The check state is set before the listener is attached.
        toggle.setCheck(checkState);
        toggle.setOnChangedListener(onChangedListener);
        toggle.setTag(tag);

        if (toggleStateMap == null) {
            toggleStateMap = new HashMap<>();
        }
        toggleStateMap.put(tag, checkState);

        return toggle;
    }

    private void initActionbar() {
    }

    /**
     * A disabled button reads "等待通过" (waiting for approval); an enabled one reads "添加好友" (add
     * friend).
     */
    private void setAddFriendBtnEnable(boolean enable) {
        addFriendBtn.setEnabled(enable);
        if (enable) {
            addFriendBtn.setText("添加好友");
        } else {
            addFriendBtn.setText("等待通过");
        }
    }

    /**
     * Only keys that addToggleItemView registered are updated; an unknown key is ignored without
     * logging.
     */
    private void updateStateMap(boolean checkState, String key) {
        if (toggleStateMap.containsKey(key)) {
            toggleStateMap.put(key, checkState);
            Log.i(TAG, "toggle " + key + "to " + checkState);
        }
    }

    /**
     * ****************************** 基本信息 & 去添加好友 ***********************************
     */
    private void doAddFriend(String msg, boolean addDirectly) {
        // Guards run in order: network, self-add, an already pending request, then IM login. Each
        // failure shows a toast and sends nothing.
        if (!NetworkUtil.isNetAvailable(UserProfileActivity.this)) {
            Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // 不能添加自己为好友
        if (!TextUtils.isEmpty(account) && account.equals(DemoCache.getAccount())) {
            Toast.makeText(UserProfileActivity.this, "不能加自己为好友", Toast.LENGTH_SHORT).show();
            return;
        }

        // The pending map in Preferences is filled on a successful verify request below, so a
        // second add for the same account stops here.
        if (Preferences.getFriendRequestList().keySet().contains(account)) {
            Toast.makeText(UserProfileActivity.this, "已发送过好友请求", Toast.LENGTH_SHORT).show();
            return;
        }

        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            Toast.makeText(UserProfileActivity.this, "当前IM已断线", Toast.LENGTH_SHORT).show();
            return;
        }

        // msg carries the JSON certification flag built in onClickListener and travels with the
        // request.
        final VerifyType verifyType = addDirectly ? VerifyType.DIRECT_ADD : VerifyType.VERIFY_REQUEST;
        DialogMaker.showProgressDialog(UserProfileActivity.this, "", true);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, msg)).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                // Runs before the request is recorded in Preferences, so for a verify request it
                // enables the add button, and the setAddFriendBtnEnable(false) call below then
                // disables it.
                updateUserOperatorView();

                if (VerifyType.DIRECT_ADD == verifyType) {
                    Toast.makeText(UserProfileActivity.this, "添加好友成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserProfileActivity.this, "好友请求已发出，请等待对方同意", Toast.LENGTH_SHORT).show();
                    setAddFriendBtnEnable(false);

                    CustomNotification notification = new CustomNotification();
                    notification.setSessionId(account);
                    notification.setSessionType(SessionTypeEnum.P2P);
                    notification.setSendToOnlineUserOnly(false);
                    // Assumes one's own profile is loaded; the nickname leads the push text sent
                    // to the other user.
                    String title = UserInfoInstance.getInstance().getUserInfo().getNickname() + "申请加你为好友，请尽快处理";
                    notification.setApnsText(title);
                    NIMClient.getService(MsgService.class).sendCustomNotification(notification);

                    Date date = new Date();
                    // The timestamp recorded here is what later marks this account as pending in
                    // updateUserOperatorView, doAddFriend and onClickListener.
                    Preferences.addFrindRequest(account, date.getTime());
                }
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                if (code == 408) {
                    Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserProfileActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
            }
        });
        // Logged as soon as the request is sent, before any callback.
        Log.i(TAG, "onAddFriendByVerify");
    }


    /**
     * ****************************** 黑名单 & 删除好友 &到聊天**********************************
     */

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Dispatches by view identity to add, remove or chat.
        @Override
        public void onClick(View v) {
            if (v == addFriendBtn) {
                // A pending request only re-disables the button; no new request is sent.
                if (Preferences.getFriendRequestList().keySet().contains(account)) {
                    setAddFriendBtnEnable(false);
                } else {
                    // The flag sent with the request comes from one's own profile: an audit value
                    // of 1 gives true, any other value gives false.
                    int certified = UserInfoInstance.getInstance().getUserInfo().getIs_auditd() == 1 ? 1 : 0;
                    String certification = "";
                    if (certified != 0) {
                        certification = "{\"is_certificated\": true}";
                    } else {
                        certification = "{\"is_certificated\": false}";
                    }
                    doAddFriend(certification, FLAG_ADD_FRIEND_DIRECTLY);
                }

                // syncUser runs on every add-button tap with a loaded profile, including taps that
                // only re-disable the button.
                if (userinfo != null) {
                    syncUser(String.valueOf(userinfo.getUser_id()));
                }
            } else if (v == removeFriendBtn) {
                onRemoveFriend();
            } else if (v == chatBtn) { //转换到聊天页
                onChat();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9 is the request code passed to startContactSelector. A cancelled picker returns no
        // data, and then nothing is sent.
        if (requestCode == 9 && data != null) {
            ArrayList<String> accounts = data.getStringArrayListExtra("RESULT_DATA");
            if (accounts.size() > 0) {
                // Only the first picked account gets the card, which matches maxSelectNum 1.
                sendCard(accounts.get(0));
            }
        }
    }

    /**
     * The parameter is the chosen recipient and hides the field, so this.account (the profile
     * being viewed) is written explicitly where the card's subject is meant.
     */
    private void sendCard(final String account) {
        RequestBuilder builder = new RequestBuilder(this);
        // The profile is fetched again here instead of reusing userinfo, so the card is built only
        // from a successful fresh response.
        builder.url = "users/yunxin_accid/" + this.account;
        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int code, String message, UserInfoResult response) {
                if (response.getSuccess()) {
                    // The card's inner user map stores the user type under "ext" and the IM
                    // account as "userId", and the outer map repeats that userId.
                    Map<String, Object> userInfoMap = new HashMap<String, Object>();
                    userInfoMap.put("ext", response.getType());
                    userInfoMap.put("gender", response.getGender());
                    userInfoMap.put("nickName", response.getNickname());
                    userInfoMap.put("sign", response.getSignature());
                    userInfoMap.put("userId", UserProfileActivity.this.account);
                    userInfoMap.put("avatar", response.getAvatar());

                    Map<String, Object> json = new HashMap<String, Object>();
                    json.put("userId", UserProfileActivity.this.account);
                    json.put("userInfo", userInfoMap);

                    BusinessCardAttachment attachment = new BusinessCardAttachment();
                    // The map is serialised to a JSON string with fastjson and parsed back into a
                    // JSONObject, which is the form the attachment's setContent accepts.
                    attachment.setContent(JSONObject.parseObject(JSON.toJSONString(json)));


                    // The card is stored in history and roams to the recipient's other devices,
                    // but is not synced to the sender's own other devices.
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enableHistory = true;
                    config.enableRoaming = true;
                    config.enableSelfSync = false;

                    // Sent to the chosen contact as a P2P custom message with the text "名片"
                    // (business card).
                    IMMessage cardMessage = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "名片", attachment, config);
                    NIMClient.getService(MsgService.class).sendMessage(cardMessage, true);
                }
            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }

    /**
     * 删除好友
     */
    private void onRemoveFriend() {
        Log.i(TAG, "onRemoveFriend");
        // Only the network is checked before the confirmation dialog; the IM login is checked
        // after the user confirms.
        if (!NetworkUtil.isNetAvailable(UserProfileActivity.this)) {
            Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(UserProfileActivity.this, getString(R.string.remove_friend), getString(R.string.remove_friend_tip), true, new EasyAlertDialogHelper.OnDialogActionListener() {

            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                if (NIMClient.getStatus() != StatusCode.LOGINED) {
                    Toast.makeText(UserProfileActivity.this, "当前IM已断线", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogMaker.showProgressDialog(UserProfileActivity.this, "", true);
                // On success the server is told and the screen closes; on failure the screen stays
                // open with a toast.
                NIMClient.getService(FriendService.class).deleteFriend(account).setCallback(new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void param) {
                        DialogMaker.dismissProgressDialog();
                        Toast.makeText(UserProfileActivity.this, R.string.remove_friend_success, Toast.LENGTH_SHORT).show();

                        if (userinfo != null) {
                            syncUser(String.valueOf(userinfo.getUser_id()));
                        }

                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogMaker.dismissProgressDialog();
                        if (code == 408) {
                            Toast.makeText(UserProfileActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserProfileActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogMaker.dismissProgressDialog();
                    }
                });
            }
        });
        // The dialog is shown only while the activity is not finishing or destroyed, since a
        // dialog shown on a dead window would crash.
        if (!UserProfileActivity.this.isFinishing() && !isDestroyedCompatible()) {
            dialog.show();
        }
    }

    private void onChat() {
        Log.i(TAG, "onChat");
        // Opens the P2P chat with this account.
        SessionHelper.startP2PSession(this, account);
    }

    /**
     * Set from the start extra in onCreate; it only changes the chat button for non-friends.
     */
    private boolean shouldShowChatBtn = true;


    /**
     * POSTs users/friend/sync so the app server can refresh its friend data after a friend change.
     * target_id is added only when a user id is given, and both results are ignored.
     */
    private void syncUser(String userId) {
        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "users/friend/sync";
        if (userId != null) {
            builder.addParam("target_id", userId);
        }
        NetWorkService.post(builder, new NetWorkHandler<NullResult>() {

            @Override
            public void OnSuccess(int code, String message, NullResult object) {

            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }


}
