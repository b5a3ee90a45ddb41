package com.netease.nimlib.sdk.nos;

import android.net.Uri;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimCloud;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's NosService, the cloud's file storage. The in-process cloud
 * keeps an uploaded file where it is and answers with its uri; a missing file fails with 404.
 */
public class NosService {

    public AbortableFuture<String> upload(File file, String mimeType) {
        return file.isFile() ? NimCloud.answer(200, Uri.fromFile(file).toString()) : NimCloud.<String>answer(404, null);
    }
}
