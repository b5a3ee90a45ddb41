/*
 * Shows a paged, pull-to-refresh list of the articles written by one user, whose id comes from the
 * launch intent. initView builds the list, the refresh header and the load-more footer, wires a
 * toolbar double tap to scroll to the top, and loads the first page. loadData fetches one page
 * after the cursor fromId. When fromId is 0 the page replaces the list and records the server's
 * total; otherwise it is appended. The cursor then moves to the id of the last article received.
 */
package com.dradanex.zt.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.adapters.ArticleListAdapter;
import com.dradanex.zt.model.Article;
import com.dradanex.zt.model.BaseListResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.TextHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

public class UserArticleActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.list)
    RecyclerView list;
    GestureDetector gestureDetector;
    private ArticleListAdapter adapter;
    /**
     * Taken from the first page's meta; it limits how far load-more may go.
     */
    private int totalCount = 0;
    private int pageSize = 20;
    /**
     * Paging cursor: the id of the last article loaded, with 0 meaning start from the beginning.
     */
    private int fromId = 0;
    private int userId;

    /**
     * The user id travels as an int extra, which initView reads back.
     */
    public static void start(Context context , int userId) {
        Intent intent = new Intent(context , UserArticleActivity.class);
        intent.putExtra("userId" , userId);
        context.startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_user_article);
    }

    @Override
    protected void initView() {
        super.initView();
        // The default -1 means the activity was started without a user id, so it closes at once.
        userId = getIntent().getIntExtra("userId", -1);
        if (userId == -1) {
            finish();
            return;
        }
        adapter = new ArticleListAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        TextHeaderView headerView = (TextHeaderView) View.inflate(this, R.layout.header_tv, null);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting the cursor makes OnSuccess treat the response as a first page,
                // replacing the list rather than appending.
                fromId = 0;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, with 40 items loaded and totalCount 45 another page is fetched; at
                // 45 the footer simply stops.
                if (adapter.getItems().size() < totalCount) {
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Toolbar touches go to gestureDetector, which is assigned just below before any touch can
        // arrive; a double tap scrolls the list back to the top.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                list.smoothScrollToPosition(0);
                return true;
            }
        });
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result carries an updated article under "article", and the adapter applies it to
        // its items.
        if (resultCode == Activity.RESULT_OK) {
            Article article = (Article) data.getSerializableExtra("article");
            adapter.dealOnActivityResult(article);
        }
    }

    private void loadData() {
        // uid is the viewer's own id, while user_id__eq restricts results to the author being
        // shown.
        String myId = Preferences.getMyUserId();
        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "article/";
        // from_id is the cursor and count is the page size, 20.
        builder.addParam("from_id", String.valueOf(fromId));
        builder.addParam("count", String.valueOf(pageSize));
        builder.addParam("user_id__eq", String.valueOf(userId));
        builder.addParam("uid", myId);
        NetWorkService.getByVersion(builder, new NetWorkHandler<BaseListResult<Article>>() {
            @Override
            public void OnSuccess(int resultCode, String msg, BaseListResult<Article> result) {
                if (result.getSuccess()) {
                    // fromId is still 0 here only for a first or refreshed page, since it is
                    // advanced after this check.
                    if (fromId == 0) {
                        adapter.setData(result.getData());
                        totalCount = result.getMeta().getTotal_count();
                    } else {
                        adapter.addData(result.getData());
                    }
                }
                // An empty page leaves the cursor where it was.
                if (result.getData().size() > 0) {
                    fromId = result.getData().get(result.getData().size() - 1).getId();
                }
                // Both are finished because either a refresh or a load-more may have started this
                // request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void OnFailure(String message) {
                Toast.makeText(UserArticleActivity.this, message, Toast.LENGTH_SHORT).show();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        }, "v1.4.0");
    }
}
