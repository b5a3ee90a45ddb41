/*
 * Lets the user browse, add, edit and delete baby profiles, with one TabLayout tab per baby and a
 * single form showing the selected tab. Tab positions are used as indices into babyInfo: positions
 * below its size are saved babies, and one extra tab past the end is the unsaved baby. Edits flow
 * into the BabyDataInstance singleton: the name through the text watcher, birthday and gender
 * through pickers, the avatar through the upload callback, and weight and height at save time.
 * saveInfo then sends that draft as a POST or a PUT. When a server delete leaves no tab selected,
 * the splash screen opens instead.
 */
package com.dradanex.zt.baby;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.BabyInfoResult;
import com.dradanex.zt.model.FileUploadResult;
import com.dradanex.zt.model.NullResult;
import com.dradanex.zt.model.SaveBabyResult;
import com.dradanex.zt.network.FileRequestBuilder;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BabyInfoActivity extends BaseActivity {
    @BindView(R.id.name_tab)
    TabLayout nameTabLayout;
    @BindView(R.id.baby_pic)
    HeadImageView babyPic;
    @BindView(R.id.nick)
    EditText mNick;
    @BindView(R.id.birthday)
    TextView mBirthday;
    @BindView(R.id.height)
    EditText mHeight;
    @BindView(R.id.weight)
    EditText mWeight;
    @BindView(R.id.gender)
    TextView mGender;
    @BindView(R.id.add_baby_tv)
    TextView addButton;
    @BindView(R.id.del_baby_tv)
    TextView deleteButton;
    /**
     * Tab that the name watcher relabels; it must point at the tab shown in the form before
     * mNick's text changes.
     */
    private TabLayout.Tab currentTab;
    /**
     * True while the unsaved new tab exists. It blocks a second add, and while that tab is shown it
     * makes saveInfo POST instead of PUT and makes delete remove the tab locally only.
     */
    private boolean addStatus = false;
    /**
     * Refilled on every genderSel call, so repeated opens do not stack duplicates; its order fixes
     * the gender codes, with index 0 giving 1 and index 1 giving 2.
     */
    private static final List<String> genderOptions = new ArrayList<>();
    /**
     * Position of the selected tab, used directly as a babyInfo index; a value equal to
     * babyInfo.size() means the unsaved tab is selected, e.g. 2 saved babies and the new tab at
     * position 2.
     */
    private int current;
    /**
     * Single spinner shared by saving and avatar upload; each start overwrites it, and each
     * callback dismisses whatever it holds.
     */
    private KProgressHUD progressHUD;
    private static final int PICK_AVATAR_REQUEST = 14;
    private List<BabyInfoResult.Babies> babyInfo;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_baby_info);
    }

    /**
     * Builds one tab per saved baby, tagged with its index, and selects only the first; an empty
     * list opens straight into the add state. The first tab is selected before the listener is
     * attached, so initBaby(0) is called explicitly to fill the form. With no saved babies, that
     * call only hides the add button and points currentTab at the placeholder.
     */
    @Override
    protected void initView() {
        babyInfo = BabyDataInstance.getInstance().getBabyInfo();
        if (babyInfo.size() == 0) {
            addBabyInfo(null);
        } else {
            TabLayout.Tab tab;
            for (int i = 0; i < babyInfo.size(); i++) {
                tab = nameTabLayout.newTab();
                tab.setText(babyInfo.get(i).getNickname());
                tab.setTag(i);
                nameTabLayout.addTab(tab, i == 0);
            }
        }
        nameTabLayout.addOnTabSelectedListener(mTabListener);
        initBaby(0);
        // Attached last, so the first fill does not go through it.
        mNick.addTextChangedListener(watcher);
    }

    /**
     * An index at or past the list end means the selected tab is the unsaved one, so only the add
     * button is hidden and the name field names that tab. Otherwise the form and the singleton are
     * loaded from the entry, so an unedited save sends its stored values back.
     */
    private void initBaby(int index) {
        if (index >= babyInfo.size()) {
            addButton.setVisibility(View.GONE);
            currentTab = nameTabLayout.getTabAt(index);
            return;
        }
        // A saved baby is shown, but the unsaved tab may still exist, e.g. 3 tabs over 2 saved
        // babies; add then stays hidden so a second placeholder cannot appear.
        if (nameTabLayout.getTabCount() > this.babyInfo.size()) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
        // Set here as well as in the tab listener, because the delete callback calls this method
        // directly.
        current = index;
        deleteButton.setVisibility(View.VISIBLE);
        // Set before the name, which the watcher copies into currentTab.
        currentTab = nameTabLayout.getTabAt(index);
        mNick.setText(babyInfo.get(index).getNickname());
        mBirthday.setText(Utils.convertTimeStamp2Str(babyInfo.get(index).getBirthday()));
        mGender.setText(this.convertGender(babyInfo.get(index).getGender()));
        mWeight.setText(String.valueOf(babyInfo.get(index).getWeight()));
        mHeight.setText(String.valueOf(babyInfo.get(index).getHeight()));
        babyPic.loadAvatar(babyInfo.get(index).getAvatar(), true);

        // The draft mirrors the stored entry; birthday is kept as the display string, which
        // saveInfo turns back into a timestamp through Utils.convertStr2TimeStamp.
        BabyDataInstance.getInstance().babyName = babyInfo.get(index).getNickname();
        BabyDataInstance.getInstance().birthday = Utils.convertTimeStamp2Str(babyInfo.get(index).getBirthday());
        BabyDataInstance.getInstance().gender = babyInfo.get(index).getGender();
        BabyDataInstance.getInstance().weight = String.valueOf(babyInfo.get(index).getWeight());
        BabyDataInstance.getInstance().height = String.valueOf(babyInfo.get(index).getHeight());
        BabyDataInstance.getInstance().avatar = babyInfo.get(index).getAvatar();
        BabyDataInstance.getInstance().babyId = babyInfo.get(index).getBaby_id();
    }

    /**
     * Clears the draft and the form, then adds and selects a placeholder tab. Once the tab
     * listener is attached, that selection sets current to babyInfo.size() and points currentTab
     * at the new tab. Once the watcher is attached, clearing mNick below also blanks the tab label
     * and the draft name.
     */
    @OnClick(R.id.add_baby_tv)
    public void addBabyInfo(View v) {
        if (addStatus) {
            return;
        }
        // Reset first, so a later save cannot pick up the previous baby's values from the
        // singleton.
        BabyDataInstance.getInstance().reset();
        addStatus = true;
        currentTab = nameTabLayout.newTab();
        nameTabLayout.addTab(currentTab.setText("名字"), true);
        mNick.setText("");
        mBirthday.setText("");
        mGender.setText("");
        mWeight.setText("");
        mHeight.setText("");
        babyPic.setImageResource(R.drawable.nim_avatar_default);
        // Delete stays hidden until initBaby next shows a saved baby.
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * An unsaved tab is only dropped locally, unless it is the only tab. A saved baby is deleted on
     * the server first, and the list and tab are trimmed only on success.
     */
    @OnClick(R.id.del_baby_tv)
    public void delBabyInfo(View v) {
        if (addStatus && current >= babyInfo.size()) {
            // Keeps at least one tab, so when no baby is saved the placeholder cannot be removed.
            if (nameTabLayout.getTabCount() == 1) {
                return;
            }
            // Removing the selected tab makes TabLayout select a neighbour, which runs the tab
            // listener and reloads the form through initBaby.
            nameTabLayout.removeTab(nameTabLayout.getTabAt(current));
            addStatus = false;
        } else {
            RequestBuilder builder = new RequestBuilder(this);
            // Targets the selected saved baby by id: baby id 42 gives "babies/42?user_id="
            // followed by Preferences.getMyUserId().
            builder.url = "babies/" + babyInfo.get(current).getBaby_id() + "?user_id=" + Preferences.getMyUserId();
            NetWorkService.delete(builder, new NetWorkHandler<NullResult>() {
                @Override
                public void OnSuccess(int code, String message, NullResult result) {
                    DialogMaker.dismissProgressDialog();
                    // The entry and the tab are removed at the same index, so the remaining
                    // positions stay aligned with list indices.
                    babyInfo.remove(current);
                    nameTabLayout.removeTab(nameTabLayout.getTabAt(current));
                    // Reads the position TabLayout moved to after the removal; -1 means no tab is
                    // left.
                    int pos = nameTabLayout.getSelectedTabPosition();
                    if (pos >= 0) {
                        initBaby(pos);
                    } else {
                        StartActivityUtil.openActivity(BabyInfoActivity.this, "helfy://babyinfosplash");
                        finish();
                    }
                }

                @Override
                public void OnFailure(String error) {
                }
            });
        }
    }

    /**
     * Sends the draft for the selected tab. Name, birthday, gender and avatar come only from the
     * singleton, while weight and height are read from their fields here. On success, the server's
     * reply, not the values sent, is written back into the list.
     */
    @OnClick(R.id.tool_bar_done)
    public void saveInfo(View v) {
        RequestBuilder builder = new RequestBuilder(this);
        BabyDataInstance instance = BabyDataInstance.getInstance();
        // The check reads the draft name, which the watcher keeps equal to the name field.
        if (TextUtils.isEmpty(instance.babyName)) {
            Toast.makeText(this, "请输入宝宝名字", Toast.LENGTH_LONG).show();
            return;
        }

        instance.weight = mWeight.getText().toString();
        instance.height = mHeight.getText().toString();

        // A gender of 0 is sent as 1, the code that convertGender labels with the first option.
        builder.addParam("nickname", instance.babyName)
                .addParam("avatar", instance.avatar == null ? "" : instance.avatar)
                .addParam("gender", String.valueOf(instance.gender == 0 ? 1 : instance.gender))
                .addParam("birthday", String.valueOf(Utils.convertStr2TimeStamp(instance.birthday)))
                .addParam("weight", instance.weight)
                .addParam("height", instance.height);
        // The unsaved tab is posted as a new baby; a saved baby's tab is put, even while an unsaved
        // tab exists.
        if (addStatus && current >= babyInfo.size()) {
            //新增
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setLabel("正在保存")
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
            builder.url = "babies";
            NetWorkService.post(builder, new NetWorkHandler<SaveBabyResult>() {
                @Override
                public void OnSuccess(int code, String message, SaveBabyResult result) {
                    progressHUD.dismiss();
                    // When the reply is not a success, addStatus stays true and the next save
                    // posts again.
                    if (result.getSuccess()) {
                        //添加宝宝信息
                        BabyInfoResult.Babies babies = new BabyInfoResult.Babies();
                        babies.setAvatar(result.getAvatar());
                        babies.setBaby_id(result.getBaby_id());
                        babies.setBirthday((int) result.getBirthday());
                        babies.setGender(result.getGender());
                        babies.setHeight(Double.valueOf(result.getHeight()));
                        babies.setWeight(Double.valueOf(result.getWeight()));
                        babies.setNickname(result.getNickname());
                        // Appended to the end of the list from BabyDataInstance, the source
                        // initView read babyInfo from. With 2 saved babies and the new tab at
                        // position 2, the entry lands at index 2, matching current, so the next
                        // save of this tab takes the PUT branch.
                        BabyDataInstance.getInstance().getBabyInfo().add(babies);
                        addStatus = false;

                        if (nameTabLayout.getTabCount() > babyInfo.size()) {
                            addButton.setVisibility(View.GONE);
                        } else {
                            addButton.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(BabyInfoActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void OnFailure(String error) {
                    progressHUD.dismiss();
                }
            });
        } else {
            //修改
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setLabel("正在更新")
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
            // The baby id goes both in the body and in the path.
            builder.addParam("baby_id", String.valueOf(babyInfo.get(current).getBaby_id()));
            builder.url = "babies/" + babyInfo.get(current).getBaby_id() + "?";
            NetWorkService.put(builder, new NetWorkHandler<SaveBabyResult>() {
                @Override
                public void OnSuccess(int code, String message, SaveBabyResult result) {
                    progressHUD.dismiss();
                    if (result.getSuccess()) {
                        //更新宝宝信息
                        BabyDataInstance.getInstance().getBabyInfo().get(current).setNickname(result.getNickname());
                        BabyDataInstance.getInstance().getBabyInfo().get(current).setBirthday((int) result.getBirthday());
                        BabyDataInstance.getInstance().getBabyInfo().get(current).setGender(result.getGender());
                        BabyDataInstance.getInstance().getBabyInfo().get(current).setAvatar(result.getAvatar());
                        BabyDataInstance.getInstance().getBabyInfo().get(current).setWeight(Double.valueOf(result.getWeight()));
                        BabyDataInstance.getInstance().getBabyInfo().get(current).setHeight(Double.valueOf(result.getHeight()));
                        Toast.makeText(BabyInfoActivity.this, "更新成功", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void OnFailure(String error) {
                    progressHUD.dismiss();
                }
            });
        }
    }


    /**
     * Opens a year-month-day picker starting at the current date; the chosen date is written to
     * the field and the draft in the form getTime produces.
     */
    @OnClick(R.id.birthday_container)
    public void birthdaySelect(View birthday) {
        TimePickerView birthdayPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateStr = getTime(date);
                mBirthday.setText(dateStr);
                BabyDataInstance.getInstance().birthday = dateStr;
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#886BE9"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#886BE9"))//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        Calendar c = Calendar.getInstance();
        birthdayPicker.setDate(c);//弹出选择器时设为当前时间
        birthdayPicker.show();
    }

    /**
     * Stores the picker index plus one as the gender code: the first option gives 1 and the second
     * gives 2, matching convertGender.
     */
    @OnClick(R.id.gender_container)
    public void genderSel(View gender) {
        genderOptions.clear();
        genderOptions.add("男");
        genderOptions.add("女");
        OptionsPickerView genderPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String genderStr = genderOptions.get(options1);
                mGender.setText(genderStr);
                BabyDataInstance.getInstance().gender = options1 + 1;
            }
        })
                .setSubCalSize(20)
                .setSubmitColor(Color.parseColor("#886BE9"))
                .setCancelColor(Color.parseColor("#886BE9"))
                .setTextColorCenter(Color.BLACK)
                .build();
        genderPicker.setPicker(genderOptions);
        genderPicker.show();
    }

    /**
     * Requests a single image cropped to 720 by 720; the result returns to onActivityResult under
     * PICK_AVATAR_REQUEST.
     */
    @OnClick(R.id.baby_pic)
    public void pickBabyPic(View avatarImage) {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.set_head_image;
        option.crop = true;
        option.multiSelect = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        PickImageHelper.pickImage(BabyInfoActivity.this, PICK_AVATAR_REQUEST, option);
    }

    /**
     * Produces a zero-padded year-month-day string, the form both the birthday field and the draft
     * hold; a new formatter is made on each call.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other requests return here, so data is only read after a successful
        // avatar pick.
        if (resultCode != RESULT_OK || requestCode != PICK_AVATAR_REQUEST) {
            return;
        }

        String path = data.getStringExtra("file_path");
        updateAvatar(path);
    }

    /**
     * Uploads the picked file and, on success, shows the returned URL and stores it in the draft;
     * the avatar reaches the baby record only on the next saveInfo.
     */
    private void updateAvatar(String path) {
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel("正在上传")
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        FileRequestBuilder builder = new FileRequestBuilder(this);
        builder.file = path;
        builder.url = "files/upload";
        NetWorkService.uploadImage(builder, new NetWorkHandler<FileUploadResult>() {
            @Override
            public void OnSuccess(int code, String message, FileUploadResult result) {
                progressHUD.dismiss();
                if (result.getSuccess()) {
                    babyPic.loadAvatar(result.getUrl(), true);
                    BabyDataInstance.getInstance().avatar = result.getUrl();
                }
            }

            @Override
            public void OnFailure(String error) {
                progressHUD.dismiss();
            }
        });
    }

    /**
     * Code 1 gives the first label; every other value, 0 included, gives the second.
     */
    private String convertGender(int gender) {
        switch (gender) {
            case 1:
                return "男";
            default:
                return "女";
        }
    }

    /**
     * Fires on every change to mNick, including setText calls from initBaby and addBabyInfo,
     * copying the text into currentTab's label and the draft name.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentTab.setText(s.toString());
            BabyDataInstance.getInstance().babyName = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Uses the selected position as the babyInfo index and reloads the form; positions at or past
     * the list end go to initBaby's unsaved branch.
     */
    private TabLayout.OnTabSelectedListener mTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            current = nameTabLayout.getSelectedTabPosition();
            initBaby(current);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };
}
