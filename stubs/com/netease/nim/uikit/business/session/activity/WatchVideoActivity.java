package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the NetEase IM UI kit's video player: plays a video message's video with the
 * system's VideoView and controls; a video that cannot be played closes it with a notice.
 */
public class WatchVideoActivity extends UI {
    private static final String EXTRA_UUID = "uuid";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_UUID, message.getUuid());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        List<IMMessage> found = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(getIntent().getStringExtra(EXTRA_UUID)));
        if (found == null || found.isEmpty() || !(found.get(0).getAttachment() instanceof VideoAttachment)
                || ((VideoAttachment) found.get(0).getAttachment()).getUrl() == null) {
            failed();
            return;
        }
        video.setMediaController(new MediaController(this));
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                failed();
                return true;
            }
        });
        // The video streams from its remote URL; the kit downloads the attachment first and plays
        // the local file.
        video.setVideoURI(Uri.parse(((VideoAttachment) found.get(0).getAttachment()).getUrl()));
        video.start();
    }

    private void failed() {
        Toast.makeText(this, R.string.nim_video_open_failed, Toast.LENGTH_SHORT).show();
        finish();
    }
}
