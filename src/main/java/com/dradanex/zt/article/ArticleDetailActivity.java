/*
 * Shows one article, either with an embedded video player or with a list of images, along with its
 * paged comments and a bottom bar for liking, sharing and posting a comment. The article id comes
 * from the launch intent. initView wires the lists and the scroll and keyboard listeners, then
 * getData sends the article request and the first comment request side by side. When the article
 * arrives, initArticleDetail fills the views, sizes the player and adds the video fragment.
 * Comment pages are chained through commentFromId, the like, unlike and send actions update the
 * loaded Article in place, and back returns that Article to the caller.
 */
package com.dradanex.zt.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.adapters.ArticleDetailCommentAdapter;
import com.dradanex.zt.adapters.ArticleDetailImageAdapter;
import com.dradanex.zt.common.DisplayUtils;
import com.dradanex.zt.common.SoftKeyBoardListener;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.Article;
import com.dradanex.zt.model.BaseListResult;
import com.dradanex.zt.model.BaseObjectResult;
import com.dradanex.zt.model.Comment;
import com.dradanex.zt.model.Up;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.user.UserProfileActivity;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * 帖子详情页面，同时适用于图文和视频
 */
public class ArticleDetailActivity extends BaseActivity implements VideoFragmentListener {

    /**
     * Request code shared by both startForResult overloads; the caller's onActivityResult receives
     * the Article that onBackPressed puts under "article".
     */
    public static final int REQUEST_CODE_GO_DETAIL = 1000;

    /**
     * Launch with no result expected; the id travels under the "article_id" extra that initView
     * reads back.
     */
    public static void start(Context context, int articleId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    /**
     * Launch from an activity that wants the possibly updated Article back when the user leaves.
     */
    public static void startForResult(Activity activity, int articleId) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("article_id", articleId);
        activity.startActivityForResult(intent, REQUEST_CODE_GO_DETAIL);
    }

    /**
     * Fragment variant: the result is delivered through the fragment's own onActivityResult.
     */
    public static void startForResult(Fragment fragment, int articleId) {
        Intent intent = new Intent(fragment.getActivity(), ArticleDetailActivity.class);
        intent.putExtra("article_id", articleId);
        fragment.startActivityForResult(intent, REQUEST_CODE_GO_DETAIL);
    }


