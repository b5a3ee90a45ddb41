/*
 * Shows one merged, newest-first list of system notifications: messages pushed by the server and
 * stored for the current user in an ObjectBox box, plus friend-related system messages paged from
 * the NIM SystemMessageService. reloadData clears the paging state and calls loadMessages.
 * loadMessages fills items, builds MessageModel entries, stores unread counts in UnreadMsgManager,
 * refreshes the badge and hands the list to SystemNotificationAdapter. The list is rebuilt on
 * every onResume, on each custom notification, and after a picture is opened. The adapter's
 * listener marks messages read and either opens user profiles or shows an image viewer whose
 * overlay can share or save the picture.
 */
package com.dradanex.zt.message;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.baby.UnreadMsgManager;
import com.dradanex.zt.common.ImageOverlayView;
import com.dradanex.zt.common.ImageOverlayViewListener;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.user.UserProfileActivity;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscription;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 系统通知消息
 */

public class SystemNotificationActivity extends BaseActivity {
    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_system_notification);
    }
    CustomAlertDialog alertDialog;
    @BindView(R.id.msg_list)
    RecyclerView listView;
    private SystemNotificationAdapter mAdapter;
    private static final boolean MERGE_ADD_FRIEND_VERIFY = true;
    /**
     * Page size for querySystemMessagesBlock, and also the cap on new friend messages gathered in
     * one loadMessages call.
     */
    private static final int LOAD_MESSAGE_COUNT = 100;
    private ImageViewer mImageViewer;
    /**
     * Sets up the adapter before the box lookup; messageBox stays null when the application has no
     * BoxStore, and loadMessages then lists only friend messages.
     */
    @Override
    protected void initView() {
        super.initView();
        initAdapter();
        BoxStore boxStore = ((NimApplication)getApplication()).getBoxStore();
        if(boxStore!=null){
            messageBox = boxStore.boxFor(MessageEntity.class);
        }
        registerCustomMessageObservers(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds from scratch on every return to the screen, so read states changed on the
        // profile page appear when the user comes back.
        reloadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same observer instance that initView registered, so notifications stop
        // reloading this activity once it is destroyed.
        registerCustomMessageObservers(false);
    }

    /**
     * Friend system messages gathered across pages; itemIds holds their message ids for duplicate
     * filtering, and reloadData replaces both with fresh empty collections.
     */
    private List<SystemMessage> items = new ArrayList<>();
    private Set<Long> itemIds = new HashSet<>();
    private DataSubscription subscription;
    private Box<MessageEntity> messageBox;
    private Query<MessageEntity> messageQuery;
    /**
     * Resets loadOffset, the seen-id set and the collected items before loading, so each reload
     * starts again at the first page instead of appending to the previous list.
     */
    private void reloadData(){
        Log.e("kke","reloadData");
        loadOffset = 0;
        itemIds = new HashSet<>();
        items = new ArrayList<>();
        addFriendVerifyRequestAccounts = new HashSet<>();
        loadMessages();
    }
    /**
     * Index of the next system message to request; it advances by each page and is rolled back
     * when loading stops mid-page.
     */
    private int loadOffset = 0;

    private Set<String> addFriendVerifyRequestAccounts = new HashSet<>();
    private void initAdapter() {
        listView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SystemNotificationAdapter();
        mAdapter.setClickListener(mListener);
        listView.setAdapter(mAdapter);
    }
    /**
     * 消息加载
     */
    public void loadMessages() {
        int count = 0;
        List<String> addFriendVerifyRequestAccounts = new ArrayList<>(LOAD_MESSAGE_COUNT);
        boolean ok = false;
        // Pages through the service until a short page, a null result or 100 new messages.
        // Example: page one returns 100 messages with 40 already seen, so 60 are kept and the
        // offset becomes 100; on page two the 40th new message brings count to 100, so the offset
        // becomes 200 - 100 + 40 = 140 and the loop ends.
        while (true) {
            // 分页查询系统消息
            List<SystemMessage> messages = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(loadOffset, LOAD_MESSAGE_COUNT);
            if (messages != null) {
                loadOffset += messages.size();
                // A page shorter than the page size means the store has no more messages, so this
                // page is the last.
                ok = messages.size() < LOAD_MESSAGE_COUNT;
                int diffCount = 0;
                for (SystemMessage message : messages) {
                    // 过滤重复消息
                    if (!duplicateFilter(message)) {
                        items.add(message);
                        diffCount++;
                        if (!addFriendVerifyRequestAccounts.contains(message.getFromAccount())) {
                            addFriendVerifyRequestAccounts.add(message.getFromAccount());
                        }
                        count++;
                        if (count >= LOAD_MESSAGE_COUNT) {
                            // Moves the offset back to this page's start plus the number of new
                            // messages taken from it, then stops even though the page was full.
                            loadOffset -= messages.size();
                            loadOffset += diffCount;
                            ok = true;
                            break;
                        }
                    }
                }
            } else {
                // A null result ends paging with whatever was gathered so far.
                ok = true;
            }

            if (ok) {
                break;
            }
        }
        Log.e("kke","reload");
        List<MessageModel> dataList = new ArrayList<>();
        // 先获取服务器推送的消息
        int unReadServerCount=0;
        if(messageBox!=null){
            int userId = Preferences.getMyUserIdForInt();
             // Selects only the current user's stored entries, ordered by time; the result is kept
             // in the messages field.
             messageQuery = messageBox.query().equal(MessageEntity_.userId,userId).order(MessageEntity_.time).build();
            messages = messageQuery.find();
            for (MessageEntity messageEntity:messages) {
                // Entries not flagged as server messages are skipped and add nothing to the list
                // or to the counts.
                if(!messageEntity.getIs_server()){
                    continue;
                }
                // Entries without an image URL are marked read and written back as soon as they
                // are listed; entries with an image are marked read only when opened through
                // showPicture.
                if(TextUtils.isEmpty(messageEntity.getImage_url())){
                    if(!messageEntity.getRead()){
                        messageEntity.setRead(true);
                        messageBox.put(messageEntity);
                    }
                }
                MessageModel messageModel = new MessageModel();
                messageModel.setID(messageEntity.id);
                messageModel.setIs_server(true);
                messageModel.setMsg(messageEntity.getMsg());
                messageModel.setImage_url(messageEntity.getImage_url());
                messageModel.setTime(messageEntity.getTime());
                messageModel.setTitle(messageEntity.title);
                messageModel.setRead(messageEntity.isRead);
                dataList.add(messageModel);
                if(!messageModel.getRead()){
                    unReadServerCount++;
                }
            }
        }
        // 再放入好友消息
        int unReadFriendCount=0;
        // Friend entries take their id and time from the SystemMessage itself and count as read
        // once the service no longer reports them unread.
        for (SystemMessage message:items) {
            MessageModel messageModel = new MessageModel();
            messageModel.setID(message.getMessageId());
            messageModel.setIs_server(false);
            messageModel.setTime(message.getTime());
            messageModel.setSystemMessage(message);
            messageModel.setRead(!message.isUnread());
            dataList.add(messageModel);
            if(!messageModel.getRead()){
                unReadFriendCount++;
            }
        }
        // Unread totals are overwritten with this pass's counts rather than adjusted, then the
        // badge is refreshed.
        UnreadMsgManager.getInstance().saveUnreadSystemCount(unReadServerCount);
        UnreadMsgManager.getInstance().saveUnreadFriendCount(unReadFriendCount);
        Utils.updateBadgerCount(this);
        // 按时间倒序排列
        Collections.sort(dataList, new Comparator<MessageModel>() {

            @Override
            public int compare(MessageModel o1, MessageModel o2) {
                // Newer times sort first: comparing times 5 and 9 returns 1, so 9 comes before 5.
                // Equal times return 0, and since Collections.sort is stable, server entries stay
                // ahead of friend entries with the same time.
                if(o1.getTime()==o2.getTime()){
                    return 0;
                }else if(o1.getTime()<o2.getTime()){
                    return 1;
                }
                return -1;
            }
        });
        mAdapter.setMessageData(dataList);
    }
    /**
     * Returns true for an id already seen; otherwise records the id and returns false, so the
     * first message with each id passes.
     */
    private boolean duplicateFilter(SystemMessage message) {
        if (itemIds.contains(message.getMessageId())) {
            return true;
        } else {
            itemIds.add(message.getMessageId());
            return false;
        }
    }

    /**
     * 添加好友审核过滤
     */
    private boolean addFriendVerifyFilter(SystemMessage message) {
        // Same first-seen test as duplicateFilter, but keyed by sender account in the
        // addFriendVerifyRequestAccounts field, which reloadData empties.
        if (addFriendVerifyRequestAccounts.contains(message.getFromAccount())) {
            return true;
        } else {
            addFriendVerifyRequestAccounts.add(message.getFromAccount());
            return false;
        }
    }

    /**
     * Callbacks from SystemNotificationAdapter. Both profile callbacks first mark the message read
     * in the NIM service and then open UserProfileActivity for the sender; handleRequest passes
     * type 1.
     */
    private SystemNotificationAdapter.FriendRequestListener mListener = new SystemNotificationAdapter.FriendRequestListener() {

        @Override
        public void handleRequest(SystemMessage im) {
            NIMClient.getService(SystemMessageService.class).setSystemMessageRead(im.getMessageId());
            UserProfileActivity.start(SystemNotificationActivity.this, im.getFromAccount(),1);
        }

        @Override
        public void showUserInfo(SystemMessage im , int type, boolean added) {
            NIMClient.getService(SystemMessageService.class).setSystemMessageRead(im.getMessageId());
            UserProfileActivity.start(SystemNotificationActivity.this, im.getFromAccount(), type, added);
        }

        @Override
        public void showPicture(long messageId,String url) {
            // Looks up the stored entry by current user and id, marks it read and lowers the
            // unread system count by one, then rebuilds the list and the badge before showing the
            // image.
            int userId = UserInfoInstance.getInstance().getUserInfo().getUser_id();
            messageQuery = messageBox.query().equal(MessageEntity_.userId,userId).equal(MessageEntity_.id,messageId).build();
            MessageEntity messageEntity = messageQuery.findFirst();
            messageEntity.setRead(true);
            messageBox.put(messageEntity);
            UnreadMsgManager.getInstance().changeUnreadSystemCount(-1);
            reloadData();
            Utils.updateBadgerCount(SystemNotificationActivity.this);
            List<String> images = new ArrayList<>();
            images.add(url);
            // The viewer shows a single image, the clicked URL, starting at index 0.
            ImageViewer.Builder builder = new ImageViewer.Builder<>(SystemNotificationActivity.this, images)
                    .setStartPosition(0);
            ImageOverlayView imageOverlayView = new ImageOverlayView(SystemNotificationActivity.this, new ImageOverlayViewListener() {
                @Override
                public void didShareWechat() {
                    share(url,false);
                }

                @Override
                public void didShareFriend() {
                    share(url,true);
                }

                @Override
                public void didClickSave() {
                    savePicture(url);
                }

                @Override
                public void didClickClose() {
                  // Closing goes through mImageViewer, which holds the viewer returned by show and
                  // is reset to null by the dismiss listener.
                  mImageViewer.onDismiss();
                }
            });
            builder.hideStatusBar(false);
            builder.setOverlayView(imageOverlayView);
            builder.setOnDismissListener(new ImageViewer.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mImageViewer = null;
                }
            });
            mImageViewer = builder.show();
        }


    };
    /**
     * Holds the last ObjectBox query result from loadMessages.
     */
    List<MessageEntity> messages = new ArrayList<>();
    /**
     * Any custom notification triggers a full reload; registerCustomMessageObservers adds and
     * removes this observer.
     */
    private Observer<CustomNotification> customNotificationObserver = notification -> reloadData();

    /**
     * Does nothing for an empty URL. Otherwise it fetches the decoded bitmap and, once it arrives,
     * finds the encoded copy in Fresco's main disk cache; with no cache entry it returns without
     * any message.
     */
    public void savePicture(String url) {
        if (TextUtils.isEmpty(url))
            return;
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                if (resource == null)
                    return;
                //通过BinaryResource获取File
                File file = ((FileBinaryResource) resource).getFile();
                if (file == null) {
                    // Toasts are posted to the UI thread, since this callback runs on the thread
                    // that delivers the result.
                    runOnUiThread(() -> Toast.makeText(SystemNotificationActivity.this, getString(R.string.picture_save_fail), Toast.LENGTH_LONG).show());
                    return;
                }
                try {

                    // Registers the cached file's path as a JPEG in the external images
                    // collection, then also inserts the decoded bitmap through insertImage; if
                    // either call throws, the failure toast is shown.
                    ContentValues values = new ContentValues();
                    long currentTime = System.currentTimeMillis();
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTime);
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    SystemNotificationActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    MediaStore.Images.Media.insertImage(SystemNotificationActivity.this.getContentResolver(),
                            bitmap, "", "");
                    runOnUiThread(() -> Toast.makeText(SystemNotificationActivity.this, getString(R.string.picture_save_to), Toast.LENGTH_LONG).show());
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(SystemNotificationActivity.this, getString(R.string.picture_save_fail), Toast.LENGTH_LONG).show());
                }
                Log.i("wxbnbb", "saveImageFromUrl: " + file.getAbsolutePath());
            }

            // Fetch failures are ignored, so no toast is shown.
            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Empty URLs are ignored; isFriend picks the target passed to sharePictureToWx, 1 when true
     * and 0 when false.
     */
    public void share(String imageUrl,boolean isFriend) {

        if (TextUtils.isEmpty(imageUrl))
            return;
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        // Callbacks run on whichever thread delivers the result, because of CallerThreadExecutor;
        // the share (and its toast when WeChat is missing) goes to the UI thread.
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if(isFriend){
                    runOnUiThread(() -> NimApplication.getInstance().sharePictureToWx(bitmap,1));
                }else{
                    runOnUiThread(() -> NimApplication.getInstance().sharePictureToWx(bitmap,0));
                }

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());


    }
    /**
     * true adds the observer and false removes it; initView and onDestroy call it as that pair.
     */
    private void registerCustomMessageObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }
}
