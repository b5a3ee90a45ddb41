/*
 * Plays one video inside a fragment, using a MediaPlayer that draws onto a SurfaceView, with a
 * cover image, a seek bar, play and pause, a full-screen request and a data-size prompt when not
 * on wifi. The host passes the video info and options before the view is created. onCreateView
 * binds the views, registers a network receiver and sizes the surface once layout is known. The
 * player is created on the first play tap, or in surfaceCreated when autoPlay is set, and is
 * prepared asynchronously. A main-thread Handler polls the position every 300 ms and hides the
 * control bar after 5 s. Playback state lives in fragment fields rather than in views, so a
 * recreated view rebuilds its UI from them; destroyFromActivity releases the player.
 */
package com.dradanex.zt.article;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.dradanex.zt.R;
import com.dradanex.zt.broadcast.NetworkChangReceiver;
import com.dradanex.zt.common.FileUtils;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.io.IOException;

/**
 * Implements SurfaceHolder.Callback so that surface creation and destruction decide when the
 * player gets a display and when it pauses or resumes.
 */
public class ArticleVideoFragment extends Fragment implements SurfaceHolder.Callback {
    //更新播放进度
    private static final int MSG_UPDATE_SEEKBAR_PROGRESS = 0;

    /**
     * Sent 5000 ms after the show animation ends, and removed when a hide starts.
     */
    private static final int MSG_HIDE_PLAY_ACTION_BAR = 1;

    /**
     * Delay in milliseconds between position polls; each handled poll schedules the next one,
     * giving about three updates per second.
     */
    private static final int UPDATE_SEEKBAR_PROGRESS_INTERVAL = 300;

    @BindView(R.id.video_layout)
    FrameLayout videoLayout;

