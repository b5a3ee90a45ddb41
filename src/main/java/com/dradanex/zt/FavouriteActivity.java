/*
 * Shows the signed-in user's favourites and lets them open or delete each one. getData fetches the
 * first page from the server, turns each item's content into a FavouriteData object, and hands the
 * list to FavouriteAdapter. A tap on a row calls mListener, which looks up the matching NIM
 * message and opens the picture or video viewer or plays the audio. A long press offers a dialog
 * whose item sends a DELETE request and removes the row on success. initView must set audioControl
 * and the adapter's listener before rows can be tapped.
 */
package com.dradanex.zt;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dradanex.zt.model.FavouriteData;
import com.dradanex.zt.model.FavouriteResult;
import com.dradanex.zt.model.NullResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.Playable;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavouriteActivity extends BaseActivity {
    /**
     * Set by FavouriteActivity_ViewBinding from the fav_list view; it is null until the binding
     * runs.
     */
    @BindView(R.id.fav_list)
    RecyclerView mList;

    /**
     * Created in initView; it holds the list that getData loads and the delete handler shrinks.
     */
    private FavouriteAdapter mAdapter;



    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_favourite);
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new FavouriteAdapter();
        // mListener is filled in by its field initializer when the activity is built, so it is
        // already non-null here. The adapter ignores clicks while its listener is null.
        mAdapter.mListener = mListener;
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);

        // handleFavouriteClick checks this for null before playing audio.
        audioControl = MessageAudioControl.getInstance(this);
        getData();
    }


    /**
     * Only page 0 is requested. When result.getSuccess() is false, the adapter keeps its current
     * rows. A network failure is only logged.
     */
    private void getData() {
        RequestBuilder builder = new RequestBuilder(this);
        builder.addParam("page", "0");
        builder.url = "users/me/favorites";
        NetWorkService.get(builder, new NetWorkHandler<FavouriteResult>() {
            @Override
            public void OnSuccess(int code, String msg, FavouriteResult result) {
                if (result.getSuccess()) {
                    Gson gson = new Gson();
                    List<FavouriteResult.Favorites> mItems = result.getFavorites();
                    // The content arrives either as a JSON string or as an already parsed map
                    for (int index = 0; index < mItems.size(); index++) {
                        Object data = mItems.get(index).getContent();
                        if (data instanceof String) {
                            String content = (String) data;
                            // Content in any other form, such as null, leaves the item's data as
                            // it was.
                            mItems.get(index).data = gson.fromJson(content, FavouriteData.class);
                        } else if (data instanceof Map) {
                            Map map = (Map) data;
                            // A parsed map is turned back into JSON and parsed again, so both
                            // shapes end up as the same FavouriteData type.
                            String json = gson.toJson(map);
                            mItems.get(index).data = gson.fromJson(json, FavouriteData.class);
                        }

                    }

                    // Replaces every row in the adapter with the newly parsed items.
                    mAdapter.setData(mItems);
                }

            }

            @Override
            public void OnFailure(String error) {
                Log.e("kke", "error = " + error);
            }
        });
    }

    MessageAudioControl audioControl;


    private BaseAudioControl.AudioControlListener onPlayListener = new BaseAudioControl.AudioControlListener() {
        @Override
        public void onAudioControllerReady(Playable playable) {
        }

        @Override
        public void updatePlayingProgress(Playable playable, long curPosition) {
        }

        @Override
        public void onEndPlay(Playable playable) {
        }
    };

    /**
     * progressHUD is one field shared by all delete actions. The latest spinner replaces the
     * reference to any earlier one.
     */
    private FavouriteAdapter.FavouriteListener mListener = new FavouriteAdapter.FavouriteListener() {
        private KProgressHUD progressHUD;

        @Override
        public void handleFavouriteClick(FavouriteResult.Favorites item) {
            // The favourite stores a NIM message id. Only that single id is queried, through the
            // SDK's blocking lookup.
            final List<String> uuids = new ArrayList<>();
            uuids.add(item.data.getNIMId());
            List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            // If the message is not in the local store, the tap does nothing.
            if (list.size() == 0) {
                return;
            }

            IMMessage message = list.get(0);

            if (message.getMsgType() == MsgTypeEnum.image) {
                WatchMessagePictureActivity.start(FavouriteActivity.this, message);
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                WatchVideoActivity.start(FavouriteActivity.this, message);
            } else if (message.getMsgType() == MsgTypeEnum.audio) {
                if (audioControl != null) {
                    // An incoming audio message whose attachment has not finished transferring is
                    // not played. If its download failed or never started, a download is
                    // requested, and the user taps again once it is done. Outgoing messages and
                    // transferred attachments go straight to playback.
                    if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
                        if (message.getAttachStatus() == AttachStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.def) {
                            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                        }

                        return;
                    }

                    audioControl.startPlayAudio(message, onPlayListener);
                }
            }
        }

        @Override
        public void handleFavoriteLongClick(final FavouriteResult.Favorites favorites) {

            CustomAlertDialog alertDialog = new CustomAlertDialog(FavouriteActivity.this);
            // The dialog has one item. It shows a spinner, then sends the delete request for this
            // favourite.
            alertDialog.addItem("删除", new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    // The spinner cannot be cancelled, so it stays up until one of the request
                    // callbacks dismisses it.
                    progressHUD = KProgressHUD.create(FavouriteActivity.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("正在删除")
                            .setCancellable(false)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f)
                            .show();

                    RequestBuilder builder = new RequestBuilder(FavouriteActivity.this);
                    // The favourite's id is appended to the collection path, so id 42 gives
                    // users/me/favorites/42.
                    builder.url = "users/me/favorites/" + String.valueOf(favorites.getId());

                    NetWorkService.delete(builder, new NetWorkHandler<NullResult>() {
                        @Override
                        public void OnSuccess(int code, String msg, NullResult result) {
                            // The row is removed by matching the same object the long press passed
                            // in. After that the spinner closes and a toast is shown.
                            mAdapter.removeData(favorites);
                            progressHUD.dismiss();
                            Toast.makeText(FavouriteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void OnFailure(String error) {
                            // On failure the spinner closes and the row stays in the list.
                            progressHUD.dismiss();
                        }
                    });
                }
            });

            alertDialog.show();
        }
    };

}
