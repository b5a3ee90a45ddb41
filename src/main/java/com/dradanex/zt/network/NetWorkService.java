/*
 * Sends the app's HTTP calls through OkHttp and hands each result back through a NetWorkHandler:
 * callers fill a RequestBuilder with a relative url and string params, then pick a verb method,
 * which joins the url to a versioned API root, adds the stored token as the Authorization header
 * and enqueues the call. Responses are read on OkHttp's worker thread, parsed by one shared Gson
 * into the type argument declared by the handler's class, and every callback is posted to the
 * shared Handler so it runs on that Handler's thread. The ByVersion wrappers ask for a Bearer
 * prefix, while the fixed-version wrappers, the JSON methods and the uploads send the token bare.
 * The delete, form post and JSON post paths first read the body as ErrorResult, and a nonzero
 * err_code becomes OnFailure, with codes 1 and 2 also logging the user out. Uploads build their
 * own client with three-minute timeouts.
 */
package com.dradanex.zt.network;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dradanex.zt.Login.LogoutHelper;
import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.ErrorResult;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetWorkService {
    /**
     * Indexes into BASE_URL; any urlVersion passed to postJSON, putJSON or the uploads must be one
     * of these two, since another value overflows the two-element array.
     */
    public static final int URL_VERSION_V1_INDEX = 0;
    public static final int URL_VERSION_V2_INDEX = 1;
    // The system property zt.api.root (e.g. a local stand-in server) replaces the API root.
    private static final String API_ROOT = System.getProperty("zt.api.root", "https://service.example/api/");
    /**
     * Built once at class load from API_ROOT, so a later change to the system property is not
     * seen; the ByVersion methods instead join API_ROOT and the version on each call, e.g. version
     * "v3" gives the root followed by "v3/".
     */
    public static final String[] BASE_URL = new String[]{API_ROOT + "v1/",
                                                         API_ROOT + "v2/"};
    /**
     * Values of ErrorResult.err_code that, after OnFailure runs, trigger dealTokenFail's logout;
     * any other nonzero code only fails the call.
     */
    private static final int TOKEN_FAIL = 1;
    private static final int TOKEN_TIMEOUT = 2;
    /**
     * Created when the class loads, so it binds to the Looper of whichever thread first touches
     * NetWorkService and every OnSuccess and OnFailure runs on that thread; a thread with no
     * Looper makes this constructor throw.
     */
    public static Handler mHandler = new Handler();
    private NetWorkService() {
    }

    /**
     * Returns the shared client from the holder class below; the holder is initialised on the
     * first call, so the client is created lazily and only once.
     */
    public static OkHttpClient getInstance() {
        return NetWorkServiceHandler.INSTANCE;
    }

    /**
     * Same lazy holder pattern for the single Gson used for every response parse.
     */
    public static Gson getDataInstance() {
        return NetWorkServiceDataHandler.INSTANCE;
    }

    /**
     * Fixed-version wrappers pass needBearer false, so the token goes out without a scheme prefix.
     */
    public static void get(RequestBuilder requestBuilder, final NetWorkHandler handler) {
        get(requestBuilder, handler, BASE_URL[URL_VERSION_V1_INDEX], false);
    }

    public static void getV2(RequestBuilder requestBuilder, final NetWorkHandler handler) {
        get(requestBuilder, handler, BASE_URL[URL_VERSION_V2_INDEX], false);
    }

    /**
     * Unlike get and getV2, joins API_ROOT with the given version per call and asks for the Bearer
     * prefix.
     */
    public static void getByVersion(final RequestBuilder requestBuilder, final NetWorkHandler handler, String version) {
        get(requestBuilder, handler, API_ROOT + version +"/", true);
    }

    /**
     * Parameters ride in the query string and only a 200 status reaches parsing; there is no
     * err_code check on this path, so a token error reply to a GET never logs the user out.
     */
    private static void get(final RequestBuilder requestBuilder, final NetWorkHandler handler,
                           String baseUrl, boolean needBearer) {
        OkHttpClient client = getInstance();
        String param = "";
        int length = requestBuilder.param.size();
        if (length > 0) {
            param += "?";
        }
        // A leading ? is added only when there is at least one parameter, and the counter i puts &
        // between entries but not after the last. Example: params {a=1, b=2} give ?a=1&b=2, in
        // HashMap iteration order.
        int i = 0;
        Set<String> set = requestBuilder.param.keySet();
        for (String key : set) {
            param += key + "=" + requestBuilder.param.get(key);
            if (i < length - 1) {
                param += "&";
            }
            i++;
        }

        // header 添加token
        Request.Builder getRequest = new Request.Builder();
        // A null or empty token sends no Authorization header at all.
        String token = Preferences.getMyToken();
        if (!TextUtils.isEmpty(token)) {

            // Example: a stored token abc becomes Bearer abc on the ByVersion path and stays abc
            // otherwise.
            if (needBearer) {
                token = "Bearer " + token;
            }
            getRequest.addHeader("Authorization", token);
        }
        Request request = getRequest.url(baseUrl + requestBuilder.url + param).build();
        Call call = client.newCall(request);
        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, which is
        // why each result is handed to mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = getErrorMsg(e);
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        handler.OnFailure(msg);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body into memory and closes it; the final locals let
                // the posted Runnables use the values after this method returns.
                final String responSting = response.body().string();
                Log.d("get", responSting);
                final int code = response.code();
                final String msg = response.message();
                // Any status other than 200, including other 2xx codes, fails with the raw body
                // text as the message rather than a parsed error.
                if (code != 200) {
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnFailure(responSting);
                        }
                    });
                    return;
                }
                // The target type comes from the handler's own class, which must implement
                // NetWorkHandler as its first interface with a concrete argument; e.g. an
                // anonymous new NetWorkHandler<Users>() {...} yields Users here, while a raw
                // implementation has no ParameterizedType and the cast throws.
                Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
                ParameterizedType type= (ParameterizedType) genericInterfaces[0];
                Type[] actualTypeArguments = type.getActualTypeArguments();

                try {
                    // Parsed on the worker thread so OnSuccess receives a ready object; code and
                    // msg are the HTTP status and its reason phrase.
                    final Object data = getDataInstance().fromJson(responSting, actualTypeArguments[0]);
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(code, msg, data);
                        }
                    });
                } catch (Exception e) {
                    // Any parse exception, such as JSON that does not fit the target type, becomes
                    // the same parse-error message that postParseFailure posts.
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnFailure("数据解析错误");
                        }
                    });

                }
            }
        });
    }


    public static void delete(final RequestBuilder requestBuilder, final NetWorkHandler handler) {
        delete(requestBuilder, handler, BASE_URL[URL_VERSION_V1_INDEX], false);
    }

    public static void deleteByVersion(final RequestBuilder requestBuilder, final NetWorkHandler handler ,String version) {
        delete(requestBuilder, handler, API_ROOT + version + "/", true);
    }

    /**
     * The four-argument overload is public, so a caller can pick any base url and Bearer setting
     * directly.
     */
    public static void delete(final RequestBuilder requestBuilder, final NetWorkHandler handler, String baseUrl,
                                                                                   boolean needBearer) {
        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl + requestBuilder.url);
        builder.delete();
        // Each param becomes a request header, not part of the url.
        Set<String> set = requestBuilder.param.keySet();
        for (String key : set) {
            builder.addHeader(key, requestBuilder.param.get(key));
        }
        // header 添加token
        String token = Preferences.getMyToken();
        if (!TextUtils.isEmpty(token)) {
            if (needBearer) {
                token = "Bearer " + token;
            }
            builder.addHeader("Authorization", token);
        }
        Request request = builder.build();

        Call call = getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = getErrorMsg(e);
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        handler.OnFailure(msg);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responSting = response.body().string();
                final int code = response.code();
                final String msg = response.message();
                // No HTTP status check on this path: the body alone decides, and OnSuccess still
                // receives whatever status arrived.
                Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
                Type[] actualTypeArguments;
                ParameterizedType type = (ParameterizedType) genericInterfaces[0];
                actualTypeArguments = type.getActualTypeArguments();
                try {
                    // The first pass reads only the error envelope; a nonzero err_code ends the
                    // call with err_msg, and for codes 1 and 2 the logout runs right after
                    // OnFailure inside the same posted Runnable.
                    final ErrorResult errorResult = getDataInstance().fromJson(responSting, ErrorResult.class);
                    if (errorResult.getErr_code() != 0) {
                        mHandler.post( new Runnable() {
                            @Override
                            public void run() {
                                handler.OnFailure(errorResult.getErr_msg());
                                if (errorResult.getErr_code() == TOKEN_FAIL || errorResult.getErr_code() == TOKEN_TIMEOUT) {// token失效
                                    dealTokenFail();
                                }
                            }
                        });
                        return;
                    }
                } catch (Exception e) {

                }
                // Any exception from the envelope parse, e.g. a body that is a JSON array or
                // parses to null, is swallowed, so this typed parse decides; a body without a
                // nonzero err_code also lands here.
                try {
                    final Object data = getDataInstance().fromJson(responSting, actualTypeArguments[0]);
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(code, msg, data);
                        }
                    });
                } catch (Exception e) {
                    postParseFailure(handler);
                }
            }
        });
    }

    public static void post(final RequestBuilder requestBuilder, final NetWorkHandler handler) {
        post(requestBuilder, handler, BASE_URL[URL_VERSION_V1_INDEX], false);
    }

    public static void postV2(final RequestBuilder requestBuilder, final NetWorkHandler handler) {
        post(requestBuilder, handler, BASE_URL[URL_VERSION_V2_INDEX], false);
    }

    public static void postByVersion(final RequestBuilder requestBuilder, final NetWorkHandler handler, String version) {
        post(requestBuilder, handler, API_ROOT + version + "/", true);
    }

    /**
     * Sends params as a form body; the response handling matches delete, with the body also logged
     * under the tag post.
     */
    private static void post(final RequestBuilder requestBuilder, final NetWorkHandler handler, String url,
                                                                                 boolean needBearer) {
        OkHttpClient client = getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> set = requestBuilder.param.keySet();
        for (String key : set) {
            // Keys mapped to null are dropped, so they are absent from the form rather than sent
            // empty.
            if (requestBuilder.param.get(key) != null) {
                builder.add(key, requestBuilder.param.get(key));
            }
        }
        FormBody body = builder.build();
        Request.Builder postRequest = new Request.Builder();
        String token = Preferences.getMyToken();
        if (!TextUtils.isEmpty(token)) {
            if (needBearer) {
                token = "Bearer " + token;
            }
            postRequest.addHeader("Authorization", token);
        }
        // The relative url is appended to the base as given, so a leading slash on it would
        // produce a doubled slash after the version segment.
        Request request = postRequest.post(body).url(url + requestBuilder.url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = getErrorMsg(e);
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        handler.OnFailure(msg);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String responSting = response.body().string();
                Log.d("post", responSting);
                final int code = response.code();
                final String msg = response.message();
                Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
                Type[] actualTypeArguments;
                ParameterizedType type = (ParameterizedType) genericInterfaces[0];
                actualTypeArguments = type.getActualTypeArguments();
                try {
                    final ErrorResult errorResult = getDataInstance().fromJson(responSting, ErrorResult.class);
                    if (errorResult.getErr_code() != 0) {
                        mHandler.post( new Runnable() {
                            @Override
                            public void run() {
                                handler.OnFailure(errorResult.getErr_msg());
                                if (errorResult.getErr_code() == TOKEN_FAIL || errorResult.getErr_code() == TOKEN_TIMEOUT) {// token失效
                                    dealTokenFail();
                                }
                            }
                        });
                        return;
                    }
                } catch (Exception e) {

                }
                try {
                    final Object data = getDataInstance().fromJson(responSting, actualTypeArguments[0]);
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(code, msg, data);
                        }
                    });
                } catch (Exception e) {
                    postParseFailure(handler);
                }
            }
        });
    }

    /**
     * JSON variants take a ready JSON string and a relative url instead of a RequestBuilder.
     */
    public static void postJSON(String url, String json, final NetWorkHandler handler) {
        postJSON(url, json, handler, URL_VERSION_V1_INDEX);
    }

    /**
     * Never adds the Bearer prefix and chooses the base only by index, so urlVersion must be 0 or
     * 1.
     */
    public static void postJSON(String url, String json, final NetWorkHandler handler, int urlVersion) {
        OkHttpClient client = getInstance();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The string is sent verbatim with a UTF-8 JSON content type; it is not checked to be
        // valid JSON here.
        RequestBody body = RequestBody.create(mediaType, json);
        Request.Builder postRequest = new Request.Builder();

        // header 添加token
        String token = Preferences.getMyToken();
        if (!TextUtils.isEmpty(token)) {
            postRequest.addHeader("Authorization", token);
        }
        Request request = postRequest.post(body).url(BASE_URL[urlVersion] + url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = getErrorMsg(e);
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        handler.OnFailure(msg);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String responSting = response.body().string();
                final int code = response.code();
                final String msg = response.message();
                Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
                Type[] actualTypeArguments;
                ParameterizedType type = (ParameterizedType) genericInterfaces[0];
                actualTypeArguments = type.getActualTypeArguments();
                // Same envelope check as delete and post, so the two token error codes log the
                // user out here too.
                try {
                    final ErrorResult errorResult = getDataInstance().fromJson(responSting, ErrorResult.class);
                    if (errorResult.getErr_code() != 0) {
                        mHandler.post( new Runnable() {
                            @Override
                            public void run() {
                                handler.OnFailure(errorResult.getErr_msg());
                                if (errorResult.getErr_code() == TOKEN_FAIL || errorResult.getErr_code() == TOKEN_TIMEOUT) {// token失效
                                    dealTokenFail();
                                }
                            }
                        });
                        return;
                    }
                } catch (Exception e) {

                }
                try {
                    final Object data = getDataInstance().fromJson(responSting, actualTypeArguments[0]);
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(code, msg, data);
                        }
                    });
                } catch (Exception e) {
                    postParseFailure(handler);
                }
            }
        });
    }

    public static void uploadImage(FileRequestBuilder fileRequestBuilder, final NetWorkHandler handler) {
        uploadImage(fileRequestBuilder, handler, URL_VERSION_V1_INDEX);
    }

    /**
     * Sends one file as the multipart part named avatar, always labelled image/png whatever its
     * real format, on a client built per call with three-minute connect, read and write timeouts
     * instead of the shared client's defaults.
     */
    public static void uploadImage(FileRequestBuilder fileRequestBuilder, final NetWorkHandler handler, int urlVersion) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // fileRequestBuilder.file is read as a path; params added through addParam are not sent by
        // this method.
        final File file = new File(fileRequestBuilder.file);
        builder.addFormDataPart(
                "avatar",
                file.getName(),
                RequestBody.create(MediaType.parse("image/png"), file));
        // The token is added as the header on every upload, bare, with no Bearer prefix.
        String token = Preferences.getMyToken();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .build();
        Request request = new Request.Builder().url(BASE_URL[urlVersion] + fileRequestBuilder.url)
                .post(builder.build()).addHeader("Authorization", token).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures get the fixed message below rather than getErrorMsg's text.
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        handler.OnFailure("上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String responSting = response.body().string();
                final int code = response.code();
                final String msg = response.message();
                Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
                Type[] actualTypeArguments;
                ParameterizedType type = (ParameterizedType) genericInterfaces[0];
                actualTypeArguments = type.getActualTypeArguments();
                // No status or err_code check; the body goes straight to the typed parse.
                try {
                    final Object data = getDataInstance().fromJson(responSting, actualTypeArguments[0]);
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(code, msg, data);
                        }
                    });
                } catch (Exception e) {
                    postParseFailure(handler);
                }
            }
        });
    }

    public static Call uploadFile(FileRequestBuilder fileRequestBuilder,
                                  final NetWorkHandler handler, final ProgressRequestBody.ProgressRequestListener progressNotifier) {
        return uploadFile(fileRequestBuilder, handler, progressNotifier, URL_VERSION_V1_INDEX);
    }

    /**
     * Like uploadImage but sends every param as a text part before the file, which goes in the
     * part named imlog with no media type, and returns the Call so the caller can cancel it.
     */
    public static Call uploadFile(FileRequestBuilder fileRequestBuilder,
                                  final NetWorkHandler handler, final ProgressRequestBody.ProgressRequestListener progressNotifier, int urlVersion ) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // 构造上传请求，类似web表单
        final File file = new File(fileRequestBuilder.file);
        Set<String> set = fileRequestBuilder.param.keySet();
        for (String key : set) {
            builder.addFormDataPart(key, fileRequestBuilder.param.get(key));
        }
        builder.addFormDataPart("imlog", file.getName(), RequestBody.create(null, file));

        String token = Preferences.getMyToken();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The interceptor rebuilds the outgoing request with the same method and its body wrapped
        // in a ProgressRequestBody, so progressNotifier is driven as that wrapped body is written.
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request progressRequest = originalRequest.newBuilder()
                        .method(originalRequest.method(),
                                new ProgressRequestBody(originalRequest.body(), progressNotifier))
                        .build();
                return chain.proceed(progressRequest);
            }
        });
        // A fresh client per upload, so the interceptor and the long timeouts apply only to this
        // call.
        OkHttpClient okHttpClient =
                clientBuilder.connectTimeout(3, TimeUnit.MINUTES).readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES).build();
        Request request =
                new Request.Builder().url(BASE_URL[urlVersion] + fileRequestBuilder.url)
                        .post(builder.build())
                        .addHeader("Authorization", token)
                        .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        handler.OnFailure("上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String responSting = response.body().string();
                final int code = response.code();
                final String msg = response.message();
                Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
                Type[] actualTypeArguments;
                ParameterizedType type = (ParameterizedType) genericInterfaces[0];
                actualTypeArguments = type.getActualTypeArguments();
                try {
                    final Object data = getDataInstance().fromJson(responSting, actualTypeArguments[0]);
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(code, msg, data);
                        }
                    });
                } catch (Exception e) {
                    postParseFailure(handler);
                }
            }
        });
        // Returned right after enqueue; cancelling it makes OkHttp call onFailure, which posts the
        // fixed failure message.
        return call;
    }

    public static void put(final RequestBuilder requestBuilder, final NetWorkHandler handler) {
        put(requestBuilder, handler, BASE_URL[URL_VERSION_V1_INDEX], false);
    }

    public static void putByVersion(final RequestBuilder requestBuilder, final NetWorkHandler handler,String version) {
        put(requestBuilder, handler, API_ROOT + version + "/", true);
    }

    /**
     * Same form body as post: null values are skipped.
     */
    public static void put(final RequestBuilder requestBuilder, final NetWorkHandler handler, String baseUrl,
            boolean needBearer) {
        // Unlike post, there is no err_code envelope check: error replies go to the typed parse,
        // and the token codes never trigger logout.
        OkHttpClient client = getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> set = requestBuilder.param.keySet();
        for (String key : set) {
            if (requestBuilder.param.get(key) != null) {
                builder.add(key, requestBuilder.param.get(key));
            }
        }
        Request.Builder putBuilder = new Request.Builder();
        String token = Preferences.getMyToken();
        if (token.length() > 0) {
            if (needBearer) {
                token = "Bearer " + token;
            }
            putBuilder.addHeader("Authorization", token);
        }
        // put attaches the form built above, and the builder's relative url is appended to baseUrl
        // as given.
        putBuilder.url(baseUrl + requestBuilder.url).put(builder.build());
        Call call = client.newCall(putBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = getErrorMsg(e);
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        handler.OnFailure(msg);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String responSting = response.body().string();
                final int code = response.code();
                final String msg = response.message();
                Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
                Type[] actualTypeArguments;
                ParameterizedType type = (ParameterizedType) genericInterfaces[0];
                actualTypeArguments = type.getActualTypeArguments();
                try {
                    final Object data = getDataInstance().fromJson(responSting, actualTypeArguments[0]);
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(code, msg, data);
                        }
                    });
                } catch (Exception e) {
                    postParseFailure(handler);
                }
            }
        });
    }

    public static void putJSON(String url, String json, final NetWorkHandler handler) {
        putJSON(url, json, handler, URL_VERSION_V1_INDEX);
    }

    /**
     * Bare token and a base chosen by index, and like put no err_code check before the typed
     * parse.
     */
    public static void putJSON(String url, String json, final NetWorkHandler handler, int urlVersion ) {
        OkHttpClient client = getInstance();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request.Builder putBuilder = new Request.Builder();

        // header 添加token
        String token = Preferences.getMyToken();
        if (token != null && token.length() > 0) {
            putBuilder.addHeader("Authorization", token);
        }
        Request request = putBuilder.url(BASE_URL[urlVersion] + url).put(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = getErrorMsg(e);
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        handler.OnFailure(msg);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String responSting = response.body().string();
                final int code = response.code();
                final String msg = response.message();
                Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
                Type[] actualTypeArguments;
                ParameterizedType type = (ParameterizedType) genericInterfaces[0];
                actualTypeArguments = type.getActualTypeArguments();
                try {
                    final Object data = getDataInstance().fromJson(responSting, actualTypeArguments[0]);
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(code, msg, data);
                        }
                    });
                } catch (Exception e) {
                    postParseFailure(handler);
                }
            }
        });
    }

    /**
     * Runs on mHandler's thread after OnFailure: logs out first, then calls goLoginClearOther with
     * the application context, so it does not depend on any Activity still being alive.
     */
    private static void dealTokenFail() {
        LogoutHelper.logout();
        StartActivityUtil.goLoginClearOther(NimApplication.getInstance().getApplicationContext());
    }

    // A body that does not parse as the handler's type fails with the fixed parse-error message.
    private static void postParseFailure(final NetWorkHandler handler) {
        mHandler.post( new Runnable() {
            @Override
            public void run() {
                handler.OnFailure("数据解析错误");
            }
        });
    }

    // 返回错误提示信息
    private static String getErrorMsg(IOException e) {
        // A ConnectException, such as a refused connection, maps to a fixed network-error message;
        // other IOExceptions such as timeouts pass their own message, which can be null.
        if (e instanceof ConnectException) {
            return "网络错误，请稍后再试";
        } else
            return e.getMessage();
    }

    /**
     * The JVM initialises this nested class, and so creates INSTANCE, only on the first
     * getDataInstance call.
     */
    private static class NetWorkServiceDataHandler {

        public static Gson INSTANCE = new Gson();
    }

    /**
     * Same holder for the shared OkHttpClient; the upload methods build their own clients and do
     * not use it.
     */
    private static class NetWorkServiceHandler {

        public static OkHttpClient INSTANCE = new OkHttpClient();
    }
}
