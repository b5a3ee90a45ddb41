/*
 * Article feed fragment with pull-to-refresh and load-more. Paging uses a cursor: fromId is 0 for
 * the first page and afterwards holds the id of the last article received, which the next request
 * sends as from_id. A first-page response replaces the adapter's list and records totalCount,
 * later pages are appended, and load-more stops once the list holds totalCount items. Data loads
 * on a resume while the list is empty and on each refresh, and a double tap on the toolbar scrolls
 * back to the top.
 */
package com.dradanex.zt.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.adapters.ArticleListAdapter;
import com.dradanex.zt.model.Article;
import com.dradanex.zt.model.BaseListResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.TextHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

public class HomeFragment extends Fragment {


    private Unbinder unbinder;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private ArticleListAdapter adapter;

    /**
     * Total reported by the server with the first page; it stays 0 until then, so load-more just
     * finishes if no first page has succeeded.
     */
    private int totalCount = 0;

    private int pageSize = 20;
    /**
     * Cursor for the next request; for example, a first page ending with id 101 sets it to 101,
     * and load-more then asks for from_id=101.
     */
    private int fromId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new ArticleListAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);


        TextHeaderView header = (TextHeaderView) View.inflate(getActivity(), R.layout.header_tv, null);
        refreshLayout.setHeaderView(header);

        LoadingView loadView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting the cursor makes the next response a first page, which replaces the
                // list.
                fromId = 0;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, 40 items of 45 loads another page, while at 45 the footer is closed
                // with no request.
                if (adapter.getItems().size() < totalCount) {
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        Toolbar tool_bar = view.findViewById(R.id.toolbar);
        // The listener reads gestureDetector only when a touch arrives, so creating it just after
        // this works.
        tool_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                list.smoothScrollToPosition(0);
                return true;
            }

        });
        return view;
    }

    GestureDetector gestureDetector;

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while the list is empty, so coming back to the fragment keeps the pages
        // already shown.
        if (adapter.getItems().size() == 0) {
            fromId = 0;
            loadData();
        }
    }

    public void scrollToHead(){
        list.smoothScrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; on RESULT_OK the Article under "article" is handed to the
        // adapter.
        if (resultCode == Activity.RESULT_OK) {
            Article article = (Article) data.getSerializableExtra("article");
            adapter.dealOnActivityResult(article);
        }
    }

    private void loadData() {
        // The page asked for: a refresh sent meanwhile resets fromId, not this request's page.
        final int requestFromId = fromId;
        RequestBuilder builder = new RequestBuilder(getActivity());
        builder.url = "article/";
        builder.addParam("from_id", String.valueOf(fromId));
        builder.addParam("count", String.valueOf(pageSize));
        String uid = Preferences.getMyUserId();
        // uid is sent only when a user id is stored.
        if(!TextUtils.isEmpty(uid)){
            builder.addParam("uid",uid);
        }
        NetWorkService.getByVersion(builder, new NetWorkHandler<BaseListResult<Article>>() {
            @Override
            public void OnSuccess(int state, String message, BaseListResult<Article> result) {
                if (result.getSuccess()) {
                    // The page that was asked for decides, not fromId when the response arrives.
                    // totalCount is refreshed only on the first page.
                    if (requestFromId == 0) {
                        adapter.setData(result.getData());
                        totalCount = result.getMeta().getTotal_count();
                    } else {
                        adapter.addData(result.getData());
                    }
                }
                // The cursor advances whenever data came back, whatever the success flag says; an
                // empty page leaves it unchanged.
                if (result.getData().size() > 0) {
                    fromId = result.getData().get(result.getData().size() - 1).getId();
                }
                // Both indicators are closed, because the same method serves refresh and
                // load-more.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void OnFailure(String error) {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        }, "v1.4.0");
    }
}
