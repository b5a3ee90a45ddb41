/*
 * Lists up records as groups, one row per run of consecutive ups sharing an article and comment.
 * loadData fetches records of type up from "article-user-log/" after fromId, folds them into MyUp
 * groups with convertUpToMyUp, and hands them to the adapter. It then moves fromId to the last
 * record's id. Pull-to-refresh resets fromId to 0 to start over, while load-more fetches only
 * while the adapter holds fewer items than totalCount. Each successful load then asks the server
 * to mark ups as read and, on success, zeroes the stored unread up count.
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
import com.dradanex.zt.adapters.ArticleMyUpAdapter;
import com.dradanex.zt.baby.UnreadMsgManager;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.BaseListResult;
import com.dradanex.zt.model.BaseObjectResult;
import com.dradanex.zt.model.MyUp;
import com.dradanex.zt.model.Up;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.TextHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ArticleMyUpsActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private ArticleMyUpAdapter adapter;

    /**
     * Set only from a page loaded with fromId 0. It is compared with the adapter's item count,
     * which counts groups, not single ups.
     */
    private int totalCount = 0;
    private int pageSize = 999;
    /**
     * Id of the last record received, sent as from_id. A value of 0 also tells OnSuccess to
     * rebuild the list instead of extending it.
     */
    private int fromId = 0;

    public static void start(Context context){
        context.startActivity(new Intent(context, ArticleMyUpsActivity.class));
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_article_my_ups);
    }

    @Override
    protected void initView() {
        super.initView();

        adapter = new ArticleMyUpAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setAdapter(adapter);

        TextHeaderView headerView = (TextHeaderView) View.inflate(this, R.layout.header_tv, null);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // With fromId back at 0, the response replaces the list and refreshes totalCount.
                fromId = 0;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (adapter.getItems().size() < totalCount){
                    loadData();
                }else{
                    // Nothing left to fetch, so the footer is closed at once instead of waiting
                    // for a request.
                    refreshLayout.finishLoadmore();
                }
            }
        });

        loadData();
    }

    private void loadData(){
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "article-user-log/";
        requestBuilder.addParam("from_id", String.valueOf(fromId));
        requestBuilder.addParam("count", String.valueOf(pageSize));
        requestBuilder.addParam("type__eq", "up");
        // The spinner is hidden in both callbacks, whatever the outcome.
        showLoading("");
        NetWorkService.getByVersion(requestBuilder, new NetWorkHandler<BaseListResult<Up>>() {
            @Override
            public void OnSuccess(int statusCode, String message, BaseListResult<Up> data) {
                if (data.getSuccess()){
                    List<MyUp> datas;
                    // The first page builds a fresh list. Later pages extend a copy of the adapter's
                    // current items (setData clears the adapter's own list before adding), so a
                    // group split across two pages keeps growing.
                    if (fromId == 0){
                        datas = convertUpToMyUp(null, data.getData());
                        totalCount = data.getMeta().getTotal_count();
                    }else{
                        datas = convertUpToMyUp(new ArrayList<>(adapter.getItems()), data.getData());
                    }
                    adapter.setData(datas);
                    // An empty page leaves fromId unchanged, so a later load-more asks from the
                    // same point.
                    if (data.getData().size() > 0){
                        fromId = data.getData().get(data.getData().size() - 1).getId();
                    }
                    // Runs after every successful page, refreshes included.
                    setDataRead();
                }
                hideLoading();
                // Both finish calls run every time, so whichever of refresh or load-more started
                // the request gets closed.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void OnFailure(String error) {
                hideLoading();
                Utils.showToast(ArticleMyUpsActivity.this, error);
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        }, "v1.4.0");
    }

    private void setDataRead(){
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.url = "article-user-log/";
        requestBuilder.addParam("action", "update_up_readed");
        NetWorkService.postByVersion(requestBuilder, new NetWorkHandler<BaseObjectResult<Object>>() {
            @Override
            public void OnSuccess(int statusCode, String message, BaseObjectResult<Object> data) {
                if (data.getSuccess()) {
                    // Only a server-confirmed update clears the local count; on failure it stays
                    // as it was.
                    UnreadMsgManager.getInstance().saveUnreadUpCount(0);
                }
            }

            @Override
            public void OnFailure(String error) {

            }
        }, "v1.4.0");
    }

    /**
     * Folds ups into groups in order, appending to myUps, or to a new list if it is null. An up
     * joins the previous group when its article id matches that group's first up and its comment
     * id is equal too (Objects.equals, so two nulls match). Otherwise it starts a new group. Only
     * neighbours merge: articles A, A, B, A give three groups, [A,A], [B] and [A].
     */
    private List<MyUp> convertUpToMyUp(List<MyUp> myUps, List<Up> ups){
        if (myUps == null){
            myUps = new ArrayList<>();
        }
        // Starting from the last existing group lets the first up of a new page join the group
        // that ended the previous page.
        MyUp preItem = myUps.size() > 0 ? myUps.get(myUps.size() -1) : null;
        for (int i = 0; i < ups.size(); i++){
            Up item = ups.get(i);
            if (preItem != null &&
                    preItem.getUps().get(0).getArticle_id() == item.getArticle_id() &&
                    Objects.equals(preItem.getUps().get(0).getComment_id(), item.getComment_id())){
                preItem.getUps().add(item);
            }else{
                preItem = new MyUp(item);
                myUps.add(preItem);
            }
        }
        return myUps;
    }
}
