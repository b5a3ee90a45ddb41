/*
 * Shows searched users as rows of avatar, nickname and one action button whose label and click
 * behaviour follow the user's friend status. Binding checks the NIM friend service first and then
 * the pending-request map kept in Preferences, giving three states: chat with a friend, wait on a
 * sent request, or add. addFriend sends a verified friend request; on success it records the
 * request time in Preferences and redraws, so the row rebinds into the waiting state, then sends a
 * P2P custom notification that can also be pushed offline. Rows bound for users who are now
 * friends drop their stale pending entry.
 */
package com.dradanex.zt.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.chatsession.SessionHelper;
import com.dradanex.zt.model.Users;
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

/**
 * 账号搜索
 */

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    /**
     * Adapter-owned rows; setData copies the elements in, so the caller's list object is not kept.
     */
    private List<Users> list = new ArrayList<>();
    private Context mContext;
    public ContactAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Replaces every row with the given users and redraws the whole list; an empty list clears the
     * screen.
     */
    public void setData(List<Users> list) {
        this.list.clear();
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listeners created below can capture the user of this position.
        final Users user = list.get(position);
        holder.mContactTV.setText(user.getNickname());
        holder.mPic.loadAvatar(user.getAvatar(),true);
        // Friend status wins over any pending request: a friend always gets the green chat button,
        // even if a request entry still exists.
        if(NIMClient.getService(FriendService.class).isMyFriend(user.getYunxin_accid())){
            holder.mAddFriend.setText("发消息");
            holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_radius_20_green));
            holder.mAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionHelper.startP2PSession(mContext,user.getYunxin_accid());
                }
            });
            // Once the user is a friend the pending entry is stale, so binding removes it from
            // Preferences.
            if(Preferences.getFriendRequestList().keySet().contains(user.getYunxin_accid())){
                Preferences.removeFriendRequest(user.getYunxin_accid());
            }
        }else{
            // A request was already sent: the button reads as waiting and its listener is cleared,
            // because a recycled holder may still carry an add or chat listener from another row.
            if(Preferences.getFriendRequestList().keySet().contains(user.getYunxin_accid())){
                holder.mAddFriend.setText("等待通过");
                holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_radius_20_purple));
                holder.mAddFriend.setOnClickListener(null);
            }else{
                holder.mAddFriend.setText("添加");
                holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_radius_20_purple));
                holder.mAddFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                addFriend(user.getYunxin_accid());
                    }
                });
            }

        }
        // The whole row opens the profile in every state, separate from the action button.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                      UserProfileActivity.start(mContext,user.getYunxin_accid());
            }
        });
    }
    /**
     * Sends a friend request to the account after checking the network and rejecting the user's
     * own account.
     */
    private void addFriend(final String account){
        NIMClient.getService(FriendService.class).getFriendByAccount(account);
        // With no network the request is not attempted and nothing is stored, so the row stays in
        // the add state.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // 不能加自己为好友
        if (!TextUtils.isEmpty(account) && account.equals(DemoCache.getAccount())) {
            Toast.makeText(mContext, "不能加自己为好友", Toast.LENGTH_SHORT).show();
            return;
        }

        VerifyType verifyType = VerifyType.VERIFY_REQUEST;
        // The request extension carries the sender's audit state: getIs_auditd() of 1 gives
        // {"is_certificated": true}, any other value gives false.
        boolean is_certificated = UserInfoInstance.getInstance().getUserInfo().getIs_auditd()== 1;
        String ext;
        if(is_certificated){
            ext = "{\"is_certificated\": true}";
        }else{
            ext = "{\"is_certificated\": false}";
        }
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, ext))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Toast.makeText(mContext, "好友请求已发出，请等待对方同意", Toast.LENGTH_SHORT).show();
                        Date date = new Date();
                        // The account is keyed to the send time in milliseconds;
                        // notifyDataSetChanged then rebinds, and the account found in this map
                        // moves the row to the waiting branch.
                        Preferences.addFrindRequest(account,date.getTime());
                        notifyDataSetChanged();
                        //自定义通知
                        CustomNotification notification = new CustomNotification();
                        notification.setSessionId(account);
                        notification.setSessionType(SessionTypeEnum.P2P);
                        // for offline push content
                        notification.setSendToOnlineUserOnly(false);
                        // Push text is the sender's nickname followed by the fixed request phrase.
                        notification.setApnsText(UserInfoInstance.getInstance().getUserInfo().getNickname()+"申请加你为好友，请尽快处理");
                        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Every failure code shows the same message and nothing is recorded, so
                        // the add button stays usable.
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
     * Caches the row's avatar, name and action views, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        HeadImageView mPic;
        TextView mContactTV,mAddFriend;


        ViewHolder(View v) {
            super(v);
            mView = v;
            mPic = v.findViewById(R.id.contact_iv);
            mContactTV = v.findViewById(R.id.contact_tv);
            mAddFriend = v.findViewById(R.id.add_friend);
        }
    }
}
