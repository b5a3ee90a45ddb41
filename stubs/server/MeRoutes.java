package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST server: the me screens. File uploads (kept, and served back by
 * their URL), the avatar, feedback, the IM log upload, the splash ad and its clicks, and the
 * user activities that earn points.
 */
public class MeRoutes implements Router.Group {

    /** One piece of feedback as FeedbackActivity posts it. */
    public static class Feedback {
        public final int userId;
        public final String title;
        public final String content;
        public final String mediaUrl;

        Feedback(int userId, String title, String content, String mediaUrl) {
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.mediaUrl = mediaUrl;
        }
    }

    /** A splash ad; the last one added is the current one. */
    public static class Ad {
        public final int id;
        public final String name;
        public final String imageUrl;
        public final String descriptionUrl;
        /** One entry per reported click: its form fields. */
        public final List<Map<String, String>> clicks = new ArrayList<>();

        Ad(int id, String name, String imageUrl, String descriptionUrl) {
            this.id = id;
            this.name = name;
            this.imageUrl = imageUrl;
            this.descriptionUrl = descriptionUrl;
        }
    }

    /** An uploaded IM log: its form fields and the file. */
    public static class ImLog {
        public final Map<String, String> fields;
        public final Req.Part file;

        ImLog(Map<String, String> fields, Req.Part file) {
            this.fields = fields;
            this.file = file;
        }
    }

    /** Kept files by their path under /api/, e.g. "v1/files/1/a.png". */
    private final Map<String, Req.Part> files = new HashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final List<ImLog> imLogs = new ArrayList<>();
    /** Points that one activity of a type earns (the types the app reports: 3 and 10, the shares). */
    public final Map<Integer, Integer> activityPoints = new LinkedHashMap<>();
    /** Each user's activities, as type per activity, in order. */
    private final Map<Integer, List<Integer>> activities = new HashMap<>();
    /** While set, files/upload keeps nothing and answers {success:false}. */
    public boolean uploadRefused;

    public MeRoutes() {
        activityPoints.put(3, 5);
        activityPoints.put(10, 10);
    }

    @Override
    public void register(Router router, Store store) {
        // A kept file, as it was uploaded.
        router.open("GET", "v1/files/{n}/{name}", req -> {
            Req.Part file = file(req.path);
            if (file == null) {
                throw Req.fail(404, "文件不存在");
            }
            return file;
        });
        // FileUploadResult: {success, url}. The file comes in the part "avatar".
        // Open: the member registration (RegistrationBActivity) uploads its certificate picture
        // before the account exists.
        router.open("POST", "v1/files/upload", req -> uploadRefused ? Req.ok("success", false)
                : Req.ok("url", url(req, keep(upload(req, "avatar")))));
        // The new avatar is the user's profile avatar.
        router.add("POST", "v1/files/avatar/user", req -> {
            String url = url(req, keep(upload(req, "avatar")));
            req.me().profile.addProperty("avatar", url);
            return Req.ok("url", url);
        });
        // NullResult: {success}.
        router.add("POST", "v1/feedback", req -> {
            synchronized (this) {
                feedbacks.add(new Feedback(req.me().id, req.param("title"), req.param("content"),
                        req.param("media_url")));
            }
            return Req.ok();
        });
        // The public-IP lookup (zt.pubip.url): a script line whose object's cip is the address
        // the request came from.
        router.open("GET", "cityjson", req -> new Req.Part("cityjson.js",
                ("var returnCitySN = {\"cip\": \"" + req.remoteAddress + "\"};").getBytes(StandardCharsets.UTF_8)));
        // FileUploadResult: the log file in the part "imlog", with the diagnostics as fields.
        router.add("POST", "v1/files/imlog", req -> {
            req.me();
            Req.Part log = upload(req, "imlog");
            synchronized (this) {
                imLogs.add(new ImLog(new HashMap<>(req.params), log));
            }
            return Req.ok("url", url(req, keep(log)));
        });
        // AdsResult: the current ad; without one, success and no image_url.
        router.open("GET", "v1/advertisings/current", req -> {
            Ad ad = currentAd();
            if (ad == null) {
                return Req.ok();
            }
            return Req.ok("id", ad.id, "name", ad.name, "image_url", ad.imageUrl,
                    "descpytion_url", ad.descriptionUrl);
        });
        // NullResult: the click is counted on its ad.
        router.add("POST", "v1/advertisings/click", req -> {
            Ad ad = ad(Integer.parseInt(req.param("advertising_id")));
            if (ad == null) {
                throw Req.fail(404, "广告不存在");
            }
            synchronized (this) {
                ad.clicks.add(new HashMap<>(req.params));
            }
            return Req.ok();
        });
        // ActivityPutResult: {success, points (earned by this one), activity_id}. The points go to
        // the user's points and total_points.
        router.add("PUT", "v1/activities", req -> {
            Store.User me = req.me();
            int type = Integer.parseInt(req.param("type"));
            int points;
            int number;
            synchronized (this) {
                Integer value = activityPoints.get(type);
                points = value == null ? 0 : value;
                List<Integer> mine = activities(me.id);
                mine.add(type);
                number = mine.size();
            }
            for (String key : new String[]{"points", "total_points"}) {
                me.profile.addProperty(key, me.profile.get(key).getAsBigDecimal().add(BigDecimal.valueOf(points)));
            }
            return Req.ok("points", points, "activity_id", me.id + "-" + number);
        });
    }

    private static Req.Part upload(Req req, String name) {
        Req.Part part = req.files.get(name);
        if (part == null) {
            throw Req.fail(400, "缺少文件 " + name);
        }
        return part;
    }

    /** The absolute URL of a path under /api/, on the host the request came to. */
    private static String url(Req req, String path) {
        return "http://" + req.header("Host") + "/api/" + path;
    }

    /** Keeps the file; returns its path under /api/ (append it to StubServer.root() for its URL). */
    public synchronized String keep(String filename, byte[] data) {
        return keep(new Req.Part(filename, data));
    }

    private synchronized String keep(Req.Part file) {
        String path = "v1/files/" + (files.size() + 1) + "/" + file.filename;
        files.put(path, file);
        return path;
    }

    public synchronized Req.Part file(String path) {
        return files.get(path);
    }

    /** Adds an ad, which becomes the current one. */
    public synchronized Ad addAd(String name, String imageUrl, String descriptionUrl) {
        Ad ad = new Ad(ads.size() + 1, name, imageUrl, descriptionUrl);
        ads.add(ad);
        return ad;
    }

    public synchronized Ad currentAd() {
        return ads.isEmpty() ? null : ads.get(ads.size() - 1);
    }

    private synchronized Ad ad(int id) {
        return id >= 1 && id <= ads.size() ? ads.get(id - 1) : null;
    }

    /** The types of the user's activities, in order. */
    public synchronized List<Integer> activities(int userId) {
        List<Integer> list = activities.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            activities.put(userId, list);
        }
        return list;
    }
}
