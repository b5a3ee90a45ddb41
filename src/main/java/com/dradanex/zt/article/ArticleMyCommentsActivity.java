/*
 * Lists the current user's own comment log from the server in a pull-to-refresh list. It then
 * tells the server those comments have been read and resets the local unread comment count. fromId
 * works as a paging cursor: zero means a fresh load that replaces the list and records the total,
 * and any other value appends the page after the last id received. Refresh resets the cursor, and
 * load-more requests another page only while fewer items are shown than the server's total.
 */
package com.dradanex.zt.article;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dradanex.zt.R;
import com.dradanex.zt.adapters.ArticleMyCommentAdapter;
import com.dradanex.zt.baby.UnreadMsgManager;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.BaseListResult;
import com.dradanex.zt.model.BaseObjectResult;
import com.dradanex.zt.model.Comment;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.TextHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

public class ArticleMyCommentsActivity extends BaseActivity {
  @BindView(R.id.refresh_layout)
  TwinklingRefreshLayout refreshLayout;
  @BindView(R.id.list)
  RecyclerView list;
  private ArticleMyCommentAdapter adapter;
  /**
   * Server-reported total, taken only from a fresh load; load-more compares the adapter's item
   * count against it.
   */
  private int totalCount = 0;
  /**
   * Sent as the count parameter on every request.
   */
  private int pageSize = 999;
  /**
   * Id of the last comment received, sent as from_id; 0 asks for the first page and makes the
   * result replace the list.
   */
  private int fromId = 0;

  public static void start(Context context) {
    Intent intent = new Intent(context, ArticleMyCommentsActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void setBaseContentView() {
    setContentView(R.layout.activity_article_my_comments);
  }

  @Override
  protected void initView() {
    super.initView();
    adapter = new ArticleMyCommentAdapter(this);
    list.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    list.addItemDecoration(itemDecoration);
    list.setAdapter(adapter);

    TextHeaderView headerView = (TextHeaderView) View.inflate(this, R.layout.header_tv, null);
    refreshLayout.setHeaderView(headerView);
    LoadingView loadingView = new LoadingView(this);
    refreshLayout.setBottomView(loadingView);
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        fromId = 0;
        loadData();
      }

      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        // Once every item is shown, load-more just ends the footer animation without making a
        // request.
        if (adapter.getItems().size() < totalCount) {
          loadData();
        } else {
          refreshLayout.finishLoadmore();
        }
      }
    });
    loadData();
  }

  private void loadData() {
    RequestBuilder builder = new RequestBuilder(this);
    builder.url = "article-user-log/";
    builder.addParam("from_id", String.valueOf(fromId));
    builder.addParam("count", String.valueOf(pageSize));
    // Restricts the log to entries of type comment.
    builder.addParam("type__eq", "comment");
    showLoading("");
    NetWorkService.getByVersion(builder, new NetWorkHandler<BaseListResult<Comment>>() {
      @Override
      public void OnSuccess(int code, String desc, BaseListResult<Comment> result) {
        if (result.getSuccess()) {
          // For example, a refresh resets fromId to 0, so the result replaces the list; if its
          // last comment has id 57, the next load-more sends from_id=57 and its page is appended.
          if (fromId == 0) {
            adapter.setData(result.getData());
            totalCount = result.getMeta().getTotal_count();
          } else {
            adapter.addData(result.getData());
          }
          // An empty page leaves the cursor unchanged.
          if (result.getData().size() > 0) {
            fromId = result.getData().get(result.getData().size() - 1).getId();
          }
          // Marking as read runs after every successful page, including appended ones.
          setDataRead();
        }
        // The loading indicator and both refresh animations end whether or not the server reported
        // success.
        hideLoading();
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
      }

      @Override
      public void OnFailure(String err) {
        hideLoading();
        Utils.showToast(ArticleMyCommentsActivity.this, err);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
      }
    }, "v1.4.0");
  }

  private void setDataRead() {
    RequestBuilder builder = new RequestBuilder(this);
    builder.url = "article-user-log/";
    builder.addParam("action", "update_comment_readed");
    NetWorkService.postByVersion(builder, new NetWorkHandler<BaseObjectResult<Object>>() {

      @Override
      public void OnSuccess(int code, String desc, BaseObjectResult<Object> result) {
        if (result.getSuccess()) {
          // The local unread count is cleared only after the server confirms; a failed request is
          // ignored and the count stays as it was.
          UnreadMsgManager.getInstance().saveUnreadCommentCount(0);
        }
      }

      @Override
      public void OnFailure(String err) {

      }
    }, "v1.4.0");
  }
}
