/*
 * Binds a RecyclerView of friend-request system messages, pairing each message with the user
 * profile at the same index. Callers load messages with setData and profiles with setInfoData.
 * Only setInfoData refreshes the view, and the profile count sets the row count, so messages go in
 * first and must cover every profile index. Each bind fills name, avatar and a certified label,
 * then picks the action button and click targets from the notification event, and finally marks
 * rows from existing friends as handled. Clicks pass the sender's account to a
 * FriendRequestListener.
 */
package com.dradanex.zt.friend;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dradanex.zt.R;
import com.dradanex.zt.message.MessageHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestAdapter extends RecyclerView.Adapter<FriendRequestAdapter.ViewHolder> {
    /**
     * Row n uses entry n here and entry n of userInfos, so this list needs at least as many
     * entries as userInfos.
     */
    private List<SystemMessage> list = new ArrayList<>();
    private List<NimUserInfo> userInfos = new ArrayList<>();

    private FriendRequestListener mListener;

    public void setClickListener(FriendRequestListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the messages without notifying the adapter; rows redraw only when setInfoData runs
     * afterwards.
     */
    public void setData(List<SystemMessage> data) {
        list.clear();
        list.addAll(data);
    }

    public void setInfoData(List<NimUserInfo> data) {
        userInfos.clear();
        userInfos.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_request_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.mUserName.setText(userInfos.get(position).getName());
        holder.mPic.loadAvatar(userInfos.get(position).getAvatar(), true);

        // Extension "1" or "3" shows the certified label; any other value, or none, shows
        // uncertified.
        String extension = userInfos.get(position).getExtension();
        if ("1".equals(extension) || "3".equals(extension)) {
            holder.certificate.setText("认证用户");
            holder.certificate.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.certificate_icon, 0, 0, 0);
            holder.certificate.setTextColor(Color.parseColor("#F2C356"));
        } else {
            holder.certificate.setText("未认证用户");
            holder.certificate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.certificate.setTextColor(Color.parseColor("#999999"));
        }

        // Only extension "1" consults the request content; "3" keeps the certified label whatever
        // the content says.
        if ("1".equals(extension)) {
            String verifyContent = list.get(position).getContent();
            if (verifyContent != null && !verifyContent.isEmpty() && verifyContent.contains("{")) { //有申请验证消息
                try {
                    // A missing or non-Boolean is_certificated, or content that is no JSON object,
                    // leaves the label as set above.
                    if (Boolean.FALSE.equals(JSON.parseObject(verifyContent).get("is_certificated"))) {
                        holder.certificate.setText("未认证用户");
                        holder.certificate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.certificate.setTextColor(Color.parseColor("#999999"));
                    }
                } catch (JSONException e) {

                }
            }
        }

        final SystemMessage message = list.get(position);
        holder.messageDesc.setText(MessageHelper.getVerifyNotificationText(message));
        // 若是请求验证
        AddFriendNotify attachData = (AddFriendNotify) message.getAttachObject();
        if (attachData != null) {
            // Direct adds, acceptances and rejections need no action: the button is hidden and
            // tapping the row opens the sender's profile with type 2.
            if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT
                    || attachData.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND
                    || attachData.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND) {
                holder.handle.setVisibility(View.GONE);
                // The listener reads list at click time through the captured position, so it
                // follows whatever setData last stored there.
                holder.mClearCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.showUserInfo(list.get(position).getFromAccount(), 2);
                        }
                    }
                });
            } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                holder.handle.setVisibility(View.VISIBLE);
                holder.handle.setText("去处理");
                holder.handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.handleRequest(list.get(position).getFromAccount());
                        }
                    }
                });
                holder.mClearCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.handleRequest(list.get(position).getFromAccount());
                        }
                    }
                });
            }
        }

        // Runs after the event branch, so for an existing friend its text and removed button
        // listener override what that branch set; the row tap keeps its listener. A hidden button
        // gets the new text but stays out of sight.
        FriendService service = NIMClient.getService(FriendService.class);
        // 设置是否已经处理此条通知
        if (service.isMyFriend(list.get(position).getFromAccount())) {
            holder.handle.setText("已处理");
            holder.handle.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts profiles, not messages, so rows appear only once setInfoData has run.
        return userInfos.size();
    }

    /**
     * handleRequest serves pending verification requests; showUserInfo serves the other
     * notification events.
     */
    public interface FriendRequestListener {
        void handleRequest(String account);

        void showUserInfo(String account, int type);
    }

    /**
     * Looks each row view up once so later binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        HeadImageView mPic;
        TextView mUserName;
        TextView certificate;
        TextView handle;
        TextView messageDesc;
        View mClearCover;

        ViewHolder(View itemView) {
            super(itemView);
            mPic = itemView.findViewById(R.id.head_pic);
            mUserName = itemView.findViewById(R.id.username);
            certificate = itemView.findViewById(R.id.certificate);
            handle = itemView.findViewById(R.id.handle);
            mClearCover = itemView.findViewById(R.id.clear_cover);
            messageDesc = itemView.findViewById(R.id.message_desc);
        }
    }
}
