/*
 * Binds a list of MessageModel rows into a RecyclerView, drawing each row either as a server
 * notice or as a friend-request system message. setMessageData replaces the adapter's own list and
 * redraws everything. onBindViewHolder then picks the branch for each row, resets views that a
 * recycled holder may carry from its last item, and wires row taps to the FriendRequestListener
 * given through setClickListener. For friend requests, the sender's name, avatar and certification
 * label come from the SDK's stored user info when present, else from an asynchronous fetch. That
 * fetch's callback writes only if the holder is still tagged with the same item. The picture-link
 * tap calls the listener without a null check, so a listener must be set before server rows with
 * pictures can be tapped.
 */
package com.dradanex.zt.message;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dradanex.zt.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SystemNotificationAdapter extends RecyclerView.Adapter<SystemNotificationAdapter.ViewHolder> {

    /**
     * The adapter's own row list. setMessageData copies the caller's elements into it, so later
     * changes to the caller's list do not reach it until the next call.
     */
    List<MessageModel> messages = new ArrayList<>();
    /**
     * Receives all row taps. It may stay null, and every request-row tap checks for that before
     * calling it.
     */
    private FriendRequestListener mListener;

    public void setClickListener(FriendRequestListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears and refills the list in place rather than swapping it, then redraws every row. A null
     * argument throws from addAll after the old rows are already cleared.
     */
    void setMessageData(List<MessageModel> data) {
        this.messages.clear();
        messages.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent, since the RecyclerView adds the item view
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_system_notification, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        MessageModel item = messages.get(i);
        // The unread dot is set for every row type before the branch, and a row tap left from the
        // item bound here before is removed. The holder remembers its item for the user fetch.
        viewHolder.mUnreadDot.setVisibility(item.getRead() ? View.GONE : View.VISIBLE);
        ((View) viewHolder.mClearCover.getParent()).setOnClickListener(null);
        viewHolder.itemView.setTag(item);
        // Server notices use a fixed icon and their own title and text, and never show the
        // certification label or the handle area.
        if (item.isIs_server()) {
            viewHolder.mPic.setImageResource(R.mipmap.icon_system_message);
            viewHolder.mUserName.setText(item.getTitle());
            viewHolder.messageDesc.setText(item.getMsg());
            viewHolder.mTime.setText(TimeUtil.getTimeShowString(item.getTime(), false));
            viewHolder.certificate.setVisibility(View.GONE);
            viewHolder.mHandleLayout.setVisibility(View.GONE);
            // The picture link appears only for a non-null, non-empty image URL. Otherwise it is
            // hidden, so a recycled holder does not keep a link from its last item.
            if (item.getImage_url() != null && !item.getImage_url().isEmpty()) {
                viewHolder.mLink.setVisibility(View.VISIBLE);
                viewHolder.mLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.showPicture(item.getID(), item.getImage_url());
                    }
                });
            } else {
                viewHolder.mLink.setVisibility(View.GONE);
            }
        } else {
            // Request rows undo what a server bind may have changed on this recycled holder: the
            // link is hidden, while the handle area, handle text and label are shown again.
            viewHolder.mLink.setVisibility(View.GONE);
            viewHolder.mHandleLayout.setVisibility(View.VISIBLE);
            viewHolder.handle.setVisibility(View.VISIBLE);
            viewHolder.certificate.setVisibility(View.VISIBLE);
            // Request rows read time, text and sender from the NIM SystemMessage, which must be
            // non-null for any row that is not a server notice.
            SystemMessage message = item.getSystemMessage();
            viewHolder.mTime.setText(TimeUtil.getTimeShowString(message.getTime(), false));
            viewHolder.messageDesc.setText(MessageHelper.getVerifyNotificationText(message));
            // Status extension1 is shown as agreed: a grey fixed label, no arrow, and a row tap
            // that opens the profile with added true. Status extension2 below does the same with
            // added false.
            if (message.getStatus() == SystemMessageStatus.extension1) {//同意
                viewHolder.handle.setText("已同意");
                viewHolder.mRightArrow.setVisibility(View.GONE);
                viewHolder.handle.setTextColor(Color.parseColor("#999999"));
                viewHolder.mHandleLayout.setOnClickListener(null);
                ((View) viewHolder.mClearCover.getParent()).setOnClickListener(v -> {
                    if (mListener != null) {
                        this.mListener.showUserInfo(message, 2, true);
                    }
                });
            } else if (message.getStatus() == SystemMessageStatus.extension2) {//拒绝
                viewHolder.handle.setText("已拒绝");
                viewHolder.mRightArrow.setVisibility(View.GONE);
                viewHolder.handle.setTextColor(Color.parseColor("#999999"));
                viewHolder.mHandleLayout.setOnClickListener(null);
                ((View) viewHolder.mClearCover.getParent()).setOnClickListener(v -> {
                    if (mListener != null) {
                        this.mListener.showUserInfo(message, 2, false);
                    }
                });
            } else { //个人同意、个人申请添加、个人拒绝
                // Any other status reads the add-friend attachment. A null attachment, or an event
                // not listed below, leaves the row without a tap handler, because the handler from
                // the previous bind was removed before the branch.
                AddFriendNotify attachData = (AddFriendNotify) message.getAttachObject();
                if (attachData != null) {
                    // Direct adds and accepted or rejected requests only show information: handle
                    // and arrow are hidden, and a tap opens the profile with added false for a
                    // rejection and true otherwise.
                    if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT ||//已经启用无需验证
                            attachData.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND |//对方已同意
                            attachData.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND    //对方已拒绝
                    ) {
                        viewHolder.handle.setVisibility(View.GONE);
                        viewHolder.mRightArrow.setVisibility(View.GONE);
                        ((View) viewHolder.mClearCover.getParent()).setOnClickListener(v -> {
                            if (mListener != null) {
                                if (attachData.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND) {
                                    this.mListener.showUserInfo(message, 2, false);
                                } else {
                                    this.mListener.showUserInfo(message, 2, true);
                                }
                            }
                        });
                    } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                        viewHolder.handle.setText("去处理");
                        viewHolder.handle.setTextColor(Color.parseColor("#8F81F0"));
                        viewHolder.mRightArrow.setVisibility(View.VISIBLE);
                        ((View) viewHolder.mClearCover.getParent()).setOnClickListener(v -> {
                            if (mListener != null) {
                                this.mListener.handleRequest(message);
                            }
                        });
                    }
                }
            }
            // A null result means the SDK holds no info for the sender yet, and the else branch
            // fetches it instead.
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
            if (userInfo != null) {
                viewHolder.mUserName.setText(userInfo.getName());
                viewHolder.mPic.loadAvatar(userInfo.getAvatar(), true);
                String extension = userInfo.getExtension();
                // On this path only extension "3" starts as certified. "1" starts uncertified and
                // can be upgraded by the message content below, and any other value stays
                // uncertified.
                if (extension.equals("3")) {
                    viewHolder.certificate.setText("认证用户");
                    viewHolder.certificate.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.certificate_icon, 0, 0, 0);
                } else {
                    viewHolder.certificate.setText("未认证用户");
                    viewHolder.certificate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                if (extension.equals("1")) {
                    String content = message.getContent();
                    // Content is parsed only if it holds a brace, so plain or empty content skips
                    // JSON parsing and keeps the label.
                    if (content != null && !content.isEmpty() && content.contains("{")) {
                        try {
                            Map<String, Object> map = JSON.parseObject(content);
                            // Only a true value upgrades. Text that does not parse throws
                            // JSONException, caught below; the label then stays as set above.
                            boolean is_certificated = Boolean.TRUE.equals(map.get("is_certificated"));
                            if (is_certificated) {
                                viewHolder.certificate.setText("认证用户");
                                viewHolder.certificate.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.certificate_icon, 0, 0, 0);
                            }
                        } catch (ClassCastException | JSONException e) {
                            // 空字符串兼容处理
                        }
                    }
                }
            } else {
                // Fetches info for the single sender. Until the result arrives, the row shows
                // whatever name, avatar and label the holder already had.
                List<String> accounts = new ArrayList<>();
                accounts.add(message.getFromAccount());
                NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> list) {
                        // An empty result leaves name, avatar and label as the previous bind left
                        // them, and so does a holder bound to another item since.
                        if (list.size() > 0 && viewHolder.itemView.getTag() == item) {
                            NimUserInfo userInfo = list.get(0);
                            viewHolder.mUserName.setText(userInfo.getName());
                            viewHolder.mPic.loadAvatar(userInfo.getAvatar(), true);
                            String extension = userInfo.getExtension();
                            // Here "1" starts as certified alongside "3" and is downgraded only by
                            // an explicit false, the reverse of the cached path. Example:
                            // extension "1" with content {"a":1}, which has no is_certificated
                            // key, shows certified here but uncertified when the info was already
                            // stored.
                            if (extension.equals("1") || extension.equals("3")) {
                                viewHolder.certificate.setText("认证用户");
                                viewHolder.certificate.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.certificate_icon, 0, 0, 0);
                            } else {
                                viewHolder.certificate.setText("未认证用户");
                                viewHolder.certificate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                            if (extension.equals("1")) {
                                String content = message.getContent();
                                if (content != null && !content.isEmpty() && content.contains("{")) {
                                    try {
                                        Map<String, Object> map = JSON.parseObject(content);
                                        // Only a false value downgrades.
                                        boolean is_certificated = !Boolean.FALSE.equals(map.get("is_certificated"));
                                        if (!is_certificated) {
                                            viewHolder.certificate.setText("未认证用户");
                                            viewHolder.certificate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        }
                                    } catch (ClassCastException | JSONException e) {
                                        // 空字符串兼容处理
                                    }
                                }
                            }
                        }
                    }

                    // Failure and exception are ignored, so the row keeps its previous name,
                    // avatar and label.
                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse these references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        HeadImageView mPic;
        TextView mUserName;
        TextView certificate;
        TextView handle;
        TextView messageDesc;
        TextView mTime;
        ImageView mRightArrow;
        View mHandleLayout;
        View mUnreadDot;
        View mClearCover;
        TextView mLink;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mHandleLayout = itemView.findViewById(R.id.handleLayout);
            mPic = itemView.findViewById(R.id.head_pic);
            mUserName = itemView.findViewById(R.id.username);
            certificate = itemView.findViewById(R.id.certificate);
            handle = itemView.findViewById(R.id.handle);
            // Its parent, not the cover itself, receives the row taps set in onBindViewHolder.
            mClearCover = itemView.findViewById(R.id.clear_cover);
            messageDesc = itemView.findViewById(R.id.message_desc);
            mRightArrow = itemView.findViewById(R.id.right_arrow);
            mTime = itemView.findViewById(R.id.tv_time);
            mLink = itemView.findViewById(R.id.text_link);
            mUnreadDot = itemView.findViewById(R.id.unread_dot);
        }
    }

    /**
     * Callbacks for row taps. This adapter always passes 2 as type, and added is false only for
     * rejected requests.
     */
    public interface FriendRequestListener {
        /**
         * 查看用户Profile
         */
        void showUserInfo(SystemMessage data, int type, boolean added);

        /**
         * 处理请求
         */
        void handleRequest(SystemMessage data);

        /**
         * Called for server rows that have a picture link, with the item's ID and image URL.
         */
        void showPicture(long id, String imageUrl);
    }

}
