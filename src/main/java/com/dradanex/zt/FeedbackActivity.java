/*
 * Lets the user send feedback made of text, an optional picked image, or both. Picking an image
 * goes through the image picker and comes back in onActivityResult, which stores the file path and
 * shows a preview. Submitting shows a blocking progress spinner. It then either posts the feedback
 * directly, or first uploads the image and, once the upload reports success, posts the feedback
 * with the returned URL. The spinner held in progressHUD is created before any network call so
 * each success or failure callback can dismiss it, and a successful post closes the activity.
 */
package com.dradanex.zt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.chatsession.SessionHelper;
import com.dradanex.zt.model.FileUploadResult;
import com.dradanex.zt.model.NullResult;
import com.dradanex.zt.network.FileRequestBuilder;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Local path of the picked image; null means no image was picked, which makes submit post
     * without uploading.
     */
    private String imagePath = null;
    /**
     * URL returned by a successful upload; while it is null, submitFeedback sends an empty
     * media_url.
     */
    private String imageUrl = null;

    @BindView(R.id.toolbar_service)
    TextView mServiceBtn;

    @BindView(R.id.feedback_addimage)
    ImageView imageView;

    @BindView(R.id.feedback_content)
    EditText editText;

    private KProgressHUD progressHUD;
    /**
     * Request code passed to the picker and matched in onActivityResult to recognise the picker's
     * result.
     */
    private static final int PICK_IMAGE_REQUEST = 14;


    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {
        super.initView();

        // The service button is hidden only for users whose type is 3; every other type keeps it
        // visible.
        if (UserInfoInstance.getInstance().getUserInfo().getType() == 3) {
            mServiceBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.feedback_addimage)
    public void addImage(View view) {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.choose_image;
        option.multiSelect = false;
        option.multiSelectMaxCount = 1;
        // Allows exactly one image; the chosen path arrives later in onActivityResult under
        // PICK_IMAGE_REQUEST.
        PickImageHelper.pickImage(this, PICK_IMAGE_REQUEST, option);
    }


    @OnClick(R.id.submit)
    public void submit(View view) {
        // Feedback is refused only when the text is empty and no image was picked as well; text
        // alone or an image alone is enough.
        if(editText.getText().toString().isEmpty() && imagePath == null) {
            Toast.makeText(FeedbackActivity.this, R.string.feedback_cannot_be_empty, Toast.LENGTH_SHORT).show();
        }
        else if (imagePath == null) {
            progressHUD = KProgressHUD.create(FeedbackActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
            submitFeedback();
        }
        else {
            progressHUD = KProgressHUD.create(FeedbackActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在上传图片")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();

            // The spinner stays up through the upload; a successful upload chains into
            // submitFeedback, whose callbacks dismiss it.
            uploadImage(imagePath);
        }
    }

    @OnClick(R.id.toolbar_service)
    public void chatWithServer() {
        SessionHelper.startP2PSession(this, UserInfoInstance.getInstance().getUserInfo().getAssistant_accid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            // The picker hands back the chosen file under the file_path extra, and decoding that
            // file gives the preview bitmap.
            imagePath = data.getStringExtra("file_path");

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
        }
    }


    private void uploadImage(String path) {
        FileRequestBuilder builder = new FileRequestBuilder(this);
        builder.file = path;
        builder.url = "files/upload";

        NetWorkService.uploadImage(builder, new NetWorkHandler<FileUploadResult>() {
            @Override
            public void OnSuccess(int code, String msg, FileUploadResult result) {
                // Only a successful upload goes on to post the feedback; on failure imagePath
                // stays set, so a later submit tries the upload again.
                if (result.getSuccess()) {
                    imageUrl = result.getUrl();
                    submitFeedback();
                } else {
                    progressHUD.dismiss();
                }
            }

            @Override
            public void OnFailure(String msg) {
                progressHUD.dismiss();
            }
        });
    }

    private void submitFeedback() {
        String content = editText.getText().toString();

        RequestBuilder builder = new RequestBuilder(this);
        // The title is always sent empty, and content and media_url are always present, as empty
        // strings when there is nothing to send.
        builder.addParam("title", "");
        if (content.isEmpty()) {
            builder.addParam("content", "");
        }
        else {
            builder.addParam("content", content);
        }
        if (imageUrl != null) {
            builder.addParam("media_url", imageUrl);
        }
        else {
            builder.addParam("media_url", "");
        }
        builder.url = "feedback";

        NetWorkService.post(builder, new NetWorkHandler<NullResult>() {
            @Override
            public void OnSuccess(int code, String msg, NullResult result) {
                progressHUD.dismiss();

                // Uses the application context, since finish() on the next line closes this
                // activity.
                Toast.makeText(NimApplication.getInstance().getApplicationContext(), "您的反馈意见已经收到，我们会尽快处理，谢谢！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void OnFailure(String msg) {
                progressHUD.dismiss();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
