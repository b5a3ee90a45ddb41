/*
 * Shows a paged list of users found by keyword search, with keyword suggestions shown while the
 * search box has focus. Each resume clears the box and loads page 0 with an empty keyword;
 * submitting a search or picking a suggestion also restarts at page 0 with that keyword. getData
 * fetches one page of pageSize users, either replaces or extends the users list, and resizes the
 * RecyclerView to fit every row inside the ScrollView. Pulling past the bottom of the scroll view
 * and releasing loads the next page, but only while every page loaded so far came back full.
 * mKeyword, mPage, users and progressHUD are shared between the request callbacks and the
 * over-scroll listener.
 */
package com.dradanex.zt;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.contact.ContactKeywordAdapter;
import com.dradanex.zt.contact.ContactKeywordAdapterListener;
import com.dradanex.zt.friend.DoctorAdapter;
import com.dradanex.zt.model.Keyword;
import com.dradanex.zt.model.KeywordCompleteResult;
import com.dradanex.zt.model.SearchResult;
import com.dradanex.zt.model.Users;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Implementing the keyword listener lets a tap on a suggestion in mContactKeywordAdapter reach
 * onSelectKeyword.
 */
public class AddFriendActivity extends BaseActivity implements
        ContactKeywordAdapterListener {

    @BindView(R.id.doctor_list)
    RecyclerView mList;
    @BindView(R.id.keyword_list)
    RecyclerView mKeywordList;
    @BindView(R.id.cancel_button)
    TextView mCancelButton;
    private DoctorAdapter doctorAdapter;
    private ContactKeywordAdapter mContactKeywordAdapter;
    @BindView(R.id.tv_status)
    TextView mStatusTV;
    @BindView(R.id.scroll_user)
    ScrollView scrollView;
    @BindView(R.id.search)
    EditText mSearchTv;

    private KProgressHUD progressHUD;

    /**
     * More pages are assumed to exist only while users.size() equals pageSize * (mPage + 1); after
     * pages 0 and 1 that means exactly 40 users.
     */
    private int pageSize = 20;
    /**
     * Index of the last page that returned users; it stays unchanged when a page comes back empty.
     */
    private int mPage = 0;
    private String mKeyword = "";
    /**
     * On page 0 this is replaced by the response's own list, and later pages are appended to that
     * list.
     */
    private List<Users> users = new ArrayList<>();

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_add_friend);
    }

    @Override
    protected void initView() {
        // 设置adapter
        mList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        doctorAdapter = new DoctorAdapter(this, false);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(doctorAdapter);
        mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mSearchTv.addTextChangedListener(watcher);
        mSearchTv.setOnFocusChangeListener(focusChangeListener);

        // The keyboard's search action submits the trimmed text exactly as if a suggestion had
        // been picked; other actions return false, so the default handling still runs.
        mSearchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mSearchTv.getText().toString().trim();
                    onSelectKeyword(keyword);
                    return true;
                }
                return false;
            }
        });

        mKeywordList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mKeywordList.setItemAnimator(new DefaultItemAnimator());
        mContactKeywordAdapter = new ContactKeywordAdapter(this);
        mKeywordList.setAdapter(mContactKeywordAdapter);
        // The listener is set by field assignment after the adapter is built; suggestion taps call
        // onSelectKeyword through it.
        mContactKeywordAdapter.listener = this;

        // Paging is driven by over-scroll on the ScrollView rather than by RecyclerView scrolling,
        // because getData sizes the list tall enough to show every row.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView).setOverScrollStateListener(
                new IOverScrollStateListener() {
                    @Override
                    public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
                        switch (newState) {
                            case IOverScrollState.STATE_IDLE:
                                break;

                            case IOverScrollState.STATE_DRAG_START_SIDE:
                                Log.i("draggingggggggg", "STATE_DRAG_START_SIDE");
                                break;

                            case IOverScrollState.STATE_DRAG_END_SIDE:
                                // The release prompt appears only when the last load was full,
                                // e.g. 20 users after page 0 gives 20 == 20 * 1.
                                if (users.size() == pageSize * (mPage + 1)) {
                                    mStatusTV.setText("释放加载更多数据");
                                }
                                Log.i("draggingggggggg", "STATE_DRAG_END_SIDE");
                                break;

                            // Bounce-back follows the finger's release, and oldState tells which
                            // end was pulled; releasing after a pull at the top loads nothing.
                            case IOverScrollState.STATE_BOUNCE_BACK:
                                if (oldState == IOverScrollState.STATE_DRAG_START_SIDE) {
                                    Log.i("draggingggggggg", "STATE_DRAG_START_SIDE");
                                    break;
                                }
                                Log.i("draggingggggggg", "STATE_DRAG_END_SIDE");
                                // released after pulling at the bottom: load the next page if this one was full
                                if (progressHUD == null || !progressHUD.isShowing()) {
                                    if (users.size() == pageSize * (mPage + 1)) {
                                        getData(mKeyword, mPage + 1);
                                    }
                                }

                                break;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSearchTv.setText("");
        mSearchTv.clearFocus();
        // Every resume reloads the first page with an empty keyword, which later pages keep.
        mKeyword = "";
        getData(mKeyword, 0);

    }

    @OnClick(R.id.search_account)
    public void onSearch(View view) {
        StartActivityUtil.openActivity(this, "helfy://searchcontact");
    }

    @OnClick(R.id.cancel_button)
    public void cancelSearching(View v) {
        mSearchTv.setText("");
        mSearchTv.clearFocus();
        hideSoftKeyboard(mSearchTv);
    }


    /**
     * Shows a non-cancellable spinner HUD, then requests the given page of the given keyword; the
     * success and failure callbacks both dismiss the HUD.
     */
    private void getData(String keyword, final int page) {
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Captures this request's HUD in a final local, so the callback dismisses its own HUD even
        // if a later call has already replaced progressHUD.
        final KProgressHUD hud = progressHUD;
        RequestBuilder builder = new RequestBuilder(this);
        // Uri.encode escapes characters such as spaces and '&' in the keyword, so they cannot
        // break the query string.
        builder.url = "users/user/search?&keyword=" + Uri.encode(keyword) + "&type=1&page_size=" + pageSize + "&page=" + page;
        NetWorkService.get(builder, new NetWorkHandler<SearchResult>() {
            @Override
            public void OnSuccess(int statusCode, String responseString, SearchResult result) {
                hud.dismiss();
                // A response whose success flag is false changes nothing apart from dismissing the
                // HUD.
                if (result.getSuccess()) {
                    if (result.getUsers().size() > 0) {
                        if (page == 0) {
                            users = result.getUsers();
                        }
                        else {
                            users.addAll(result.getUsers());
                        }
                        mPage = page;
                        // Height is 80 dp per row, e.g. 25 users at density 2.0 gives 80 * 25 * 2
                        // = 4000 px, so all rows lay out inside the ScrollView.
                        float density = getResources().getDisplayMetrics().density;
                        int height = (int)(80 * users.size() * density);
                        mList.getLayoutParams().height = height;
                        doctorAdapter.setData(users);

                        // The pull-up prompt shows only when this page was full; a short page
                        // clears the status, and no further load is offered.
                        if (users.size() == pageSize * (mPage + 1)) {
                            mStatusTV.setText("上拉加载更多数据");
                        }
                        else {
                            mStatusTV.setText("");
                        }

                    }
                    else {
                        // An empty page 0 clears the list and collapses its height to 0. An empty
                        // later page only clears the status and leaves mPage as it was, so the
                        // full-page test still passes and another pull asks for the same page
                        // again.
                        if (page == 0) {
                            users.clear();
                            doctorAdapter.setData(users);
                            float density = getResources().getDisplayMetrics().density;
                            int height = (int)(80 * users.size() * density);
                            mList.getLayoutParams().height = height;
                        }
                        else {
                            mStatusTV.setText("");
                        }
                    }
                }

            }

            @Override
            public void OnFailure(String error_msg) {
                hud.dismiss();
            }
        });

    }
    @OnClick(R.id.find_friend)
    public void onFriend(View view) {
        StartActivityUtil.openActivity(this, "helfy://contact");
    }


    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus shows the cancel button and the suggestion list and requests
            // suggestions for the current text; losing focus hides both and the keyboard.
            if (hasFocus) {
                mCancelButton.setVisibility(View.VISIBLE);
                String keyword = mSearchTv.getText().toString();
                search(keyword);
                mKeywordList.setVisibility(View.VISIBLE);
            }
            else {
                mCancelButton.setVisibility(View.GONE);
                mKeywordList.setVisibility(View.GONE);
                hideSoftKeyboard(mSearchTv);
            }
        }
    };

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text change sends a suggestion request, including the changes made by setText
            // in onResume, cancelSearching and onSelectKeyword.
            search(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Requests keyword completions through getV2, keeps only each entry's keyword string, and
     * replaces the adapter's data with them; on failure the previous suggestions stay.
     */
    private void search(String text) {
        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "user-keyword";
        builder.addParam("keyword", text);
        NetWorkService.getV2(builder, new NetWorkHandler<KeywordCompleteResult>() {
            @Override
            public void OnSuccess(int statusCode, String responseString, KeywordCompleteResult result) {
                List<Keyword> keywords = result.getData();
                List<String> list = new ArrayList<>();
                for (Keyword keyword : keywords) {
                    list.add(keyword.getKeyword());
                }
                mContactKeywordAdapter.setData(list);
                Log.i("", result.toString());
            }

            @Override
            public void OnFailure(String error_msg) {

            }
        });
    }

    @Override
    public void onSelectKeyword(String mKeyword) {
        mPage = 0;
        this.mKeyword = mKeyword;
        getData(mKeyword, mPage);

        // Setting the text fires the watcher and one more suggestion request; clearing focus then
        // hides the suggestion list and the cancel button.
        mSearchTv.setText(mKeyword);
        mSearchTv.clearFocus();
        hideSoftKeyboard(mSearchTv);

    }

    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is hidden only when an input method
        // manager is available.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