    @BindView(R.id.surface_view_layout)
    FrameLayout surfaceViewLayout;

    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.video_cover)
    ImageView videoCoverView;

    @BindView(R.id.center_play_btn)
    ImageView centerPlayBtn;

    @BindView(R.id.play_action_bar)
    View playActionBar;

    @BindView(R.id.full_screen_btn)
    ImageView fullScreenBtn;

    @BindView(R.id.play_btn)
    View playBtn;

    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.cur_time)
    TextView curTimeView;

    @BindView(R.id.duration)
    TextView durationView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.no_wifi_play_btn)
    TextView noWifiPlayBtn;

    @BindView(R.id.no_wifi_layout)
    RelativeLayout noWifiLayout;

    /**
     * Used only for the full-screen request, so it must be set before the full-screen button or a
     * fling is used.
     */
    private VideoFragmentListener videoFragmentListener;

    private String videoUrl, videoCover;
    /**
     * duration is in seconds and is shown only until onPrepared supplies the exact length in
     * milliseconds; coverWidth and coverHeight give the aspect ratio used by resizeSurfaceView.
     */
    private int coverWidth, coverHeight, duration, videoSize;
    private float smallViewRadio = 0;   //播放区域父布局高度超过宽度的此倍数时, 视为全屏
    private boolean autoPlay = false;
    private boolean showFullScreenBtn = true;
    /**
     * The state the bar is heading to, set when an animation starts rather than when it ends.
     */
    private boolean isPlayActionBarShow = false;
    /**
     * Set while a fade runs, so that show and hide requests arriving mid-animation are dropped.
     */
    private boolean ifPlayActionBarAnimating = false;
    /**
     * Requested play state: onPrepared and surfaceCreated start the player only when it is true.
     */
    private boolean isPlay = false;
    /**
     * Milliseconds, written by the poll loop and used to restore the seek bar and label.
     */
    private int currentPosition = 0;
    /**
     * Media length in milliseconds from the player, or 0 until prepared.
     */
    private int maxPosition = 0;
    /**
     * Last orientation reported by onConfigurationChanged; resizeSurfaceView uses it to swap a
     * stale width and height.
     */
    private int curOrientation = Configuration.ORIENTATION_UNDEFINED;

    private GestureDetector gestureDetector;
    /**
     * True while the user drags the thumb, so the poll loop does not pull the thumb back.
     */
    private boolean userChangingSeekBar = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_video, container, false);
        ButterKnife.bind(this, view);
        Log.e("kke", "onCreateView");
        // Surface lifecycle callbacks start reaching this fragment only after this registration.
        surfaceView.getHolder().addCallback(this);

        // Fed only by touches on the cover view.
        gestureDetector = new GestureDetector(getActivity(), new MyGestureListener());

        // Reads videoUrl, so the video info must already be set.
        updatePlayIcon();

        if (mediaPlayer == null) {  //没有开始播放

            if (videoCover != null) Glide.with(this).load(videoCover).into(videoCoverView);

            // Label on the no-wifi button: the formatted video size with a data suffix.
            noWifiPlayBtn.setText(FileUtils.formatFileSize(videoSize) + "流量");

            playActionBar.setVisibility(View.INVISIBLE);
            isPlayActionBarShow = false;

            // Width and height are 0 before the first layout pass, so resizing waits for it; the
            // listener removes itself so it runs once per view.
            videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    resizeSurfaceView();
                }
            });

        } else {    //已经开始播放的状态, 比如横竖屏切换, 恢复UI状态

            // Values kept in fields from earlier playback are shown again; positions are in
            // milliseconds, so they are divided by 1000 for the label.
            curTimeView.setText(TimeUtil.secToTime(currentPosition / 1000));
            durationView.setText(TimeUtil.secToTime(maxPosition / 1000));
            // The maximum comes first: a progress above the default maximum of 100 would be cut.
            seekBar.setMax(maxPosition);
            seekBar.setProgress(currentPosition);
            // Restores the selected look of the play button from the kept play state.
            playBtn.setSelected(isPlay);

        }

        fullScreenBtn.setVisibility(showFullScreenBtn ? View.VISIBLE : View.INVISIBLE);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for programmatic setProgress alike, so the time label
                // follows both.
                curTimeView.setText(TimeUtil.secToTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userChangingSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, when the drag ends, instead of on every step of the drag.
                mediaPlayer.seekTo(seekBar.getProgress());
                userChangingSeekBar = false;
            }
        });

        // Registered for each new view and unregistered in onDestroyView.
        registerNetWorkChangReceiver(true);
        return view;
    }


    /**
     * 需要在视图创建之前被调用
     *
     * @param videoUrl
     * @param videoCover
     * @param coverWidth
     * @param coverHeight
     * @param duration      视频时长(秒)
     * @param videoSize
     * @param videoListener
     */
    public void setVideoInfoAndListener(String videoUrl, String videoCover, int coverWidth,
                                        int coverHeight, int duration, int videoSize,
                                        VideoFragmentListener videoListener) {
        this.videoUrl = videoUrl;
        this.videoCover = videoCover;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.duration = duration;
        this.videoSize = videoSize;
        this.videoFragmentListener = videoListener;
    }

    /**
     * toggleScreenOrientation counts the container as full screen when its height exceeds its
     * width times this value. For example, width 1080 and ratio 1.5 need a height above 1620; with
     * the default 0, any positive height qualifies.
     */
    public void setSmallViewRadio(float smallViewRadio) {
        this.smallViewRadio = smallViewRadio;
    }

    /**
     * Read in surfaceCreated, which starts playback only if no player exists yet.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    public void showFullScreenBtn(boolean showFullScreenBtn) {
        this.showFullScreenBtn = showFullScreenBtn;
    }


    @OnClick(R.id.play_btn)
    public void onPlayBtnClick() {
        // The first tap builds the player; isPlay is set so that onPrepared starts it when
        // preparation finishes.
        if (mediaPlayer == null) {  //还没有开始播放

            showProgressBar();

            // Placeholder times until onPrepared reports the real length.
            curTimeView.setText("00:00");
            durationView.setText(TimeUtil.secToTime(duration));

            initMediaPlayer();
            isPlay = true;
            playBtn.setSelected(true);
        } else {
            // Later taps flip between play and pause.
            togglePlay(!isPlay);
        }

    }


    @OnClick(R.id.full_screen_btn)
    public void onFullScreenBtnClick() {
        videoFragmentListener.toggleVideoFullScreen();
    }


    private void initMediaPlayer() {
        try {
            // A new player for each call, looping the clip.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(videoUrl);
            Log.e("kke", "surfaceHolder = " + (surfaceHolder != null ? surfaceHolder.getSurface() : null));
            // The surface may not exist yet; in that case surfaceCreated attaches it later.
            if (surfaceHolder != null)
                mediaPlayer.setDisplay(surfaceHolder);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.e("kke", "onPrepared");
                    // Length in milliseconds replaces the seconds-based placeholder and sets the
                    // seek bar range.
                    maxPosition = mp.getDuration();
                    seekBar.setMax(maxPosition);
                    durationView.setText(TimeUtil.secToTime(maxPosition / 1000));
                    goneProgressBar();
                    // Starts only if play is still requested, since a tap may have changed it
                    // while preparing.
                    if (isPlay) {
                        mediaPlayer.start();
                        startUpdateSeekBar();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("kke", "onError what = " + what + ", extra = " + extra);
                    goneProgressBar();
                    // Returning false lets MediaPlayer go on to call the completion listener after
                    // an error.
                    return false;
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)  //first video frame is rendered
                        Glide.with(ArticleVideoFragment.this).load("").into(videoCoverView);
                    Log.e("kke", "onInfo what = " + what + ", extra = " + extra);

                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //在setLooping(true)的情况,似乎此方法不会被调用
                    Log.e("kke", "onCompletion");

                    // Resets the UI to paused, shows the full length as the current time and stops
                    // polling.
                    isPlay = false;
                    playBtn.setSelected(isPlay);
                    curTimeView.setText(durationView.getText().toString());
                    stopUpdateSeekBar();
                }
            });

            // Returns at once; onPrepared runs later on the main looper.
            mediaPlayer.prepareAsync();

            // The screen stays on from the start of loading.
            lockScreen();


        } catch (IOException e) {
            e.printStackTrace();
            // A source that cannot be set leaves no player: the spinner goes and the next tap
            // starts over instead of using an unprepared player.
            mediaPlayer.release();
            mediaPlayer = null;
            goneProgressBar();
        }

        // Non-zero values left from earlier playback are pushed back into the seek bar and labels.
        if (currentPosition > 0) {
            seekBar.setProgress(currentPosition);
            curTimeView.setText(TimeUtil.secToTime(currentPosition / 1000));
        }

        if (maxPosition > 0) {
            seekBar.setMax(maxPosition);
            durationView.setText(TimeUtil.secToTime(maxPosition / 1000));
        }

    }


    /**
     * 切换播放和暂停状态
     *
     * @param play
     */
    private void togglePlay(boolean play) {
        // Expects a created player; pausing also lets the screen turn off and stops polling.
        isPlay = play;
        playBtn.setSelected(play);
        if (!play) {    //暂停
            mediaPlayer.pause();
            unlockScreen();
            stopUpdateSeekBar();
        } else {
            // Starting hides the center button and keeps the screen on.
            centerPlayBtn.setVisibility(View.GONE);
            mediaPlayer.start();
            lockScreen();
            startUpdateSeekBar();

        }
    }


    private HandlerThread networkChangReceiverHandlerThread;
    private NetworkChangReceiver networkChangReceiver;


    /**
     * 按视频封面的宽高比调整surfaceViewLayout的尺寸, 保证正常的视频比例
     */
    private void resizeSurfaceView() {
        int layoutWidth = videoLayout.getWidth();
        int layoutHeight = videoLayout.getHeight();
        // Before layout, or without cover sizes, the ratio cannot be computed, so the layout
        // params are left unchanged.
        if (layoutWidth == 0 || layoutHeight == 0 || coverWidth == 0 || coverHeight == 0) return;

        // The measured size can lag behind the orientation reported by onConfigurationChanged, so
        // width and height are swapped to match it. For example, portrait reported with 1920x1080
        // measured is treated as 1080x1920.
        if ((curOrientation == Configuration.ORIENTATION_PORTRAIT && layoutWidth > layoutHeight) ||
                curOrientation == Configuration.ORIENTATION_LANDSCAPE && layoutHeight > layoutWidth) {
            int temp = layoutWidth;
            layoutWidth = layoutHeight;
            layoutHeight = temp;
        }

        int finalWidth, finalHeight;
        // Fits the video inside the container. For example, a 1080x1920 container (0.56) with a
        // 1280x720 cover (1.78) takes the else branch: width 1080, height 1080*720/1280 = 607,
        // truncated by integer division.
        if (layoutWidth * 1.0f / layoutHeight > coverWidth * 1.0f / coverHeight) { // 容器的宽高比更大, 说明以高度为基准
            finalWidth = layoutHeight * coverWidth / coverHeight;
            finalHeight = layoutHeight;
        } else {
            finalWidth = layoutWidth;
            finalHeight = layoutWidth * coverHeight / coverWidth;
        }

        // The cast assumes surfaceViewLayout sits inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceViewLayout.getLayoutParams();
        params.width = finalWidth;
        params.height = finalHeight;
        surfaceViewLayout.setLayoutParams(params);

    }


    private MediaPlayer mediaPlayer;
    /**
     * Created without a Looper argument, so it binds to the creating thread's looper and handles
     * messages on the UI thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_SEEKBAR_PROGRESS) {

                Log.e("kke", "videoView.getCurrentPosition() = " + mediaPlayer.getCurrentPosition());

                if (!userChangingSeekBar) {
                    // Position is read only when no drag is in progress, but the next poll is
                    // scheduled either way.
                    currentPosition = mediaPlayer.getCurrentPosition();

                    seekBar.setProgress(currentPosition);
                    curTimeView.setText(TimeUtil.secToTime(currentPosition / 1000));
                }

                // Self-rescheduling loop, ended only when stopUpdateSeekBar removes the pending
                // message.
                startUpdateSeekBar();

            } else if (msg.what == MSG_HIDE_PLAY_ACTION_BAR) {
                hidePlayActionBar();
            }
        }
    };

    private void startUpdateSeekBar() {
        // The hasMessages check keeps at most one poll pending, so repeated starts do not speed up
        // polling.
        if (!mhandler.hasMessages(MSG_UPDATE_SEEKBAR_PROGRESS))
            mhandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR_PROGRESS, UPDATE_SEEKBAR_PROGRESS_INTERVAL);

    }

    private void stopUpdateSeekBar() {
        mhandler.removeMessages(MSG_UPDATE_SEEKBAR_PROGRESS);
    }


    @OnClick(R.id.center_play_btn)
    public void onCenterPlayBtnClick() {
        // Hides the overlay button, then follows the same path as the bar's play button.
        centerPlayBtn.setVisibility(View.GONE);
        onPlayBtnClick();
    }


    @OnClick(R.id.no_wifi_play_btn)
    public void onNoWifiPlayBtnClick() {
        // The user has accepted the data use, so the prompt goes and playback begins.
        noWifiLayout.setVisibility(View.GONE);
        onPlayBtnClick();
    }


    @OnTouch(R.id.video_cover)
    public boolean onVideoCoverTouch(MotionEvent event) {
        // The detector's result decides whether the cover consumes the touch.
        return gestureDetector.onTouchEvent(event);
    }


    class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps before a player exists do nothing.
            if (mediaPlayer != null)
                togglePlayActionBarShow();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // With a full-screen option, a fling requests full screen; without one, it closes the
            // activity.
            if (fullScreenBtn.getVisibility() == View.VISIBLE) {    //有全屏选项

                onFullScreenBtnClick();
            } else {
                getActivity().finish();
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here keeps the touch stream coming to the detector, which
            // onSingleTapUp and onFling depend on.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

    }


    private void togglePlayActionBarShow() {
        if (!isPlayActionBarShow) {
            showPlayActionBar();
        } else {
            hidePlayActionBar();
        }
    }


    private void showPlayActionBar() {
        // Requests arriving during a fade are ignored.
        if (ifPlayActionBarAnimating) return;

        ifPlayActionBarAnimating = true;
        isPlayActionBarShow = true;
        // Showing the bar also pauses playback and brings back the center play button.
        togglePlay(false);
        centerPlayBtn.setVisibility(View.VISIBLE);
        Log.e("kke", "showPlayActionBar");
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("kke", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("kke", "onAnimationEnd");
                // The bar becomes visible only at the end of the fade-in; the 5 s auto-hide is
                // counted from this point.
                playActionBar.setVisibility(View.VISIBLE);
                ifPlayActionBarAnimating = false;

                //最后再延迟5秒隐藏
                mhandler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_ACTION_BAR, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.setDuration(300);
        playActionBar.startAnimation(alphaAnimation);
    }

    private void hidePlayActionBar() {
        if (ifPlayActionBarAnimating) return;

        ifPlayActionBarAnimating = true;
        isPlayActionBarShow = false;
        // Cancels a pending auto-hide so it cannot fire after a manual hide.
        mhandler.removeMessages(MSG_HIDE_PLAY_ACTION_BAR);
        Log.e("kke", "showPlayActionBar");
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("kke", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("kke", "onAnimationEnd");
                playActionBar.setVisibility(View.GONE);
                ifPlayActionBarAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimation.setDuration(300);
        playActionBar.startAnimation(alphaAnimation);
    }

    @Override
    public void onResume() {
        Log.e("kke", "onResume");
        super.onResume();
    }


    private void toggleScreenOrientation() {
        final int width = ((View) surfaceViewLayout.getParent()).getWidth();
        // A tall container counts as full screen and may rotate with the sensor; otherwise the
        // activity is held in portrait.
        if (((View) surfaceViewLayout.getParent()).getHeight() > width * smallViewRadio) {
            ((BaseActivity) getActivity()).setStatusBarColorBlack();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            ((BaseActivity) getActivity()).setStatusBarColorPrimary();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Reset so that resizeSurfaceView does no swap until the next configuration change.
            curOrientation = Configuration.ORIENTATION_UNDEFINED;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored before resizing so that the swap check uses the new orientation.
        curOrientation = newConfig.orientation;
        resizeSurfaceView();
    }

    @Override
    public void onDestroyView() {
        Log.e("kke", "onDestroyView");
        super.onDestroyView();
        // Paired with the registration in onCreateView, which runs again for each new view.
        registerNetWorkChangReceiver(false);
    }


    public void destroyFromActivity() {
        // Polling stops before release, so the handler does not read a released player.
        mhandler.removeMessages(MSG_UPDATE_SEEKBAR_PROGRESS);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so that later code treats playback as not started.
            mediaPlayer = null;
        }
    }


    //监听surface是否准备
    private SurfaceHolder surfaceHolder;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("kke", "surfaceCreated");
        // Kept for initMediaPlayer when the player is created after the surface.
        surfaceHolder = holder;
        // Each new surface re-evaluates the allowed orientation and status bar color.
        toggleScreenOrientation();
        if (mediaPlayer != null) {
            // A recreated surface, for example after rotation, is reattached and resized, and
            // playback resumes if it was requested.
            mediaPlayer.setDisplay(holder);
            resizeSurfaceView();
            if (isPlay) {
                mediaPlayer.start();
                startUpdateSeekBar();
            }
        } else {
            // autoPlay takes effect only while no player exists.
            if (autoPlay)
                onPlayBtnClick();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("kke", "surfaceChanged holder = " + holder.getSurface());

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("kke", "surfaceDestroyed holder = " + holder.getSurface());
        // Pauses without clearing isPlay, so surfaceCreated can resume playback later.
        if (mediaPlayer != null && isPlay) {
            mediaPlayer.pause();
            stopUpdateSeekBar();
        }
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void goneProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


    private void registerNetWorkChangReceiver(boolean ifRegister) {
        if (ifRegister) {

            // Receiver callbacks run on a background thread; a new thread is started for each
            // registration and ended with quitSafely on unregister.
            networkChangReceiverHandlerThread = new HandlerThread("networkChangReceiver");
            networkChangReceiverHandlerThread.start();
            networkChangReceiver = new NetworkChangReceiver(networkChangeCallback);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkChangReceiver, intentFilter, null,
                    new Handler(networkChangReceiverHandlerThread.getLooper()));
        } else {
            getActivity().unregisterReceiver(networkChangReceiver);
            if (networkChangReceiverHandlerThread != null) {
                networkChangReceiverHandlerThread.quitSafely();
            }
        }

    }

    /**
     * Starts from the receiver's static status, read when the fragment is constructed.
     */
    private int curNetworkEnableStatus = NetworkChangReceiver.curStatus;
    private NetworkChangReceiver.NetworkChangeCallback networkChangeCallback = new NetworkChangReceiver.NetworkChangeCallback() {
        @Override
        public void onNetworkEnableStatusChange(int enable) {
            Log.e("kke", "video onNetworkEnableStatusChange = " + enable);
            // Written on the receiver thread; the UI update is posted to the main thread.
            curNetworkEnableStatus = enable;
            // After the fragment detaches there is no activity, so the update is skipped.
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayIcon();
                    }
                });
        }
    };


    /**
     * Before playback, an http URL with a network status other than wifi shows the size prompt
     * instead of the play button. videoUrl must be non-null here.
     */
    final void updatePlayIcon() {
        if (mediaPlayer == null) {
            //网络状态不为1且是网络视频时, 先提示流量
            if (curNetworkEnableStatus != NetworkChangReceiver.STATUS_WIFI && videoUrl.startsWith("http")) {
                noWifiLayout.setVisibility(View.VISIBLE);
                centerPlayBtn.setVisibility(View.GONE);
            } else {
                noWifiLayout.setVisibility(View.GONE);
                centerPlayBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Once a player exists, both overlays stay hidden whatever the network does.
            noWifiLayout.setVisibility(View.GONE);
            centerPlayBtn.setVisibility(View.GONE);
        }
    }


    private void lockScreen() {
        // Keeps the display awake during playback; unlockScreen clears the flag when paused.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void unlockScreen() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
