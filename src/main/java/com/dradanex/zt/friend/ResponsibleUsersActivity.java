/*
 * Lists users from the users/assistants/users endpoint, with a search box and pull-to-load paging.
 * Typing, focusing the box or cancelling resets to page 0 and calls getData. getData fetches one
 * page, drops answers for an outdated keyword, and either replaces or extends the shared users
 * list before handing it to DoctorAdapter. Paging runs through the overscroll effect on the
 * ScrollView: pulling past the bottom after a full page shows a hint, and releasing requests the
 * next page. onResume reloads page 0 for the current keyword.
 */
package com.dradanex.zt.friend;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.R;
import com.dradanex.zt.common.FullyLinearLayoutManager;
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

public class ResponsibleUsersActivity extends BaseActivity {

    @BindView(R.id.doctor_list)
    RecyclerView mList;
    @BindView(R.id.cancel_button)
    TextView mCancelButton;
    @BindView(R.id.scroll_user)
    ScrollView scrollView;
    @BindView(R.id.tv_status)
    TextView mStatusTV;


    private DoctorAdapter doctorAdapter;
    private EditText mSearchTv;
    private KProgressHUD progressHUD;
    /**
     * The request does not send this size, so the full-page test users.size() == pageSize * (mPage
     * + 1) assumes server pages of 20; with mPage 1 it needs exactly 40 users before another page
     * is tried.
     */
    private int pageSize = 20;
    /**
     * Index of the last page merged into users; set only after a non-empty reply.
     */
    private int mPage = 0;

    /**
     * Keyword of the current search; getData drops replies for any other keyword.
     */
    private String mKeyword = "";
    /**
     * Handed to the adapter through setData. A page-0 reply swaps in the reply's own list, and
     * later pages append to it.
     */
    List<Users> users = new ArrayList<>();
    /**
     * Row height last reported by the adapter through DoctorListener.
     */
    private int itemViewHeight = 0;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_responsible_users);
    }

    @Override
    protected void initView() {
        super.initView();


        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        mList.setLayoutManager(manager);
        mList.setScrollingTouchSlop(0);

        doctorAdapter = new DoctorAdapter(this, true);
        doctorAdapter.setDoctorListener(new DoctorListener() {
            @Override
            public void onDoctorViewHeight(int height) {
                itemViewHeight = height;
                setListHeight();
            }
        });
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(doctorAdapter);


        mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mSearchTv = findViewById(R.id.search);
        mSearchTv.addTextChangedListener(watcher);
        mSearchTv.setOnFocusChangeListener(focusChangeListener);

        // The scroll view, not the RecyclerView, carries the overscroll effect, so paging is
        // driven by dragging the whole content past its ends.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView)
                .setOverScrollStateListener(new IOverScrollStateListener() {

                    @Override
                    public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
                        switch (newState) {
                            case IOverScrollState.STATE_DRAG_START_SIDE:

                                Log.i("draggingggggggg", "STATE_DRAG_START_SIDE");
                                break;
                            // Dragging past the bottom only changes the hint, and only when the
                            // last page came back full.
                            case IOverScrollState.STATE_DRAG_END_SIDE:

                                if (users.size() == pageSize * (mPage + 1)) {
                                    mStatusTV.setText("释放加载更多数据");
                                }
                                Log.i("draggingggggggg", "STATE_DRAG_END_SIDE");
                                break;
                            // A release after a bottom drag loads the next page under the same
                            // full-page test; a release after a top drag only logs.
                            case IOverScrollState.STATE_BOUNCE_BACK:

                                if (oldState == IOverScrollState.STATE_DRAG_START_SIDE) {
                                    Log.i("draggingggggggg", "STATE_DRAG_START_SIDE");
                                } else {
                                    Log.i("draggingggggggg", "STATE_DRAG_END_SIDE");
                                    if (users.size() == pageSize * (mPage + 1)) {
                                        getData(mKeyword, mPage + 1);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    public void setListHeight() {
        int itemViewHeight = this.itemViewHeight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the field fires the watcher with blank text, which does not search. The reload
        // below keeps mKeyword and starts again at page 0, which replaces the list.
        mSearchTv.setText("");
        mSearchTv.clearFocus();
        getData(mKeyword, 0);
    }

    /**
     * The watcher skips blank text, so clearing the field starts no search, and clearing focus
     * lets the focus listener hide the cancel button. getData answers later, so setData here shows
     * the current list at once and the reply replaces it afterwards.
     */
    @OnClick(R.id.cancel_button)
    public void cancelSearching(View view) {
        mSearchTv.setText("");
        mSearchTv.clearFocus();
        hideSoftKeyboard(mSearchTv);
        mKeyword = "";
        mPage = 0;
        getData(mKeyword, mPage);
        doctorAdapter.setData(users);
    }

    /**
     * Regaining focus with text already present repeats that search, passing the text untrimmed,
     * unlike the watcher.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                mCancelButton.setVisibility(View.VISIBLE);
                String searchInput = mSearchTv.getText().toString();
                if (!searchInput.trim().isEmpty()) {
                    search(searchInput);
                }
            } else {
                mCancelButton.setVisibility(View.GONE);
                hideSoftKeyboard(mSearchTv);
            }
        }
    };
    /**
     * Every change that leaves non-blank text starts a new page-0 search, so fast typing sends
     * several requests; getData ignores replies for earlier keywords.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!charSequence.toString().trim().isEmpty()) {
                search(charSequence.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Each call shows a new non-cancellable HUD, dismissed on success or failure. A failure leaves
     * the list and mPage untouched, and so does an answer for a keyword no longer searched.
     */
    private void getData(final String keyword, final int page) {

        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Captured so each reply dismisses its own HUD, even after a later call has replaced
        // progressHUD.
        final KProgressHUD hud = progressHUD;
        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "users/assistants/users?page=" + page + "&keyword=" + Uri.encode(keyword);

        NetWorkService.get(builder, new NetWorkHandler<SearchResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, SearchResult searchResult) {
                hud.dismiss();
                if (!keyword.equals(mKeyword)) {
                    return;
                }

                // An unsuccessful reply changes nothing beyond closing the HUD.
                if (searchResult.getSuccess()) {
                    if (searchResult.getUsers().size() > 0) {
                        // Page 0 replaces the list; any other page appends, e.g. a full page 2
                        // takes users from 40 to 60.
                        if (page == 0) {
                            users = searchResult.getUsers();
                        } else {
                            users.addAll(searchResult.getUsers());
                        }
                        mPage = page;
                        doctorAdapter.setData(users);

                        // Only a full page shows the more-data hint: 20 users after page 0 show
                        // it, 13 clear it.
                        if (users.size() == pageSize * (mPage + 1)) {
                            mStatusTV.setText("上拉加载更多数据");
                        } else {
                            mStatusTV.setText("");
                        }

                        setListHeight();
                    } else {
                        // An empty page 0 clears the list. An empty later page only clears the
                        // hint; mPage stays, so the full-page test still holds and another pull
                        // asks for the same page again.
                        if (page == 0) {
                            users.clear();
                            doctorAdapter.setData(users);
                            setListHeight();
                        } else {
                            mStatusTV.setText("");
                        }

                    }


                }
            }

            @Override
            public void OnFailure(String errorMessage) {
                hud.dismiss();
            }
        });
    }

    private void search(String keyword) {
        mPage = 0;
        mKeyword = keyword;
        getData(keyword, mPage);

    }

    /**
     * getSystemService may return null, hence the guard; hiding needs the field's window token.
     */
    private void hideSoftKeyboard(View targetView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }
    }
}
