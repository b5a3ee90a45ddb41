/*
 * Gathers IM diagnostic values and shows them as key/value rows. The user can return them as text
 * to the caller or upload the SDK log file with them. initView fills the values, starts an
 * asynchronous public-IP lookup, wires the dialog panels and registers a network receiver on a
 * background HandlerThread, whose callback keeps curNetworkEnableStatus current. uploadFile
 * chooses a panel from that status, and doUploadFile sends the log and the values while keeping
 * the call in curUploadTask so it can be cancelled. onDestroy cancels any upload and releases the
 * receiver and its thread.
 */
package com.dradanex.zt;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dradanex.zt.broadcast.NetworkChangReceiver;
import com.dradanex.zt.model.FileUploadResult;
import com.dradanex.zt.model.IpInfoResult;
import com.dradanex.zt.network.FileRequestBuilder;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.ProgressRequestBody;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.api.NimUIKit;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class NimErrorActivity extends BaseActivity {
    /**
     * Diagnostic values set in initView; pubIp is filled later by getPubIp. They are sent as
     * upload parameters or copied as text.
     */
    private String imAcc;
    private String imSt;
    private String timeStamp;
    private String ztAcc;
    private String networkEnv;
    private String pubIp;
    private String os;
    private String device;
    private String appVer;
    /**
     * Both this and ztAcc come from the stored user phone, and the upload sends it as zt_accid and
     * again as phone.
     */
    private String phone;

    /**
     * showMyDialog makes this visible along with one panel, and hideDialog closes the dialog by
     * hiding only this view.
     */
    private View dialogShadow;
    private View noNetworkLayout;
    private View noWifiLayout;
    private View uploadSuccLayout;
    private View uploadFailLayout;
    private View uploadingLayout;
    private TextView uploadingTextView;
    /**
     * Base text of the uploading panel; progress updates append a percentage to it.
     */
    private final String uploadingText = "正在上传IM日志...";

    /**
     * Written by networkChangeCallback on the receiver's background thread and read by uploadFile
     * on the UI thread. It stays STATUS_UNKNOWN until the first broadcast arrives, and uploadFile
     * treats that like wifi.
     */
    private int curNetworkEnableStatus = NetworkChangReceiver.STATUS_UNKNOWN;
    private NetworkChangReceiver networkChangReceiver;
    private HandlerThread networkChangReceiverHandlerThread;
    private NetworkChangReceiver.NetworkChangeCallback networkChangeCallback = new NetworkChangReceiver.NetworkChangeCallback() {
        @Override
        public void onNetworkEnableStatusChange(int status) {
            curNetworkEnableStatus = status;
        }
    };

    /**
     * The running upload, or null when none runs. It is cleared on success, failure and cancel, so
     * a later cancel finds nothing to stop.
     */
    Call curUploadTask;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_nim_error);
    }

    @Override
    protected void initView() {
        super.initView();

        // Each row view holds key and value TextViews; setKey fills the label here and setValue
        // fills the value below.
        setKey(R.id.im_acc, "im_acc");
        setKey(R.id.im_st, "im_st");
        setKey(R.id.time_stamp, "time_stamp");
        setKey(R.id.zt_acc, "zt_acc");
        setKey(R.id.network_env, "network_env");
        setKey(R.id.pub_ip, "pub_ip");
        setKey(R.id.os, "os");
        setKey(R.id.device, "device");
        setKey(R.id.app_ver, "app_ver");

        findView(R.id.copy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built from the fields as they are at click time, so pub_ip carries the address
                // only if the lookup has answered by then.
                String devStr = "-----IM DEBUG BEGIN----\n" +
                        "im_acc\n" + imAcc + "\n" +
                        "im_st\n" + imSt + "\n" +
                        "time_stamp\n" + timeStamp + "\n" +
                        "zt_acc\n" + ztAcc + "\n" +
                        "network_env\n" + networkEnv + "\n" +
                        "pub_ip\n" + pubIp + "\n" +
                        "os\n" + os + "\n" +
                        "device\n" + device + "\n" +
                        "app_ver\n" + appVer + "\n" +
                        "-----IM DEBUG END----";
                Intent data = new Intent();
                data.putExtra("text", devStr);
                // Returns the text to the launching activity as the "text" extra with RESULT_OK,
                // then closes.
                setResult(RESULT_OK, data);
                finish();
            }
        });

        findView(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadFile();
            }
        });

        imAcc = NimUIKit.getAccount();
        // im_st and network_env start empty and are replaced from the launching Uri's query when
        // present.
        imSt = "";
        timeStamp = "" + System.currentTimeMillis();
        ztAcc = Preferences.getUserPhone();
        networkEnv = "";
        pubIp = "";
        // For example, SDK 28 gives "Android 9.0". The device string joins brand and model with a
        // space.
        os = "Android " + convertOsVersion(android.os.Build.VERSION.SDK_INT);
        device = android.os.Build.BRAND + " " + android.os.Build.MODEL;
        appVer = String.valueOf(BuildConfig.VERSION_CODE);
        phone = Preferences.getUserPhone();

        // getData() is dereferenced directly, so the activity must be started with a data Uri.
        if (getIntent().getData().getQueryParameterNames().contains("im_st")) {
            imSt = getIntent().getData().getQueryParameter("im_st");
        }
        if (getIntent().getData().getQueryParameterNames().contains("network_env")) {
            networkEnv = getIntent().getData().getQueryParameter("network_env");
        }

        setValue(R.id.im_acc, imAcc);
        setValue(R.id.im_st, imSt);
        setValue(R.id.time_stamp, timeStamp);
        setValue(R.id.zt_acc, ztAcc);
        setValue(R.id.network_env, networkEnv);
        setValue(R.id.pub_ip, pubIp);
        setValue(R.id.os, os);
        setValue(R.id.device, device);
        setValue(R.id.app_ver, appVer);

        // initDialog must run before any upload starts, since uploadFile and doUploadFile use the
        // panel views it looks up.
        getPubIp();
        initDialog();
        registerNetWorkChangReceiver(true);
    }

    private void setKey(int viewRes, String key) {
        View keyValue = findView(viewRes);
        TextView keyText = keyValue.findViewById(R.id.key);
        keyText.setText(key);
    }

    /**
     * Sets the row's value TextView, the counterpart of setKey.
     */
    private void setValue(int viewRes, String key) {
        View keyValue = findView(viewRes);
        TextView keyText = keyValue.findViewById(R.id.value);
        keyText.setText(key);
    }

    private void initDialog() {
        dialogShadow = findView(R.id.dialog_shadow);

        noNetworkLayout = findView(R.id.no_network_layout);
        noWifiLayout = findView(R.id.no_wifi_layout);
        uploadSuccLayout = findView(R.id.upload_succ_layout);
        uploadFailLayout = findView(R.id.upload_fail_layout);
        uploadingLayout = findView(R.id.uploading_layout);
        uploadingTextView = uploadingLayout.findViewById(R.id.text);

        // Swallow clicks on the shadow so the views behind stay inactive
        dialogShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        noNetworkLayout.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });

        noWifiLayout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });

        // Continue on a non-wifi network: uploads directly, skipping the status check in
        // uploadFile.
        noWifiLayout.findViewById(R.id.goon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
                doUploadFile();
            }
        });

        // After a successful upload, ok also closes the activity.
        uploadSuccLayout.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
                finish();
            }
        });

        uploadFailLayout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });

        // Retry goes straight to doUploadFile without checking the network status again.
        uploadFailLayout.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
                doUploadFile();
            }
        });

        // Closing the uploading panel cancels the running call before hiding.
        uploadingLayout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelUploadFile();
                hideDialog();
            }
        });
    }

    private void hideDialog() {
        dialogShadow.setVisibility(View.GONE);
    }

    /**
     * Hides all five panels before showing the requested one, so only one is visible at a time.
     * layout must be the id of one of those panels.
     */
    private void showMyDialog(int layout) {
        noNetworkLayout.setVisibility(View.GONE);
        noWifiLayout.setVisibility(View.GONE);
        uploadSuccLayout.setVisibility(View.GONE);
        uploadFailLayout.setVisibility(View.GONE);
        uploadingLayout.setVisibility(View.GONE);
        dialogShadow.setVisibility(View.VISIBLE);
        findView(layout).setVisibility(View.VISIBLE);
    }

    /**
     * When registering, passing the HandlerThread's Handler makes the receiver's onReceive run on
     * that thread instead of the main thread. Unregistering also ends the thread with quitSafely,
     * which still handles messages already due.
     */
    private void registerNetWorkChangReceiver(boolean register) {
        if (register) {
            networkChangReceiverHandlerThread = new HandlerThread("networkChangReceiver");
            networkChangReceiverHandlerThread.start();
            networkChangReceiver = new NetworkChangReceiver(networkChangeCallback);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkChangReceiver, filter, null, new Handler(networkChangReceiverHandlerThread.getLooper()));
        } else {
            unregisterReceiver(networkChangReceiver);
            if (networkChangReceiverHandlerThread != null) {
                networkChangReceiverHandlerThread.quitSafely();
            }
        }
    }

    private void getPubIp() {
        // The system property zt.pubip.url (e.g. a local stand-in server) replaces the lookup.
        Request request = new Request.Builder()
                .url(System.getProperty("zt.pubip.url", "http://pv.sohu.com/cityjson"))
                .build();
        // enqueue delivers the callback on an OkHttp worker thread, so the row update below is
        // posted with runOnUiThread.
        NetWorkService.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("kke", "e = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonText = response.body().string();
                    // A page without the script's object (an error or portal page) leaves pubIp
                    // empty.
                    int start = jsonText.indexOf("{");
                    // Takes the first brace pair. In var x = {"cip": "a"}; start is the index of {
                    // and end the index of the next }, so json becomes {"cip": "a"}.
                    int end = jsonText.indexOf("}", start + 1);
                    if (start < 0 || end < 0) {
                        return;
                    }
                    String json = jsonText.substring(start, end + 1);
                    Log.e("kke", "json = " + json);

                    Gson gson = new Gson();
                    IpInfoResult ipInfo;
                    try {
                        ipInfo = gson.fromJson(json, IpInfoResult.class);
                    } catch (JsonSyntaxException e) {
                        // A page's own braces (a style or script block) need not hold JSON.
                        return;
                    }
                    if (ipInfo.getCip() == null) {
                        // Nor need they hold the address, which the upload sends as public_ip.
                        return;
                    }
                    // Written on the worker thread; an upload started before this point sends
                    // public_ip as the empty string set in initView.
                    pubIp = ipInfo.getCip();
                    Log.e("kke", "ip = " + pubIp);

                    NimErrorActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setValue(R.id.pub_ip, pubIp);
                        }
                    });
                }
            }
        });
    }

    private void uploadFile() {
        // No network shows the no-network panel. Wifi and a status not known yet upload at once.
        // Any other network asks for confirmation through the no-wifi panel first.
        if (curNetworkEnableStatus == NetworkChangReceiver.STATUS_NONE) {
            showMyDialog(R.id.no_network_layout);
        } else if (curNetworkEnableStatus == NetworkChangReceiver.STATUS_WIFI ||
                curNetworkEnableStatus == NetworkChangReceiver.STATUS_UNKNOWN) {
            doUploadFile();
        } else {
            showMyDialog(R.id.no_wifi_layout);
        }
    }

    private void doUploadFile() {
        // Resets the panel text, so a retry does not show the last percentage from an earlier
        // attempt.
        showMyDialog(R.id.uploading_layout);
        uploadingTextView.setText(uploadingText);

        // The log path is fixed under the app cache dir. file_size is File.length(), which is 0
        // when the file does not exist.
        String filePath = NimApplication.getAppCacheDir(this) + "/nim/log/nim_sdk.log";
        FileRequestBuilder builder = new FileRequestBuilder(this);
        builder.file = filePath;
        builder.addParam("zt_accid", phone);
        builder.addParam("yunxin_accid", imAcc);
        builder.addParam("yunxin_status", imSt);
        builder.addParam("network_type", networkEnv);
        builder.addParam("public_ip", pubIp);
        builder.addParam("os", os);
        builder.addParam("device", device);
        builder.addParam("app_ver", appVer);
        builder.addParam("phone", phone);
        builder.addParam("ts", timeStamp);
        builder.addParam("file_size", new File(builder.file).length() + "");
        builder.url = "files/imlog";

        // The returned Call is kept so the uploading panel's close button or onDestroy can cancel
        // it.
        curUploadTask = NetWorkService.uploadFile(builder, new NetWorkHandler<FileUploadResult>() {
            @Override
            public void OnSuccess(int code, String msg, FileUploadResult data) {
                Log.e("kke", "OnSuccess");
                // A result that reports no success shows the failure panel, as a failed request
                // does.
                curUploadTask = null;
                if (data.getSuccess()) {
                    showMyDialog(R.id.upload_succ_layout);
                } else {
                    showMyDialog(R.id.upload_fail_layout);
                }
            }

            @Override
            public void OnFailure(String errorStr) {
                curUploadTask = null;
                showMyDialog(R.id.upload_fail_layout);
            }
        }, new ProgressRequestBody.ProgressRequestListener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                Log.e("kke", "bytesWritten = " + bytesWritten);
                Log.e("kke", "contentLength = " + contentLength);
                // Integer percentage: 512 of 2048 bytes gives 512*100/2048 = 25, shown as the base
                // text plus 25%. Multiplying before dividing keeps values below 100% from rounding
                // down to 0.
                String percent = bytesWritten * 100 / contentLength + "%";
                String text = uploadingText + percent;
                // Posted to the UI thread because the TextView may only change there.
                NimErrorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadingTextView.setText(text);
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no upload is running. It is used by the uploading panel's close button and
     * by onDestroy.
     */
    private void cancelUploadFile() {
        if (curUploadTask != null) {
            curUploadTask.cancel();
            curUploadTask = null;
        }
    }

    /**
     * Maps API level to a release name for the os field. Levels outside 16 to 29 fall back to the
     * number itself, so 30 becomes "30".
     */
    private String convertOsVersion(int sdk) {
        switch (sdk) {
            case 16:
                return "4.1";
            case 17:
                return "4.2";
            case 18:
                return "4.3";
            case 19:
                return "4.4";
            case 20:
                return "4.4W";
            case 21:
                return "5.0";
            case 22:
                return "5.1";
            case 23:
                return "6.0";
            case 24:
                return "7.0";
            case 25:
                return "7.1.1";
            case 26:
                return "8.0";
            case 27:
                return "8.1";
            case 28:
                return "9.0";
            case 29:
                return "Q preview";

            default:
                return sdk + "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running upload, then unregisters the network receiver and quits its thread,
        // so neither outlives the activity.
        cancelUploadFile();
        registerNetWorkChangReceiver(false);
    }
}
