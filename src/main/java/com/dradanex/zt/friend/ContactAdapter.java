/*
 * Lists contacts returned from the server in a RecyclerView, each row with avatar, nickname, the
 * matching name from the phone's address book and one action button. The button's state comes from
 * a pending request stored in Preferences first, then from the NIM friend service, and otherwise
 * offers to add a friend. The address book is read into a phone-to-name map at construction only
 * when READ_CONTACTS is already granted, or later through loadContacts. Adding a friend sends a
 * verification request carrying a certification flag, records the request time in Preferences, and
 * pushes a custom notification to the other account.
 */
package com.dradanex.zt.friend;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.dradanex.zt.model.ContactResult;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list; setData copies items into it, so later edits to the caller's
     * list do not reach the rows until setData is called again.
     */
    private List<ContactResult.Contacts> list = new ArrayList<>();
    /**
     * Maps a phone number, with dashes and spaces removed, to its address-book display name; it
     * stays null until loaded or after a failed or empty read, and binding then leaves the
     * address-book label blank.
     */
    private Map<String, String> localContacts = null;
    private boolean hasContactPermission = false;

    public ContactAdapter(Context context) {
        this.mContext = context;
        checkPermission();
    }

    /**
     * Clearing before adding replaces the whole data set, and a full refresh follows because any
     * row may have changed.
     */
    public void setData(List<ContactResult.Contacts> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Reads the whole address book on the calling thread, so it can be called again once
     * permission is granted at runtime; the refresh is skipped when there are no rows because the
     * labels only apply to bound rows.
     */
    public void loadContacts() {
        localContacts = getContacts();
        if (list.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * 已授权时加载通讯录
     */
    private void checkPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, permissions[0])) {
            loadContacts();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ContactResult.Contacts contact = list.get(position);
        holder.mText.setText(contact.getNickname());
        holder.mPic.loadAvatar(contact.getAvatar(), true);
        // Matching is an exact string lookup, so a local "138 0000-0000" becomes "13800000000" and
        // labels a row only if the server phone is also "13800000000".
        if (localContacts != null && localContacts.containsKey(contact.getPhone())) {
            holder.mContact.setText("通讯录： " + localContacts.get(contact.getPhone()));
        } else {
            holder.mContact.setText("");
        }

        // A pending request saved in Preferences takes precedence, so the waiting label shows
        // before friend status is checked; it looks as the add button does after its request.
        if (Preferences.getFriendRequestList().keySet().contains(contact.getYunxin_accid())) {
            holder.mAddFriend.setText("等待通过");
            holder.mAddFriend.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_addfriend));
            // Rows are recycled, so every branch sets its own text, color, background and
            // listener; clearing the listener here stops a tap on a pending row from reusing an
            // earlier row's action.
            holder.mAddFriend.setOnClickListener(null);
        } else {
            // Friend status is asked of the SDK at bind time, so a newly accepted friend shows the
            // send-message button after the next refresh.
            if (NIMClient.getService(FriendService.class).isMyFriend(contact.getYunxin_accid())) {
                holder.mAddFriend.setText("发消息");
                holder.mAddFriend.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_sendmessage));
                holder.mAddFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SessionHelper.startP2PSession(mContext, contact.getYunxin_accid());
                    }
                });
            } else {
                holder.mAddFriend.setText("加好友");
                holder.mAddFriend.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                holder.mAddFriend.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_addfriend));
                holder.mAddFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFriend(contact.getYunxin_accid(), holder);
                    }
                });
            }
        }
        // Tapping the overlay view opens the profile, looking up the account by the position
        // captured when the row was bound.
        holder.mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(mContext, list.get(position).getYunxin_accid());
            }
        });
    }

    /**
     * Checks the network first and refuses the user's own account, compared with the account in
     * DemoCache, before any request is sent.
     */
    private void addFriend(final String account, final ViewHolder holder) {
        // 查询和自己的关系
        NIMClient.getService(FriendService.class).getFriendByAccount(account);

        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(account) && account.equals(DemoCache.getAccount())) {
            Toast.makeText(mContext, "不能加自己为好友", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only is_auditd equal to 1 counts as audited; any other value, such as 0 or 2, produces
        // the postscript with false.
        boolean isAudited = UserInfoInstance.getInstance().getUserInfo().getIs_auditd() == 1;
        String postScript;
        if (isAudited) {
            postScript = "{\"is_certificated\": true}";
        } else {
            postScript = "{\"is_certificated\": false}";
        }
        VerifyType verifyType = VerifyType.VERIFY_REQUEST; // 发起好友验证请求
        // VERIFY_REQUEST sends a request the other side must accept; the callback updates the
        // holder that was passed in, the one bound when the button was tapped.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, postScript))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Toast.makeText(mContext, "好友请求已发出，请等待对方同意", Toast.LENGTH_SHORT).show();
                        // 存入sp的等待列表
                        holder.mAddFriend.setText("等待通过");
                        // Text color and background are left as they are because the add button
                        // already uses the same style as the waiting label.
                        holder.mAddFriend.setOnClickListener(null);
                        Date date = new Date();
                        // The stored time is in milliseconds; later binds find the account in the
                        // Preferences request list and keep showing the waiting label.
                        Preferences.addFrindRequest(account, date.getTime());

                        CustomNotification notification = new CustomNotification();
                        notification.setSessionId(account);
                        notification.setSessionType(SessionTypeEnum.P2P);
                        // Set to false so the notification is kept for the target even when it is
                        // offline, and the APNs text gives the push message naming the sender.
                        notification.setSendToOnlineUserOnly(false);
                        notification.setApnsText(UserInfoInstance.getInstance().getUserInfo().getNickname() + "申请加你为好友，请尽快处理");
                        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Every failure code shows the same message.
                        Toast.makeText(mContext, "对方账号异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        HeadImageView mPic;
        TextView mText;
        TextView mContact;
        View mClearView;
        TextView mAddFriend;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mPic = mView.findViewById(R.id.contact_iv);
            mText = mView.findViewById(R.id.contact_tv);
            mContact = mView.findViewById(R.id.tv_contact);
            mClearView = mView.findViewById(R.id.clear_view);
            mAddFriend = mView.findViewById(R.id.add_friend);
        }
    }

    /**
     * 获取通讯录
     */
    private Map<String, String> getContacts() {
        // A number shared by several contacts keeps the name of the contact read last, since later
        // puts overwrite earlier ones.
        Map<String, String> namesByPhone = new HashMap<>();
        ContentResolver contentResolver = mContext.getContentResolver();
        try {
            // 查询出手机号
            Cursor phoneCursor;
            Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor == null || cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    //获取联系人姓名和ID
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));

                    // Runs one phone query per contact, filtered by its CONTACT_ID, and closes
                    // that cursor before moving to the next contact.
                    phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Only dashes and spaces are stripped, so "+86 138-0000-0000" becomes
                        // "+8613800000000" and keeps its country prefix.
                        phoneNumber = phoneNumber.replace("-", "").replace(" ", "");
                        namesByPhone.put(phoneNumber, name);
                    }
                    phoneCursor.close();
                }
                cursor.close();

            } else {
                // An address book with no contacts gives null rather than an empty map, which
                // binding treats the same as not loaded.
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            // Any exception while reading discards the partial map and returns null.
            return null;
        }
        return namesByPhone;
    }

    /**
     * Compares the lowercased device brand with "huawei" and "honor", so "HONOR" matches but
     * "HuaweiX" does not.
     */
    private boolean isHuawei() {
        String brand = android.os.Build.BRAND;
        return TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor");
    }
}
