package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST server: chat. The consultations a doctor ends (inquiry/{patient})
 * and the patients' evaluations of them, the users' favourite messages, and the IM logins the
 * sessions tab reports (users/nimsdklogin).
 */
public class ChatRoutes implements Router.Group {
    /** Favourites per page of users/me/favorites. */
    static final int FAVORITES_PAGE_SIZE = 20;
    /** What a "非常满意" evaluation (3) costs the patient, as the app tells the user. */
    static final int NICE_EVALUATION_POINTS = 10;

    public static class Inquiry {
        public final int id;
        public final int doctorId;
        public final int patientId;
        /** 0 until evaluated: 1 不满意, 2 满意, 3 非常满意. */
        public int evaluate;
        public String comment;

        Inquiry(int id, int doctorId, int patientId) {
            this.id = id;
            this.doctorId = doctorId;
            this.patientId = patientId;
        }
    }

    public static class Favorite {
        public final int id;
        public final int userId;
        /** The FavouriteData JSON as the app sent it. */
        public final String content;
        /** Seconds. */
        public final long updated_at = System.currentTimeMillis() / 1000;

        Favorite(int id, int userId, String content) {
            this.id = id;
            this.userId = userId;
            this.content = content;
        }
    }

    public final List<Inquiry> inquiries = new ArrayList<>();
    public final List<Favorite> favorites = new ArrayList<>();
    /** User id -> how many times the user reported an IM login. */
    public final Map<Integer, Integer> nimLogins = new HashMap<>();
    private int lastFavoriteId;

    @Override
    public void register(Router router, Store store) {
        // InquiryResult: {success, inquiry_id}. The doctor (user_id) ends a consultation with the
        // patient of the path.
        router.add("POST", "v1/inquiry/{id}", req -> {
            Store.User patient = AccountRoutes.user(store, req.var("id"));
            Store.User doctor = AccountRoutes.user(store, req.param("user_id"));
            if (doctor != req.me()) {
                throw Req.fail(403, "只能结束自己的咨询");
            }
            return Req.ok("inquiry_id", inquire(doctor.id, patient.id).id);
        });
        // ErrorResult: {success}. The patient scores a consultation once, with an optional comment.
        router.add("PUT", "v1/inquiry/evaluate", req -> {
            Store.User me = req.me();
            int id = Integer.parseInt(req.param("inquiry_id"));
            int evaluate = Integer.parseInt(req.param("evaluate"));
            if (id < 1 || id > inquiries.size()) {
                throw Req.fail(404, "咨询不存在");
            }
            Inquiry inquiry = inquiries.get(id - 1);
            if (inquiry.patientId != me.id) {
                throw Req.fail(403, "只能评价自己的咨询");
            }
            if (inquiry.evaluate != 0) {
                throw Req.fail(400, "已评价");
            }
            if (evaluate < 1 || evaluate > 3) {
                throw Req.fail(400, "评分无效");
            }
            if (evaluate == 3) {
                double points = me.profile.get("points").getAsDouble();
                if (points < NICE_EVALUATION_POINTS) {
                    throw Req.fail(400, "积分花瓣不足");
                }
                me.profile.addProperty("points", points - NICE_EVALUATION_POINTS);
            }
            if (evaluate >= 2) {
                Store.User doctor = store.userById(inquiry.doctorId);
                doctor.profile.addProperty("good_evaluation_count", doctor.profile.get("good_evaluation_count").getAsInt() + 1);
            }
            inquiry.evaluate = evaluate;
            inquiry.comment = req.params.get("comment");
            return Req.ok();
        });

        // FavouriteResult: {success, favorites: [{id, content, updated_at}]}, newest first, by page
        // (0 is the first).
        router.add("GET", "v1/users/me/favorites", req -> {
            int me = req.me().id;
            String pageParam = req.params.get("page");
            int page = pageParam == null ? 0 : Integer.parseInt(pageParam);
            List<Favorite> mine = new ArrayList<>();
            for (int i = favorites.size() - 1; i >= 0; i--) {
                if (favorites.get(i).userId == me) {
                    mine.add(favorites.get(i));
                }
            }
            int from = Math.min(page * FAVORITES_PAGE_SIZE, mine.size());
            return Req.ok("favorites", mine.subList(from, Math.min(from + FAVORITES_PAGE_SIZE, mine.size())));
        });
        router.add("POST", "v1/users/me/favorites", req -> {
            Favorite favorite = new Favorite(++lastFavoriteId, req.me().id, req.param("content"));
            favorites.add(favorite);
            return Req.ok("id", favorite.id);
        });
        router.add("DELETE", "v1/users/me/favorites/{id}", req -> {
            int me = req.me().id;
            int id = Integer.parseInt(req.var("id"));
            for (Favorite favorite : favorites) {
                if (favorite.id == id && favorite.userId == me) {
                    favorites.remove(favorite);
                    return Req.ok();
                }
            }
            throw Req.fail(404, "收藏不存在");
        });

        // {success}: the user's IM connection is up.
        router.add("POST", "v1/users/nimsdklogin", req -> {
            int me = req.me().id;
            Integer count = nimLogins.get(me);
            nimLogins.put(me, count == null ? 1 : count + 1);
            return Req.ok();
        });
    }

    /** A consultation the doctor ended with the patient, not evaluated yet. */
    public Inquiry inquire(int doctorId, int patientId) {
        Inquiry inquiry = new Inquiry(inquiries.size() + 1, doctorId, patientId);
        inquiries.add(inquiry);
        return inquiry;
    }
}
