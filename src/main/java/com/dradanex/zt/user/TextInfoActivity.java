/*
 * Edits one text field of the user's own profile, chosen by the "content_type" extra. initView
 * maps that extra to a server field name, title, hint, box height and optional length limit, then
 * fetchUserInfo loads the current value into the box and into originText. Leaving through the back
 * button or key compares the trimmed text with originText and asks whether to save if they differ.
 * saveUserInfo sends the field with a PUT, updates the shared UserInfoInstance, and returns the
 * value to the caller with RESULT_OK.
 */
package com.dradanex.zt.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.ProfileActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.model.ProfileResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class TextInfoActivity extends BaseActivity {

    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.save_done)
    TextView mSaveDone;
    @BindView(R.id.tv_title)
    TextView mTitle;

    /**
     * A new HUD is made for each save and dismissed in both network callbacks.
     */
    private KProgressHUD progressHUD;
    /**
     * Starts empty, so an unloaded or null server value counts as no text. It is replaced only
     * when the fetch returns a non-null value for this field.
     */
    private String originText = "";
    /**
     * Server key chosen in initView: work_time, expertise or description. Every later switch and
     * the request body depend on it.
     */
    private String field;

    @Override
    protected void setBaseContentView() {
        this.setContentView(R.layout.activity_text_info);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        super.initView();
        String action = getIntent().getStringExtra("content_type");

        // Zero means no length filter and no live counter.
        final int maxLength;
        ViewGroup.LayoutParams layoutParams = mEditText.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        switch (action) {
            case "worktime":
                field = "work_time";
                maxLength = 0;
                mTitle.setText("门诊时间");
                // Work time has no limit, so its counter is hidden.
                mTextCount.setVisibility(View.GONE);
                // Height is scaled by scaledDensity, so it follows the font scale as well as
                // screen density. For example, 150 with a scaledDensity of 2.0 gives 300 px.
                layoutParams.height = (int) (150 * metrics.scaledDensity);
                mEditText.setLayoutParams(layoutParams);
                mEditText.setHint(getResources().getString(R.string.hint_work_time));
                break;
            case "skills":
                field = "expertise";
                // Limit of 500 characters, enforced below by the length filter.
                maxLength = 500;
                mTitle.setText("擅长");
                layoutParams.height = (int) (350 * metrics.scaledDensity);
                mEditText.setLayoutParams(layoutParams);
                mEditText.setHint(getResources().getString(R.string.hint_good_at));
                break;
            case "desc":
                field = "description";
                maxLength = 1000;
                mTitle.setText("简介");
                layoutParams.height = (int) (350 * metrics.scaledDensity);
                mEditText.setLayoutParams(layoutParams);
                mEditText.setHint(getResources().getString(R.string.hint_description));
                break;
            // For an unknown type, field stays null and the layout's title and hint are kept.
            default:
                maxLength = 0;
                break;
        }
        if (maxLength > 0) {
            // LengthFilter cuts typed or pasted input to fit, so the counter stops at, for
            // example, 500/500.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mEditText.setFilters(filters);
            // The counter starts at zero. When fetchUserInfo's setText lands, the watcher below
            // fires, because it is registered before the fetch.
            mTextCount.setText("0/" + maxLength);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the current length against the limit; for example, 42 characters under
                    // the skills limit reads 42/500.
                    mTextCount.setText(String.valueOf(s.length()) + "/" + maxLength);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Called last because its callback switches on field, which has been set above by then.
        fetchUserInfo();
    }

    @OnClick(R.id.btn_back)
    public void goBack() {
        detectChangeBeforGoBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super.onKeyDown is skipped, so the key goes only through the same change check
        // as the toolbar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            detectChangeBeforGoBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检测是否做了更改，提示保存
     */
    private void detectChangeBeforGoBack() {
        // Trimmed in the same way saveUserInfo trims the value before sending it.
        String text = mEditText.getText().toString().trim();
        // Nothing loaded and nothing typed exits without a prompt.
        if (text.isEmpty() && originText.isEmpty()) {
            finish();
            return;
        }
        if (text.equals(originText)) {
            finish();
            return;
        }
        // The save button runs saveUserInfo, which finishes only after a successful reply. The
        // discard button finishes at once.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveUserInfo();
            }
        });
        builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setTitle("您还未保存");
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    private void fetchUserInfo() {

        RequestBuilder builder = new RequestBuilder(this);
        // Reads the signed-in user's own record, using the id stored in Preferences.
        builder.url = "users/" + Preferences.getMyUserId();
        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int statusCode, String failureMsg, final UserInfoResult instance) {
                if (instance.getSuccess()) {
                    // Only the field picked in initView is loaded. A null value leaves both the
                    // box and originText empty.
                    switch (field) {
                        case "work_time":
                            if (instance.getWork_time() != null) {
                                mEditText.setText(instance.getWork_time());
                                originText = instance.getWork_time();
                                // Puts the cursor after the loaded text.
                                mEditText.setSelection(instance.getWork_time().length());
                            }
                            break;
                        case "expertise":
                            if (instance.getExpertise() != null) {
                                mEditText.setText(instance.getExpertise());
                                originText = instance.getExpertise();
                                mEditText.setSelection(instance.getExpertise().length());
                            }
                            break;
                        case "description":
                            if (instance.getDescription() != null) {
                                mEditText.setText(instance.getDescription());
                                originText = instance.getDescription();
                                mEditText.setSelection(instance.getDescription().length());
                            }
                            break;
                    }
                }
            }

            // On failure nothing is loaded, so the box and originText stay empty. Back then exits
            // without a prompt unless the user has typed something.
            @Override
            public void OnFailure(String failureMsg) {

            }
        });
    }

    @OnClick(R.id.save_done)
    public void saveUserInfo() {
        final String fieldValue = mEditText.getText().toString().trim();
        // Empty text after trimming is rejected, so this screen cannot clear a field.
        if (fieldValue.isEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The HUD cannot be cancelled, which blocks further input while the PUT is in progress.
        progressHUD =
                KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .setLabel("正在保存")
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();

        Map<String, String> map = new HashMap<>();
        // The body holds only this one field under its server key, for example expertise mapped to
        // the trimmed text.
        map.put(field, fieldValue);
        RequestBuilder builder = new RequestBuilder(this);
        String myUserId = Preferences.getMyUserId();
        builder.param = map;
        builder.url = "users/" + myUserId;

        NetWorkService.put(builder, new NetWorkHandler<ProfileResult>() {
            @Override
            public void OnSuccess(int statusCode, String failureMsg, final ProfileResult instance) {
                progressHUD.dismiss();
                if (instance.getSuccess()) {

                    // Updates the shared cached profile with the saved value, so other readers of
                    // UserInfoInstance see it without fetching again.
                    UserInfoResult userInfo = UserInfoInstance.getInstance().getUserInfo();
                    switch (field) {
                        case "work_time":
                            userInfo.setWork_time(fieldValue);
                            break;
                        case "expertise":
                            userInfo.setExpertise(fieldValue);
                            break;
                        case "description":
                            userInfo.setDescription(fieldValue);
                            break;
                    }
                    UserInfoInstance.getInstance().setUserInfo(userInfo);

                    Intent data = new Intent(TextInfoActivity.this, ProfileActivity.class);
                    // The caller reads the new value from the extra named after the server field,
                    // such as "description".
                    data.putExtra(field, fieldValue);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Toast.makeText(TextInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailure(String failureMsg) {
                progressHUD.dismiss();
                Toast.makeText(TextInfoActivity.this, "保存失败:" + failureMsg, Toast.LENGTH_SHORT).show();
            }
        });


    }

}
