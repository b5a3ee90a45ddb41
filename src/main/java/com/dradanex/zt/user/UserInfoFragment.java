/*
 * Shows the signed-in user's profile tab. On each resume it fetches the user record from the
 * server and caches it in UserInfoInstance, then shows or hides menu rows based on certification
 * and user type. It then overlays nickname, avatar and signature from the NIM user info provider,
 * and falls back to the cached server record when that lookup fails. Click handlers open other
 * screens through deep-link strings, share a referral link, or confirm and then perform logout.
 * Responses can arrive after onDestroyView unbinds the ButterKnife fields and sets them to null,
 * so every callback checks views before touching them.
 */
package com.dradanex.zt.user;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradanex.zt.Login.LogoutHelper;
import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.article.MyArticleActivity;
import com.dradanex.zt.chatsession.SessionHelper;
import com.dradanex.zt.common.NetworkEvents;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.LoginResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.NetWokImageView;
import com.dradanex.zt.widget.ReliefDialog;
import com.dradanex.zt.widget.ShareBottomSheetDialogFragment;
import com.dradanex.zt.widget.ShareBottomSheetDialogListener;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoFragment extends Fragment {

    @BindView(R.id.nick_name)
    TextView nick;
    @BindView(R.id.person_photo)
    NetWokImageView photo;
    @BindView(R.id.signature)
    TextView signature;
    @BindView(R.id.doctor_info)
    LinearLayout mLayout;
    @BindView(R.id.doctor_separator)
    View mDoctorSeparator;
    @BindView(R.id.my_article)
    LinearLayout mMyArticleLayout;
    @BindView(R.id.separator_my_article)
    View mMyArticleSeparator;
    @BindView(R.id.msg_profile)
    LinearLayout mProfileLayout;
    @BindView(R.id.separator_msg)
    View mMsgSeparator;
    @BindView(R.id.layout_main_page)
    LinearLayout mMainPage;
    @BindView(R.id.separator_main_page)
    View mMainSeparator;
    @BindView(R.id.relief_protocol)
    LinearLayout mReliefProtocol;
    @BindView(R.id.responsible_list)
    LinearLayout mResponsibleList;
    @BindView(R.id.responsible_separator)
    View mResponsibleSeparator;
    private TextView mVerifyTv;

    private Unbinder unbinder;
    /**
     * NIM account key read when the view is created and used by initUserInfo. This differs from
     * the server user id that getData uses in its URL.
     */
    private String mAccount;
    /**
     * Set true in onCreateView; initUserInfo applies NIM data only while it is true.
     */
    private boolean mIsInit;
    /**
     * True while a getData request is in flight, so onFeedback does not start a second fetch on
     * top of it.
     */
    private boolean mGettingUserInfo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_activity, container, false);
        // The unbinder is kept so onDestroyView can release the bindings and clear the bound view
        // fields.
        unbinder = ButterKnife.bind(this, v);


        // Read once per view creation, so an account change in Preferences takes effect only after
        // the view is recreated.
        mAccount = Preferences.getUserAccount();
        mIsInit = true;

        mVerifyTv = v.findViewById(R.id.apply_certify);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the profile, certificate or other screens
        // shows current server data.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getData() {
        String user_id = Preferences.getMyUserId();
        // With no stored user id nothing is fetched, the flag stays false and the rows keep their
        // layout defaults.
        if (!TextUtils.isEmpty((user_id))) {
            RequestBuilder builder = new RequestBuilder(getActivity());
            builder.url = "users/" + user_id;
            // Set before the request starts, and cleared in both the success and failure
            // callbacks.
            mGettingUserInfo = true;
            NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
                @Override
                public void OnSuccess(int code, String message, UserInfoResult model) {
                    mGettingUserInfo = false;
                    // When the server reports failure, the cache, the views and the NIM lookup are
                    // all left untouched.
                    if (model.getSuccess()) {
                        // Cached first so that onShare, onFeedback and the NIM fallback path can
                        // read this record later.
                        UserInfoInstance.getInstance().setUserInfo(model);
                        if (signature != null)
                            signature.setText(model.getSignature());
                        // Certified users get the main page row. Doctors also get the relief
                        // protocol row, other certified types lose the article row, and service
                        // users also get the responsible list.
                        if (model.isCertificatedUser()) {
                            if (mLayout != null && mMainPage != null && mMainSeparator != null) {

                                mMainPage.setVisibility(View.VISIBLE);
                                mMainSeparator.setVisibility(View.VISIBLE);
                                mMainPage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String account = Preferences.getMyUserId();
                                        StartActivityUtil.openActivity(getActivity(), "helfy://doctormain?account=" + account);
                                    }
                                });
                            }
                            // Example: a certified doctor sees main page plus relief protocol,
                            // with the article row as the layout sets it. A certified service user
                            // sees main page and responsible list, with the article row hidden.
                            if (model.getType() == UserInfoResult.TYPE_DOCTOR) {
                                if (mReliefProtocol != null)
                                    mReliefProtocol.setVisibility(View.VISIBLE);
                            } else if (mMyArticleLayout != null) {
                                mMyArticleLayout.setVisibility(View.GONE);
                                mMyArticleSeparator.setVisibility(View.GONE);
                            }

                            if (model.getType() == UserInfoResult.TYPE_SERVICE && mResponsibleList != null) {
                                mResponsibleList.setVisibility(View.VISIBLE);
                                mResponsibleSeparator.setVisibility(View.VISIBLE);
                                mResponsibleList.setOnClickListener(v -> {
                                    StartActivityUtil.openActivity(getActivity(), "helfy://responsible");
                                });
                            }
                        } else {
                            // Uncertified users lose the verify entry, the doctor info, my article
                            // and message profile rows, and their separators.
                            if (mVerifyTv != null)
                                mVerifyTv.setVisibility(View.GONE);
                            if (mLayout != null) {
                                mLayout.setVisibility(View.GONE);
                                mDoctorSeparator.setVisibility(View.GONE);
                            }
                            if (mMyArticleLayout != null)
                                mMyArticleLayout.setVisibility(View.GONE);

                            if (mMyArticleSeparator != null)
                                mMyArticleSeparator.setVisibility(View.GONE);

                            if (mProfileLayout != null)
                                mProfileLayout.setVisibility(View.GONE);

                            if (mMsgSeparator != null)
                                mMsgSeparator.setVisibility(View.GONE);
                        }

                        // Server values are applied first and the NIM lookup runs afterwards. If
                        // that lookup succeeds, its name, avatar and signature overwrite what was
                        // just set here.
                        initServiceUserInfo(model);
                        initUserInfo();
                    }
                }

                @Override
                public void OnFailure(String error) {
                    // Failure only clears the flag; views and cache keep whatever an earlier fetch
                    // set.
                    mGettingUserInfo = false;
                }
            });
        }
    }

    /**
     * Writes nickname, avatar and signature from a server record. A null nickname leaves the
     * previous text in place, while a null signature is still passed to setText.
     */
    private void initServiceUserInfo(UserInfoResult model) {
        if (model.getNickname() != null && nick != null) {
            nick.setText(model.getNickname());
        }

        if (photo != null) {
            String avatarUrl = model.getAvatar();
                    // A null or empty avatar falls back to the default drawable. It is posted to
                    // the view's queue, and the runnable re-checks photo because unbinding may
                    // happen before it runs.
                    if (null != avatarUrl && !avatarUrl.isEmpty()) {
                        photo.doLoadImage(avatarUrl, true);
                    } else {
                        photo.post(new Runnable() {
                            @Override
                            public void run() {
                                if (photo != null)
                                    photo.setImageResource(R.drawable.nim_avatar_default);
                            }
                        });
                    }
        }


        if (signature != null) {
            signature.setText(model.getSignature());
        }
    }

    private void initUserInfo() {
        // The async lookup answers later, possibly after unbind, hence the null checks on each
        // view inside the callback.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(mAccount, new SimpleCallback<NimUserInfo>() {
            @Override
            public void onResult(boolean success, NimUserInfo result, int code) {
                if (success) {
                    if (mIsInit && result != null) {
                        if (result.getName() != null && nick != null)
                            nick.setText(result.getName());

                        // Saved before any view check, so the avatar URL is stored even when the
                        // views are already unbound.
                        Preferences.savePhotoUrl(result.getAvatar());

                        if (photo != null) {
                            String avatarUrl = result.getAvatar();

                            if (null != avatarUrl && !avatarUrl.isEmpty()) {
                                photo.doLoadImage(avatarUrl, true);
                            } else {
                                photo.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (photo != null)
                                            photo.setImageResource(R.drawable.nim_avatar_default);
                                    }
                                });
                            }
                        }

                        if (signature != null) {
                            signature.setText(result.getSignature());
                        }

                        // Name and signature are saved after the views are updated, so Preferences
                        // holds the NIM values rather than the server ones.
                        Preferences.saveUserName(result.getName());
                        Preferences.saveUserSignature(result.getSignature());
                    }
                } else {
                    // When the lookup fails, the cached server record is reapplied. If no getData
                    // has succeeded yet this is null and nothing changes.
                    UserInfoResult model = UserInfoInstance.getInstance().getUserInfo();
                    if (model != null) {
                        initServiceUserInfo(model);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.apply_certify)
    public void onCertify(View v) {
    }

    @OnClick(R.id.edit_profile)
    public void editProfile(View v) {
        String account = Preferences.getMyUserId();
        StartActivityUtil.openActivity(getActivity(), "helfy://profile?account=" + account);

    }

    @OnClick(R.id.my_qrcode)
    public void qrClick(View v) {
        StartActivityUtil.openActivity(getActivity(), "helfy://myqr");

    }

    @OnClick(R.id.msg_profile)
    public void profileClick(View v) {
        String account = Preferences.getMyUserId();
        StartActivityUtil.openActivity(getActivity(), "helfy://profile?account=" + account);
    }

    @OnClick(R.id.relief_protocol)
    public void reliefProtocolClick(View v){
        ReliefDialog reliefDialog = new ReliefDialog(getContext(), false);
        reliefDialog.show();

    }
    @OnClick(R.id.doctor_info)
    public void doctorInfoClick(View v) {
        StartActivityUtil.openActivity(getActivity(), "helfy://certificate");
    }

    @OnClick(R.id.my_article)
    public void articleClick(View v) {
        MyArticleActivity.start(getActivity());
    }

    @OnClick(R.id.msg_reply)
    public void msgClick(View v) {
        StartActivityUtil.openActivity(getActivity(), "helfy://briefreply");
    }

    @OnClick(R.id.points)
    public void onPoint(View v) {
        StartActivityUtil.openActivity(getActivity(), "helfy://pointdetail");
    }

    @OnClick(R.id.msg_group)
    public void onGroup(View v) {
        StartActivityUtil.openActivity(getActivity(), "helfy://friendgroup");
    }

    @OnClick(R.id.user_exit)
    public void onExit(View v) {
        // Only the positive button calls logout; the negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        builder.setTitle("确认退出登录");
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @OnClick(R.id.layout_share)
    public void onShare(View v) {
        // Sharing needs the cached record for the nickname and referral code. Until a getData call
        // has succeeded, the tap does nothing.
        UserInfoResult userInfo = UserInfoInstance.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        String nickname = userInfo.getNickname();
        String referral_code = userInfo.getReferral_code();

        String url = "https://share.example/ZTH_referrer_H5/index.html?referral_code="+referral_code;

        ShareBottomSheetDialogFragment shareDialog = new ShareBottomSheetDialogFragment();
        // Each option dismisses the sheet first and then acts. All options share the same referral
        // url built above.
        shareDialog.listener  = new ShareBottomSheetDialogListener() {
            @Override
            public void onClickWechat() {
                shareDialog.dismiss();
                NetworkEvents.onEvent(UserInfoFragment.this.getActivity(), 3);
                String title = "花朵朵健康,健康相伴";
                String content = String.format("我是@%s。今天，我在花朵朵健康等你", nickname);
                // The chat option passes scene 0 with a nickname-bearing message, while the
                // timeline option passes scene 1 with empty content and logo.
                int scene = 0;
                NimApplication.getInstance().shareUrlToWx(url, title, content, "", scene);
            }

            @Override
            public void onClickTimeline() {
                shareDialog.dismiss();
                NetworkEvents.onEvent(UserInfoFragment.this.getActivity(), 10);
                String title = "总有一天，你也会来花朵朵健康";
                String content = "";
                String logoUrl = "";
                int scene = 1;
                NimApplication.getInstance().shareUrlToWx(url, title, content, logoUrl, scene);
            }

            @Override
            public void onClickLink() {
                shareDialog.dismiss();
                ClipboardManager cm = (ClipboardManager)UserInfoFragment.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable, nothing is copied and no toast appears.
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("share url", url));
                    Toast.makeText(UserInfoFragment.this.getActivity(), "分享链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
                shareDialog.dismiss();
            }

            @Override
            public void onDismiss() {
            }
        };

        shareDialog.show(getFragmentManager(), "");
    }

    /**
     * Stored phone and password are cleared only after the server confirms logout. Then
     * LogoutHelper runs, the login screen opens with other activities cleared, and the host
     * activity finishes. A rejected response or a network failure shows a toast and leaves the
     * session intact.
     */
    public void logout() {
        RequestBuilder builder = new RequestBuilder(getActivity());
        builder.url = "auth/logout";
        NetWorkService.post(builder, new NetWorkHandler<LoginResult>() {
            @Override
            public void OnSuccess(int code, String message, LoginResult model) {
                if (model.getSuccess()) {
                    Preferences.saveUserPhone("");
                    Preferences.savetUserPassWord("");
                    LogoutHelper.logout();

                    StartActivityUtil.goLoginClearOther(getActivity());

                    getActivity().finish();
                } else {
                    Utils.showToast(getActivity(), "登出失败");
                }
            }

            @Override
            public void OnFailure(String error) {
                Utils.showToast(getActivity(), error);
            }
        });
    }

    private String buildTransaction(final String type) {
        // Example: type "img" at millisecond time T gives "img" followed by T's digits; a null
        // type gives just T's digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @OnClick(R.id.layout_about)
    public void onAbout(View v) {
        StartActivityUtil.openActivity(getActivity(), "helfy://about");
    }

    @OnClick(R.id.favourite)
    public void onFavourite(View v) {
        StartActivityUtil.openActivity(getActivity(), "helfy://favourite");
    }

    @OnClick(R.id.layout_feedback)
    public void onFeedback(View v) {
        UserInfoResult userInfo = UserInfoInstance.getInstance().getUserInfo();
        // Service users get a toast instead of a chat. Other users open a one-to-one session with
        // the assistant account from the cached record.
        if (userInfo != null) {
            if (userInfo.getType() == UserInfoResult.TYPE_SERVICE)
                Utils.showToast(this.getActivity(), "您已经是客服");
            else
                SessionHelper.startP2PSession(this.getActivity(), userInfo.getAssistant_accid());
        }
        else {
            // Without a cached record, a fetch starts unless one is already running, so a later
            // tap after it succeeds opens the chat.
            if (!mGettingUserInfo)
                getData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is what the null checks in the async
        // callbacks above rely on.
        unbinder.unbind();
    }
}
