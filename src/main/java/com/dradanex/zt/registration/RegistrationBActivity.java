/*
 * Runs the doctor's second sign-up screen, which needs a phone, a verify code, a school, a
 * description and a certificate picture. The verify-code button runs a one-second countdown on
 * mHandler, and the send time is kept in NimApplication so a reopened screen keeps waiting. On
 * submit, regist checks each field, writes it into the shared RegistrationFormModel, uploads a
 * reduced copy of the picture and then calls register. register posts every form field, including
 * those filled in the earlier step, stores the new account in Preferences and opens the password
 * step.
 */
package com.dradanex.zt.registration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.FileUploadResult;
import com.dradanex.zt.model.RegisterResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.model.VerifyNumResult;
import com.dradanex.zt.network.FileRequestBuilder;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;

/**
 * Second registration step for doctors. It verifies the phone, takes the certificate picture,
 * uploads it, then sends the whole RegistrationFormModel to auth/register and goes on to set the
 * password, as RegisterActivity does.
 */
public class RegistrationBActivity extends BaseActivity {

    @BindView(R.id.phone_number)
    EditText phoneEditText;
    /**
     * Disabled while a countdown runs; mRunnable enables it again when the count reaches zero.
     */
    @BindView(R.id.getverifycode)
    TextView mVerify;
    @BindView(R.id.text_school)
    EditText mGraduateSchool;
    @BindView(R.id.text_description)
    EditText mDescription;
    @BindView(R.id.text_verifycode)
    EditText mVerifycode;
    @BindView(R.id.image_card)
    ImageView mCard;
    /**
     * Hidden until a picture is picked, then laid over it so that a tap picks again through
     * resetCard.
     */
    @BindView(R.id.cover_view)
    View mCoverView;
    @BindView(R.id.pick_again_iv)
    ImageView mPickAgainBtn;
    @BindView(R.id.desc_count)
    TextView mDescCount;

    /**
     * The request code that addCard passes to the picker; onActivityResult handles only this code.
     */
    private static final int PICK_CARD_REQUEST = 15;
    /**
     * Used only for the counter text; the shown code does not cap what can be typed.
     */
    private static final int DESC_MAX_LENGTH = 200;

    /**
     * Local path of the picked certificate picture; null until one is picked.
     */
    private String mCardPath;

    /**
     * Created in initView; the countdown ticks are posted on it.
     */
    private Handler mHandler;

    /**
     * Seconds still to wait. A value above zero means a tick is pending, which onDestroy checks.
     */
    private int mTimeCount;

    /**
     * Each run takes one off the count. Started with 60, the button shows 59s after one second and
     * 1s after 59 seconds, then at zero it shows its label and is enabled again. It keeps its old
     * text until the first tick.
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
    protected void setBaseContentView() {
        setContentView(R.layout.activity_registration_b);
    }

    @Override
    protected void initView() {
        super.initView();
        mHandler = new Handler();
        mCoverView.setVisibility(View.GONE);
        mPickAgainBtn.setVisibility(View.GONE);
        // Sets the counter before the watcher below runs, so an empty field shows 0 out of the
        // maximum.
        mDescCount.setText("0/" + DESC_MAX_LENGTH);
        mDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, spaces included, while regist checks and sends the
                // trimmed text.
                mDescCount.setText(s.length() + "/" + DESC_MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Its value goes straight into processVerifyCounter as seconds, so a positive result
        // carries on a wait started earlier.
        int delayTime = ((NimApplication) getApplication()).getLastVerifyTime();
        if (delayTime > 0) {
            processVerifyCounter(delayTime);
        } else {
            mVerify.setEnabled(true);
        }
    }

    /**
     * Checks the phone, then asks auth/verify_code to send a code. On success it records the send
     * time and starts a 60-second wait. On failure it only shows a message and leaves the button
     * enabled.
     */
    @OnClick(R.id.getverifycode)
    public void getVerify(View view) {
        String phone = phoneEditText.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }

        RequestBuilder builder = new RequestBuilder(this);
        builder.addParam("phone", phone);
        builder.url = "auth/verify_code";
        NetWorkService.post(builder, new NetWorkHandler<VerifyNumResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, VerifyNumResult result) {
                Toast.makeText(RegistrationBActivity.this, "验证码已发出", Toast.LENGTH_LONG).show();
                ((NimApplication) getApplication()).setVerifyTime(System.currentTimeMillis());
                processVerifyCounter(60);
            }

