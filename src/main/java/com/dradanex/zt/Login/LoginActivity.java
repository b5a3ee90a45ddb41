/*
 * Presents a phone-and-password sign-in screen that first clears any previous session, then signs
 * in in two stages. The first stage is a POST to the app's own backend; when that reports success,
 * the second stage logs in to the NetEase IM SDK with the account and token the backend returned.
 * The companion binding class wires the click handlers, and onLogin drives the chain by showing a
 * blocking progress HUD that the failure branches and onLoginDone later dismiss. Both stages save
 * ids and tokens in Preferences, and only a successful IM login opens the index route and finishes
 * this screen.
 */
package com.dradanex.zt.Login;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.LoginResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.user.UserPreferences;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.forget)
    TextView forgetTv;
    @BindView(R.id.register)
    TextView registerTv;
    @BindView(R.id.login)
    TextView logInTv;
    @BindView(R.id.username)
    EditText userNameView;
    @BindView(R.id.password)
    EditText passwordView;

    @BindView(R.id.checkbox)
    CheckBox mCheck;


    /**
     * Holds the pending IM login future set in netEaseLogin; onLoginDone resets it to null, and
     * nothing in this class aborts it.
     */
    AbortableFuture<LoginInfo> loginRequest;

    /**
     * Created anew each time onLogin passes validation; every later callback branch dismisses it,
     * so those callbacks rely on onLogin having run first.
     */
    private KProgressHUD progressHUD;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        super.initView();
        findView(R.id.tool_bar_back).setVisibility(View.VISIBLE);
        // Reads the launching Intent's data URI, so this screen expects to be opened through a
        // route URI. canGoback becomes true only when showBackBtn equals exactly "1", e.g.
        // "?showBackBtn=1" sets it but "?showBackBtn=true" leaves it false.
        if(getIntent().getData().getQueryParameterNames().contains("showBackBtn")){
            if(TextUtils.equals( getIntent().getData().getQueryParameter("showBackBtn"),"1")) {
                canGoback=true;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Permissions are requested first, then LogoutHelper.logout runs, so opening this screen
        // always tears down any existing session and IM login before a new login can start.
        requestBasicPermission();

        LogoutHelper.logout();

//        登录时默认不勾选同意协议
        mCheck.setChecked(false);
    }

    @Override
    protected void onResume() {
        // Portrait is requested before the superclass resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        // Both fields are cleared on every resume, so a typed password is not kept after leaving
        // the screen. The phone field is refilled from the last saved phone, which onLogin stores
        // before its request is sent.
        userNameView.setText("");
        passwordView.setText("");
        String phone = Preferences.getUserPhone();
        if (phone != null && !phone.isEmpty()) {
            userNameView.setText(phone);
        }
    }

    private void requestBasicPermission() {
        // MPermission asks for the BASIC_PERMISSIONS list; the result comes back through
        // onRequestPermissionsResult, which hands it to MPermission so it can call the methods
        // annotated with the same request code.
        MPermission.with(LoginActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnClick(R.id.register)
    public void onRegister(View view) {
        StartActivityUtil.openActivity(LoginActivity.this, "helfy://registrationtype");
    }

    @OnClick(R.id.forget)
    public void onForget(View view) {
        StartActivityUtil.openActivity(LoginActivity.this, "helfy://phoneverify?type=1");
    }

    @OnClick(R.id.agree_label)
    public void onAgreeLabelClick(View view){
        // Tapping the agreement label text flips the checkbox, so the label acts as a larger tap
        // target for it.
        mCheck.setChecked(!mCheck.isChecked());
    }

    @OnClick(R.id.login)
    public void onLogin(View view) {

        // The checks run in a fixed order and stop at the first failure: agreement box, empty
        // phone, phone format via Utils.isMobile, then empty password. For example, an unchecked
        // box with both fields empty shows only the agreement toast.
        if(!mCheck.isChecked()){
            Toast.makeText(this,"请先同意服务协议",Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = userNameView.getText().toString();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入正确的中国大陆手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isMobile(phone)) {
            Toast.makeText(this, "手机号码格式错误，请输入11位中国大陆手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The HUD is not cancellable, so it blocks the screen until a callback dismisses it.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Phone and password are saved before the request is sent, so they stay stored even if the
        // login then fails; onResume uses the saved phone.
        Preferences.saveUserPhone(phone);
        Preferences.savetUserPassWord(password);
        RequestBuilder request =  new RequestBuilder(LoginActivity.this);
        request.addParam("phone",phone)
                .addParam("password",password)
                .addParam("jpush_id", JPushInterface.getRegistrationID(this));
        request.url="auth/login";
        NetWorkService.post(request, new NetWorkHandler<LoginResult>() {
            @Override
            public void OnSuccess(int code, String msg, LoginResult result) {
                // On backend success, the app user id and token plus the IM account and token are
                // saved, then the IM login starts. The HUD stays up until netEaseLogin's callback
                // calls onLoginDone.
                if(result.getSuccess()){
                    Preferences.saveMyUserId(String.valueOf(result.getUser_id()));
                    Preferences.saveMyToken(result.getToken());
                    Preferences.saveUserAccount(result.getYunxin_accid());
                    Preferences.saveUserToken(result.getYunxin_token());
                    netEaseLogin(result.getYunxin_accid(),result.getYunxin_token());
                }else{
                    progressHUD.dismiss();
                    Toast.makeText(LoginActivity.this,"登录失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void OnFailure(String err) {
                progressHUD.dismiss();
                Toast.makeText(LoginActivity.this,err,Toast.LENGTH_LONG).show();
            }
        });

    }

    @OnClick(R.id.xieyi)
    public void handleXieyi(View view){
        // Opens the service agreement page in the app's web view screen with a fixed title.
        StartActivityUtil.openWebViewActivity(LoginActivity.this,"https://app.example/api/v1/static/agreement","示例服务协议");
    }

    /**
     * All three outcomes go through onLoginDone first, which dismisses the HUD and clears
     * loginRequest. On success the account is also set in DemoCache and saved again in
     * Preferences, notification settings are applied, and the index route opens before this
     * activity finishes.
     */
    private void netEaseLogin(String account,String token){
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                onLoginDone();
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);

                // 初始化消息提醒
                initNotificationConfig();

                // 进入主界面
                StartActivityUtil.openActivity(LoginActivity.this, "helfy://index");
                finish();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                    Toast.makeText(LoginActivity.this, "登录失败:"+code, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onException(Throwable exception) {
                onLoginDone();
                Toast.makeText(LoginActivity.this, "登录异常:"+exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Applies the stored notification toggle, then the stored status bar config. When no config is
     * stored, DemoCache's config is used and written to UserPreferences, so later calls find it
     * stored.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Assumes progressHUD exists; this holds because onLoginDone is only reached from callbacks
     * that onLogin starts.
     */
    private void onLoginDone() {
        progressHUD.dismiss();
        loginRequest = null;
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {

    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {

    }

    /**
     * Shared by requestBasicPermission and the MPermission annotations, which are matched on this
     * value, so all of them must use the same constant.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
    };


    /**
     * Set only in initView. False makes a back press open the index route and finish, rather than
     * returning to the previous screen.
     */
    boolean canGoback =false;

    @Override
    public void onBackPressed() {
        // With canGoback true, the default back behaviour applies.
        if(canGoback){
            super.onBackPressed();
        }else {
            StartActivityUtil.openActivity(LoginActivity.this, "helfy://index");
            finish();
        }
    }
}
