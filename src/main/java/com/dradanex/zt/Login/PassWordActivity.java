/*
 * Lets the user type a new password twice and posts it to the backend. On success it either opens
 * the login route or, when opened from registration, logs in directly. The direct login repeats
 * LoginActivity's two stages: a backend login with the saved phone, then a NetEase IM login,
 * saving ids and tokens to Preferences along the way. A failure at either stage opens the login
 * route instead of showing an error, and only IM success opens the index route and finishes this
 * screen.
 */
package com.dradanex.zt.Login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.LoginResult;
import com.dradanex.zt.model.PassWordResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.user.UserPreferences;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class PassWordActivity extends BaseActivity {

    @BindView(R.id.password)
    EditText passwordView;

    @BindView(R.id.re_password)
    EditText rePasswordView;

    AbortableFuture<LoginInfo> loginRequest;
    private KProgressHUD progressHUD;


    /**
     * Set in onCreate from the launching URI. After a successful reset it decides between logging
     * in directly and opening the login route.
     */
    boolean isFromRegister = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getData().getQueryParameterNames().contains("type")) {
            String type = getIntent().getData().getQueryParameter("type");
            // The type parameter counts as registration when it ends with "register", e.g.
            // "type=register" sets the flag while "type=1" does not.
            if(type!=null&&type.endsWith("register")){
                isFromRegister = true;
            }
        }
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_pass_word);
    }

    @OnClick(R.id.reset)
    public void resetPassWord(View view){
        String pass = passwordView.getText().toString();
        // The only local check is that both fields match; e.g. "abc" and "abd" stop here with a
        // toast and nothing is posted.
        if(!pass.equals(rePasswordView.getText().toString())){
            Toast.makeText(this,"两次密码不一致",Toast.LENGTH_LONG).show();
        }else{
            RequestBuilder build = new RequestBuilder(this);
            build.addParam("password",pass);
            build.url="auth/password";
            NetWorkService.post(build, new NetWorkHandler<PassWordResult>() {
                @Override
                public void OnSuccess(int code, String msg, PassWordResult result) {
                    if(result.getSuccess()){
                        Toast.makeText(PassWordActivity.this,"密码设置成功",Toast.LENGTH_LONG).show();
                       // The registration path logs in with the phone already saved in Preferences
                       // together with the password just set.
                       if(isFromRegister){
                           String phone = Preferences.getUserPhone();
                           login(phone,pass);
                       }else {
                           StartActivityUtil.openActivity(PassWordActivity.this, "helfy://login");
                       }
                    }else {
                        Toast.makeText(PassWordActivity.this,"密码设置失败",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void OnFailure(String err) {
                    Toast.makeText(PassWordActivity.this,err,Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * The toolbar back button simply finishes this screen.
     */
    @OnClick(R.id.tool_bar_back)
    public void back(View view){
        finish();
    }

    /**
     * Saves phone and password before the request, as LoginActivity does. Unlike that screen, a
     * backend failure shows no toast here but opens the login route so the user can sign in
     * manually.
     */
    public void login(String phone,String password){
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Preferences.saveUserPhone(phone);
        Preferences.savetUserPassWord(password);
        RequestBuilder request =  new RequestBuilder(PassWordActivity.this);
        request.addParam("phone",phone)
                .addParam("password",password)
                .addParam("jpush_id", JPushInterface.getRegistrationID(this));
        request.url="auth/login";
        NetWorkService.post(request, new NetWorkHandler<LoginResult>() {
            @Override
            public void OnSuccess(int code, String msg, LoginResult result) {
                if(result.getSuccess()){
                    Preferences.saveMyUserId(String.valueOf(result.getUser_id()));
                    Preferences.saveMyToken(result.getToken());
                    Preferences.saveUserAccount(result.getYunxin_accid());
                    Preferences.saveUserToken(result.getYunxin_token());
                    netEaseLogin(result.getYunxin_accid(),result.getYunxin_token());
                }else {
                    progressHUD.dismiss();
                    StartActivityUtil.openActivity(PassWordActivity.this, "helfy://login");
                }
            }

            @Override
            public void OnFailure(String err) {
                progressHUD.dismiss();
                StartActivityUtil.openActivity(PassWordActivity.this, "helfy://login");
            }
        });
    }

    /**
     * Dismisses the HUD created in login; in this class only netEaseLogin's failure paths call it.
     */
    private void onLoginDone() {
        progressHUD.dismiss();
        loginRequest = null;
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Same steps as in LoginActivity: apply the stored toggle and status bar config, falling back
     * to DemoCache's config and storing it when none is saved.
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
    private void netEaseLogin(String account,String token){
        // Success does not call onLoginDone here. It sets the account in DemoCache, saves
        // credentials, applies notification settings, opens the index route and finishes. Failure
        // and exception both call onLoginDone, then open the login route.
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);

                // 初始化消息提醒
                initNotificationConfig();

                // 进入主界面
                StartActivityUtil.openActivity(PassWordActivity.this, "helfy://index");
                finish();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                StartActivityUtil.openActivity(PassWordActivity.this, "helfy://login");
            }

            @Override
            public void onException(Throwable exception) {
                onLoginDone();
                StartActivityUtil.openActivity(PassWordActivity.this, "helfy://login");
            }
        });
    }
}
