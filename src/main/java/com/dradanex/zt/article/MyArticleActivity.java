/*
 * Lists the current user's own articles with delete buttons shown, using cursor paging: fromId 0
 * requests the first page, and each response moves fromId to the id of its last article. A
 * first-page response replaces the list and sets totalCount, later ones are appended, and
 * load-more stops at totalCount items. The first page is requested once from initView and again on
 * each pull-to-refresh, and a double tap on the toolbar scrolls to the top.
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

public class MyArticleActivity extends BaseActivity {


    public static void start(Context context) {
        context.startActivity(new Intent(context, MyArticleActivity.class));
    }


    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private ArticleListAdapter adapter;

    /**
     * Total from the first page; load-more compares the adapter size against it.
     */
    private int totalCount = 0;

    private int pageSize = 20;
    /**
     * 0 means first page; after a response it holds the last article's id, for example 88 when the
     * page ended with article 88.
     */
    private int fromId = 0;


    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_my_article);
    }


    @Override
    protected void initView() {
        super.initView();
        adapter = new ArticleListAdapter(this);
        // Delete buttons are enabled on this list, unlike the home feed's adapter.
        adapter.showDeleteBtn(true);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        TextHeaderView header = (TextHeaderView) View.inflate(this, R.layout.header_tv, null);
        refreshLayout.setHeaderView(header);

        LoadingView loadView = new LoadingView(this);
        refreshLayout.setBottomView(loadView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                fromId = 0;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Requests another page only while fewer items than the total are shown; otherwise
                // the footer is closed at once.
                if (adapter.getItems().size() < totalCount) {
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        Toolbar tool_bar = findViewById(R.id.toolbar);
        // gestureDetector is read at touch time, so assigning it just below is enough.
        tool_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                list.smoothScrollToPosition(0);
                return true;
            }

        });
        // The initial load runs once when the view is set up, not on every resume.
        loadData();
    }

    GestureDetector gestureDetector;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; the returned Article under "article" is passed to the
        // adapter.
        if (resultCode == Activity.RESULT_OK) {
            Article article = (Article) data.getSerializableExtra("article");
            adapter.dealOnActivityResult(article);
        }
    }

    private void loadData() {
        String uid = Preferences.getMyUserId();
        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "article/";
        builder.addParam("from_id", String.valueOf(fromId));
        builder.addParam("count", String.valueOf(pageSize));
        // The same stored id filters articles by author through user_id__eq and is also sent as
        // uid.
        builder.addParam("user_id__eq", uid);
        builder.addParam("uid", uid);
        NetWorkService.getByVersion(builder, new NetWorkHandler<BaseListResult<Article>>() {
            @Override
            public void OnSuccess(int state, String message, BaseListResult<Article> result) {
                if (result.getSuccess()) {
                    // fromId is read when the response arrives: if it is still 0 the response is a
                    // first page, so the list is replaced and the total recorded; otherwise the
                    // page is appended.
                    if (fromId == 0) {
                        adapter.setData(result.getData());
                        totalCount = result.getMeta().getTotal_count();
                    } else {
                        adapter.addData(result.getData());
                    }
                }
                // The cursor moves to the last returned id even if the success flag is false, and
                // an empty page leaves it unchanged.
                if (result.getData().size() > 0) {
                    fromId = result.getData().get(result.getData().size() - 1).getId();
                }
                // Both indicators are closed, because one handler serves refresh and load-more.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void OnFailure(String error) {
                Toast.makeText(MyArticleActivity.this, error, Toast.LENGTH_SHORT).show();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        }, "v1.4.0");
    }
}
