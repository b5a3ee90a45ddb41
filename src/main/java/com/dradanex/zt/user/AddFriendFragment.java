/*
 * Drives a doctor search screen made of a keyword box with server-side suggestions, four filter
 * tabs (area, hospital, department, sort) that share one drop-down list, and a paged,
 * pull-to-refresh result list. Every search goes through getData, which reads the keyword it is
 * given plus the fields mArea, mHospital, mDepartment and mSortType, so a filter change followed
 * by onSelectKeyword reruns the query from page 1. The three filter lookup lists are fetched in
 * onResume and kept once they arrive, and each filter tab opens nothing until its list is there. A
 * system-message observer from the instant-messaging SDK redraws the doctor list when a message
 * arrives; it is registered in initView and removed in onDestroyView.
 */
package com.dradanex.zt.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanex.zt.R;
import com.dradanex.zt.adapters.DoctorFilterAdapter;
import com.dradanex.zt.adapters.DoctorFilterListener;
import com.dradanex.zt.contact.ContactKeywordAdapter;
import com.dradanex.zt.contact.ContactKeywordAdapterListener;
import com.dradanex.zt.friend.DoctorAdapter;
import com.dradanex.zt.model.IdName;
import com.dradanex.zt.model.Keyword;
import com.dradanex.zt.model.KeywordCompleteResult;
import com.dradanex.zt.model.SearchAreaResult;
import com.dradanex.zt.model.SearchDepartmentResult;
import com.dradanex.zt.model.SearchDoctorResult;
import com.dradanex.zt.model.SearchOrganizationResult;
import com.dradanex.zt.model.Users;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.TextHeaderView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the ContactKeywordAdapterListener of its own suggestion adapter, so tapping a
 * suggestion lands in onSelectKeyword.
 */
public class AddFriendFragment extends Fragment implements ContactKeywordAdapterListener {
    private ContactKeywordAdapter mContactKeywordAdapter;
    @BindView(R.id.doctor_list)
    RecyclerView mList;
    @BindView(R.id.keyword_list)
    RecyclerView mKeywordList;

