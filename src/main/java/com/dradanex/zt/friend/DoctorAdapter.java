/*
 * Shows a list of users as doctor cards in a RecyclerView, and picks each card's action button
 * from the local state. The choice depends on the responsible flag, on whether the card is the
 * signed-in user, a NIM friend or a service account, and on whether Preferences still holds a
 * pending request for that account. Tapping add friend runs addFriend, which checks the network,
 * self and login, then sends a NIM verification request. On success it records the request in
 * Preferences, pushes a custom notification, rebinds every card and posts a sync call. Once laid
 * out, the first card reports its height to an optional DoctorListener.
 */
package com.dradanex.zt.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.chatsession.SessionHelper;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.NullResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.model.Users;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.user.UserProfileActivity;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {

    /**
     * Used for resources, toasts and screen launches, including inside the click and NIM callbacks
     * created later.
     */
    private Context mContext;

    /**
     * The adapter's own list: setData changes its contents but never replaces the reference.
     */
    private List<Users> list = new ArrayList<>();

    /**
     * When true, every card shows the send-message button and the friend and self checks are
     * skipped.
     */
    private Boolean mResponsible = false;

    /**
     * Optional; it is only consulted when position 0 is bound.
     */
    private DoctorListener doctorListener = null;

    public DoctorAdapter(Context context, Boolean isResponsible) {
        mContext = context;
        mResponsible = isResponsible;
    }

    /**
     * Copies the entries so that later changes to the caller's list do not show here;
     * setData(null) leaves the list empty and getItemCount returns 0.
     */
    public void setData(List<Users> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setDoctorListener(DoctorListener listener) {
        doctorListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Users user = list.get(position);
        holder.mText.setText(user.getNickname()==null?"":user.getNickname());
        holder.mPic.loadAvatar(user.getAvatar(),true);
        // Null hospital or department becomes an empty string, so with both missing the
        // description line is a single space.
        String hospital = user.getHospital()==null?"":user.getHospital();
        String department = user.getDepartment()==null?"":user.getDepartment();
        holder.mDes.setText(department+" "+hospital);
        holder.mTitle.setText("  "+(user.getJob_title()==null?"":user.getJob_title()));
        holder.mGoodAt.setText("擅长： "+(user.getExpertise()==null?"":user.getExpertise()));
        holder.mFollow.setText("关注："+user.getFriend_count());
        holder.mComment.setText("好评："+user.getGood_evaluation_count());
        holder.mInquiry.setText("咨询："+user.getInquiry_count());
        // Reset on every bind because a recycled holder may still be GONE from an earlier bind of
        // the user's own card.
        holder.mAddFriend.setVisibility(View.VISIBLE);
        if (mResponsible) {


            holder.mAddFriend.setText("发消息");
            holder.mAddFriend.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_sendmessage));
            holder.mAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SessionHelper.startP2PSession(mContext, user.getYunxin_accid());
                }
            });
            // Once messaging is offered, any stored pending request for this account is stale and
            // is dropped from Preferences.
            if (Preferences.getFriendRequestList().keySet().contains(user.getYunxin_accid())) {
                Preferences.removeFriendRequest(user.getYunxin_accid());
            }
        } else {
            // Compares the numeric user id, not the NIM account, so the user's own card loses its
            // button.
            int myUserId = Preferences.getMyUserIdForInt();

            if (user.getUser_id() == myUserId) {

                holder.mAddFriend.setVisibility(View.GONE);
            }
            else if (NIMClient.getService(FriendService.class).isMyFriend(user.getYunxin_accid()) || user.getType()==UserInfoResult.TYPE_SERVICE) {
                holder.mAddFriend.setText("发消息");
                holder.mAddFriend.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_sendmessage));
                holder.mAddFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SessionHelper.startP2PSession(mContext, user.getYunxin_accid());
                    }
                });
                if (Preferences.getFriendRequestList().keySet().contains(user.getYunxin_accid())) {
                    Preferences.removeFriendRequest(user.getYunxin_accid());
                }
            } else {
                // A request sent from this device is still pending, so the card shows the waiting
                // label instead of the add button, and a tap on it does nothing.
                if (Preferences.getFriendRequestList().keySet().contains(user.getYunxin_accid())) {
                    holder.mAddFriend.setText("等待通过");
                    holder.mAddFriend.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_radius_20_purple));
                    holder.mAddFriend.setOnClickListener(null);
                } else {
                    holder.mAddFriend.setText("加好友");
                    holder.mAddFriend.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_addfriend));
                    // This listener replaces any one a recycled holder still carries; the waiting
                    // branch above clears it with null for the same reason.
                    holder.mAddFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addFriend(user.getYunxin_accid());
                        }
                    });
                }
            }
        }
        // Opening the profile needs a login; with no stored user id the login screen opens
        // instead.
        holder.mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Preferences.getMyUserId())) {

                    StartActivityUtil.goLogin(mContext);
                    return;
                }
                UserProfileActivity.start(mContext, user.getYunxin_accid());

            }
        });
        holder.mCommentClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Preferences.getMyUserId())) {
                    StartActivityUtil.goLogin(mContext);
                    return;
                }
                // The doctor page is opened through a URI that carries the numeric user id rather
                // than the NIM account.
                StartActivityUtil.openActivity(mContext, "helfy://doctormain?account="+user.getUser_id());
            }
        });

        // The listener is added only for position 0 and removes itself on its first callback, so
        // the height arrives once after that bind has been laid out.
        if (position==0 && doctorListener !=null) {
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    doctorListener.onDoctorViewHeight(holder.itemView.getHeight());
                }
            });

        }
    }

    /**
     * Checks run in order: network, self, then login. Each failure shows a toast or the login
     * screen and returns before any request is sent.
     */
    private void addFriend(String account) {
        NIMClient.getService(FriendService.class).getFriendByAccount(account);
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }


        // Compares against the cached NIM account, a second self check next to the user id check
        // used in onBindViewHolder.
        if (!TextUtils.isEmpty(account) && account.equals(DemoCache.getAccount())) {
            Toast.makeText(mContext, "不能加自己为好友", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(Preferences.getMyUserId())) {
            StartActivityUtil.goLogin(mContext);
            return;
        }
        String json;
        // Only is_auditd == 1 marks the sender as certificated; any other value sends false in the
        // request's JSON payload.
        boolean isVerify = UserInfoInstance.getInstance().getUserInfo().getIs_auditd()==1;
        if (isVerify) {
            json = "{\"is_certificated\": true}";

        } else {
            json = "{\"is_certificated\": false}";
        }

        VerifyType verifyType = VerifyType.VERIFY_REQUEST;
        // VERIFY_REQUEST asks the other side to approve the request, so no friendship exists until
        // they accept.
        AddFriendData data = new AddFriendData(account, verifyType, json);
        NIMClient.getService(FriendService.class).addFriend(data).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Toast.makeText(mContext, "好友请求已发出，请等待对方同意", Toast.LENGTH_SHORT).show();
                Date date = new Date();
                // Stores the send time in milliseconds under the account; onBindViewHolder reads
                // this map to show the waiting label.
                Preferences.addFrindRequest(account,date.getTime());
                CustomNotification config = new CustomNotification();
                config.setSessionId(account);
                config.setSessionType(SessionTypeEnum.P2P);
                config.setSendToOnlineUserOnly(false);//为了对方能收到来自服务器的离线消息
                // The push text is built from the signed-in user's own nickname.
                config.setApnsText(UserInfoInstance.getInstance().getUserInfo().getNickname()+"申请加你为好友，请尽快处理");

                NIMClient.getService(MsgService.class).sendCustomNotification(config);
                // A full rebind switches this card from add friend to the waiting label.
                notifyDataSetChanged();

                // Posted after the local bookkeeping; its outcome is not used.
                syncUser();


            }
            @Override
            public void onFailed(int code) {
                // A failure code and an exception get different toasts, and neither one records
                // the request.
                Toast.makeText(mContext, "对方账号异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(mContext, "好友请求发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once per holder so that binds only set values and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        HeadImageView mPic;
        TextView mText,mTitle,mDes,mGoodAt,mAddFriend
                ,mFollow,mComment,mInquiry;
        View mView,mClearView,mCommentClearView;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mPic = view.findViewById(R.id.contact_iv);
            mText = view.findViewById(R.id.contact_tv);
            mTitle = view.findViewById(R.id.message_title);
            mDes = view.findViewById(R.id.message_des);
            mGoodAt = view.findViewById(R.id.message_good_at);
            mAddFriend = view.findViewById(R.id.add_friend);
            mFollow = view.findViewById(R.id.follow);
            mComment = view.findViewById(R.id.comment);
            mInquiry = view.findViewById(R.id.inquiry);

            mClearView = view.findViewById(R.id.clear_view);
            mCommentClearView = view.findViewById(R.id.comment_clear_view);

        }
    }

    /**
     * Posts to the friend sync endpoint; both the success and failure handlers are empty, so the
     * result changes nothing here.
     */
    private void syncUser() {
        RequestBuilder builder = new RequestBuilder(mContext);
        builder.url = "users/friend/sync";


        NetWorkService.post(builder, new NetWorkHandler<NullResult>() {



            @Override
            public void OnSuccess(int statusCode, String message, NullResult obj) {

            }

            @Override
            public void OnFailure(String error) {

            }
        });

    }
}
