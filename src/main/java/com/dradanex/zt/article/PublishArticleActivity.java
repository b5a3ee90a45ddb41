/*
 * Lets the user write a post with an optional title, body text, and either a grid of images or one
 * video, then uploads the media and publishes it. The start overloads pass extras that initView
 * reads to fill the views. The add cell opens a camera/album menu, and its results return through
 * onActivityResult. publish validates the input, fetches an upload token and uploads every media
 * file through the Qiniu UploadManager, storing the returned keys in fields. Once every upload has
 * reported its key, it calls doPublish, and isPublishing blocks repeat taps until a final callback
 * clears it. Pressing back either finishes or offers to save a draft.
 */
package com.dradanex.zt.article;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cjt2325.cameralibrary.util.FileUtil;
import com.dradanex.zt.R;
import com.dradanex.zt.adapters.PublishArticleImgListAdapter;
import com.dradanex.zt.adapters.PublishArticleImgListListener;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.Article;
import com.dradanex.zt.model.BaseObjectResult;
import com.dradanex.zt.model.QiuniuToken;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.QuitArticlePublishDialog;
import com.dradanex.zt.widget.QuitArticlePublishListener;
import com.dradanex.zt.widget.glide.MyGlideImageLoader;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子发布界面
 * <p>
 * 父类：{@link BaseActivity}
 */
public class PublishArticleActivity extends BaseActivity {
    /**
     * Request codes tell camera results from album results in onActivityResult; the camera code
     * also marks a returned video as deletable.
     */
    public static final int REQUEST_CODE_CAMERA = 1000;
    public static final int REQUEST_CODE_ALBUM = 1001;
    /**
     * Each limit serves both as the LengthFilter cap and as the denominator shown in the character
     * counter.
     */
    public static final int TITLE_MAX_NUM = 50;
    public static final int CONTENT_MAX_NUM = 500;
    // The system property zt.assets.root (e.g. a local stand-in server) replaces the asset host.
    private static final String ASSETS_ROOT = System.getProperty("zt.assets.root", "http://assets.cdn.example/");