    private DoctorAdapter doctorAdapter;
    /**
     * Page size for both the doctor search and the hospital list, and the measure both load-more
     * handlers use: a full page means another may follow.
     */
    private int pageSize = 20;
    @BindView(R.id.cancel_button)
    TextView mCancelButton;
    @BindView(R.id.search)
    EditText mSearchTv;
    @BindView(R.id.filter_layout)
    LinearLayout filterLayout;
    @BindView(R.id.filter_list)
    RecyclerView mFilterList;
    @BindView(R.id.filter_text_area)
    TextView mFilterTextArea;
    @BindView(R.id.filter_text_hospital)
    TextView mFilterTextHospital;
    @BindView(R.id.filter_text_department)
    TextView mFilterTextDepartment;
    @BindView(R.id.filter_text_smart)
    TextView mFilterTextSmart;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.filterRefreshLayout)
    TwinklingRefreshLayout filterRefreshLayout;
    @BindView(R.id.empty_view)
    View mEmptyView;

    private DoctorFilterAdapter filterAdapter;
    private List<IdName> sortItems;
    /**
     * Highest doctor page merged into users so far; refresh, cancel and every new search reset it
     * to 1, and only a non-empty response advances it.
     */
    private int mPage = 1;

    /**
     * Keyword of the current search; load more passes it back to getData so later pages match the
     * first one.
     */
    private String mKeyword = "";

    /**
     * Which tab the shared drop-down belongs to, one of the FILTER_TYPE constants; it stays -1
     * until a tab is first tapped, and toggleTabView styles nothing while it is -1.
     */
    private int mFilterType = -1;
    private static final int FILTER_TYPE_AREA = 0;
    private static final int FILTER_TYPE_HOSPITAL = 1;
    private static final int FILTER_TYPE_DEPARTMENT = 2;
    private static final int FILTER_TYPE_SORT = 3;

    /**
     * Selected filters, where null means all; getData adds no parameter for a null value or for
     * one with a negative id.
     */
    private IdName mArea = null;
    private IdName mHospital = null;
    private IdName mDepartment = null;
    /**
     * Index into sortItems, equal to the item's id; 0 sends no order_by.
     */
    private int mSortType = 0;

    private KProgressHUD progressHUD;
    /**
     * Lookup lists for the filter tabs, null until their first successful fetch; onResume fetches
     * again any that are still null.
     */
    private SearchOrganizationResult searchOrganizationResult;
    private SearchAreaResult searchAreaResult;
    private SearchDepartmentResult searchDepartmentResult;
    /**
     * Last hospital page appended to searchOrganizationResult, used by the hospital load-more
     * check.
     */
    private int mOrganizationPage = 1;
    /**
     * Doctors shown in the list; page 1 replaces it and later pages append to it.
     */
    private List<Users> users = new ArrayList<>();

    /**
     * Only redraws the rows already in the adapter; users is not touched.
     */
    Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage message) {
            // 刷新adapter
            doctorAdapter.notifyDataSetChanged();
        }
    };

    /**
     * A non-empty doctor list counts as loaded, so a search that found nobody counts as not loaded
     * and onHiddenChanged queries again.
     */
    public boolean isLoaded() {
        return users.size() > 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_friend, container, false);
        // Binding must come before initView, which uses every @BindView field.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    protected void initView() {

        // Sort choices whose ids equal their list indices; filterSort relies on this when it
        // stores a click position as mSortType and looks items up by mSortType.
        sortItems = new ArrayList<>();

        sortItems.add(new IdName(0, "智能排序"));
        sortItems.add(new IdName(1, "按关注数排序"));
        sortItems.add(new IdName(2, "按好评数排序"));
        sortItems.add(new IdName(3, "按咨询数排序"));
        mList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        doctorAdapter = new DoctorAdapter(getActivity(),false);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(doctorAdapter);
        mList.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        // Stops the list from dispatching nested scroll events to its parent.
        mList.setNestedScrollingEnabled(false);

        mSearchTv.setOnFocusChangeListener(focusChangeListener);
        mSearchTv.addTextChangedListener(watcher);
        // The keyboard's search action runs the trimmed text as a new search; returning true
        // consumes that action, and any other action is left to the default handling.
        mSearchTv.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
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

        mKeywordList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mKeywordList.setItemAnimator(new DefaultItemAnimator());

        mContactKeywordAdapter = new ContactKeywordAdapter(getActivity());
        mKeywordList.setAdapter(mContactKeywordAdapter);
        // Suggestion taps call back into onSelectKeyword through this listener.
        mContactKeywordAdapter.listener = this;

        filterAdapter = new DoctorFilterAdapter(getActivity());
        mFilterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mFilterList.setItemAnimator(new DefaultItemAnimator());
        mFilterList.setAdapter(filterAdapter);

        TextHeaderView headerView = (TextHeaderView) View.inflate(getActivity(), R.layout.header_tv, null);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh goes through loadData, which also empties the box and the
                // keyword, so a refresh drops any text search but keeps the filters.
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // No new page is requested while a search's progress HUD is showing.
                if (progressHUD == null || !progressHUD.isShowing()) {
                    // A full last page suggests more exist. With pageSize 20 and mPage 2, a list
                    // of 40 loads page 3, while 37 means the last page was short and shows the
                    // no-more toast.
                    if (users.size() == pageSize * mPage) {
                        getData(mKeyword, mPage + 1);
                    } else {
                        Toast.makeText(getActivity(), "没有更多医生了", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });

        // The hospital list only pages downward; pull-down refresh is off.
        filterRefreshLayout.setEnableRefresh(false);


        LoadingView filterLoadingView = new LoadingView(getActivity());
        filterRefreshLayout.setBottomView(filterLoadingView);


        filterRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                if (progressHUD == null || !progressHUD.isShowing()) {
                    // Same full-page rule as the doctor list, counted on the accumulated hospital
                    // list. Once a page comes back short, load more is switched off until
                    // filterHospital or an area change turns it on again.
                    if (searchOrganizationResult.getData().size() == pageSize * mOrganizationPage) {
                        fetchSearchOrganization(mOrganizationPage + 1);
                    } else {
                        Toast.makeText(getActivity(), "没有更多医院了", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            }
        });

        // Paired with the unregister call in onDestroyView; since initView runs from onCreateView,
        // each new view registers again.
        registerSystemObserver(true);
    }

    /**
     * Passing true adds the observer to the SDK's system-message service and false removes it;
     * both calls use the same systemMessageObserver instance.
     */
    private void registerSystemObserver(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, register);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's observer goes with it; onCreateView registers one again.
        registerSystemObserver(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each lookup list is fetched only while its field is still null, so a failed fetch is
        // tried again on the next resume. The hospital fetch uses the current mOrganizationPage,
        // which starts at 1.
        if (searchAreaResult == null) {
            fetchSearchArea();
        }

        if (searchOrganizationResult == null) {
            fetchSearchOrganization(mOrganizationPage);
        }

        if (searchDepartmentResult == null) {
            fetchSearchDepartment();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again while it holds no doctors, it reloads without a
        // keyword.
        if (!hidden) {
            if (!isLoaded()) {
                loadData();
            }
        }
    }

    public void loadData() {
        // Setting empty text fires the watcher, which hides the suggestions, and clearing focus
        // hides the cancel button and the keyboard.
        mSearchTv.setText("");
        mSearchTv.clearFocus();
        // Searches with no keyword at the current mPage, and later pages keep to no keyword.
        mKeyword = "";
        getData(mKeyword, mPage);
    }

    @OnClick(R.id.cancel_button)
    public void cancelSearching(View view) {
        // Resets to page 1 with no keyword but keeps area, hospital, department and sort, because
        // getData reads those fields directly.
        mPage = 1;
        mKeyword = "";
        getData("", mPage);
        mSearchTv.setText("");
        mSearchTv.clearFocus();
        hideSoftKeyboard(mSearchTv);
    }

    private void getData(String keyword, final int page) {

        // With no activity the fragment is not attached, and both the HUD and the request builder
        // need one, so no request is made.
        if (getActivity() == null) {
            return;
        }

        progressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The callbacks dismiss this captured HUD rather than progressHUD, which a later getData
        // call may already have replaced.
        final KProgressHUD hud = progressHUD;

        RequestBuilder builder = new RequestBuilder(getActivity());

        builder.url = "search/";

        // An empty keyword is left out, which gives an unfiltered search.
        if (!TextUtils.isEmpty(keyword)) {
            builder.addParam("keyword", keyword);
        }

        builder.addParam("page", String.valueOf(page));
        builder.addParam("count", String.valueOf(pageSize));

        // Maps sort index 1 to 3 onto an order_by value; 0 or any other value sends none.
        if (mSortType > 0) {
            switch (mSortType) {
                case 1:
                    builder.addParam("order_by", "-friend_count");
                    break;
                case 2:
                    builder.addParam("order_by", "-good_evaluation_count");
                    break;
                case 3:
                    builder.addParam("order_by", "-inquiry_count");
                    break;
                default:
                    break;
            }
        }

        if (mArea != null && mArea.getId() >= 0) {
            builder.addParam("area_id", "" + mArea.getId());
        }

        // The hospital goes out both by name and, as oid, by id.
        if (mHospital != null && mHospital.getId() >= 0) {
            builder.addParam("hospital", mHospital.getName());
            builder.addParam("oid", "" + mHospital.getId());
        }

        // The department goes out by name only.
        if (mDepartment != null && mDepartment.getId() >= 0) {
            builder.addParam("department", mDepartment.getName());
        }

        NetWorkService.getV2(builder, new NetWorkHandler<SearchDoctorResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, SearchDoctorResult model) {
                hud.dismiss();
                // Both refresh animations are stopped on every response, whichever gesture started
                // the request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // An unsuccessful response leaves the list and mPage as they were.
                if (!model.getSuccess()) {
                    return;
                }
                // A non-empty page replaces users on page 1 or is appended to it, and only then
                // does mPage move to this page. An empty page 1 clears the list and shows the
                // empty view, while an empty later page changes nothing.
                if (model.getData().size() > 0) {
                    if (page == 1) {
                        // users now refers to the list returned by model.getData(), so later pages
                        // are appended to that list.
                        users = model.getData();
                    } else {
                        users.addAll(model.getData());
                    }
                    mPage = page;
                    if (users.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    doctorAdapter.setData(users);
                }else {
                    if (page == 1) {
                        users.clear();
                        if (users.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        doctorAdapter.setData(users);
                    }
                }
            }

            @Override
            public void OnFailure(String message) {
                hud.dismiss();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Fetches keyword suggestions for the typed text and replaces the suggestion list with their
     * keyword strings; a failure is ignored and the previous suggestions stay.
     */
    private void search(final String keyword) {
        RequestBuilder builder = new RequestBuilder(getActivity());
        builder.url = "user-keyword/";
        builder.addParam("keyword", keyword);
        NetWorkService.getV2(builder, new NetWorkHandler<KeywordCompleteResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, KeywordCompleteResult model) {
                List<Keyword> kws = model.getData();
                List<String> keywords = new ArrayList<>();
                for (Keyword kw : kws) {
                    keywords.add(kw.getKeyword());
                }
                if (keywords != null) {
                    mContactKeywordAdapter.setData(keywords);
                }
                Log.d("", model.toString());
            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }

    @Override
    public void onSelectKeyword(String keyword) {
        mPage = 1;
        mKeyword = keyword;
        getData(mKeyword, mPage);
        mSearchTv.clearFocus();
        hideSoftKeyboard(mSearchTv);
    }

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus shows the cancel button, requests suggestions for any text already in
            // the box, and closes the filter drop-down.
            if (hasFocus) {
                mCancelButton.setVisibility(View.VISIBLE);
                String content = mSearchTv.getText().toString();
                if (content != null && !content.isEmpty()) {
                    mKeywordList.setVisibility(View.VISIBLE);
                    search(content);
                } else {
                    mKeywordList.setVisibility(View.GONE);
                }
                toggleListShow(false);
            } else {
                mCancelButton.setVisibility(View.GONE);
                mKeywordList.setVisibility(View.GONE);
                hideSoftKeyboard(mSearchTv);
            }
        }
    };


    /**
     * Needs the fragment to be attached, because it gets the input service from getActivity.
     */
    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change to the text sends a suggestion request; an empty box only hides the
            // suggestions and sends nothing.
            String keyword = s.toString();
            if (keyword != null && !keyword.isEmpty()) {
                mKeywordList.setVisibility(View.VISIBLE);
                search(keyword);
            } else {
                mKeywordList.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Loads the full area list in one request and keeps it only when the response reports success.
     */
    private void fetchSearchArea() {

        RequestBuilder builder = new RequestBuilder(getActivity());

        builder.url = "area/";

        NetWorkService.getV2(builder, new NetWorkHandler<SearchAreaResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, SearchAreaResult model) {
                if (model.isSuccess()) {
                    searchAreaResult = model;
                }
            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }

    /**
     * Fetches one page of hospitals with status__eq=1, limited to the selected area when there is
     * one. Page 1 replaces searchOrganizationResult but leaves the drop-down as it is; later pages
     * append to both the stored result and the adapter's items, and only a non-empty page advances
     * mOrganizationPage.
     */
    private void fetchSearchOrganization(final int page) {

        RequestBuilder builder = new RequestBuilder(getActivity());

        builder.url = "organization/";

        builder.addParam("page", String.valueOf(page));
        builder.addParam("count", String.valueOf(pageSize));
        builder.addParam("status__eq", "1");

        if (mArea != null && mArea.getId() >= 0) {
            builder.addParam("area_id__eq", String.valueOf(mArea.getId()));
        }

        NetWorkService.getV2(builder, new NetWorkHandler<SearchOrganizationResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, SearchOrganizationResult model) {
                if (model.isSuccess()) {
                    if (page == 1) {
                        searchOrganizationResult = model;
                    } else {
                        if (model.getData().size() > 0) {
                            mOrganizationPage = page;
                            searchOrganizationResult.getData().addAll(model.getData());
                            filterAdapter.getItems().addAll(model.getData());
                            filterAdapter.notifyDataSetChanged();
                        }
                        // Only later pages end a load-more animation, since page 1 comes from
                        // onResume or an area change, not from a load-more gesture.
                        filterRefreshLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }

    /**
     * Loads the full department list in one request and keeps it only when the response reports
     * success.
     */
    private void fetchSearchDepartment() {

        RequestBuilder builder = new RequestBuilder(getActivity());

        builder.url = "department/";

        NetWorkService.getV2(builder, new NetWorkHandler<SearchDepartmentResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, SearchDepartmentResult model) {
                if (model.isSuccess()) {
                    searchDepartmentResult = model;
                }
            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }

    /**
     * Styles the tab named by mFilterType as open (primary colour, up arrow) or closed (grey, down
     * arrow). Callers close the old tab's styling before changing mFilterType, so only one tab
     * looks open.
     */
    public void toggleTabView(boolean isShow) {
        TextView view;
        switch (mFilterType) {
            case FILTER_TYPE_AREA:
                view = mFilterTextArea;
                break;
            case FILTER_TYPE_HOSPITAL:
                view = mFilterTextHospital;
                break;
            case FILTER_TYPE_DEPARTMENT:
                view = mFilterTextDepartment;
                break;
            case FILTER_TYPE_SORT:
                view = mFilterTextSmart;
                break;
            default:
                view = null;
                break;
        }

        if (view != null) {
            if (isShow) {
                view.setTextColor(getResources().getColor(R.color.colorPrimary));
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up_light, 0);
            } else {
                view.setTextColor(Color.parseColor("#666666"));
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down_dark, 0);

            }
        }
    }

    /**
     * Shows or hides the shared filter drop-down and restyles the current tab to match.
     */
    public void toggleListShow(boolean isShow) {
        Log.e("kke", "toggleListShow = " + isShow);
        if (isShow) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
        toggleTabView(isShow);
    }

    @OnClick(R.id.filter_text_area)
    public void filterArea() {
        // Closes the previous tab's styling while mFilterType still names it, then switches to
        // area.
        toggleTabView(false);
        mFilterType = FILTER_TYPE_AREA;
        List<IdName> areas = new ArrayList<>();
        // Position 0 is the synthetic all-areas entry, so a click at position p maps to item p - 1
        // of searchAreaResult.
        areas.add(IdName.createFirstArea());

        // Nothing opens until the area list has loaded.
        if (searchAreaResult == null) return;

        areas.addAll(searchAreaResult.getData());
        // A visible list whose first item equals this tab's first entry is taken to mean this tab
        // is already open, so the tap closes it; otherwise the list is refilled with areas.
        if (filterLayout.getVisibility() == View.VISIBLE
                && filterAdapter.getItems().size() > 0
                && filterAdapter.getItems().get(0).equals(areas.get(0))) {
            toggleListShow(false);
        } else {
            toggleListShow(true);
            // Areas arrive in a single request, so load more is off.
            filterRefreshLayout.setEnableLoadmore(false);
            filterAdapter.setData(areas, mArea, new DoctorFilterListener() {
                @Override
                public void onClickFilterItem(IdName selectedItem, int position) {
                    IdName oldArea = mArea;
                    // For example, position 3 picks searchAreaResult.getData().get(2), and
                    // position 0 clears the area.
                    if (position > 0) {
                        mArea = searchAreaResult.getData().get(position - 1);
                        mFilterTextArea.setText(mArea.getName() + " ");
                    } else {
                        mArea = null;
                        mFilterTextArea.setText("所有地区 ");
                    }
                    toggleListShow(false);
                    // Only a real change, to a different area or from an area back to all, reloads
                    // hospitals from page 1 for that area, drops the hospital filter and reruns
                    // the search; picking the same area again just closes the list.
                    if ((mArea != null && !mArea.equals(oldArea)) || (mArea == null && oldArea != null)) {
                        mOrganizationPage = 1;
                        filterRefreshLayout.setEnableLoadmore(true);
                        fetchSearchOrganization(mOrganizationPage);

                        // 清空医院的过滤
                        mHospital = null;
                        // The hospital tab is reset to its closed look here, because toggleTabView
                        // only styles the tab named by mFilterType, which is the area tab.
                        mFilterTextHospital.setText("全部医院 ");
                        mFilterTextHospital.setTextColor(Color.parseColor("#666666"));
                        mFilterTextHospital.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down_dark, 0);

                        // 刷新列表
                        String keyword = mSearchTv.getText().toString().trim();
                        onSelectKeyword(keyword);
                    }
                }

                @Override
                public void onClickBlank() {
                    toggleListShow(false);
                }
            });
        }
    }

    @OnClick(R.id.filter_text_hospital)
    public void filterHospital() {
        toggleTabView(false);
        mFilterType = FILTER_TYPE_HOSPITAL;

        List<IdName> organizations = new ArrayList<>();
        // Position 0 is the all-hospitals entry; the other positions map to item position - 1 of
        // the stored hospital list, including pages added by load more.
        organizations.add(IdName.createFirstOrganization());

        // Nothing opens until the first hospital page has loaded.
        if (searchOrganizationResult == null) return;

        organizations.addAll(searchOrganizationResult.getData());

        if (filterLayout.getVisibility() == View.VISIBLE
                && filterAdapter.getItems().size() > 0
                && filterAdapter.getItems().get(0).equals(organizations.get(0))) {
            toggleListShow(false);
        } else {
            toggleListShow(true);
            // Hospitals are paged, so load more is on while this list is open.
            filterRefreshLayout.setEnableLoadmore(true);
            filterAdapter.setData(organizations, mHospital, new DoctorFilterListener() {
                @Override
                public void onClickFilterItem(IdName selectedItem, int position) {
                    if (position > 0) {
                        mHospital = searchOrganizationResult.getData().get(position - 1);
                        mFilterTextHospital.setText(mHospital.getName() + " ");
                    } else {
                        mHospital = null;
                        mFilterTextHospital.setText("全部医院 ");
                    }
                    toggleListShow(false);
                    // Reruns the search from page 1 with the current box text and the new hospital
                    // filter.
                    String keyword = mSearchTv.getText().toString().trim();
                    onSelectKeyword(keyword);
                }

                @Override
                public void onClickBlank() {
                    toggleListShow(false);
                }
            });
        }
    }

    @OnClick(R.id.filter_text_department)
    public void filterDepartment() {
        toggleTabView(false);
        mFilterType = FILTER_TYPE_DEPARTMENT;
        List<IdName> departments = new ArrayList<>();
        // Position 0 is the all-departments entry, and the other positions map to department item
        // position - 1.
        departments.add(IdName.createFirstDepartment());

        // Nothing opens until the department list has loaded.
        if (searchDepartmentResult == null) return;

        departments.addAll(searchDepartmentResult.getData());

        if (filterLayout.getVisibility() == View.VISIBLE
                && filterAdapter.getItems().size() > 0
                && filterAdapter.getItems().get(0).equals(departments.get(0))) {
            toggleListShow(false);
        } else {
            toggleListShow(true);
            // Departments arrive in a single request, so load more is off.
            filterRefreshLayout.setEnableLoadmore(false);
            filterAdapter.setData(departments, mDepartment, new DoctorFilterListener() {
                @Override
                public void onClickFilterItem(IdName selectedItem, int position) {
                    if (position > 0) {
                        mDepartment = searchDepartmentResult.getData().get(position - 1);
                        mFilterTextDepartment.setText(mDepartment.getName() + " ");
                    } else {
                        mDepartment = null;
                        mFilterTextDepartment.setText("全部科室 ");
                    }
                    toggleListShow(false);
                    String keyword = mSearchTv.getText().toString().trim();
                    onSelectKeyword(keyword);
                }

                @Override
                public void onClickBlank() {
                    toggleListShow(false);
                }
            });
        }
    }

    @OnClick(R.id.filter_text_smart)
    public void filterSort() {
        // The sort list needs no fetch and is always available.
        toggleTabView(false);
        mFilterType = FILTER_TYPE_SORT;
        if (filterLayout.getVisibility() == View.VISIBLE
                && filterAdapter.getItems().size() > 0
                && filterAdapter.getItems().get(0).equals(sortItems.get(0))) {
            toggleListShow(false);
        } else {
            toggleListShow(true);
            filterRefreshLayout.setEnableLoadmore(false);
            // The item matching mSortType is passed as the selected one, except for 0, where null
            // marks the default order.
            IdName selectSortItem = sortItems.get(mSortType);
            if (mSortType == 0) {
                selectSortItem = null;
            }
            filterAdapter.setData(sortItems, selectSortItem, new DoctorFilterListener() {
                @Override
                public void onClickFilterItem(IdName selectedItem, int position) {
                    // The click position is stored directly as mSortType, which relies on each
                    // sort item's id matching its index.
                    mSortType = position;
                    if (position > 0) {
                        mFilterTextSmart.setText(sortItems.get(position).getName() + " ");
                    } else {
                        mFilterTextSmart.setText("智能排序 ");
                    }
                    toggleListShow(false);
                    String keyword = mSearchTv.getText().toString().trim();
                    // Reruns the search from page 1 so the new order applies to the whole list.
                    onSelectKeyword(keyword);
                }

                @Override
                public void onClickBlank() {
                    toggleListShow(false);
                }
            });
        }
    }

    @OnClick(R.id.filter_list)
    public void clickFilterList() {
        toggleListShow(false);
    }

    @OnClick(R.id.ad_view)
    public void clickAdView() {
        toggleListShow(false);
    }

}
