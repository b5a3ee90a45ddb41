package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server: one request as NetWorkService sends it. params holds the
 * query string, the form body (post, put), the top-level members of a JSON body (postJSON,
 * putJSON) and the text parts of a multipart body (uploads); files holds the file parts. delete
 * sends its params as headers: read them with header(name).
 */
public class Req {
    /** err_code values that make NetWorkService log the user out. */
    public static final int TOKEN_FAIL = 1;
    public static final int TOKEN_TIMEOUT = 2;
    static final Gson GSON = new Gson();

    public final String method;
    /** The path under /api/, starting with the version, e.g. "v1/users/3" (outside the API: under /). */
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    /** The JSON body, or null. */
    public JsonElement json;
    public final Map<String, Part> files = new HashMap<>();
    final Map<String, String> vars = new HashMap<>();
    private final Headers headers;
    /** The address the request came from. */
    public final String remoteAddress;
    /** The user whose live token the request carries; null without a token. */
    Store.User user;

    public static class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** A failure answer: status, and the ErrorResult body {success:false, err_code, err_msg}. */
    public static class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JsonObject body() {
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("err_code", code);
            body.addProperty("err_msg", getMessage());
            return body;
        }
    }

    Req(HttpExchange exchange, String path) throws IOException {
        method = exchange.getRequestMethod();
        this.path = path;
        headers = exchange.getRequestHeaders();
        remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = headers.getFirst("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json")) {
            json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> member : json.getAsJsonObject().entrySet()) {
                    if (member.getValue().isJsonPrimitive()) {
                        params.put(member.getKey(), member.getValue().getAsString());
                    }
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        }
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
    }

    /** Bytes are read as ISO-8859-1 text so that each char is one byte and files stay intact. */
    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String head = part.substring(0, start);
            byte[] data = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String filename = attribute(head, "filename");
            if (filename == null) {
                params.put(attribute(head, "name"), new String(data, StandardCharsets.UTF_8));
            } else {
                files.put(attribute(head, "name"), new Part(filename, data));
            }
        }
    }

    private static String attribute(String head, String name) {
        Matcher matcher = Pattern.compile("; " + name + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** A parameter the request must carry; answers 400 without it. */
    public String param(String name) {
        String value = params.get(name);
        if (value == null) {
            throw fail(400, "缺少参数 " + name);
        }
        return value;
    }

    /** A {name} segment of the route's pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The token as sent, without "Bearer "; null when there is none. */
    String token() {
        String token = header("Authorization");
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring("Bearer ".length());
        }
        return token == null || token.isEmpty() ? null : token;
    }

    /** The logged-in user; answers 401 with TOKEN_FAIL when the request has no token. */
    public Store.User me() {
        if (user == null) {
            throw new Fail(401, TOKEN_FAIL, "请先登录");
        }
        return user;
    }

    /** A failure with an err_code equal to the status, so it never reads as a token failure. */
    public static Fail fail(int status, String message) {
        return new Fail(status, status, message);
    }

    /** {success:true} plus the given keys and values. */
    public static JsonObject ok(Object... keysAndValues) {
        return ok(new JsonObject(), keysAndValues);
    }

    /** The object plus success:true, and the given keys and values. */
    public static JsonObject ok(JsonObject answer, Object... keysAndValues) {
        answer.addProperty("success", true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            answer.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return answer;
    }
}
