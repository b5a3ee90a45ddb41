package com.netease.nim.uikit.business.session.audio;

import android.content.Context;

import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.Playable;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the NetEase IM UI kit's MessageAudioControl: plays audio messages. */
public class MessageAudioControl extends BaseAudioControl<IMMessage> {
    private static MessageAudioControl instance;

    private MessageAudioControl(Context context) {
        super(context);
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl(context);
        }
        return instance;
    }

    /** Plays the message's downloaded sound file. */
    @Override
    public void startPlayAudio(IMMessage message, AudioControlListener audioControlListener) {
        final AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        startAudio(new Playable() {
            @Override
            public long getDuration() {
                return attachment.getDuration();
            }

            @Override
            public String getPath() {
                return attachment.getPath();
            }
        }, audioControlListener);
    }
}