            @Override
            public void OnFailure(String errorMessage) {
                Toast.makeText(RegistrationBActivity.this, "验证码发送失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The button is disabled at once, and the first tick runs one second later.
     */
    private void processVerifyCounter(int time) {
        mTimeCount = time;
        mVerify.setEnabled(false);
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Checks emptiness before format, so the user sees the message that fits the input.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入正确的中国大陆手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Utils.isMobile(phone)) {
            Toast.makeText(this, "手机号码格式错误，请输入11位中国大陆手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Opens the picker for a single picture; the path comes back in onActivityResult.
     */
    @OnClick(R.id.image_card)
    public void addCard(View view) {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.choose_image;
        option.multiSelect = false;
        option.multiSelectMaxCount = 1;
        PickImageHelper.pickImage(this, PICK_CARD_REQUEST, option);
    }

    /**
     * The cover lies over a picked picture; tapping it picks another one.
     */
    @OnClick(R.id.cover_view)
    public void resetCard(View view) {
        addCard(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the earlier path and picture as they
        // were.
        if (resultCode == RESULT_OK && requestCode == PICK_CARD_REQUEST) {
            mCardPath = data.getStringExtra("file_path");
            // Decodes the picked file in full to show it.
            mCard.setImageBitmap(BitmapFactory.decodeFile(mCardPath));
            // Shown only once a picture exists, so a later tap lands on the cover and picks again.
            mCoverView.setVisibility(View.VISIBLE);
            mPickAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_back)
    public void goBack(View view) {
        finish();
    }

    /**
     * Checks the fields in form order, keeps them in the form model, uploads the certificate and
     * then registers with the whole form.
     */
    @OnClick(R.id.done)
    public void regist(View view) {
        // The phone is not trimmed, so checkPhone sees exactly what was typed.
        String phone = phoneEditText.getText().toString();
        String verifyCode = mVerifycode.getText().toString().trim();
        String school = mGraduateSchool.getText().toString().trim();
        String description = mDescription.getText().toString().trim();

        // Checks run in screen order, and the first one that fails shows its message and stops, so
        // the user sees one problem at a time.
        if (!checkPhone(phone)) {
            return;
        }
        if (verifyCode.isEmpty()) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (school.isEmpty()) {
            Toast.makeText(this, "请输入毕业院校", Toast.LENGTH_SHORT).show();
            return;
        }
        if (description.isEmpty()) {
            Toast.makeText(this, "请输入个人简介", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCardPath == null) {
            Toast.makeText(this, "请上传执业证书照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Written before the upload, so the values stay in the shared model even when the upload
        // fails and the user submits again.
        RegistrationFormModel formModel = RegistrationFormModel.sharedInstance();
        formModel.setPhone(phone);
        formModel.setVerify_code(verifyCode);
        formModel.setGraduate_school(school);
        formModel.setDescription(description);

        // Every path that ends below hides this again: an upload failure, or the register call.
        showLoading("正在提交", false);
        FileRequestBuilder builder = new FileRequestBuilder(this);
        // Sends a reduced copy of the picture instead of the picked file.
        builder.file = Utils.getSmallEnoughImage(mCardPath);
        builder.url = "files/upload";
        NetWorkService.uploadImage(builder, new NetWorkHandler<FileUploadResult>() {
            @Override
            public void OnSuccess(int code, String msg, FileUploadResult result) {
                if (result.getSuccess()) {
                    // register reads this URL back from the model, so it has to be set before that
                    // call.
                    RegistrationFormModel.sharedInstance().setCertificate_url(result.getUrl());
                    register();
                } else {
                    hideLoading();
                    Toast.makeText(RegistrationBActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void OnFailure(String msg) {
                hideLoading();
                Toast.makeText(RegistrationBActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the form as a doctor account: this screen's fields plus those the earlier step put in
     * the shared model. Fields never set go out as whatever the model holds, null included.
     */
    private void register() {
        final RegistrationFormModel formModel = RegistrationFormModel.sharedInstance();
        RequestBuilder builder = new RequestBuilder(this);
        builder.addParam("type", String.valueOf(UserInfoResult.TYPE_DOCTOR))
                .addParam("nickname", formModel.getNickname())
                .addParam("gender", String.valueOf(formModel.getGender()))
                .addParam("job_title", formModel.getJob_title())
                .addParam("expertise", formModel.getExpertise())
                .addParam("department", formModel.getDepartment())
                .addParam("hospital", formModel.getHospital())
                .addParam("work_time", formModel.getWorkTime())
                .addParam("edu_title", formModel.getEdu_title())
                .addParam("phone", formModel.getPhone())
                .addParam("verify_code", formModel.getVerify_code())
                .addParam("graduate_school", formModel.getGraduate_school())
                .addParam("description", formModel.getDescription())
                .addParam("certificate_url", formModel.getCertificate_url());
        builder.url = "auth/register";
        NetWorkService.post(builder, new NetWorkHandler<RegisterResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, RegisterResult result) {
                hideLoading();
                if (result.getSuccess()) {
                    // Phone, user id and token are stored before the password step opens.
                    Preferences.saveUserPhone(formModel.getPhone());
                    Preferences.saveMyUserId(String.valueOf(result.getUser_id()));
                    Preferences.saveMyToken(result.getToken());
                    StartActivityUtil.openActivity(RegistrationBActivity.this, "helfy://password?type=auth/register");
                }
            }

            @Override
            public void OnFailure(String errorMessage) {
                hideLoading();
                Toast.makeText(RegistrationBActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending tick so it does not touch views after the screen is destroyed. The
        // time kept on the application stays, so a new screen still waits.
        if (mTimeCount > 0) {
            mTimeCount = 0;
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
