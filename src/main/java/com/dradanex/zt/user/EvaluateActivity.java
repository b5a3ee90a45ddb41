/*
 * Collects a text comment for an inquiry and sends it to the server together with a score passed
 * in at launch. initView reads the inquiry id and score from the launching Intent's data URI and
 * keeps a live character counter. submit sends the id, score and comment, while the back button
 * offers to send the score without a comment. Both requests share progressHUD and end the same
 * way: dismiss it, report to the application's evaluate listener, then close the screen or show a
 * toast.
 */
package com.dradanex.zt.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.NimApplication;
import com.dradanex.zt.R;
import com.dradanex.zt.model.ErrorResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;

public class EvaluateActivity extends BaseActivity {

    private KProgressHUD progressHUD;

    @BindView(R.id.text_evaluate)
    EditText mEvaluate;
    @BindView(R.id.text_count)
    TextView mCount;
    /**
     * Both come from the data URI as strings and stay null when it is missing; String.valueOf then
     * sends the text null for the score.
     */
    private String evaluateScore;
    private String mInquiryId;
    private MsgInfoInstance.EvaluateResultListener listener;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_evaluate);
    }

    @Override
    protected void initView(){
        super.initView();
        if (getIntent().getData()!=null){
            mInquiryId = getIntent().getData().getQueryParameter("inquiryid");
            evaluateScore = getIntent().getData().getQueryParameter("evaluate");
        }
        mEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 100, so 37 typed characters read 37/100; this
                // listener does not cap the input itself.
                mCount.setText(String.valueOf(s.length()) + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.next)
    public void submit(View view) {
        // Text that is only whitespace is empty after trim, so it is refused with a toast and
        // nothing is sent; the trimmed text is what goes to the server.
        String evaluateTxt = mEvaluate.getText().toString().trim();
        if (evaluateTxt.isEmpty()) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_LONG).show();
            return;
        }
        // A failure to build or show the progress dialog is swallowed so the request still goes
        // out, and the dismiss calls are wrapped the same way. The dialog cannot be cancelled, so
        // it stays up until a callback dismisses it.
        try {
            progressHUD = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在提交您的评价...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        } catch (Exception e) {
        }
        // The request goes out as a PUT carrying all three values as parameters.
        final RequestBuilder requestBuilder = new RequestBuilder(getApplicationContext());
        requestBuilder.url = "inquiry/evaluate";
        requestBuilder.addParam("inquiry_id", mInquiryId);
        requestBuilder.addParam("evaluate", String.valueOf(evaluateScore));
        requestBuilder.addParam("comment", evaluateTxt);
        // On an answer, the application's evaluate listener receives the id and score parsed as
        // integers, so both must be numeric strings, and the server's success flag; the screen
        // closes when the server stored it. On a refusal or failure the text stays for another try.
        NetWorkService.put(requestBuilder, new NetWorkHandler<ErrorResult>() {
            @Override
            public void OnSuccess(int i, String s, ErrorResult errorResult) {
                try {
                    progressHUD.dismiss();
                } catch (Exception e) {
                }
                NimApplication.getInstance().getEvaluateResultListener().evaluateSuccess(Integer.valueOf(mInquiryId), Integer.valueOf(evaluateScore), errorResult.getSuccess());
                if (errorResult.getSuccess()) {
                    finish();
                } else {
                    Toast.makeText(EvaluateActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailure(String s) {
                try {
                    progressHUD.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void goBack(View view) {
        // Back does not close the screen directly; it asks whether to give up the text comment.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // Giving up the text comment still submits the score alone
        builder.setPositiveButton("确定放弃",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same PUT as submit but without the comment parameter, and with a
                        // progress label about the score.
                        final RequestBuilder requestBuilder = new RequestBuilder(getApplicationContext());
                        requestBuilder.url = "inquiry/evaluate";
                        requestBuilder.addParam("inquiry_id", mInquiryId);
                        requestBuilder.addParam("evaluate", String.valueOf(evaluateScore));
                        try {
                            progressHUD = KProgressHUD.create(EvaluateActivity.this)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setLabel("正在提交您的评分...")
                                    .setCancellable(false)
                                    .setAnimationSpeed(2)
                                    .setDimAmount(0.5f)
                                    .show();
                        } catch (Exception e) {
                        }
                        NetWorkService.put(requestBuilder, new NetWorkHandler<ErrorResult>() {
                            @Override
                            public void OnSuccess(int i, String s, ErrorResult errorResult) {
                                try {
                                    progressHUD.dismiss();
                                } catch (Exception e) {
                                }
                                // The same listener call as in submit, so the id and score must
                                // parse as integers here too.
                                NimApplication.getInstance().getEvaluateResultListener().evaluateSuccess(Integer.valueOf(mInquiryId), Integer.valueOf(evaluateScore), errorResult.getSuccess());
                                if (errorResult.getSuccess()) {
                                    finish();
                                } else {
                                    Toast.makeText(EvaluateActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void OnFailure(String s) {
                                try {
                                    progressHUD.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                });
        // Cancel only closes the dialog and leaves the typed text in place.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setTitle("是否放弃文字评价？");
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

}