    /**
     * Outer scroller; the image and comment lists both have nested scrolling turned off, so all
     * vertical scrolling happens here.
     */
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Author strip in the title area; its alpha follows how far the info block has been scrolled
     * past.
     */
    @BindView(R.id.title_info_layout)
    LinearLayout titleInfoLayout;
    /**
     * Covers the page until the article loads; emptyToastView inside it is shown only when the
     * server returns no article.
     */
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    @BindView(R.id.empty_toast_view)
    TextView emptyToastView;
    @BindView(R.id.title_avatar)
    HeadImageView titleAvatar;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.video_outer_layout)
    FrameLayout videoOuterLayout;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.info_layout)
    RelativeLayout infoLayout;
    @BindView(R.id.avatar)
    HeadImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.image_title)
    TextView imageTitle;
    @BindView(R.id.content)
    TextView content;
    /**
     * Overlay shown when an article has more images than ArticleConstant.MASK_IMG_NUM;
     * readWholeBtn hides it.
     */
    @BindView(R.id.mask_layout)
    LinearLayout maskLayout;
    @BindView(R.id.img_layout)
    FrameLayout imgLayout;
    @BindView(R.id.img_list)
    RecyclerView imgList;

    @BindView(R.id.total_comment_num)
    TextView totalCommentNum;
    @BindView(R.id.comment_list)
    RecyclerView commentList;

    /**
     * Comment input; while the keyboard is up, the bottom bar swaps the comment, like and share
     * buttons for sendBtn.
     */
    @BindView(R.id.comment_et)
    EditText commentEt;
    @BindView(R.id.comment_btn)
    LinearLayout commentBtn;
    @BindView(R.id.comment_label)
    TextView commentLabel;
    @BindView(R.id.up_btn)
    LinearLayout upBtn;
    @BindView(R.id.up_label)
    TextView upLabel;
    @BindView(R.id.share_btn)
    LinearLayout shareBtn;
    @BindView(R.id.send_btn)
    TextView sendBtn;

    /**
     * Stays null until initArticleDetail finds picture URLs on the article.
     */
    ArticleDetailImageAdapter articleDetailImageAdapter;
    /**
     * Created with the field so initView can attach it to the list before any data exists.
     */
    ArticleDetailCommentAdapter articleDetailCommentAdapter = new ArticleDetailCommentAdapter(this);

    /**
     * Kept as a field so the list's scroll listener can compare the last visible position with the
     * item count.
     */
    LinearLayoutManager commentLinearLayoutManager;

    /**
     * Shared by getArticleDetail and sendComment; each call replaces it with a new dialog, and
     * each callback dismisses whichever one is current.
     */
    private KProgressHUD progressHUD;

    /**
     * -1 when the launch intent carries no id.
     */
    int articleId;//帖子ID
    /**
     * Null until the detail request succeeds with data; the like and share handlers check for
     * that, and onBackPressed may return it as null.
     */
    Article article;

    /**
     * Scroll position at which the title strip starts to fade in; together with infoLayoutHeight
     * it defines the fade range. Both stay 0 until the article loads.
     */
    int infoLayoutTop;
    int infoLayoutHeight;

    /**
     * Flipped by toggleVideoFullScreen to choose which container receives the fragment next.
     */
    private boolean isVideoFragmentFullScreen = false;
    /**
     * Created once the article turns out to have a video; onDestroy hands it destroyFromActivity.
     */
    ArticleVideoFragment articleVideoFragment;

    /**
     * Total taken from the first comment page's meta; loading more stops once the adapter holds
     * this many items.
     */
    private int commentTotalCount = 0;
    private int commentPageSize = 20;
    /**
     * Paging cursor. 0 asks for the first page and makes the response replace the list; any other
     * value is the id of the last comment received, and the next page is appended.
     */
    private int commentFromId = 0;


    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_article_detail);
    }

    /**
     * articleId must be read before getData runs, and leftover video fragments must be removed
     * before any new one can be added.
     */
    @Override
    protected void initView() {
        super.initView();
        articleId = getIntent().getIntExtra("article_id", -1);

        commentLinearLayoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(commentLinearLayoutManager);
        commentList.setAdapter(articleDetailCommentAdapter);
        //禁用掉子view滑动，仅使得父容器滑动
        commentList.setNestedScrollingEnabled(false);
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the last row visible and the adapter
                // holds fewer items than the total: holding 40 of 45 triggers a fetch, and 45 of
                // 45 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (commentLinearLayoutManager.findLastVisibleItemPosition() == commentLinearLayoutManager.getItemCount() - 1) {
                        if (articleDetailCommentAdapter.getItemCount() < commentTotalCount) {
                            //加载更多
                            getArticleComments();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example with infoLayoutTop 300 and infoLayoutHeight 200: scrollY 250 gives -50
                // and alpha 0, scrollY 400 gives 100 and alpha 0.5, and scrollY 600 gives 300 and
                // alpha 1.
                int height = scrollY - infoLayoutTop;
                if (height < 0) {
                    titleInfoLayout.setAlpha(0f);
                } else if (height > infoLayoutHeight) {
                    titleInfoLayout.setAlpha(1f);
                } else {
                    titleInfoLayout.setAlpha(height * 1.0f / infoLayoutHeight);
                }
                // The comment list does not scroll inside this view, so its own scroll listener
                // never fires: reaching the bottom here loads the next page of comments.
                if (!v.canScrollVertically(1) && articleDetailCommentAdapter.getItemCount() < commentTotalCount) {
                    getArticleComments();
                }
            }
        });
        // Starts transparent so the strip appears only after scrolling.
        titleInfoLayout.setAlpha(0f);
        // Both callbacks post through runOnUiThread, so the visibility changes run on the main
        // thread whichever thread reports the keyboard change.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commentBtn.setVisibility(View.GONE);
                        upBtn.setVisibility(View.GONE);
                        shareBtn.setVisibility(View.GONE);
                        sendBtn.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void keyBoardHide(int height) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commentBtn.setVisibility(View.VISIBLE);
                        upBtn.setVisibility(View.VISIBLE);
                        shareBtn.setVisibility(View.VISIBLE);
                        sendBtn.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Start state before any data: send is hidden until the keyboard shows, the player is
        // hidden until a video article loads, and the empty layout covers the page with its
        // message hidden.
        sendBtn.setVisibility(View.GONE);
        videoOuterLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyToastView.setVisibility(View.GONE);

        // A recreated screen gets its video fragment back from the saved state, without the
        // video: it goes before it draws, and initArticleDetail adds one once the article loads.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ArticleVideoFragment) {
                // commitNow applies the removal right away rather than queuing it, so the fragment
                // is gone before anything else is added.
                getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
        }

        // Sends the article and first-page comment requests; their responses can arrive in either
        // order.
        getData();
    }

    /**
     * 帖子加载完成后的初始化
     */
    private void initArticleDetail() {
        // Read once the response has arrived; by then the layout has been measured, whereas
        // reading it in initView would give 0.
        infoLayoutHeight = infoLayout.getHeight();
        // A non-null video URL selects the video layout; anything else gets the image-and-text
        // layout.
        if (article.getVideo_url() != null) {
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            // Portrait covers (height greater than width) get a 412dp player. All others, and
            // covers without a size, get 250dp.
            layoutParams.height = article.getCover_height() != null && article.getCover_width() != null
                    && article.getCover_height() > article.getCover_width() ? DisplayUtils.dip2px(this, 412f) : DisplayUtils.dip2px(this, 250f);
            videoLayout.setLayoutParams(layoutParams);
            videoOuterLayout.setVisibility(View.VISIBLE);
            videoTitle.setVisibility(View.VISIBLE);
            imageTitle.setVisibility(View.GONE);
            // The fade starts at a fixed 234dp offset plus the height of the video title that was
            // just made visible.
            infoLayoutTop = DisplayUtils.dip2px(this, 234f) + videoTitle.getHeight();
            articleVideoFragment = new ArticleVideoFragment();
            //防止后台有null
            int videoWidth = article.getCover_width() != null ? article.getCover_width() : 0;
            int videoHeight = article.getCover_height() != null ? article.getCover_height() : 0;
            int videoDuration = article.getVideo_duration() != null ? article.getVideo_duration() : 0;
            int videoSize = article.getVideo_size() != null ? article.getVideo_size() : 0;
            // Ratio of player height to screen width; for example, a 750 px player on a 1080 px
            // wide screen gives about 0.69.
            articleVideoFragment.setSmallViewRadio(layoutParams.height * 1.0f / ScreenUtils.getScreenWidth(this));
            // Missing sizes go in as 0. This activity is passed as the listener, so the fragment
            // can call toggleVideoFullScreen.
            articleVideoFragment.setVideoInfoAndListener(article.getVideo_url(), article.getVideo_cover_url(),
                    videoWidth, videoHeight, videoDuration, videoSize, this);
            // Plain commit, so the fragment attaches asynchronously after this method returns.
            getSupportFragmentManager().beginTransaction().add(R.id.video_layout, articleVideoFragment).commit();
            // The action bar is hidden only for video articles; video_back_btn is then handled by
            // onVideoBackBtnClick.
            getSupportActionBar().hide();
        } else {
            videoOuterLayout.setVisibility(View.GONE);
            videoTitle.setVisibility(View.GONE);
            imageTitle.setVisibility(View.VISIBLE);
            // Image articles start fading the title strip 16dp down.
            infoLayoutTop = DisplayUtils.dip2px(this, 16);
        }
        // The author is shown both in the title strip and in the info block; with no user, both
        // stay empty.
        Article.User user = article.getUser();
        if (user != null) {
            titleAvatar.loadAvatar(user.getAvatar(), false);
            titleName.setText(user.getNickname());
            avatar.loadAvatar(user.getAvatar(), false);
            name.setText(user.getNickname());
        }
        if (article.getCreated_at() != null) {
            time.setText(ArticleUtils.getTimeForShort(article.getCreated_at()));
        }

        if (article.getTitle() != null) {
            videoTitle.setText(article.getTitle());
            imageTitle.setText(article.getTitle());
        } else {
            videoTitle.setVisibility(View.GONE);
            imageTitle.setVisibility(View.GONE);
        }
        if (article.getContent() != null) {
            // Two ideographic spaces (U+3000) indent the first line, as Chinese text usually is.
            content.setText("\u3000\u3000" + article.getContent());
        } else {
            content.setVisibility(View.GONE);
        }
        boolean showMask = false;
        if (article.getPic_urls() != null) {
            //加载图片
            String[] urls = article.getPic_urls().split(",");
            articleDetailImageAdapter = new ArticleDetailImageAdapter(this, urls);
            imgList.setLayoutManager(new LinearLayoutManager(this));
            imgList.setNestedScrollingEnabled(false);
            imgList.setAdapter(articleDetailImageAdapter);

            if (urls.length > ArticleConstant.MASK_IMG_NUM) {
                showMask = true;
            }
        } else {
            imgLayout.setVisibility(View.GONE);
        }
        // Shows the article's own count until the first comment page overwrites it with the meta
        // total; null or 0 falls back to the plain label.
        if (article.getComment_count() != null && article.getComment_count() > 0) {
            commentLabel.setText("" + article.getComment_count());
        } else {
            commentLabel.setText("评论");
        }
        // The like state shows only through the button's selected flag; the label text stays
        // fixed.
        updateUpBtn();
        upLabel.setText("赞");

        // The mask is applied last, after the image list has been set up.
        if (showMask) {
            maskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the author's profile using the article's yunxin_accid.
     */
    @OnClick(R.id.avatar)
    public void onAvatarClick() {
        UserProfileActivity.start(this, article.getYunxin_accid());
    }

    @OnClick(R.id.video_back_btn)
    public void onVideoBackBtnClick() {
        onBackPressed();
    }

    /**
     * Hides the overlay, clears the adapter's mask flag, then rebinds every row so images already
     * drawn masked redraw in full.
     */
    @OnClick(R.id.read_whole_btn)
    public void readWholeBtn() {
        maskLayout.setVisibility(View.GONE);
        articleDetailImageAdapter.setShowMask(false);
        articleDetailImageAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the outer view to the position of the comments header.
     */
    @OnClick(R.id.comment_btn)
    public void onCommentBtnClick() {
        scrollView.smoothScrollTo(0, totalCommentNum.getTop());
    }

    /**
     * Requires login. A non-null up_id means the current user already liked the article, so that
     * like record is deleted; otherwise a new like is posted.
     */
    @OnClick(R.id.up_btn)
    public void onUpBtnClick() {
        if (!Preferences.hasLogin()) {
            StartActivityUtil.goLogin(this);
            return;
        }
        if (article != null) {
            if (article.getUp_id() != null) {
                //已赞，点击取消赞
                notUp(article.getUp_id());
            } else {
                up();
            }
        }
    }

    @OnClick(R.id.share_btn)
    public void onShareBtnClick() {
        if (!Preferences.hasLogin()) {
            StartActivityUtil.goLogin(this);
            return;
        }
        if (article != null) {
            ArticleShareActivity.start(this, article);
        }
    }

    /**
     * Requires login and non-empty text; TextUtils.isEmpty checks only for null or zero length, so
     * text made only of spaces still gets sent.
     */
    @OnClick(R.id.send_btn)
    public void onSendBtnClick() {
        if (!Preferences.hasLogin()) {
            StartActivityUtil.goLogin(this);
            return;
        }
        String content = commentEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Utils.showToast(this, "请输入评论内容");
            return;
        }
        sendComment(content);
    }

    /**
     * The selected state drives how the button is drawn: selected when a like record id is
     * present.
     */
    private void updateUpBtn() {
        if (article.getUp_id() != null) {
            upBtn.setSelected(true);
        } else {
            upBtn.setSelected(false);
        }
    }

    /**
     * Moves the same fragment between the inline and full-screen containers. It removes the
     * fragment and flushes that removal synchronously with executePendingTransactions, then
     * re-adds it to the other container; without the flush, the add would be queued while the
     * fragment is still attached.
     */
    @Override
    public void toggleVideoFullScreen() {
        isVideoFragmentFullScreen = !isVideoFragmentFullScreen;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(articleVideoFragment).commit();
        fragmentManager.executePendingTransactions();
        if (isVideoFragmentFullScreen) {
            //全屏
            fragmentManager.beginTransaction().add(R.id.video_layout_full_screen, articleVideoFragment).commit();
        } else {
            //非全屏
            fragmentManager.beginTransaction().add(R.id.video_layout, articleVideoFragment).commit();
        }
    }

    /**
     * A negative id, meaning the extra was missing, closes the screen.
     */
    private void getData() {
        if (articleId < 0) {
            finish();
        }
        getArticleDetail();
        getArticleComments();
    }

    /**
     * ----------------------------------------------------------------------------------------------
     * 接口
     * ----------------------------------------------------------------------------------------------
     */
    private void getArticleDetail() {
        // A non-cancellable spinner blocks the page until the article response arrives.
        progressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();

        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "article/" + articleId;
        String myUserId = Preferences.getMyUserId();
        // The user id is sent only when logged in.
        if (!TextUtils.isEmpty(myUserId)) {
            requestBuilder.addParam("uid", myUserId);
        }
        NetWorkService.getByVersion(requestBuilder, new NetWorkHandler<BaseObjectResult<Article>>() {
            @Override
            public void OnSuccess(int errorCode, String errorMsg, BaseObjectResult<Article> result) {
                progressHUD.dismiss();
                // A response that is not successful only dismisses the spinner and leaves the
                // empty layout up with no message.
                if (result.getSuccess()) {
                    if (result.getData() == null) {
                        emptyToastView.setVisibility(View.VISIBLE);
                        // Success without data shows the message, then finishDelay closes the
                        // screen.
                        finishDelay();
                    } else {
                        article = result.getData();
                        // The views are filled before the covering layout is hidden, so no
                        // half-filled page shows.
                        initArticleDetail();
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void OnFailure(String errorMsg) {
                Utils.showToast(ArticleDetailActivity.this, errorMsg);
                progressHUD.dismiss();
            }
        }, "v1.4.0");
    }

    private void getArticleComments() {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "comment/";
        requestBuilder.addParam("article_id__eq", "" + articleId);
        // Cursor and page size drive the server paging; from_id 0 requests the first page.
        requestBuilder.addParam("from_id", String.valueOf(commentFromId));//上个列表最后一个的Id
        requestBuilder.addParam("count", String.valueOf(commentPageSize));
        String myUserId = Preferences.getMyUserId();
        if (!TextUtils.isEmpty(myUserId)) {
            requestBuilder.addParam("uid", myUserId);
        }
        NetWorkService.getByVersion(requestBuilder, new NetWorkHandler<BaseListResult<Comment>>() {
            @Override
            public void OnSuccess(int errorCode, String errorMsg, BaseListResult<Comment> result) {
                if (result.getSuccess()) {
                    // First page: it replaces the list, sets the header and the bottom-bar count,
                    // and copies the total into the article if the article has already loaded (it
                    // may still be null, since the two requests race).
                    if (commentFromId == 0) {
                        //第一次设置头
                        totalCommentNum.setText("全部评论（" + result.getMeta().getTotal_count() + "）");
                        commentLabel.setText("" + result.getMeta().getTotal_count());
                        articleDetailCommentAdapter.setData(result.getData());
                        //评论总数
                        commentTotalCount = result.getMeta().getTotal_count();
                        if (article != null) {
                            article.setComment_count(commentTotalCount);
                        }
                    } else {
                        articleDetailCommentAdapter.addData(result.getData());
                    }
                    // The cursor advances only on a non-empty page; an empty page leaves it as it
                    // was.
                    if (result.getData().size() > 0) {
                        commentFromId = result.getData().get(result.getData().size() - 1).getId();
                    }
                }
            }

            @Override
            public void OnFailure(String errorMsg) {
                Utils.showToast(ArticleDetailActivity.this, errorMsg);
            }
        }, "v1.4.0");

    }

    /**
     * On success, the input is cleared and the cursor reset to 0, so the whole list reloads from
     * the first page with the new comment and a fresh total.
     */
    private void sendComment(String content) {
        progressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setLabel("发布评论中").setAnimationSpeed(2).setDimAmount(0.5f).show();

        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "comment/";
        requestBuilder.addParam("article_id", articleId + "");
        requestBuilder.addParam("content", content);
        NetWorkService.postByVersion(requestBuilder, new NetWorkHandler<BaseObjectResult<Comment>>() {
            @Override
            public void OnSuccess(int errorCode, String errorMsg, BaseObjectResult<Comment> result) {
                progressHUD.dismiss();
                if (result.getSuccess()) {
                    // Clearing happens only on success, so the text stays for another try if the
                    // server refuses it.
                    commentEt.setText("");
                    commentFromId = 0;
                    getArticleComments();
                } else {
                    if (result.getMsg() != null) {
                        Utils.showToast(ArticleDetailActivity.this, result.getMsg());
                    }
                }

            }

            @Override
            public void OnFailure(String errorMsg) {
                Utils.showToast(ArticleDetailActivity.this, errorMsg);
                progressHUD.dismiss();
            }
        }, "v1.4.0");
    }

    private void up() {
        // Disabled during the request so repeated taps cannot post twice; every outcome re-enables
        // it.
        upBtn.setEnabled(false);
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "article-user-log/";
        requestBuilder.addParam("article_id", articleId + "");
        requestBuilder.addParam("type", "up");
        NetWorkService.postByVersion(requestBuilder, new NetWorkHandler<BaseObjectResult<Up>>() {
            @Override
            public void OnSuccess(int errorCode, String errorMsg, BaseObjectResult<Up> result) {
                if (result.getSuccess()) {
                    // Stores the new record's id so the next tap unlikes. A null count counts as
                    // 0, so null becomes 1 and 4 becomes 5.
                    article.setUp_id(result.getData().getId());
                    article.setUp_count((article.getUp_count() == null ? 0 : article.getUp_count()) + 1);
                    updateUpBtn();
                } else {
                    if (result.getMsg() != null) {
                        Utils.showToast(ArticleDetailActivity.this, result.getMsg());
                    }
                }
                upBtn.setEnabled(true);
            }

            @Override
            public void OnFailure(String errorMsg) {
                upBtn.setEnabled(true);
                Utils.showToast(ArticleDetailActivity.this, errorMsg);
            }
        }, "v1.4.0");
    }

    /**
     * Deletes the like record by its id; the response body is ignored.
     */
    private void notUp(int upId) {
        upBtn.setEnabled(false);
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "article-user-log/" + upId;
        NetWorkService.deleteByVersion(requestBuilder, new NetWorkHandler<Object>() {
            @Override
            public void OnSuccess(int errorCode, String errorMsg, Object result) {
                // Clearing up_id makes the next tap post a new like.
                article.setUp_id(null);
                // A null count becomes 0; any other value drops by one, so 5 becomes 4.
                article.setUp_count(article.getUp_count() == null ? 0 : article.getUp_count() - 1);
                updateUpBtn();
                upBtn.setEnabled(true);
            }

            @Override
            public void OnFailure(String errorMsg) {
                upBtn.setEnabled(true);
                Utils.showToast(ArticleDetailActivity.this, errorMsg);
            }
        }, "v1.4.0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only for video articles, so image articles skip the release.
        if (articleVideoFragment != null) {
            articleVideoFragment.destroyFromActivity();
        }
    }

    /**
     * Replaces the default back behaviour: it always returns RESULT_OK with the current Article,
     * which can be null if loading failed, so the caller can refresh its like and comment counts.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("article", article);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Closes the screen after 2000 ms. Posting through emptyLayout runs the finish on the main
     * thread and leaves time for the empty message to be read.
     */
    private void finishDelay() {
        emptyLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArticleDetailActivity.this.finish();
            }
        }, 2000);
    }
}
