package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's REST server: its state, kept in memory. Users with phone, password,
 * login token and IM (yunxin) account and token, among them the customer-service account, the
 * verify codes sent to phones, and the department tree that auth/config serves. The server
 * handles each request while holding this object's lock, and every method here takes it too, so
 * tests may read and seed it at any time.
 */
public class Store {

    public static class User {
        public final int id;
        public String phone;
        /** null until the user sets one (auth/password), so login fails until then. */
        public String password;
        /** The live login token, null when logged out. */
        public String token;
        /** IM account and IM token, what auth/login hands to the IM login. */
        public final String accid;
        public final String imToken;
        /** The fields that UserInfoResult reads, apart from user_id and yunxin_accid. */
        public final JsonObject profile = new JsonObject();

        User(int id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            this.accid = "zt" + id;
            this.imToken = newToken();
            profile.addProperty("nickname", "");
            // UserInfoResult.TYPE_USER; registration may send another type.
            profile.addProperty("type", 2);
            for (String key : Arrays.asList("gender", "birthday", "points", "good_evaluation_count",
                    "total_points", "like", "following", "followers", "is_auditd", "coin")) {
                profile.addProperty(key, 0);
            }
        }

        /**
         * Sets one profile field from its form text; a field that holds a number stays a number,
         * so "1990" for birthday must parse (NumberFormatException otherwise).
         */
        public void set(String key, String value) {
            JsonElement old = profile.get(key);
            if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
                profile.addProperty(key, new BigDecimal(value));
            } else {
                profile.addProperty(key, value);
            }
        }

        public String get(String key) {
            JsonElement value = profile.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** The user as UserInfoResult reads it (without success). */
        public JsonObject info() {
            JsonObject info = profile.deepCopy();
            info.addProperty("user_id", id);
            info.addProperty("yunxin_accid", accid);
            return info;
        }
    }

    /**
     * The IM cloud's server API, which the server calls, as the real one calls NetEase's, to give
     * an IM account its user's data.
     */
    public interface ImCloud {
        void updateAccount(String accid, String name, String mobile);
    }

    private final List<User> users = new ArrayList<>();
    /** The customer-service account (type 3), every other user's assistant (assistant_accid). */
    public final User service;
    /** Whoever runs the IM stand-in in this JVM; null leaves the IM accounts alone. */
    private ImCloud imCloud;
    private final Map<String, User> tokens = new HashMap<>();
    /** Tokens that were logged out or replaced by a later login. */
    private final Set<String> oldTokens = new HashSet<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Random random = new Random();
    /** First-level department -> its second-level departments, as ConfigResult reads them. */
    public final Map<String, List<String>> departments = new LinkedHashMap<>();

    public Store() {
        departments.put("内科", new ArrayList<>(Arrays.asList("心血管内科", "呼吸内科", "消化内科")));
        departments.put("外科", new ArrayList<>(Arrays.asList("普通外科", "骨科")));
        departments.put("儿科", new ArrayList<>(Arrays.asList("小儿内科", "新生儿科")));
        departments.put("妇产科", new ArrayList<>(Arrays.asList("妇科", "产科")));
        service = addUser("13000000000", "kefu123");
        service.set("nickname", "客服");
        service.set("type", "3");
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized User addUser(String phone, String password) {
        User user = new User(users.size() + 1, phone, password);
        if (service != null) {
            user.profile.addProperty("assistant_accid", service.accid);
        }
        users.add(user);
        return user;
    }

    /** Connects the IM cloud, which then gets every account's data. */
    public synchronized void imCloud(ImCloud cloud) {
        imCloud = cloud;
        for (User user : users) {
            imAccount(user);
        }
    }

    /** Gives the user's IM account their nickname and phone. */
    public synchronized void imAccount(User user) {
        if (imCloud != null) {
            imCloud.updateAccount(user.accid, user.get("nickname"), user.phone);
        }
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized User userById(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByAccid(String accid) {
        for (User user : users) {
            if (user.accid.equals(accid)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        return tokens.get(token);
    }

    /** True for a token that was once live: logged out, or replaced by a later login. */
    public synchronized boolean isOldToken(String token) {
        return oldTokens.contains(token);
    }

    /** Gives the user a new login token; the one before it stops working. */
    public synchronized String login(User user) {
        logout(user);
        user.token = newToken();
        tokens.put(user.token, user);
        return user.token;
    }

    public synchronized void logout(User user) {
        if (user.token != null) {
            tokens.remove(user.token);
            oldTokens.add(user.token);
            user.token = null;
        }
    }

    /** "Sends" a new six-digit code to the phone: keeps it and prints it. */
    public synchronized String sendVerifyCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(phone, code);
        System.out.println("verify code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone and not yet used, or null. */
    public synchronized String verifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** True when code is the one sent to the phone; a right code is used up. */
    public synchronized boolean useVerifyCode(String phone, String code) {
        if (code != null && code.equals(verifyCodes.get(phone))) {
            verifyCodes.remove(phone);
            return true;
        }
        return false;
    }
}
