package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST server: points. The ranking of each user type by total points, the
 * point events (tasks) of the user's type with what the user has done of them today, the assets
 * (pages) the app opens, and withdrawals from the user's cash balance (the profile's "coin", in
 * cents): one within the balance is recorded and lowers it, one past it is refused.
 */
public class PointRoutes implements Router.Group {
    private static final int PAGE_SIZE = 20;
    private static final String[] RANKING_FIELDS = {"nickname", "job_title", "edu_title", "hospital", "avatar"};

    /** One point event: doing it earns value points, up to daily_repet_count times a day. */
    public static class Event {
        public final int id;
        public final int userType;
        public final String name;
        public final double value;
        public final int dailyRepetCount;

        Event(int id, int userType, String name, double value, int dailyRepetCount) {
            this.id = id;
            this.userType = userType;
            this.name = name;
            this.value = value;
            this.dailyRepetCount = dailyRepetCount;
        }
    }

    public static class Withdrawal {
        public final int id;
        public final int userId;
        /** In cents. */
        public final BigDecimal amount;
        public final String cardNo;
        public final String cardName;

        Withdrawal(int id, int userId, BigDecimal amount, String cardNo, String cardName) {
            this.id = id;
            this.userId = userId;
            this.amount = amount;
            this.cardNo = cardNo;
            this.cardName = cardName;
        }
    }

    public final List<Event> events = new ArrayList<>();
    /** "userId/eventId/day" -> how many times the user did the event that day. */
    private final Map<String, Integer> done = new HashMap<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    /** While set, users/deposit records nothing and answers {success:false}. */
    public boolean depositRefused;
    /** Asset key (asset/?k=) -> its page path on this server and its background colour. */
    private final Map<String, String[]> assets = new LinkedHashMap<>();
    private Store store;

    public PointRoutes() {
        // UserInfoResult.TYPE_DOCTOR is 1, TYPE_USER 2.
        events.add(new Event(1, 1, "完善资料", 10, 1));
        events.add(new Event(2, 1, "发表文章", 5, 3));
        events.add(new Event(3, 1, "回复咨询", 2, 10));
        events.add(new Event(4, 1, "获得好评", 3, 5));
        events.add(new Event(5, 2, "完善资料", 10, 1));
        events.add(new Event(6, 2, "每日登录", 1, 1));
        events.add(new Event(7, 2, "评价医生", 2, 3));
        assets.put("score_rule", new String[]{"pages/score_rule", "#9081F1"});
    }

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        // PointResult: {success, user: the caller, ranking: users of user_type by total points}.
        router.add("GET", "v1/ranking/points", req -> {
            int type = Integer.parseInt(req.param("user_type"));
            int page = Integer.parseInt(req.params.containsKey("page") ? req.params.get("page") : "0");
            List<Store.User> users = new ArrayList<>();
            for (Store.User user : store.users()) {
                if (user.profile.get("type").getAsInt() == type) {
                    users.add(user);
                }
            }
            users.sort((a, b) -> Double.compare(total(b), total(a)));
            JsonArray ranking = new JsonArray();
            for (int i = page * PAGE_SIZE; i < users.size() && i < (page + 1) * PAGE_SIZE; i++) {
                Store.User user = users.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("user_id", user.id);
                row.addProperty("yunxin_accid", user.accid);
                for (String key : RANKING_FIELDS) {
                    row.add(key, user.profile.get(key));
                }
                row.add("points", user.profile.get("points"));
                row.add("total_points", user.profile.get("total_points"));
                row.addProperty("rank", i + 1);
                ranking.add(row);
            }
            return Req.ok("user", req.me().info(), "ranking", ranking);
        });
        // PointLogsResult: {success, events: the caller's type's events, with today's count}.
        router.add("GET", "v1/events/me", req -> {
            Store.User me = req.me();
            JsonArray list = new JsonArray();
            for (Event event : events) {
                if (event.userType != me.profile.get("type").getAsInt()) {
                    continue;
                }
                int count = doneToday(me, event);
                JsonObject row = new JsonObject();
                row.addProperty("id", event.id);
                row.addProperty("user_type", event.userType);
                row.addProperty("name", event.name);
                row.addProperty("icon_url", "");
                row.addProperty("description", event.name + "，每次" + BigDecimal.valueOf(event.value).stripTrailingZeros().toPlainString() + "花瓣");
                row.addProperty("can_repet", event.dailyRepetCount > 1);
                row.addProperty("value", event.value);
                row.addProperty("daily_repet_count", event.dailyRepetCount);
                row.addProperty("complete_count", count);
                row.addProperty("has_complete", count >= event.dailyRepetCount);
                list.add(row);
            }
            return Req.ok("events", list);
        });
        // AssetResult: {success, data: {url, bgColorHexStr}} for asset k.
        router.add("GET", "v2/asset/", req -> {
            String[] asset = assets.get(req.param("k"));
            if (asset == null) {
                throw Req.fail(404, "资源不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://" + req.header("Host") + "/" + asset[0]);
            data.addProperty("bgColorHexStr", asset[1]);
            return Req.ok("data", data);
        });
        // A withdrawal of amount cents to the card: {success, id}, or 400 past the balance.
        router.add("POST", "v1/users/deposit", req -> {
            Store.User me = req.me();
            BigDecimal amount = new BigDecimal(req.param("amount"));
            BigDecimal coin = me.profile.get("coin").getAsBigDecimal();
            if (amount.signum() <= 0) {
                throw Req.fail(400, "提现金额错误");
            }
            if (amount.compareTo(coin) > 0) {
                throw Req.fail(400, "余额不足，提现失败");
            }
            if (depositRefused) {
                return Req.ok("success", false);
            }
            me.profile.addProperty("coin", coin.subtract(amount));
            Withdrawal withdrawal = new Withdrawal(withdrawals.size() + 1, me.id, amount,
                    req.param("card_no"), req.param("card_name"));
            withdrawals.add(withdrawal);
            return Req.ok("id", withdrawal.id);
        });
    }

    /** The user did the event once more today: earns its points while under the daily count. */
    public void complete(Store.User user, int eventId) {
        synchronized (store) {
            for (Event event : events) {
                if (event.id == eventId && doneToday(user, event) < event.dailyRepetCount) {
                    done.put(key(user, event), doneToday(user, event) + 1);
                    for (String field : new String[]{"points", "total_points"}) {
                        user.profile.addProperty(field, user.profile.get(field).getAsBigDecimal()
                                .add(BigDecimal.valueOf(event.value)));
                    }
                }
            }
        }
    }

    private int doneToday(Store.User user, Event event) {
        Integer count = done.get(key(user, event));
        return count == null ? 0 : count;
    }

    private static String key(Store.User user, Event event) {
        return user.id + "/" + event.id + "/" + LocalDate.now();
    }

    private static double total(Store.User user) {
        return user.profile.get("total_points").getAsDouble();
    }
}
