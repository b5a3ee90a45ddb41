package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST server: the logged-in user's babies (baby/BabyInfoActivity,
 * ProfileActivity). List, add, change and delete, kept here by baby id.
 */
public class BabyRoutes implements Router.Group {

    public static class Baby {
        public final int id;
        public final int userId;
        public String nickname;
        public String avatar = "";
        public int gender;
        /** Epoch seconds, 0 for none. */
        public long birthday;
        public BigDecimal weight = BigDecimal.ZERO;
        public BigDecimal height = BigDecimal.ZERO;

        Baby(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }

        /** As BabyInfoResult.Babies reads it: numbers for weight and height. */
        JsonObject listed() {
            JsonObject baby = saved();
            baby.addProperty("weight", weight);
            baby.addProperty("height", height);
            return baby;
        }

        /** As SaveBabyResult reads it: weight and height as text. */
        JsonObject saved() {
            JsonObject baby = new JsonObject();
            baby.addProperty("baby_id", id);
            baby.addProperty("nickname", nickname);
            baby.addProperty("birthday", birthday);
            baby.addProperty("gender", gender);
            baby.addProperty("weight", weight.toPlainString());
            baby.addProperty("height", height.toPlainString());
            baby.addProperty("avatar", avatar);
            return baby;
        }
    }

    private final Map<Integer, Baby> babies = new LinkedHashMap<>();
    private int lastId;

    /** The user's babies, oldest first. */
    public List<Baby> babiesOf(int userId) {
        synchronized (babies) {
            List<Baby> list = new ArrayList<>();
            for (Baby baby : babies.values()) {
                if (baby.userId == userId) {
                    list.add(baby);
                }
            }
            return list;
        }
    }

    public Baby addBaby(int userId, String nickname) {
        synchronized (babies) {
            Baby baby = new Baby(++lastId, userId);
            baby.nickname = nickname;
            babies.put(baby.id, baby);
            return baby;
        }
    }

    @Override
    public void register(Router router, Store store) {
        // BabyInfoResult: {success, babies: [...]}.
        router.add("GET", "v1/babies", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (Baby baby : babiesOf(req.me().id)) {
                list.add(baby.listed());
            }
            return Req.ok("babies", list);
        });
        // SaveBabyResult: the new baby.
        router.add("POST", "v1/babies", req -> {
            Baby baby = addBaby(req.me().id, nickname(req));
            fill(baby, req);
            return Req.ok(baby.saved());
        });
        // SaveBabyResult: the changed baby.
        router.add("PUT", "v1/babies/{id}", req -> {
            Baby baby = mine(req);
            baby.nickname = nickname(req);
            fill(baby, req);
            return Req.ok(baby.saved());
        });
        router.add("DELETE", "v1/babies/{id}", req -> {
            Baby baby = mine(req);
            synchronized (babies) {
                babies.remove(baby.id);
            }
            return Req.ok();
        });
    }

    private static String nickname(Req req) {
        String nickname = req.param("nickname");
        if (nickname.isEmpty()) {
            throw Req.fail(400, "请输入宝宝名字");
        }
        return nickname;
    }

    /** The form's other fields; an empty weight or height counts as 0. */
    private static void fill(Baby baby, Req req) {
        baby.avatar = req.param("avatar");
        baby.gender = Integer.parseInt(req.param("gender"));
        baby.birthday = Long.parseLong(req.param("birthday"));
        baby.weight = decimal(req.param("weight"));
        baby.height = decimal(req.param("height"));
    }

    private static BigDecimal decimal(String value) {
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    /** The baby of the path's {id}, which must belong to the user logged in. */
    private Baby mine(Req req) {
        Baby baby;
        synchronized (babies) {
            baby = babies.get(Integer.parseInt(req.var("id")));
        }
        if (baby == null || baby.userId != req.me().id) {
            throw Req.fail(404, "宝宝不存在");
        }
        return baby;
    }
}
