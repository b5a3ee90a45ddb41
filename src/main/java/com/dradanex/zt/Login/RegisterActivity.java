/*
 * Drives one phone-number form used for sign-up, two password flows and phone-number change, with
 * the mode chosen by a numeric type in the launching URI. onCreate reads that type, initView
 * adjusts labels and hides the nickname row, and a countdown left from an earlier code request
 * resumes. getVerify posts the phone to request a code and starts a one-second Handler chain that
 * keeps the code button disabled until the count reaches zero. registerUser picks a request path
 * by mode, and handleRegister validates input, posts it, and on success stores the phone and
 * either returns a result or stores credentials and opens the password screen.
 */
package com.dradanex.zt.Login;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Set;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.UmengConfig;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.RegisterResult;
import com.dradanex.zt.model.VerifyNumResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.phonenumber)
    EditText phoneEditText;
    @BindView(R.id.verifynum)
    EditText verifyEditText;
    @BindView(R.id.register)
    TextView registerTv;
    @BindView(R.id.title_rightTv)
    TextView titleTv;

    @BindView(R.id.getverify)
    TextView mVerify;

    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.separator_third)
    View mSeparatorThird;

    /**
     * Created in onCreate, so the countdown ticks run on the main thread.
     */
    private Handler mHandler;

    /**
     * Seconds left before another code may be requested; zero or less means the button is enabled
     * again.
     */
    private int mTimeCount;

    /**
     * Screen mode: 0 is sign-up and stays the default when the parameter is absent or empty, 1 and
     * 2 are the password flows, and 3 is phone change.
     */
    private int mType;

    /**
     * Each tick subtracts one, then either shows the remaining seconds and reschedules itself a
     * second later, or restores the button. Started with 60, the label reads 59s after one second,
     * and the button comes back on the sixtieth tick.
     */
    private Runnable mRunnable = new Runnable() {

        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            mTimeCount--;
            if (mTimeCount <= 0) {
                mVerify.setText("获取验证码");
                mVerify.setEnabled(true);
            } else {
                mVerify.setText(mTimeCount + "s");
                mHandler.postDelayed(mRunnable, 1000);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A query such as type=2 selects the mode; a non-empty value is parsed as an integer.
        Set<String> keys = getIntent().getData().getQueryParameterNames();
        if (keys.contains("type")) {
            String type = getIntent().getData().getQueryParameter("type");
            if (type != null && !type.isEmpty()) {
                mType = Integer.valueOf(type);
            } else {
                mType = 0;
            }
        }
        toolbar.setTitle("");
        mHandler = new Handler();
        setSupportActionBar(toolbar);
        initView();

        // A positive value from the application resumes the wait from that many seconds, so
        // reopening the screen does not re-enable the button early.
        int delayTime = ((NimApplication) getApplication()).getLastVerifyTime();
        if (delayTime > 0) {
            processVerifyCounter(delayTime);
        } else {
            mVerify.setEnabled(true);
        }
    }

    /**
     * Mode 0 and unknown values keep the sign-up layout as inflated; modes 1 to 3 change only the
     * button and title text and hide the nickname label, field and separator.
     */
    private void initView() {
        if (mType == 1) {
            registerTv.setText("验证");
            titleTv.setText("找回密码");
            mTvNickname.setVisibility(View.GONE);
            mNickname.setVisibility(View.GONE);
            mSeparatorThird.setVisibility(View.GONE);
        } else if (mType == 2) {
            registerTv.setText("验证");
            titleTv.setText("修改密码");
            mTvNickname.setVisibility(View.GONE);
            mNickname.setVisibility(View.GONE);
            mSeparatorThird.setVisibility(View.GONE);
        } else if (mType == 3) {
            registerTv.setText("修改");
            titleTv.setText("修改手机号");
            mTvNickname.setVisibility(View.GONE);
            mNickname.setVisibility(View.GONE);
            mSeparatorThird.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Portrait is requested before the superclass resume runs, on every return to the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @OnClick(R.id.getverify)
    public void getVerify(View view) {

        String phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入正确的中国大陆手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty input and a number rejected by Utils.isMobile get different messages, and neither
        // sends a request.
        if (!Utils.isMobile(phone)) {
            Toast.makeText(this, "手机号码格式错误，请输入11位中国大陆手机号", Toast.LENGTH_SHORT).show();

            return;
        }

        RequestBuilder builder = new RequestBuilder(this);
        builder.addParam("phone", phone);
        builder.url = "auth/verify_code";
        NetWorkService.post(builder, new NetWorkHandler<VerifyNumResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, VerifyNumResult result) {
                Toast.makeText(RegisterActivity.this, "验证码已发出", Toast.LENGTH_LONG).show();
                ((NimApplication) getApplication()).setVerifyTime(System.currentTimeMillis());
                processVerifyCounter(60);
            }

            @Override
            public void OnFailure(String errorMessage) {
                Toast.makeText(RegisterActivity.this, "验证码发送失败，请重试", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Disables the code button and schedules the first tick one second later; time is the number
     * of seconds counted down to zero.
     */
    private void processVerifyCounter(int time) {
        mTimeCount = time;
        mVerify.setEnabled(false);
        // A tick still pending from an earlier send is dropped, so one chain counts down.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 1000);
    }

    @OnClick(R.id.register)
    public void registerUser(View view) {

        // Mode 0 posts to the sign-up path, mode 3 to the phone reset path, and every other mode,
        // including 1 and 2, to the forgot path.
        String verifyNum = verifyEditText.getText().toString();
        String url;
        if (mType == 0) {
            url = "auth/register";
            handleRegister(verifyNum, url);
        } else if (mType == 3) {
            url = "users/phone/reset";
            handleRegister(verifyNum, url);
        } else {
            url = "auth/forgot";
            handleRegister(verifyNum, url);
        }

    }

    private void handleRegister(String verifyNum, final String url) {
        // The phone is checked again here because the field can be edited after a code was sent.
        final String phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入正确的中国大陆手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isMobile(phone)) {
            Toast.makeText(this, "手机号码格式错误，请输入11位中国大陆手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(verifyNum)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
        } else {
            RequestBuilder builder = new RequestBuilder(this);
            // Phone change sends the code under a different parameter name than the other two
            // paths.
            if (mType == 3) {
                builder.addParam("phone", phone)
                        .addParam("code", verifyNum);
            } else {
                builder.addParam("phone", phone)
                        .addParam("verify_code", verifyNum);
                // The nickname is sent only for sign-up and only when it is non-blank after
                // trimming; otherwise the parameter is left out.
                if (url.equals("auth/register")) {
                    String nickName = mNickname.getText().toString().trim();
                    if (!nickName.isEmpty()) {
                        builder.addParam("nickname", nickName);
                    }
                }
            }

            builder.url = url;
            NetWorkService.post(builder, new NetWorkHandler<RegisterResult>() {
                @Override
                public void OnSuccess(int statusCode, String message, RegisterResult result) {
                    // A response whose success flag is false shows nothing to the user.
                    if (result.getSuccess()) {
                        // Only the sign-up path ends with register, so the analytics event is
                        // recorded only for new accounts.
                        if (url.endsWith("register")) {
                            MobclickAgent.onEvent(RegisterActivity.this, UmengConfig.EVENT_APP_REGISTER);
                        }
                        Preferences.saveUserPhone(phone);

                        // Phone change returns RESULT_OK to the caller. Other modes save the
                        // returned user id and token, then open the password screen with the
                        // request path as its type parameter.
                        if (mType == 3) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Preferences.saveMyUserId(String.valueOf(result.getUser_id()));
                            Preferences.saveMyToken(result.getToken());
                            StartActivityUtil.openActivity(RegisterActivity.this, "helfy://password?type=" + url);
                        }
                    }
                }

                @Override
                public void OnFailure(String errorMessage) {
                    Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @OnClick(R.id.tool_bar_back)
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps the runnable from touching the button after the activity
        // is gone; with no countdown running, nothing is queued.
        if (mTimeCount > 0) {
            mTimeCount = 0;
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
