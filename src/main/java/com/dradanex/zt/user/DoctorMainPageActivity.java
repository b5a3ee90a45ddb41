/*
 * Shows a doctor's profile page and lets the viewer switch between the doctor's visible notes and
 * a paged list of user comments. The doctor account comes from the "account" query parameter of
 * the launching Intent's data URI. fetchDoctorInfo loads the profile, and updateUI then fills the
 * header, builds both adapters and requests comment page 0. The tab clicks and onResume all go
 * through setListType, which swaps the RecyclerView adapter and the tab styling. loadComments and
 * the load-more listener share mPage and the comments list, and note and like taps come back
 * through the NotesListener and CommentListener callbacks.
 */
package com.dradanex.zt.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dradanex.zt.AddBriefReplyActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.adapters.CommentListener;
import com.dradanex.zt.adapters.CommentsAdapter;
import com.dradanex.zt.adapters.NotesAdapter;
import com.dradanex.zt.adapters.NotesListener;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.BriefResult;
import com.dradanex.zt.model.CommentResult;
import com.dradanex.zt.model.CommentsResult;
import com.dradanex.zt.model.DoctorInfoResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;

public class DoctorMainPageActivity extends BaseActivity implements NotesListener, CommentListener {
    /**
     * Which of the two tabs is shown; setListType keeps the tab styling and the RecyclerView
     * adapter in step with it.
     */
    private enum ListType {
        MY_BRIEFS, COMMENTS
    }

