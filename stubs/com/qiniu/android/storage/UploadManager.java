package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for Qiniu's UploadManager: the real SDK takes its upload host from its own zone lookup
 * on Qiniu's servers, which cannot be reached here, and the app gives it no other. This one makes
 * Qiniu's form upload (a multipart POST of the fields token, key when given, and file) to the
 * server stand-in at System.getProperty("zt.api.root") + "v1/qiniu/upload" (to Qiniu's upload
 * host when that property is unset) and hands the JSON answer, {"key": ..., "hash": ...}, to the
 * handler on the main thread.
 */
public final class UploadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static String uploadUrl() {
        String apiRoot = System.getProperty("zt.api.root");
        return apiRoot != null ? apiRoot + "v1/qiniu/upload" : "https://upload.qiniup.com/";
    }

    /**
     * The options argument is ignored, where Qiniu's manager reads progress, cancellation, mime
     * type and extra params from it, and the file always goes in one form POST, with no retry and
     * no chunked upload for large files.
     */
    public void put(File file, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        form.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(uploadUrl()).post(form.build()).build();
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> completionHandler.complete(key, new ResponseInfo(-1, e.toString()), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    json = null;
                }
                JSONObject answer = json;
                ResponseInfo info = new ResponseInfo(response.code(), response.isSuccessful() ? null : body);
                main.post(() -> completionHandler.complete(key, info, answer));
            }
        });
    }
}
