package server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST server: accounts. Verify codes, register, login, logout, forgotten
 * and changed passwords, phone change, the registration config, and the user profile.
 */
public class AccountRoutes implements Router.Group {
    /** Request fields that are not profile fields. */
    private static final List<String> NOT_PROFILE = Arrays.asList("phone", "password", "verify_code", "code", "jpush_id");
    /** While set, auth/config answers 503, as when it cannot be had. */
    public boolean configDown;
    /** While set, GET users/{id} answers 503, as when the profile cannot be had. */
    public boolean profileDown;

    @Override
    public void register(Router router, Store store) {
        // VerifyNumResult: {success}. The code goes to the phone: Store.verifyCode(phone) and stdout.
        router.open("POST", "v1/auth/verify_code", req -> {
            store.sendVerifyCode(req.param("phone"));
            return Req.ok();
        });
        // RegisterResult: {success, user_id (text), token}. The password comes next, by auth/password.
        router.open("POST", "v1/auth/register", req -> {
            String phone = req.param("phone");
            if (store.userByPhone(phone) != null) {
                throw Req.fail(400, "该手机号已注册");
            }
            checkCode(store, phone, req.param("verify_code"));
            Store.User user = store.addUser(phone, req.params.get("password"));
            for (Map.Entry<String, String> field : req.params.entrySet()) {
                if (!NOT_PROFILE.contains(field.getKey())) {
                    user.set(field.getKey(), field.getValue());
                }
            }
            store.imAccount(user);
            store.login(user);
            return Req.ok("user_id", String.valueOf(user.id), "token", user.token);
        });
        // RegisterResult: logs the user in by phone and code, to set a new password.
        router.open("POST", "v1/auth/forgot", req -> {
            String phone = req.param("phone");
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                throw Req.fail(404, "该手机号未注册");
            }
            checkCode(store, phone, req.param("verify_code"));
            store.login(user);
            return Req.ok("user_id", String.valueOf(user.id), "token", user.token);
        });
        // LoginResult: {success, user_id, token, yunxin_accid, yunxin_token}.
        router.open("POST", "v1/auth/login", req -> {
            Store.User user = store.userByPhone(req.param("phone"));
            if (user == null || user.password == null || !user.password.equals(req.param("password"))) {
                throw Req.fail(400, "手机号或密码错误");
            }
            store.login(user);
            return Req.ok("user_id", user.id, "token", user.token,
                    "yunxin_accid", user.accid, "yunxin_token", user.imToken);
        });
        // ConfigResult: {success, departments: {first level: [second level, ...]}}.
        router.open("GET", "v1/auth/config", req -> {
            if (configDown) {
                throw Req.fail(503, "服务不可用");
            }
            return Req.ok("departments", store.departments);
        });

        router.add("POST", "v1/auth/logout", req -> {
            store.logout(req.me());
            return Req.ok();
        });
        // PassWordResult: {success}.
        router.add("POST", "v1/auth/password", req -> {
            req.me().password = req.param("password");
            return Req.ok();
        });
        router.add("POST", "v1/users/password/reset", req -> {
            Store.User me = req.me();
            if (!req.param("oldPassword").equals(me.password)) {
                throw Req.fail(400, "旧密码错误");
            }
            me.password = req.param("newPassword");
            return Req.ok();
        });
        router.add("POST", "v1/users/phone/reset", req -> {
            Store.User me = req.me();
            String phone = req.param("phone");
            if (store.userByPhone(phone) != null) {
                throw Req.fail(400, "该手机号已注册");
            }
            checkCode(store, phone, req.param("code"));
            me.phone = phone;
            return Req.ok();
        });

        // UserInfoResult: the profile, user_id, yunxin_accid and success.
        router.add("GET", "v1/users/{id}", req -> {
            if (profileDown) {
                throw Req.fail(503, "服务不可用");
            }
            return Req.ok(user(store, req.var("id")).info());
        });
        router.add("GET", "v1/users/yunxin_accid/{accid}", req -> {
            Store.User user = store.userByAccid(req.var("accid"));
            if (user == null) {
                throw Req.fail(404, "用户不存在");
            }
            return Req.ok(user.info());
        });
        // ProfileResult: the changed profile, as for GET.
        router.add("PUT", "v1/users/{id}", req -> {
            Store.User user = mine(store, req);
            for (Map.Entry<String, String> field : req.params.entrySet()) {
                user.set(field.getKey(), field.getValue());
            }
            return Req.ok(user.info());
        });
        // BaseObjectResult: {success, data: the times kept so far, in seconds}.
        router.add("PUT", "v1.4.0/user/{id}/", req -> {
            Store.User user = mine(store, req);
            String action = req.param("action");
            if (action.equals("update_last_login_time") || action.equals("update_last_logout_time")) {
                user.profile.addProperty(action.substring("update_".length()), System.currentTimeMillis() / 1000);
            } else {
                throw Req.fail(400, "未知操作 " + action);
            }
            JsonObject data = new JsonObject();
            for (String key : Arrays.asList("last_login_time", "last_logout_time")) {
                data.add(key, user.profile.get(key));
            }
            return Req.ok("data", data);
        });
    }

    private static void checkCode(Store store, String phone, String code) {
        if (!store.useVerifyCode(phone, code)) {
            throw Req.fail(400, "验证码错误");
        }
    }

    static Store.User user(Store store, String id) {
        Store.User user = store.userById(Integer.parseInt(id));
        if (user == null) {
            throw Req.fail(404, "用户不存在");
        }
        return user;
    }

    /** The user of the path's {id}, who must be the one logged in. */
    private static Store.User mine(Store store, Req req) {
        Store.User user = user(store, req.var("id"));
        if (user != req.me()) {
            throw Req.fail(403, "无权修改其他用户");
        }
        return user;
    }
}