    @BindView(R.id.avatar)
    HeadImageView mAvatar;
    @BindView(R.id.text_doctor_name)
    TextView mDoctorName;
    @BindView(R.id.text_my_briefs)
    TextView mMyBriefs;
    @BindView(R.id.text_comments)
    TextView mComments;
    @BindView(R.id.under_line_first)
    View mUnderLineFirst;
    @BindView(R.id.under_line_second)
    View mUnderLineSecond;
    @BindView(R.id.text_service_times)
    TextView mServiceTimes;
    @BindView(R.id.text_thumb_times)
    TextView mThumbTimes;
    @BindView(R.id.text_signature)
    TextView mSignature;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private NotesAdapter notesAdapter;
    private DoctorInfoResult doctorInfo;
    private ListType listType;
    private KProgressHUD progressHUD;
    private String doctorId;
    /**
     * Sent as page_size in every comment request.
     */
    private int pageSize = 20;
    /**
     * Last page index that returned at least one comment; load-more asks for mPage + 1, and this
     * only advances when that page is non-empty.
     */
    private int mPage = 0;
    /**
     * Notes whose is_hidden is not 1, filled by updateUI; the notes adapter shows this list and
     * onClickNote reads from it by the clicked position.
     */
    ArrayList<BriefResult> enabledNotes = new ArrayList<BriefResult>();
    /**
     * Comments gathered across pages; page 0 replaces the list object and later pages append to
     * it.
     */
    ArrayList<CommentResult> comments = new ArrayList<CommentResult>();
    /**
     * Created in updateUI, so it stays null until the profile has loaded; setListType checks
     * doctorInfo before touching it.
     */
    private CommentsAdapter mCommentAdapter;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_doctor_main_page);
    }

    @Override
    protected void initView(){
        super.initView();
        // Without a data URI or an account parameter no request is made and the page stays empty.
        if (getIntent().getData()!=null){
            doctorId = getIntent().getData().getQueryParameter("account");
            if (doctorId != null){
                fetchDoctorInfo(doctorId);
            }
        }
        // Both pull gestures start off; updateUI installs the load-more handler, and setListType
        // enables load-more only on the comments tab.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    private void fetchDoctorInfo(String accountId) {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "doctors/doctor/" + accountId;
        NetWorkService.get(requestBuilder, new NetWorkHandler<DoctorInfoResult>() {
            @Override
            public void OnSuccess(int code, String message, DoctorInfoResult result) {
                // A reply whose success flag is false leaves the page unchanged, the same as a
                // network failure.
                if (result.isSuccess()) {
                    doctorInfo = result;
                    updateUI();
                }
            }

            @Override
            public void OnFailure(String errMsg) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateUI() {
        if (doctorInfo == null ) {
            return;
        }
        // The avatar loads only for a non-empty URL; otherwise the view keeps whatever it already
        // shows.
        if (doctorInfo.getAvatar() != null && !doctorInfo.getAvatar().isEmpty()) {
            mAvatar.loadAvatar(doctorInfo.getAvatar(), false);
        }
        mDoctorName.setText(doctorInfo.getNickname() + "的主页");
        mServiceTimes.setText(String.valueOf(doctorInfo.getInquiry_count()));
        mThumbTimes.setText(String.valueOf(doctorInfo.getGood_evaluation_count()));
        mSignature.setText(doctorInfo.getSignature());
        // Only notes that are not hidden are listed
        for (BriefResult briefResult: doctorInfo.getNotes()) {
            if (briefResult.getIs_hidden() != 1) {
                enabledNotes.add(briefResult);
            }
        }
        // The notes adapter is installed and filled here because onResume's setListType can run
        // before the profile arrives, while notesAdapter is still null.
        notesAdapter = new NotesAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(notesAdapter);
        notesAdapter.setData(enabledNotes);
        mCommentAdapter = new CommentsAdapter(this);
        // Page 0 of the comments loads right away, even while the notes tab is shown. This must
        // follow the adapter creation above, because the success handler calls
        // mCommentAdapter.setData.
        loadComments(mPage);
        // Tab labels get counts only when non-empty. For example, 3 visible notes give 我的科普(3),
        // while the comments label shows total_comment_count from the profile rather than the size
        // of any loaded page.
        if (enabledNotes.size() > 0) {
            mMyBriefs.setText("我的科普(" + String.valueOf(enabledNotes.size()) + ")");
        }
        if (doctorInfo.getComments().size() > 0) {
            mComments.setText("用户评价(" + doctorInfo.getTotal_comment_count() + ")");
        }
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A showing progress HUD means a comments request is still running, so load-more
                // pulls during it are ignored.
                if (progressHUD == null || !progressHUD.isShowing()) {
                    loadComments(mPage + 1);
                }
            }
        });
    }

    @Override
    public void onClickNote(BriefResult briefResult, int position) {
        UserInfoResult userInfoResult = UserInfoInstance.getInstance().getUserInfo();
        // The doctor viewing their own page edits the note instead of opening it
        if (doctorInfo.getId() == userInfoResult.getUser_id()) {
            // The edit screen receives the note as JSON plus its position as index and type 1; the
            // note is taken from enabledNotes by position.
            BriefResult note = enabledNotes.get(position);
            String title = note.getTitle();
            Intent intent = new Intent(this, AddBriefReplyActivity.class);
            intent.putExtra("note", JSON.toJSONString(note));
            intent.putExtra("title", "编辑科普内容");
            intent.putExtra("name", title);
            intent.putExtra("index", position);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            // For other viewers, a note without cells opens its URL in a web view, or does nothing
            // when the URL is empty; a note with cells opens in NoteActivity.
            if (briefResult.getBriefContent().getCells() == null || briefResult.getBriefContent().getCells().size() <= 0) {
                if (briefResult.getBriefContent().getUrl() != null && !briefResult.getBriefContent().getUrl().isEmpty()) {
                    StartActivityUtil.openWebViewActivity(this, briefResult.getBriefContent().getUrl(), null);
                }
            } else {
                NoteActivity.startActivity(this, briefResult);
            }
        }
    }

    @Override
    public void onClickLike(final int position, final CommentResult comment) {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.addParam("title", "");
        // The current self_like picks the endpoint: a liked comment posts to unlike, otherwise to
        // like.
        if (comment.isSelf_like()) {
            requestBuilder.url = "doctors/inquiry/" + comment.getId() + "/unlike";
        } else {
            requestBuilder.url = "doctors/inquiry/" + comment.getId() + "/like";
        }
        NetWorkService.post(requestBuilder, new NetWorkHandler<CommentResult>() {
            @Override
            public void OnSuccess(int code, String message, CommentResult commentResult) {
                // The server's reply body is not used. The local comment is flipped and its count
                // adjusted, so a liked comment with 5 likes becomes unliked with 4, and then the
                // adapter redraws that position. A failure leaves the comment untouched.
                Boolean self_like = !comment.isSelf_like();
                int likeCount;
                if (self_like) {
                    likeCount = comment.getLike_count() + 1;
                } else {
                    likeCount = comment.getLike_count() - 1;
                }
                comment.setLike_count(likeCount);
                comment.setSelf_like(self_like);
                mCommentAdapter.updateData(comment, position);
            }

            @Override
            public void OnFailure(String errMsg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first, returns to the notes tab, so coming back from the
        // edit or note screen always shows notes.
        setListType(ListType.MY_BRIEFS);
    }

    @OnClick(R.id.text_my_briefs)
    public void selectMyBriefs(View view) {
        // A click on the tab already shown is ignored.
        if (listType != ListType.MY_BRIEFS) {
            setListType(ListType.MY_BRIEFS);
        }
    }

    @OnClick(R.id.text_comments)
    public void selectComments(View view) {
        if (listType != ListType.COMMENTS) {
            setListType(ListType.COMMENTS);
        }
    }


    public void setListType(ListType type) {
        listType = type;
        if (listType == ListType.MY_BRIEFS) {
            recyclerView.setAdapter(notesAdapter);
            if (doctorInfo != null) {
                notesAdapter.setData(enabledNotes);
            }
            mMyBriefs.setTextColor(Color.parseColor("#9081F1"));
            mComments.setTextColor(Color.parseColor("#333333"));
            mMyBriefs.setTypeface(Typeface.DEFAULT_BOLD);
            mComments.setTypeface(Typeface.DEFAULT);
            mUnderLineFirst.setVisibility(View.VISIBLE);
            mUnderLineSecond.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);
        } else {
            // mCommentAdapter only exists once the profile has loaded; before that the
            // RecyclerView keeps its current adapter while the tab styling still switches.
            if (doctorInfo != null) {
                recyclerView.setAdapter(mCommentAdapter);
                mCommentAdapter.setData(comments);
            }
            mMyBriefs.setTextColor(Color.parseColor("#333333"));
            mComments.setTextColor(Color.parseColor("#9081F1"));
            mComments.setTypeface(Typeface.DEFAULT_BOLD);
            mMyBriefs.setTypeface(Typeface.DEFAULT);
            mUnderLineFirst.setVisibility(View.GONE);
            mUnderLineSecond.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            // Load-more is enabled only here, so the listener installed in updateUI can fire only
            // on the comments tab.
            refreshLayout.setEnableLoadmore(true);
        }
    }

    private void loadComments(final int page) {
        // A non-cancellable HUD is shown for every page request. onLoadMore checks whether it is
        // showing, and both callbacks dismiss it and end the refresh layout's loading state.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "doctors/comments/" + doctorId + "?page_size=" + pageSize + "&page=" + page;
        NetWorkService.get(requestBuilder, new NetWorkHandler<CommentsResult>() {
            @Override
            public void OnSuccess(int code, String message, CommentsResult commentsResult) {
                progressHUD.dismiss();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // A reply with a false success flag only stops the loading indicators.
                if (commentsResult.isSuccess()) {
                    if (commentsResult.getComments().size() > 0) {
                        // Page 0 replaces the list with the server's list, and later pages append
                        // to it. mPage moves to the requested page only when that page held
                        // comments. For example, after pages 0 and 1 (mPage 1), an empty page 2
                        // shows a toast and leaves mPage at 1, so the next pull asks for page 2
                        // again.
                        if (page == 0) {
                            comments = commentsResult.getComments();
                        } else {
                            comments.addAll(commentsResult.getComments());
                        }
                        mPage = page;
                        mCommentAdapter.setData(comments);
                    } else {
                        // An empty page 0 clears the list so the adapter shows no comments.
                        if (page == 0) {
                            comments.clear();
                            mCommentAdapter.setData(comments);
                        } else {
                            Toast.makeText(DoctorMainPageActivity.this, "没有更多评论了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void OnFailure(String errMsg) {
                progressHUD.dismiss();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

}