    @BindView(R.id.title_num)
    TextView titleNum;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.img_list)
    RecyclerView imgList;
    @BindView(R.id.toggle_title_btn)
    TextView toggleTitleBtn;
    @BindView(R.id.title_layout)
    View titleLayout;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.video_img)
    ImageView videoImg;
    @BindView(R.id.content_num)
    TextView contentNum;
    @BindView(R.id.video_duration)
    TextView videoDuration;

    /**
     * Created in publish; the token, upload and publish callbacks dismiss it on each path that
     * ends an attempt.
     */
    private KProgressHUD progressHUD;

    /**
     * Local path of the chosen video, or the stored video_url when editing; null means no video.
     * Whether it is non-null picks the video branch in publish, uploadMedia, doPublish and
     * saveDraftAndQuit.
     */
    private String video;
    private String videoFirstImg;
    private PublishArticleImgListAdapter adapter;
    // 上传到七牛云后得到的资源地址
    private String qiniuVideoKey;
    /**
     * Stays null until the cover upload succeeds; doPublish is called only once both this and
     * qiniuVideoKey are set.
     */
    private String qiniuVideoCoverKey;
    /**
     * One slot per adapter item in list order, so pic_urls keeps the grid order whatever order the
     * uploads finish in.
     */
    private String[] qiniuImgKeys;
    /**
     * Set by initByVideo; stays 0 if the player cannot be prepared, and is sent as is.
     */
    private int videoDurationBySecond = 0;
    /**
     * Number of image uploads that have succeeded in the current attempt; compared with
     * qiniuImgKeys.length.
     */
    private int imgUploadNum = 0;
    /**
     * True only when the latest camera or album result came from the camera request code.
     */
    private boolean canVideoDelete = false;
    /**
     * Set at the start of publish and cleared by every terminal callback or by a failed
     * validation.
     */
    private boolean isPublishing = false;
    /**
     * Absolute path of the compressed first image; doPublish reads its size when exactly one image
     * is posted.
     */
    private String singleImg;


    /**
     * 启动只有文字和标题的发布界面
     *
     * @param context：上下文
     */
    public static void start(final Context context) {
        // With no extras, initView finds no article, images or video and opens an empty editor
        // with the title hidden.
        Intent intent = new Intent(context, PublishArticleActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动编辑某个帖子用的发布界面
     *
     * @param context：上下文
     * @param article：需要编辑的帖子
     */
    public static void start(final Context context, Article article) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        // Passed as a Serializable extra and read back with getSerializableExtra in initView.
        intent.putExtra("article", article);
        context.startActivity(intent);
    }

    /**
     * 启动带多张图片的发布界面
     *
     * @param context：上下文
     * @param imgs：多张图片路径组成的数组
     */
    public static void start(final Context context, ArrayList<String> imgs) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("imgs", imgs);
        context.startActivity(intent);
    }

    /**
     * 启动带单张图片的发布界面
     *
     * @param context：上下文
     * @param img：图片路径
     */
    public static void start(final Context context, String img) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("img", img);
        context.startActivity(intent);
    }

    /**
     * 启动带单个视频的发布界面
     *
     * @param context
     * @param video：视频路径
     * @param firstImg：视频第一帧图片路径
     */
    public static void start(final Context context, String video, String firstImg) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        // initView shows the video only when both extras are non-null.
        intent.putExtra("video", video);
        intent.putExtra("firstImg", firstImg);
        context.startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_publish_article);
    }

    @Override
    protected void initView() {
        super.initView();

        // The filter cuts input beyond 50 characters, so the counter can never go past "50/50".
        titleEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TITLE_MAX_NUM)});
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For example, after 12 characters are typed the counter reads "12/50".
                titleNum.setText(charSequence.length() + "/" + TITLE_MAX_NUM);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONTENT_MAX_NUM)});
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                contentNum.setText(charSequence.length() + "/" + CONTENT_MAX_NUM);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The adapter's add cell is the only route into the camera/album menu.
        adapter = new PublishArticleImgListAdapter(this, new PublishArticleImgListListener() {
            @Override
            public void onAddClick() {
                showAddMediaMenu();
            }
        });
        // 先设置图片列表为三列显示
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        imgList.setLayoutManager(layoutManager);
        imgList.setAdapter(adapter);
        // The title section starts hidden; only an edited article with a non-empty title shows it.
        titleLayout.setVisibility(View.GONE);
        toggleTitleBtn.setText("添加标题");
        // All extras are read, and the branches below decide which one is displayed.
        Article article = (Article) getIntent().getSerializableExtra("article");
        ArrayList<String> imgs = (ArrayList<String>) getIntent().getSerializableExtra("imgs");
        String img = getIntent().getStringExtra("img");
        video = getIntent().getStringExtra("video");
        videoFirstImg = getIntent().getStringExtra("firstImg");
        if (article != null) {
            if (!TextUtils.isEmpty(article.getTitle())) {
                titleLayout.setVisibility(View.VISIBLE);
                toggleTitleBtn.setText("移除标题");
                titleEt.setText(article.getTitle());
            }

            if (!TextUtils.isEmpty(article.getContent())) {
                contentEt.setText(article.getContent());
            }

            // When editing, the article's video fields replace any video extra, and they may be
            // null.
            video = article.getVideo_url();
            videoFirstImg = article.getVideo_cover_url();
            if (article.getPic_urls() != null) {
                // pic_urls is comma separated; for example, "a.jpg,b.jpg" gives a two-item list.
                String[] urls = article.getPic_urls().split(",");
                imgs = new ArrayList<>(Arrays.asList(urls));
            }
        }
        // 显示不同的图片
        if (imgs != null) {
            // The image list takes precedence over a single image, and either one takes precedence
            // over a video.
            adapter.setData(imgs);
        } else if (img != null) {
            List<String> imgs2 = new ArrayList<>();
            imgs2.add(img);
            adapter.setData(imgs2);
        } else if (video != null && videoFirstImg != null) {
            // A video needs both its path and its cover image to be shown.
            initByVideo();
        }
    }

    @OnClick(R.id.title_num)
    public void onTitleNumClick() {
        // Tapping the counter moves focus to its field.
        titleEt.requestFocus();
    }

    @OnClick(R.id.content_num)
    public void onContentNumClick() {
        contentEt.requestFocus();
    }

    @OnClick(R.id.publish_btn)
    public synchronized void publish() {
        // The flag stays true across the asynchronous token, upload and publish callbacks, so it
        // blocks taps while the network work is still running.
        if (isPublishing) {
            Utils.showToast(this, "发布中");
            return;
        }
        isPublishing = true;
        String content = contentEt.getText().toString();
        // At least one of video, images or body text is required; a title alone does not count.
        if (video == null && adapter.getItems().size() == 0 && TextUtils.isEmpty(content)) {
            Utils.showToast(this, "请在文章，照片，视频中至少选择一项来填写");
            // Clearing the flag lets the user try again after fixing the input.
            isPublishing = false;
            return;
        }

        // A title is required only while the title section is visible.
        if (titleLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(titleEt.getText().toString())) {
            Utils.showToast(this, "请输入标题");
            isPublishing = false;
            return;
        }

        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setLabel("发布中")
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        // Any media needs an upload token first; a text-only post goes straight to doPublish.
        if (video != null || adapter.getItems().size() > 0) {
            getUploadToken();
        } else {
            doPublish();
        }
    }

    @OnClick(R.id.video_delete_btn)
    public void deleteVideo() {
        // The video file is deleted from disk only when it came from the camera; the cover file is
        // always deleted.
        if (canVideoDelete) {
            FileUtil.deleteFile(video);
        }
        FileUtil.deleteFile(videoFirstImg);
        // Clearing both fields makes publish and doPublish treat the post as image or text only.
        video = null;
        videoFirstImg = null;

        imgList.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.video_layout)
    public void playVideo() {
        if (video != null) {
            // Builds a temporary Article that holds the local paths and cover size for the player
            // screen.
            Article article = new Article();
            article.setVideo_url(video);
            article.setVideo_cover_url(videoFirstImg);
            // decodeBound returns width at index 0 and height at index 1, as the setter calls
            // show.
            int[] arr = BitmapDecoder.decodeBound(videoFirstImg);
            article.setCover_width(arr[0]);
            article.setCover_height(arr[1]);
            ArticleVideoActivity.start(this, article);
        }
    }

    @OnClick(R.id.toggle_title_btn)
    public void toggleTitle() {
        if (titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
            // Clearing the text means doPublish will not send a title that is no longer visible.
            titleEt.setText("");
            toggleTitleBtn.setText("添加标题");
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            toggleTitleBtn.setText("移除标题");
        }
    }

    /**
     * 获取上传媒体资源时所必须的token
     */
    private void getUploadToken() {
        RequestBuilder builder = new RequestBuilder(this);
        // The token request goes through postByVersion with the same version string as the publish
        // request.
        builder.url = "qiniu-upload-token/";
        NetWorkService.postByVersion(builder, new NetWorkHandler<BaseObjectResult<QiuniuToken>>() {
            @Override
            public void OnSuccess(int code, String message, BaseObjectResult<QiuniuToken> result) {
                // An unsuccessful result hides the progress indicator and resets the flag without
                // a toast; only OnFailure shows a message.
                if (result.getSuccess()) {
                    uploadMedia(result.getData().getToken());
                } else {
                    progressHUD.dismiss();
                    isPublishing = false;
                }

            }

            @Override
            public void OnFailure(String message) {
                progressHUD.dismiss();
                isPublishing = false;

                Utils.showToast(PublishArticleActivity.this, message);
            }
        }, "v1.4.0");
    }

    /**
     * 具体上传媒体资源到七牛云
     *
     * @param token
     */
    private void uploadMedia(String token) {
        // A new UploadManager is made for each attempt; every put call reports back through its
        // completion handler.
        UploadManager uploadManager = new UploadManager();

        if (video != null) {
            // The keys are reset so that a retry cannot reuse keys from an earlier attempt and
            // publish before both new uploads finish.
            qiniuVideoKey = null;
            qiniuVideoCoverKey = null;
            // 因为需要同时上传视频和它封面图所以发布帖子的请求只有在二者都上传成功之后才可以进行
            uploadManager.put(new File(video), null, token, new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    try {
                        // A failed upload hands no response: it takes the failure path below.
                        if (!responseInfo.isOK()) {
                            // A failed response is turned into a JSONException so that it and a
                            // missing "key" share the single catch below.
                            throw new JSONException(responseInfo.toString());
                        }
                        // The stored address is the asset host followed by the key returned in
                        // the upload response.
                        qiniuVideoKey = ASSETS_ROOT + (jsonObject.getString("key"));
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Utils.showToast(PublishArticleActivity.this, "上传失败");
                        isPublishing = false;
                        progressHUD.dismiss();
                    }

                    // Both handlers run this check, so whichever finishes second publishes. For
                    // example, if the cover finishes first nothing happens, and the later video
                    // callback finds both keys and calls doPublish.
                    if (qiniuVideoKey != null && qiniuVideoCoverKey != null) {
                        doPublish();
                    }
                }
            }, null);

            // The cover upload runs alongside the video upload using the same token.
            uploadManager.put(new File(videoFirstImg), null, token, new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    try {
                        if (!responseInfo.isOK()) {
                            throw new JSONException(responseInfo.toString());
                        }
                        qiniuVideoCoverKey = ASSETS_ROOT + (jsonObject.getString("key"));
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Utils.showToast(PublishArticleActivity.this, "上传失败");
                        isPublishing = false;
                        progressHUD.dismiss();

                    }
                    if (qiniuVideoKey != null && qiniuVideoCoverKey != null) {
                        doPublish();
                    }
                }
            }, null);
        } else {
            // Image branch, used only when there is no video.
            List<String> imgs = adapter.getItems();
            // For example, three images give three empty slots, filled as each upload succeeds.
            qiniuImgKeys = new String[imgs.size()];
            // 图片是并发上传的，用计数判断是否全部上传完成
            imgUploadNum = 0;
            for (int i = 0; i < imgs.size(); i++) {
                String img = imgs.get(i);
                // 先将图片压缩一下再进行上传
                File file = ArticleUtils.getSmallEnoughImage(this, new File(img));
                // Only the first image's compressed path is kept, for the single-image cover size.
                if (i == 0) {
                    singleImg = file.getAbsolutePath();
                }
                // A final copy of i lets each callback write to its own slot.
                final int index = i;
                uploadManager.put(file, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        try {
                            if (!responseInfo.isOK()) {
                                throw new JSONException(responseInfo.toString());
                            }
                            // Indexed by position, so the keys follow the list order and not the
                            // order the uploads complete in.
                            qiniuImgKeys[index] = ASSETS_ROOT + (jsonObject.getString("key"));
                            imgUploadNum++;
                            // With three images, the third success raises the count to 3, which
                            // equals the length and triggers doPublish.
                            if (imgUploadNum == qiniuImgKeys.length) {
                                doPublish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Utils.showToast(PublishArticleActivity.this, "上传失败");
                            isPublishing = false;
                            progressHUD.dismiss();
                        }
                    }
                }, null);
            }
        }
    }

    /**
     * Builds the article request from the current fields. When media is present it must run only
     * after the uploads have filled the key fields. Title and content are added only when
     * non-empty.
     */
    public void doPublish() {
        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "article/";
        String title = titleEt.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            builder.addParam("title", title);
        }
        String content = contentEt.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            builder.addParam("content", content);
        }

        if (video != null) {
            // The cover size is read from the local cover file.
            int[] arr = BitmapDecoder.decodeBound(videoFirstImg);
            builder.addParam("video_url", qiniuVideoKey);
            builder.addParam("video_cover_url", qiniuVideoCoverKey);
            // Duration is in whole seconds and video_size is the local file length in bytes; the
            // numbers are sent as strings.
            builder.addParam("video_duration", videoDurationBySecond + "");
            builder.addParam("video_size", new File(video).length() + "");
            builder.addParam("cover_width", arr[0] + "");
            builder.addParam("cover_height", arr[1] + "");
        } else if (adapter.getItems().size() > 0) {
            // Joined in list order, for example "<root>k1,<root>k2", the same comma format that
            // initView splits.
            builder.addParam("pic_urls", TextUtils.join(",", qiniuImgKeys));
            // Cover dimensions are sent only for a single image; several images send none.
            if (adapter.getItems().size() == 1) {
                int[] arr = BitmapDecoder.decodeBound(singleImg);
                builder.addParam("cover_width", arr[0] + "");
                builder.addParam("cover_height", arr[1] + "");
            }
        }

        NetWorkService.postByVersion(builder, new NetWorkHandler<BaseObjectResult<Object>>() {
            @Override
            public void OnSuccess(int code, String message, BaseObjectResult<Object> result) {
                // The flag and progress indicator are cleared before the result is checked, so
                // they reset on both success and failure.
                isPublishing = false;
                progressHUD.dismiss();

                if (result.getSuccess()) {
                    // 发帖成功之后关闭发帖界面，返回到原来的界面
                    Utils.showToast(PublishArticleActivity.this, "发布成功");
                    PublishArticleActivity.this.finish();
                } else {
                    // The server's msg is preferred, with the handler's message used when msg is
                    // null.
                    String msg = result.getMsg() != null ? result.getMsg() : message;
                    Utils.showToast(PublishArticleActivity.this, msg);
                }
            }

            @Override
            public void OnFailure(String message) {
                isPublishing = false;
                progressHUD.dismiss();

                Utils.showToast(PublishArticleActivity.this, message);
            }
        }, "v1.4.0");
    }

    /**
     * 显示添加图片或视频的对话框
     */
    private void showAddMediaMenu() {
        // Index 0 is the camera and index 1 the album, matched against which below.
        String[] menu = {"拍摄", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Without camera permission nothing starts here; onRequestPermissionsResult
                    // starts the camera if a grant result later arrives under the camera
                    // permission code.
                    if (CameraActivity.hasPermissions(PublishArticleActivity.this)) {
                        // 告诉拍摄界面当前是否已经有图片
                        CameraActivity.start(PublishArticleActivity.this, adapter.getItems().size() > 0, REQUEST_CODE_CAMERA);
                    }
                } else {
                    // 跳转到相册的时候需要相关权限判断，最多可选9张图片
                    if (AlbumActivity.hasPermissions(PublishArticleActivity.this)) {
                        // The album gets the remaining slots out of 9; for example, with 4 images
                        // already chosen it allows 5 more.
                        AlbumActivity.start(PublishArticleActivity.this, 9 - adapter.getItems().size(), REQUEST_CODE_ALBUM);
                    } else {
                        Utils.showToast(PublishArticleActivity.this, "无相册访问权限");
                    }
                }
            }
        });
        builder.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_ALBUM) {
                String img = data.getStringExtra("img");
                // Both video fields are overwritten by every accepted result, so an image result
                // sets them back to null.
                video = data.getStringExtra("video");
                videoFirstImg = data.getStringExtra("firstImg");
                ArrayList<String> imgs = (ArrayList<String>) data.getSerializableExtra("imgs");

                // Only camera results make the video deletable in deleteVideo.
                canVideoDelete = requestCode == REQUEST_CODE_CAMERA;
                // Precedence is a single image, then a video with its cover, then an image list.
                if (img != null) {
                    adapter.addData(img);
                } else if (video != null && videoFirstImg != null) {
                    initByVideo();
                } else if (imgs != null) {
                    adapter.addData(imgs);
                }
            }
        }
    }

    private void initByVideo() {
        // Switches the screen to video mode by hiding the grid and showing the video preview.
        imgList.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        // The preview is resized to the cover's proportions and then loaded with rounded corners
        // and center crop.
        Utils.resizeVForImgPath(this, videoImg, videoFirstImg);
        MyGlideImageLoader.loadImgWithRoundCornerAndCenterCrop(this, videoImg, videoFirstImg);
        // 显示你拍摄或者选择的视频的具体时长
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(video);
            player.prepare();
            // getDuration is in milliseconds and the division truncates; for example, 65400 ms
            // becomes 65 s.
            videoDurationBySecond = player.getDuration() / 1000;
            videoDuration.setText(TimeUtil.secToTime(videoDurationBySecond));
        } catch (IOException e) {
            // On failure the duration keeps its previous value (0 at first) and the label is not
            // updated.
            e.printStackTrace();
        } finally {
            if (player != null) {
                // Releasing in finally frees the player on both the success and the failure path.
                player.release();
            }
        }
    }

    /**
     * 保存为文章草稿
     */
    private void saveDraftAndQuit() {
        // The draft stores local paths, and a video wins over images, as in publish.
        Article article = new Article();
        article.setTitle(titleEt.getText().toString());
        article.setContent(contentEt.getText().toString());
        if (video != null) {
            article.setVideo_url(video);
            article.setVideo_cover_url(videoFirstImg);
        } else if (adapter.getItems().size() > 0) {
            // Uses the same comma format that initView splits when the draft is opened for
            // editing.
            article.setPic_urls(TextUtils.join(",", adapter.getItems()));
        }

        ArticleDraftManager.saveDraft(article);
        finish();
    }

    /**
     * Finishes without a prompt only when there is no video, the adapter's item count is at most
     * one and both text fields are empty; otherwise a dialog offers to quit or to save a draft.
     */
    @Override
    public void onBackPressed() {
        // 对应于发布的文章为保存草稿或者直接不保存两种选择
        if (video == null && adapter.getItemCount() <= 1 &&
                contentEt.getText().toString().length() <= 0 &&
                titleEt.getText().toString().length() <= 0) {
            finish();
        } else {
            QuitArticlePublishDialog dialog = new QuitArticlePublishDialog(this, new QuitArticlePublishListener() {
                @Override
                public void onQuitBtnClick() {
                    finish();
                }

                @Override
                public void onSaveDraftBtnClick() {
                    saveDraftAndQuit();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera permission code is handled; a grant starts the camera with the same
        // arguments as the menu.
        if (requestCode == ArticleConstant.GET_CAMERA_ACT_PERMISSION_REQUEST) {
            if (CameraActivity.calculatePermissionsResult(grantResults)) {
                CameraActivity.start(this, adapter.getItems().size() > 0, REQUEST_CODE_CAMERA);
            } else {
                Utils.showToast(this, "请到设置-权限管理中开启");
            }
        }
    }
}
