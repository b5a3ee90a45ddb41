/*
 * Lets the user edit either an auto-reply phrase or a note made of a title, an optional link and
 * an ordered list of text and image cells. initView reads the launch parameters and shows the
 * matching widgets: `type` 0 gives the phrase form, and any other value gives the note form.
 * briefCellList is the working list of cells. The adapter callbacks, the image picker results and
 * save all read or change it, and each change is pushed back to DoctorBriefAdapter through
 * setData. Picked images are uploaded at once, and the cell keeps only the returned URL. Saving
 * sends a request and finishes the activity only when that request succeeds; the back paths
 * compare the screen with briefModel first and offer to save.
 */
package com.dradanex.zt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dradanex.zt.adapters.DoctorBriefAdapter;
import com.dradanex.zt.adapters.DoctorBriefsListener;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.AutoReply;
import com.dradanex.zt.model.BriefCell;
import com.dradanex.zt.model.BriefContent;
import com.dradanex.zt.model.BriefResult;
import com.dradanex.zt.model.FileUploadResult;
import com.dradanex.zt.model.Phrase;
import com.dradanex.zt.model.ProfileResult;
import com.dradanex.zt.network.FileRequestBuilder;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.BriefTypeBottomSheetDialogFragment;
import com.dradanex.zt.widget.BriefTypeBottomSheetDialogListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBriefReplyActivity extends BaseActivity {
    /**
     * One bottom sheet instance serves every tap on the add button; addNewItem replaces its
     * listener before each show.
     */
    final BriefTypeBottomSheetDialogFragment dialogFragment = new BriefTypeBottomSheetDialogFragment();
    /**
     * Checked means the note is shown on the main page, which is stored as is_hidden 0.
     */
    @BindView(R.id.show_on_main_page_switch)
    Switch mMainPageSwitch;
    @BindView(R.id.container_main_page)
    LinearLayout mMainPage;
    private KProgressHUD progressHUD;
    /**
     * Request code that makes onActivityResult append the uploaded image as a new cell.
     */
    private static final int PICK_IMAGE_REQUEST = 14;
    /**
     * Request code that makes onActivityResult replace the cell at currentRepickPosition instead
     * of appending.
     */
    private static final int REPICK_IMAGE_REQUEST = 30;
    /**
     * 0 selects the auto-reply form and saveBriefs; save handles only 0 and 1, so any other value
     * renders the note form but saving does nothing.
     */
    private int type;
    /**
     * In auto-reply mode, 0 edits the "first" phrase entry and any other value edits the "busy"
     * entry.
     */
    private int index;

    /**
     * Set by onRepick; -1 means no cell was chosen, and then a repick result replaces nothing.
     */
    private int currentRepickPosition = -1;

    /**
     * Working copy of the cells being edited, passed to the adapter after each change and filtered
     * for empty cells in save.
     */
    private List<BriefCell> briefCellList = new ArrayList<>();

    @BindView(R.id.doctor_brief_list)
    RecyclerView mDoctorBrievsView;

    private DoctorBriefAdapter mDoctorBriefAdapter;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_add_brief_reply);
    }

    @OnClick(R.id.back_btn)
    public void goBack() {
        // Same unsaved-changes check as the hardware back key.
        detectChangeBeforGoBack();
    }

    @OnClick(R.id.big_image_view)
    public void bigImageViewClick() {
        // The full-screen image opened by showImg closes on any tap.
        mBigImageView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            detectChangeBeforGoBack();
        } else {
            return true;
        }
        return false;
    }

    private void detectChangeBeforGoBack() {
        // Only the title, the link and the cell list are compared here.
        String briefs_url = mBriefUrl.getText().toString().trim();
        String briefs_title = mBriefTitle.getText().toString().trim();
        // Nothing was entered, so there is nothing to lose and the screen closes at once.
        if (briefs_url.isEmpty() && briefs_title.isEmpty() && briefCellList.size() == 0) {
            finish();
        } else {
            if (briefModel != null) {
                int is_hidden = mMainPageSwitch.isChecked() ? 1 : 0;
                // Cells are compared as serialized JSON, so order and every field count. The
                // switch is the inverse of is_hidden: a checked switch gives 1, 1 ^ 1 = 0, and
                // that matches a stored is_hidden of 0 (shown).
                if (briefs_title.equals(briefModel.getTitle()) && briefs_url.equals(briefModel.getBriefContent().getUrl())
                        && JSON.toJSONString(briefCellList).equals(JSON.toJSONString(briefModel.getBriefContent().getCells()))
                        && briefModel.getIs_hidden() == (is_hidden ^ 1)) {
                    finish();
                    return;
                }
            }


            // OK runs save, which closes the screen only after a successful request. Cancel
            // discards the edits and closes.
            AlertDialog.Builder builder = new AlertDialog.Builder(AddBriefReplyActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    save();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setTitle("是否保存刚刚的修改?");
            AlertDialog alertDialog = builder.create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // A data URI supplies type, index, title and name as query parameters; Integer.valueOf
        // throws if type or index is absent or not numeric. This path never loads a note to edit.
        Uri uri = getIntent().getData();
        if (uri != null) {
            type = Integer.valueOf(getIntent().getData().getQueryParameter("type"));
            index = Integer.valueOf(getIntent().getData().getQueryParameter("index"));
            mTitle.setText(getIntent().getData().getQueryParameter("title"));
        } else {
            type = getIntent().getIntExtra("type", 0);
            index = getIntent().getIntExtra("index", 0);
            mTitle.setText(getIntent().getStringExtra("title"));

            // "note" carries a serialized BriefResult when an existing note is edited; without it
            // a new note is created.
            String note = getIntent().getStringExtra("note");
            if (note != null) {
                briefModel = JSON.parseObject(note, BriefResult.class);
            }
        }

        if (type == 0) {
            // The listener is attached before setChecked(false), so the auto-reply text starts
            // disabled through mCheckListener as well as through the explicit call.
            mSwitch.setOnCheckedChangeListener(mCheckListener);
            mBriefUrl.setVisibility(View.GONE);
            mCheckContainer.setVisibility(View.VISIBLE);
            if (getIntent().getData() != null)
                first.setText(getIntent().getData().getQueryParameter("name"));
            mSwitch.setChecked(false);
            mAutoReplyTextView.setEnabled(false);
            mMainPage.setVisibility(View.GONE);
            mAddButton.setVisibility(View.GONE);
            mBriefTitle.setVisibility(View.GONE);
            mAutoReplyTextView.setVisibility(View.VISIBLE);
            mAddBriefView.setVisibility(View.GONE);

            // The cached phrase is JSON holding "first" and "busy" objects, each with "content"
            // and "enable". A missing object or content returns from initView early, leaving the
            // form empty and the switch off.
            String phrase_data = UserInfoInstance.getInstance().getUserInfo().getPhrase();
            if (phrase_data != null && !phrase_data.isEmpty()) {
                if (index == 0) {
                    JSONObject jsonObject = JSONObject.parseObject(phrase_data);
                    if (jsonObject.get("first") == null) {
                        return;
                    }

                    JSONObject replyObject = jsonObject.getJSONObject("first");
                    if (replyObject.get("content") == null) {
                        return;
                    }

                    mAutoReplyTextView.setText(replyObject.getString("content"));
                    mSwitch.setChecked(replyObject.getBoolean("enable"));
                } else {
                    JSONObject jsonObject = JSONObject.parseObject(phrase_data);
                    if (jsonObject.get("busy") == null) {
                        return;
                    }

                    JSONObject replyObject = jsonObject.getJSONObject("busy");
                    if (replyObject.get("content") == null) {
                        return;
                    }

                    mAutoReplyTextView.setText(replyObject.getString("content"));
                    mSwitch.setChecked(replyObject.getBoolean("enable"));
                }
            }
        } else {
            // Note form: shows the title and link fields and hides the auto-reply switch
            // container.
            mBriefTitle.setVisibility(View.VISIBLE);
            mAutoReplyTextView.setVisibility(View.GONE);
            mBriefUrl.setVisibility(View.VISIBLE);
            mCheckContainer.setVisibility(View.GONE);

            mBriefTitle.removeClearButton();
            // A light grey background marks the focused title field, and white returns when focus
            // leaves.
            mBriefTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundColor(Color.parseColor("#fafafa"));
                    } else {
                        v.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }
            });
        }

        // The list never scrolls by itself, and nested scrolling is off, so the cell list does not
        // run its own scrolling.
        mDoctorBrievsView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mDoctorBrievsView.setNestedScrollingEnabled(false);
        mDoctorBrievsView.setHasFixedSize(true);
        mDoctorBrievsView.setFocusable(false);
        mDoctorBriefAdapter = new DoctorBriefAdapter(this);
        mDoctorBrievsView.setAdapter(mDoctorBriefAdapter);

        // A fresh model has no id, and save treats id 0 as a new note to POST.
        if (briefModel == null) {
            briefModel = new BriefResult();
        } else {
            mBriefTitle.setText(briefModel.getTitle());
            mBriefUrl.setText(briefModel.getBriefContent().getUrl());
            // is_hidden 0 means shown, so the switch starts checked.
            mMainPageSwitch.setChecked(briefModel.getIs_hidden() == 0);

            if (briefModel.getContent() != null && briefModel.getBriefContent().getCells() != null) {
                // Only non-empty cells are added, as clones placed in a separate working list, so
                // briefModel's own list stays the baseline that detectChangeBeforGoBack compares
                // against. A clone failure is printed and that cell is skipped.
                for(BriefCell briefCell : briefModel.getBriefContent().getCells()) {
                    try {
                        if (briefCell.getType() == 0) {
                            if (!briefCell.getText().isEmpty()) {
                                briefCellList.add(briefCell.clone());
                            }
                        } else {
                            if (!briefCell.getImageUrl().isEmpty()) {
                                briefCellList.add(briefCell.clone());
                            }
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }

                // The list view is hidden while there are no cells; every later change repeats
                // this check.
                mDoctorBrievsView.setVisibility(briefCellList.size() > 0 ? View.VISIBLE : View.GONE);
                mDoctorBriefAdapter.setData(briefCellList);
            }
        }

        // The callbacks are attached after any initial data, so they act only on later edits.
        mDoctorBriefAdapter.listener = mDoctorBriefsListener;

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Callbacks from DoctorBriefAdapter; each works on briefCellList by the adapter position it
     * passes.
     */
    private DoctorBriefsListener mDoctorBriefsListener = new DoctorBriefsListener() {
        @Override
        public void onTextChange(BriefCell briefCell, int position, String text) {
            // Stores the cell object the adapter reports at that position; the text argument
            // itself is not read.
            briefCellList.set(position, briefCell);
        }

        @Override
        public void onDelete(BriefCell briefCell, int position) {
            // Removal waits for confirmation. `position` is captured when the dialog opens, and
            // Cancel leaves the list untouched.
            AlertDialog.Builder builder = new AlertDialog.Builder(AddBriefReplyActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    briefCellList.remove(position);
                    mDoctorBrievsView.setVisibility(briefCellList.size() > 0 ? View.VISIBLE : View.GONE);
                    mDoctorBriefAdapter.setData(briefCellList);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setTitle("确认删除？");
            AlertDialog alertDialog = builder.create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        }

        @Override
        public void onRepick(View view, BriefCell briefCell, int position) {
            // Remembered so that the REPICK_IMAGE_REQUEST result replaces this cell rather than
            // appending one.
            currentRepickPosition = position;
            PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
            option.titleResId = R.string.choose_image;
            option.crop = false;
            option.multiSelect = false;
            option.multiSelectMaxCount = 1;
            PickImageHelper.pickImage(AddBriefReplyActivity.this, REPICK_IMAGE_REQUEST, option);
        }

        // Glide downloads the image to a local file, and the zoomable view shows that file full
        // screen until it is tapped.
        @Override
        public void showImg(View view, String url) {
            Glide.with(AddBriefReplyActivity.this).load(url).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    mBigImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    mBigImageView.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    @BindView(R.id.first)
    TextView first;

    /**
     * The auto-reply text can be edited only while the switch is on.
     */
    CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mAutoReplyTextView.setEnabled(true);
            } else {
                mAutoReplyTextView.setEnabled(false);
            }
        }
    };

    @BindView(R.id.first_time_switch)
    Switch mSwitch;

    @BindView(R.id.container_check)
    View mCheckContainer;

    @BindView(R.id.add_brief_view)
    ConstraintLayout mAddBriefView;

    @BindView(R.id.brief_str)
    ClearableEditTextWithIcon mBriefTitle;

    @BindView(R.id.add_brief)
    ImageView mAddButton;

    @OnClick(R.id.add_brief)
    public void addNewItem(View view) {
        // A text choice appends an empty text cell (type 0) at once. An image choice opens the
        // single-image picker without cropping, and the cell is added later in onActivityResult.
        dialogFragment.listener = new BriefTypeBottomSheetDialogListener() {
            @Override
            public void onClickTextItem() {
                dialogFragment.dismiss();
                BriefCell briefCell = new BriefCell();
                briefCell.setType(0L);
                briefCell.setText("");
                briefCellList.add(briefCell);
                mDoctorBrievsView.setVisibility(briefCellList.size() > 0 ? View.VISIBLE : View.GONE);
                mDoctorBriefAdapter.setData(briefCellList);
            }

            @Override
            public void onClickImageItem() {
                dialogFragment.dismiss();
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.choose_image;
                option.crop = false;
                option.multiSelect = false;
                option.multiSelectMaxCount = 1;
                PickImageHelper.pickImage(AddBriefReplyActivity.this, PICK_IMAGE_REQUEST, option);
            }

            @Override
            public void onCancel() {
                dialogFragment.dismiss();
            }

            @Override
            public void onDismiss() {

            }
        };
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // The non-cancellable HUD blocks input until the upload callback dismisses it on success
        // or failure.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel("正在上传，请稍等")
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        final String path = data.getStringExtra("file_path");
        // Utils.getSmallEnoughImage returns the path of the file to upload, which may be the
        // original path.
        final String smallImage = Utils.getSmallEnoughImage(path);
        FileRequestBuilder requestBuilder = new FileRequestBuilder(this);
        requestBuilder.file = smallImage;
        requestBuilder.url = "files/upload";
        NetWorkService.uploadImage(requestBuilder, new NetWorkHandler<FileUploadResult>() {
            @Override
            public void OnSuccess(int code, String message, FileUploadResult data) {
                // An upload that reports no success adds no cell and leaves the list as it was.
                if (data.getSuccess()) {
                    BriefCell briefCell = new BriefCell();
                    // Image cells are type 1 and hold only the server URL, not the local path.
                    briefCell.setType(1L);
                    briefCell.setImageUrl(data.getUrl());

                    if (requestCode == PICK_IMAGE_REQUEST) {
                        briefCellList.add(briefCell);
                    } else {
                        if (currentRepickPosition >= 0) {
                            briefCellList.set(currentRepickPosition, briefCell);
                        }
                    }
                    // The smaller file is deleted only when it differs from the picked path, so
                    // the user's original file is never removed.
                    if (!TextUtils.equals(smallImage, path)) {
                        new File(smallImage).delete();
                    }

                    mDoctorBrievsView.setVisibility(briefCellList.size() > 0 ? View.VISIBLE : View.GONE);
                    mDoctorBriefAdapter.setData(briefCellList);
                }
                progressHUD.dismiss();
            }

            @Override
            public void OnFailure(String message) {
                progressHUD.dismiss();
            }
        });
    }

    @OnClick(R.id.title_right_btn)
    public void save() {
        if (type == 0) {
            saveBriefs();
        } else if (type == 1) {
            final String briefs_url = mBriefUrl.getText().toString().trim();
            if (TextUtils.isEmpty(mBriefTitle.getText().toString().trim())) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!briefs_url.isEmpty() && !Utils.isValidURL(briefs_url)) {
                Toast.makeText(this, "请输入正确的链接地址(以http://或者https://开头)", Toast.LENGTH_SHORT).show();
                return;
            }

            progressHUD = KProgressHUD.create(AddBriefReplyActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
                    .setAnimationSpeed(2).setDimAmount(0.5f).show();

            // A checked switch maps to is_hidden 0 and an unchecked one to 1, the inverse of the
            // switch.
            boolean is_show_on_main_page = mMainPageSwitch.isChecked();
            if (briefModel == null) {
                briefModel = new BriefResult();
            }
            briefModel.setIs_hidden(is_show_on_main_page ? 0L : 1L);
            // The title is validated trimmed but stored as typed, spaces included.
            briefModel.setTitle(mBriefTitle.getText().toString());
            BriefContent briefContent = new BriefContent();
            briefContent.setUrl(briefs_url);
            // Empty text or image cells are dropped, so blank entries added and never filled are
            // not sent.
            List<BriefCell> briefCells = new ArrayList<>();
            for (BriefCell briefCell : briefCellList) {
                if (briefCell.getType() == 0) {
                    if (!briefCell.getText().isEmpty()) {
                        briefCells.add(briefCell);
                    }
                } else {
                    if (!briefCell.getImageUrl().isEmpty()) {
                        briefCells.add(briefCell);
                    }
                }
            }
            briefContent.setCells(briefCells);
            // Id 0 means the note is new and is POSTed to doctors/note. Otherwise it is PUT to
            // doctors/note/{id} with note_id repeated in the body, and is_hidden goes as a string
            // in both cases.
            if (briefModel.getId() == 0) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("title", briefModel.getTitle());
                params.put("content", briefContent);
                params.put("is_hidden", String.valueOf(briefModel.getIs_hidden()));

                NetWorkService.postJSON("doctors/note", JSON.toJSONString(params), new NetWorkHandler<BriefResult>() {
                    @Override
                    public void OnSuccess(int code, String message, BriefResult data) {
                        progressHUD.dismiss();
                        finish();
                    }

                    @Override
                    public void OnFailure(String message) {
                        progressHUD.dismiss();
                    }
                });
            } else {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("note_id", String.valueOf(briefModel.getId()));
                params.put("title", briefModel.getTitle());
                params.put("content", briefContent);
                params.put("is_hidden", String.valueOf(briefModel.getIs_hidden()));
                String body = JSON.toJSONString(params);

                NetWorkService.putJSON("doctors/note/" + String.valueOf(briefModel.getId()), body, new NetWorkHandler<BriefResult>() {
                    @Override
                    public void OnSuccess(int code, String message, BriefResult data) {
                        progressHUD.dismiss();
                        finish();
                    }

                    @Override
                    public void OnFailure(String message) {
                        progressHUD.dismiss();
                    }
                });
            }
        }
    }

    private void saveBriefs() {
        // The phrase must be non-empty after trimming. Only the entry chosen by index changes; the
        // other keeps its cached values.
        String brief = mAutoReplyTextView.getText().toString().trim();
        if (TextUtils.isEmpty(brief)) {
            Toast.makeText(AddBriefReplyActivity.this, "快捷短语不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean switched = mSwitch.isChecked();
        Phrase phrase = UserInfoInstance.getInstance().getUserInfo().getPhraseModel();
        if (phrase != null) {
            if (index == 0) {
                phrase.getFirst().setEnable(switched);
                phrase.getFirst().setContent(brief);
            } else {
                phrase.getBusy().setEnable(switched);
                phrase.getBusy().setContent(brief);
            }
        } else {
            // With no cached phrase, both entries start empty and disabled and only the chosen one
            // is filled, so the saved JSON always holds both "first" and "busy".
            phrase = new Phrase();
            final AutoReply first = new AutoReply();
            first.setType(0L);
            first.setContent("");
            first.setEnable(false);
            final AutoReply busy = new AutoReply();
            busy.setType(0L);
            busy.setContent("");
            busy.setEnable(false);
            if (index == 0) {
                first.setEnable(switched);
                first.setContent(brief);
            } else {
                busy.setEnable(switched);
                busy.setContent(brief);
            }
            phrase.setFirst(first);
            phrase.setBusy(busy);
        }

        updatePhrase(JSON.toJSONString(phrase));
    }

    /**
     * Sends the phrase JSON as the "phrase" parameter in a PUT to users/{current user id}. On
     * success the cached user takes the server's phrase string and the screen closes. A failure,
     * or a reply without success, leaves the screen open with no message.
     */
    private void updatePhrase(String json) {
        RequestBuilder mBuilder = new RequestBuilder(this);
        String userId = Preferences.getMyUserId();
        mBuilder.addParam("phrase", json);
        mBuilder.url = "users/" + userId;
        NetWorkService.put(mBuilder, new NetWorkHandler<ProfileResult>() {
            @Override
            public void OnSuccess(int code, String message, ProfileResult data) {
                if (data.getSuccess()) {
                    UserInfoInstance.getInstance().getUserInfo().setPhrase(data.getPhrase());
                    finish();
                }
            }

            @Override
            public void OnFailure(String message) {

            }
        });
    }

    @BindView(R.id.brief_url)
    EditText mBriefUrl;

    @BindView(R.id.text_autoreply)
    TextView mAutoReplyTextView;

    /**
     * Shows the title passed at launch.
     */
    @BindView(R.id.title_rightTv)
    TextView mTitle;

    @BindView(R.id.big_image_view)
    SubsamplingScaleImageView mBigImageView;

    /**
     * The note being edited: parsed from the "note" extra or created in initView, filled in save,
     * and used by the back-key check as the saved state to compare against.
     */
    private BriefResult briefModel;
}
