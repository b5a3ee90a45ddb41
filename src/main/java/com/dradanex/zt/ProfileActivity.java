/*
 * Shows and edits the signed-in user's profile, filled from two sources: the NIM user profile
 * (avatar, nickname, gender, phone) through getUserInfo, and the app's own users/{id} record
 * (signature, birthday, work time, skills, description) through fetchUserInfo. A babies request
 * also runs at start and caches its result in BabyDataInstance. Gender and birthday picks are
 * queued in changedInfos, nickname and signature are compared at save time, and saveUserInfo sends
 * the whole map in one PUT and then copies the accepted fields into the NIM profile. The avatar
 * takes a separate chain: NIM storage upload, NIM avatar update, then a server upload, guarded by
 * a timeout. The changed flag makes back navigation offer to save first.
 */
package com.dradanex.zt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dradanex.zt.baby.BabyDataInstance;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.BabyInfoResult;
import com.dradanex.zt.model.FileUploadResult;
import com.dradanex.zt.model.ProfileResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.FileRequestBuilder;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.user.TextInfoActivity;
import com.dradanex.zt.user.UserUpdateHelper;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileActivity extends BaseActivity {

    /**
     * Work time, skills and description rows: updateInfos makes their layouts visible for user
     * types 1 and 3, and their text comes from the server record or from TextInfoActivity results.
     */
    @BindView(R.id.skills)
    TextView mSkill;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.tv_work_time)
    TextView mWorkTime;
    @BindView(R.id.desc_layout)
    View mDescLayout;
    @BindView(R.id.skills_layout)
    View mSkillLayout;
    @BindView(R.id.work_time_layout)
    View mWorkTimeLayout;


    @BindView(R.id.avatar_iv)
    HeadImageView userHead;
    @BindView(R.id.tv_nick_name)
    EditText nickText;
    @BindView(R.id.tv_gender)
    TextView genderText;
    @BindView(R.id.tv_phone)
    TextView phoneText;
    @BindView(R.id.tv_birthday)
    TextView birthText;
    @BindView(R.id.signature)
    EditText signature;
    /**
     * The doctor section and its separator are shown only for an audited type 1 user and hidden
     * otherwise.
     */
    @BindView(R.id.doctor_info)
    LinearLayout mDoctorInfo;
    @BindView(R.id.doctor_separator)
    View mSeparator;

    /**
     * Each request code is distinct so onActivityResult can route a result to its case; 0x0E is
     * 14, which does not clash with 987 to 990.
     */
    private static final int PICK_AVATAR_REQUEST = 0x0E;
    private static final int CHANGE_WORKTIME_REQUEST = 987;
    private static final int CHANGE_SKILLS_REQUEST = 988;
    private static final int CHANGE_DESC_REQUEST = 989;
    private static final int CHANGE_PHONE_REQUEST = 990;
    /**
     * Created in saveUserInfo and dismissed in both network callbacks; it is not cancellable, so
     * the user waits for the PUT to answer.
     */
    private KProgressHUD progressHUD;

    /**
     * Server-side user record; it stays null until fetchUserInfo succeeds, and while it is null
     * changePhone and saveUserInfo return without doing anything.
     */
    private UserInfoResult userInfo;

    /**
     * Maps field names to string values for the next PUT. Gender and birthday go in as soon as
     * they are picked, while nickname and signature go in only at save time and only when they
     * differ from userInfo. No entry is removed in this class, so a failed save keeps them for a
     * retry.
     */
    public Map<String, String> changedInfos = new HashMap<>();
    /**
     * True once the user has focused an editable field or picked a value; onBackPressed reads it
     * to decide whether to offer a save, and saveUserInfo resets it.
     */
    private boolean changed;
    @Override
    protected void setBaseContentView() {
        // The layout is set before anything else so the bound views exist; the baby request then
        // runs alongside the later loads, and babayManager reads whatever BabyDataInstance holds
        // at tap time.
        setContentView(R.layout.activity_profile);
        getBabyData();
    }

    /**
     * Asks the babies endpoint for this user's records and caches a successful result in the
     * BabyDataInstance singleton; a failure is ignored and leaves the cache as it was.
     */
    private void getBabyData() {
        RequestBuilder builder = new RequestBuilder(this);
        builder.addParam("user_id", Preferences.getMyUserId());
        builder.url = "babies";
        NetWorkService.get(builder, new NetWorkHandler<BabyInfoResult>() {
            @Override
            public void OnSuccess(int responseCode, String response, BabyInfoResult result) {
                if(result.getSuccess()){
                    BabyDataInstance.getInstance().setBabyInfo(result);
                }
            }

            @Override
            public void OnFailure(String errorMessage) {

            }
        });
    }

    @OnClick(R.id.user_head_layout)
    public void changeAvatar(View v){
        // Picks a single image and crops it to 720 x 720; the file path comes back to
        // onActivityResult under PICK_AVATAR_REQUEST.
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.set_head_image;
        option.crop = true;
        option.multiSelect = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;

        PickImageHelper.pickImage(this, PICK_AVATAR_REQUEST, option);
    }

    /**
     * The picker list is shared and static, so changeGender clears and refills it on each open
     * rather than appending duplicates.
     */
    private static final List<String> options1Items = new ArrayList<>();

    @OnClick(R.id.gender_layout)
    public void changeGender(View v){
        // Drops focus and hides the keyboard so it does not sit over the picker.
        clearFocus();
        options1Items.clear();
        options1Items.add("男");
        options1Items.add("女");
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options1Items.get(options1);
                genderText.setText(tx);
                // The server gender code is the picked index plus one, so index 0 sends "1" and
                // index 1 sends "2"; the value is only queued here and is sent later by
                // saveUserInfo.
                updateUserInfo("gender",String.valueOf(options1 + 1));
            }
        }).setSubCalSize(20)
                .setSubmitColor(Color.parseColor("#886BE9"))
                .setCancelColor(Color.parseColor("#886BE9"))
                .setTextColorCenter(Color.BLACK).build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    @OnClick(R.id.birthday_layout)
    public void changeBirth(View v){
        clearFocus();
        //时间选择器
        TimePickerView pvTime;
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The stored value is derived from the yyyy-MM-dd text, not from the Date itself,
                // so any time of day held by the picker is not carried over.
                String timeStr = getTime(date);
                birthText.setText(timeStr);
                updateUserInfo("birthday",String.valueOf(Utils.convertStr2TimeStamp(timeStr)));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#886BE9"))
                .setCancelColor(Color.parseColor("#886BE9"))
                .isCenterLabel(false)
                .build();
        // The picker opens on today's date, not on the user's current birthday.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * A new SimpleDateFormat on each call avoids sharing the formatter, which is not thread-safe;
     * it uses the default locale and time zone.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @OnClick(R.id.phone_layout)
    public void changePhone(View v){
        // Nothing happens until fetchUserInfo has loaded the record; a type 3 user gets a toast
        // and no verify screen.
        if(userInfo == null){
            return;
        }
        if(userInfo.getType()==3){
            Toast.makeText(this,"小助手用户不能修改电话号码",Toast.LENGTH_SHORT).show();
            return;
        }
        clearFocus();
        // The verify screen returns under CHANGE_PHONE_REQUEST, and that case reads the new number
        // from Preferences rather than from the result intent.
        StartActivityUtil.openActivityForResult(this,"helfy://phoneverify?type=3",CHANGE_PHONE_REQUEST);
    }

    @OnClick(R.id.baby_info_layout)
    public void babayManager(View v){
        clearFocus();
        // Opens the baby info screen when the cached data has a baby and the splash screen
        // otherwise; the choice depends on getBabyData having finished.
        if(BabyDataInstance.getInstance().hasBaby()){
            StartActivityUtil.openActivity(this,"helfy://babyinfo");
        }else{
            StartActivityUtil.openActivity(this,"helfy://babyinfosplash");
        }
    }

    @OnClick(R.id.password_layout)
    public void changePassword(View v){
        clearFocus();
        StartActivityUtil.openActivity(this,"helfy://modifypassowrd");
    }

    @OnClick(R.id.tv_nick_name)
    public void fosucNickname(){
        nickText.requestFocus();
        changed = true;
    }

    @OnClick(R.id.signature_layout)
    public void focusSignature(){
        signature.requestFocus();
        changed = true;
    }

    @OnClick(R.id.first_reply_layout)
    public void clickFirstReply(){
        // The index picks which brief reply is edited (0 here, 1 for busy), and the title and an
        // empty name are passed in the query string.
        int index = 0;
        StartActivityUtil.openActivity(this,"helfy://addbrief?type=0&index="+index+"&title=首次咨询&name=");
    }

    @OnClick(R.id.busy_reply_layout)
    public void clickBusytReply(){
        int index = 1;
        StartActivityUtil.openActivity(this,"helfy://addbrief?type=0&index="+index+"&title=忙碌状态&name=");
    }

    @Override
    protected void initView() {
        // Both loads are asynchronous and independent: the NIM profile fills avatar, nickname,
        // gender and phone, and the server record fills the rest.
        getUserInfo();
        fetchUserInfo();
        // Gaining focus, not changing text, marks the form dirty, so a field counts as edited even
        // if nothing is typed.
        nickText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    changed = true;
                }
            }
        });
        signature.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    changed = true;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled child screen leaves this screen
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PICK_AVATAR_REQUEST:
                // Starts the avatar upload chain; changed is set even though the avatar is saved
                // by that chain, not by saveUserInfo.
                String avatar = data.getStringExtra("file_path");
                updateAvatar(avatar);
                changed = true;
                break;
            // The returned text only updates the label here; changedInfos is not touched for work
            // time, skills or description.
            case CHANGE_WORKTIME_REQUEST:
                String work_time = data.getStringExtra("work_time");
                mWorkTime.setText(work_time);
                changed = true;
                break;
            case CHANGE_SKILLS_REQUEST:
                String expertise = data.getStringExtra("expertise");
                mSkill.setText(expertise);
                changed = true;
                break;
            case CHANGE_DESC_REQUEST:
                String description = data.getStringExtra("description");
                mDescription.setText(description);
                changed = true;
                break;
            case CHANGE_PHONE_REQUEST:
                // The phone label is refreshed from Preferences, and changed is not set for this
                // case.
                String phone = Preferences.getUserPhone();
                phoneText.setText(phone);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 30 * 1000 = 30000 ms; timeoutHandler is created with the field, so it posts to the thread
     * that builds the activity.
     */
    private static final int AVATAR_TIME_OUT = 30 * 1000;
    /**
     * Non-null only while a storage upload is in flight; cancelUpload checks it, so a late timeout
     * or dialog cancel after onUpdateDone does nothing.
     */
    AbortableFuture<String> uploadAvatarFuture;
    private Handler timeoutHandler = new Handler();

    private void updateAvatar(final String path) {
        // An empty path from the picker ends here, before any dialog or timeout is set up.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final File file = new File(path);
        if (file == null) {
            return;
        }
        // The progress dialog can be cancelled, including by a touch outside it, and cancelling
        // aborts the upload with the cancel message.
        DialogMaker.showProgressDialog(this, null, null,
                true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelUpload(R.string.user_info_update_cancel);
                    }
                }).setCanceledOnTouchOutside(true);
        // The timeout is 30 * 1000 = 30000 ms. onUpdateDone removes it once the upload has
        // finished, so it never aborts a later upload.
        timeoutHandler.postDelayed(outimeTask, AVATAR_TIME_OUT); // 设置超时
        // Step one uploads the file to NIM storage as image/jpeg; the URL it returns becomes the
        // NIM avatar in step two.
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, final String url, Throwable exception) {
                // Step two runs only for code 200 with a non-empty URL; any other result shows a
                // failure toast and ends the chain.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    // 更新头像
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // Step three sends the same local file to the server's avatar
                            // endpoint, with the token as the Authorization parameter; on success
                            // the header loads the URL the server returns. Every branch of the
                            // chain ends in onUpdateDone, so the dialog and timeout are cleared
                            // whichever way it ends.
                            if(code == 200){
                                final String token = Preferences.getMyToken();
                                FileRequestBuilder builder = new FileRequestBuilder(ProfileActivity.this);
                                builder.file = path;
                                builder.url = "files/avatar/user";
                                builder.addParam("Authorization",token);
                                NetWorkService.uploadImage(builder, new NetWorkHandler<FileUploadResult>() {
                                    @Override
                                    public void OnSuccess(int responseCode, String response, FileUploadResult result) {
                                        if(result.getSuccess()){
                                            Toast.makeText(ProfileActivity.this, R.string.head_update_success, Toast.LENGTH_SHORT).show();
                                            userHead.loadAvatar(result.getUrl(),false);
                                            onUpdateDone();
                                        }else{
                                            Toast.makeText(ProfileActivity.this, R.string.head_update_failed, Toast.LENGTH_SHORT).show();
                                            onUpdateDone();
                                        }
                                    }

                                    @Override
                                    public void OnFailure(String errorMessage) {
                                         // A server-side failure ends the chain without a toast.
                                         onUpdateDone();
                                    }
                                });

                            }else{
                                Toast.makeText(ProfileActivity.this, R.string.head_update_failed, Toast.LENGTH_SHORT).show();
                                onUpdateDone();
                            }
                        }
                    });

                } else {
                    Toast.makeText(ProfileActivity.this, R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                    onUpdateDone();
                }
            }
        });
    }

    /**
     * Shared by the dialog cancel and the timeout; after onUpdateDone clears the future, a second
     * call finds it null and does nothing.
     */
    private void cancelUpload(int resourceId) {
        if (uploadAvatarFuture != null) {
            uploadAvatarFuture.abort();
            Toast.makeText(ProfileActivity.this, resourceId, Toast.LENGTH_SHORT).show();
            onUpdateDone();
        }
    }

    /**
     * Posted for AVATAR_TIME_OUT when an upload starts; a timeout passes the failure message
     * rather than the cancel message.
     */
    private Runnable outimeTask = new Runnable() {
        @Override
        public void run() {
            cancelUpload(R.string.user_info_update_failed);
        }
    };

    /**
     * Clearing the future and removing the timeout here turn a later cancel into a no-op. It also
     * reloads the NIM profile so the header shows the new avatar.
     */
    private void onUpdateDone() {
        uploadAvatarFuture = null;
        timeoutHandler.removeCallbacks(outimeTask);
        DialogMaker.dismissProgressDialog();
        getUserInfo();
    }

    /**
     * Last profile returned by the NIM user info provider; it is set just before updateUI reads
     * it.
     */
    private NimUserInfo nimUserInfo;

    private void getUserInfo() {
        // The lookup key is Preferences.getUserAccount, the NIM account, while the server calls
        // use getMyUserId.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(Preferences.getUserAccount(), new SimpleCallback<NimUserInfo>() {
            @Override
            public void onResult(boolean success, NimUserInfo result, int code) {
                if(success){
                    nimUserInfo = result;
                    updateUI();
                }else{
                    Toast.makeText(ProfileActivity.this,"getUserInfoFromRemote failed:" + code,Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Gender is left as is when the enum is null, and any value other than MALE or FEMALE shows a
     * third label; the phone is only overwritten when the NIM mobile is non-null.
     */
    private void updateUI() {
        userHead.loadAvatar(nimUserInfo.getAvatar(),false);
        // A reload after an avatar upload also resets the nickname field to the NIM name,
        // replacing anything typed but not yet saved.
        nickText.setText(nimUserInfo.getName());
        if (nimUserInfo.getGenderEnum() != null) {
            if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                genderText.setText("男");
            } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                genderText.setText("女");
            } else {
                genderText.setText("其他");
            }
        }

        if (nimUserInfo.getMobile() != null) {
            phoneText.setText(nimUserInfo.getMobile());
        }
    }

    /**
     * Loads users/{id}, stores a successful result in both the UserInfoInstance singleton and
     * userInfo, then fills the server-backed fields; a failure leaves userInfo null.
     */
    private void fetchUserInfo() {
        RequestBuilder builder = new RequestBuilder(this);
        String uid = Preferences.getMyUserId();
        builder.url = "users/"+uid;
        NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
            @Override
            public void OnSuccess(int responseCode, String response, UserInfoResult result) {
                if(result.getSuccess()){
                    UserInfoInstance.getInstance().setUserInfo(result);
                    userInfo = result;
                    updateInfos();
                }
            }

            @Override
            public void OnFailure(String errorMessage) {

            }
        });
    }

    private void updateInfos(){
        // The three rows are only ever made visible here, for types 1 and 3; no branch hides them.
        if(UserInfoInstance.getInstance().getUserInfo().getType() == 1 || UserInfoInstance.getInstance().getUserInfo().getType() == 3){
            mWorkTimeLayout.setVisibility(View.VISIBLE);
            mSkillLayout.setVisibility(View.VISIBLE);
            mDescLayout.setVisibility(View.VISIBLE);
        }
        // Example: type 1 with is_auditd 1 shows the doctor section; type 1 with 0, or type 3,
        // hides it.
        if(userInfo.getType() == 1 && userInfo.getIs_auditd() == 1){
            mDoctorInfo.setVisibility(View.VISIBLE);
            mSeparator.setVisibility(View.VISIBLE);
        }else{
            mDoctorInfo.setVisibility(View.GONE);
            mSeparator.setVisibility(View.GONE);
        }


        signature.setText(userInfo.getSignature());
        // The birthday is held as a timestamp and converted to display text by Utils.
        birthText.setText(Utils.convertTimeStamp2Str(userInfo.getBirthday()));
        mWorkTime.setText(userInfo.getWork_time());
        mDescription.setText(userInfo.getDescription());
        mSkill.setText(userInfo.getExpertise());
    }

    /**
     * Queues a field for the next save and marks the form dirty; a later pick for the same key
     * replaces the earlier value.
     */
    private void updateUserInfo(String key,String value) {
        changedInfos.put(key,value);
        changed = true;
    }

    @OnClick(R.id.certificate_layout)
    public void showDoctorInfo(){
        StartActivityUtil.openActivity(this,"helfy://certificate");
    }

    @OnClick(R.id.save)
    public void saveUserInfo(){
        // Reset before any check, so after a failed save or a null record, back leaves without
        // asking again.
        changed = false;
        if(userInfo == null){
            return;
        }
        String name = nickText.getText().toString().trim();
        // Values are compared after trim, so adding only trailing spaces to the nickname counts as
        // no change.
        if(!name.equals(userInfo.getNickname())){
            changedInfos.put("nickname",name);
        }

        String sig = signature.getText().toString().trim();
        if(!sig.equals(userInfo.getSignature())){
            changedInfos.put("signature",sig);
        }

        // With nothing to send, the screen closes at once.
        if(changedInfos.keySet().size()==0){
            finish();
            return;
        }

        progressHUD = KProgressHUD.create(ProfileActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel("正在保存")
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Each PUT also carries this fixed friends_group entry, and it stays in the map
        // afterwards.
        changedInfos.put("friends_group","{cc:\"12\"}");
        RequestBuilder builder = new RequestBuilder(ProfileActivity.this);
        String uid = Preferences.getMyUserId();
        // The map itself becomes the request params, so every queued field is sent together.
        builder.param = changedInfos;
        builder.url = "users/"+uid;
        NetWorkService.put(builder, new NetWorkHandler<ProfileResult>() {
            @Override
            public void OnSuccess(int responseCode, String response, ProfileResult result) {
                progressHUD.dismiss();
                if(result.getSuccess()){
                    // Once the server accepts the save, each sent field is also written to the NIM
                    // profile in its own updateUserInfo call; the screen finishes without waiting
                    // for those calls.
                    if(changedInfos.containsKey("nickname")){
                        Map<UserInfoFieldEnum,Object> fields = new HashMap<>(1);
                        fields.put(UserInfoFieldEnum.Name, changedInfos.get("nickname"));
                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }

                    if(changedInfos.containsKey("birthday")){
                        Map<UserInfoFieldEnum,Object> fields = new HashMap<>(1);
                        fields.put(UserInfoFieldEnum.BIRTHDAY, changedInfos.get("birthday"));
                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }

                    if(changedInfos.containsKey("gender")){
                        Map<UserInfoFieldEnum,Object> fields = new HashMap<>(1);
                        fields.put(UserInfoFieldEnum.GENDER, changedInfos.get("gender"));
                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }

                    if(changedInfos.containsKey("signature")){
                        Map<UserInfoFieldEnum,Object> fields = new HashMap<>(1);
                        fields.put(UserInfoFieldEnum.SIGNATURE, changedInfos.get("signature"));
                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }
                    finish();
                }else{
                    // On a rejected save the screen stays open with changedInfos intact, so
                    // pressing save again resends the same fields.
                    Toast.makeText(ProfileActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailure(String errorMessage) {
                progressHUD.dismiss();
                Toast.makeText(ProfileActivity.this,"保存失败:"+errorMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Drops focus from whichever text field has it and hides its keyboard before a picker or
     * another screen opens.
     */
    private void clearFocus(){
        if(nickText.isFocused()){
            nickText.clearFocus();
            hideSoftKeyboard(nickText);
        }

        if(signature.isFocused()){
            signature.clearFocus();
            hideSoftKeyboard(signature);
        }
    }

    private void hideSoftKeyboard(View view) {
        // The flag 0 asks the system to hide the keyboard without extra conditions; a null manager
        // is skipped.
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.work_time_layout)
    public void editWorkTime(){
        // TextInfoActivity picks the text to edit from content_type, and the request code routes
        // the result to the matching case in onActivityResult.
        Intent i = new Intent(ProfileActivity.this, TextInfoActivity.class);
        i.putExtra("content_type","worktime");
        startActivityForResult(i, CHANGE_WORKTIME_REQUEST);
    }

    @OnClick(R.id.skills_layout)
    public void editSkills(){
        Intent i = new Intent(ProfileActivity.this, TextInfoActivity.class);
        i.putExtra("content_type","skills");
        startActivityForResult(i, CHANGE_SKILLS_REQUEST);
    }

    @OnClick(R.id.desc_layout)
    public void editDesc(){
        Intent i = new Intent(ProfileActivity.this, TextInfoActivity.class);
        i.putExtra("content_type","desc");
        startActivityForResult(i, CHANGE_DESC_REQUEST);
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, the save dialog replaces the normal back action; otherwise the
        // default handling closes the screen.
        if (changed) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showSaveDialog() {
        // Cancel discards the changes and closes the screen; OK runs the same save as the save
        // button, which finishes only when there is nothing to send or the server accepts the PUT.
        EasyAlertDialogHelper.createOkCancelDiolag(this, null, getString(R.string.save_message),
                getString(R.string.save_confirm), getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {
                        finish();
                    }

                    @Override
                    public void doOkAction() {
                        saveUserInfo();
                    }
                }).show();
    }
}
