package com.netease.nim.uikit.common.media.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the NetEase IM UI kit's BaseAudioControl: plays one Playable at a time with
 * MediaPlayer and tells the listener when it is ready, how far it got and when it ended.
 */
public abstract class BaseAudioControl<T> {
    public interface AudioControlListener {
        void onAudioControllerReady(Playable playable);

        void updatePlayingProgress(Playable playable, long curPosition);

        void onEndPlay(Playable playable);
    }

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Playable playing;
    private AudioControlListener listener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && listener != null) {
                listener.updatePlayingProgress(playing, player.getCurrentPosition());
                handler.postDelayed(this, 500);
            }
        }
    };

    protected BaseAudioControl(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Stops what plays and plays the sound; false when its file cannot be played. */
    protected boolean startAudio(Playable playable, AudioControlListener audioControlListener) {
        stopAudio();
        playing = playable;
        listener = audioControlListener;
        player = new MediaPlayer();
        try {
            player.setDataSource(playable.getPath());
            player.prepare();
        } catch (Exception e) {
            stopAudio();
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });
        player.start();
        if (listener != null) {
            listener.onAudioControllerReady(playable);
        }
        handler.post(progress);
        return true;
    }

    public void stopAudio() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
            if (listener != null) {
                listener.onEndPlay(playing);
            }
        }
        playing = null;
    }

    public abstract void startPlayAudio(T item, AudioControlListener audioControlListener);
}
