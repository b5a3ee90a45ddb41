/*
 * Search screen that queries the server for users and shows them through ContactAdapter. Each text
 * change sends a request with the raw text in live mode; the keyboard search action sends the
 * trimmed text in search mode, and only search mode shows the no-user label on an empty result.
 * Focus decides the cancel button's visibility, and losing focus clears the field and requests an
 * empty keyword. Cancel clears the text, drops focus and hides the keyboard, which in turn fires
 * the focus and text listeners.
 */
package com.dradanex.zt.contact;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.R;
import com.dradanex.zt.model.SearchResult;
import com.dradanex.zt.model.Users;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;

import java.util.List;

/**
 * 账号资源搜索
 */

public class ContactSearchActivity extends BaseActivity {
    @BindView(R.id.contact_list)
    RecyclerView mList;
    @BindView(R.id.search_view)
    EditText mSearchView;
    @BindView(R.id.cancel_button)
    TextView cancel_button;
    @BindView(R.id.no_user_label)
    TextView noUserLabel;
    private ContactAdapter mContactAdapter;
    /**
     * Live search: every text change, including deletions and clearing, starts a request with the
     * untrimmed text and isSearch false.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            getData(s.toString(),false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_search_contact);
    }

    @Override
    protected void initView() {
        mSearchView.addTextChangedListener(watcher);
        // Returning true for the search action consumes it; other actions fall through to default
        // handling.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyword = mSearchView.getText().toString().trim();
                    getData(keyword,true);
                    return true;
                }
                return false;
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mContactAdapter = new ContactAdapter(this);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(mContactAdapter);
        // Focus gained shows the cancel button; focus lost hides it and resets the results.
        mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    cancel_button.setVisibility(View.VISIBLE);
                }else{
                    cancel_button.setVisibility(View.GONE);
                    getData("",false);
                    // Clearing the text also fires the watcher, which requests the empty keyword
                    // once more.
                    mSearchView.setText("");
                }
            }
        });
    }

    @OnClick(R.id.cancel_button)
    public void onCancel(View v){
        mSearchView.setText("");
        mSearchView.clearFocus();
        hideSoftKeyboard(mSearchView);
    }

    /**
     * Window token of the given view identifies which window's keyboard to hide; a null service is
     * skipped.
     */
    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Requests users matching the keyword; isSearch marks an explicit keyboard search as opposed
     * to live typing.
     */
    private void getData(String keyword, final boolean isSearch) {
        // Hidden before each request so a label from an earlier empty search does not outlive new
        // input.
        noUserLabel.setVisibility(View.GONE);
        RequestBuilder requestBuilder = new RequestBuilder(this);
        // Keyword is appended as is, so typing "ab" requests users/user/search?&keyword=ab.
        requestBuilder.url = "users/user/search?&keyword=" + keyword;
        NetWorkService.get(requestBuilder, new NetWorkHandler<SearchResult>() {
            @Override
            public void OnSuccess(int code, String message, SearchResult result) {
                // Results are applied only when the server reports success; otherwise the current
                // rows stay.
                if (result.getSuccess()) {
                    List<Users> users = result.getUsers();
                    mContactAdapter.setData(users);
                    // A null or empty result shows the label only for an explicit search, so live
                    // typing never shows it.
                    if ((users == null || users.size() == 0) && isSearch) {
                        noUserLabel.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void OnFailure(String message) {
        }
        });


    }
}
