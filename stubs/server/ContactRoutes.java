package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's REST server: contacts and doctors. Account search, the doctor search with
 * its keyword completion and its area, hospital and department filters, the users a service
 * account looks after, friend sync, and a doctor's main page: its notes (BriefRoutes), the
 * evaluations of the doctor's consultations (ChatRoutes) and the likes of those evaluations.
 * Doctors are the users of type 1 (UserInfoResult.TYPE_DOCTOR). A doctor's hospital text names an
 * organization, which places the doctor in that organization's area. A user's assistant is the
 * account named by the profile's assistant_accid.
 */
public class ContactRoutes implements Router.Group {
    /** An entry of a doctor filter, as IdName reads it. */
    public static class IdName {
        public final int id;
        public final String name;

        IdName(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A hospital: its area, and status 1 while it is listed. */
    public static class Organization {
        public final int id;
        public final String name;
        public final int area_id;
        public int status = 1;

        Organization(int id, String name, int areaId) {
            this.id = id;
            this.name = name;
            this.area_id = areaId;
        }
    }

    private static final int PAGE_SIZE = 20;
    private static final int KEYWORD_COUNT = 10;

    public final List<IdName> areas = new ArrayList<>();
    public final List<Organization> organizations = new ArrayList<>();
    /** Inquiry id -> the ids of the users who like its evaluation. */
    public final Map<Integer, Set<Integer>> likes = new HashMap<>();
    /** Each users/friend/sync as {user id, target id or 0}: the friendships the app asked to sync. */
    public final List<int[]> syncs = new ArrayList<>();
    /** While set, the doctor search v2/search/ answers 503, as when it cannot be had. */
    public boolean searchDown;
    /** The consultations and their evaluations are chat's. */
    private final ChatRoutes chat;
    private final BriefRoutes briefs;
    private Store store;

    public ContactRoutes(ChatRoutes chat, BriefRoutes briefs) {
        this.chat = chat;
        this.briefs = briefs;
        areas.add(new IdName(1, "北京"));
        areas.add(new IdName(2, "上海"));
        areas.add(new IdName(3, "广州"));
        organizations.add(new Organization(1, "北京协和医院", 1));
        organizations.add(new Organization(2, "北京儿童医院", 1));
        organizations.add(new Organization(3, "上海瑞金医院", 2));
        organizations.add(new Organization(4, "中山大学附属第一医院", 3));
    }

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        // SearchResult: {success, users}. Account search (keyword only) and doctor search (type=1,
        // page_size and page from 0).
        router.add("GET", "v1/users/user/search", req -> {
            List<Store.User> found = new ArrayList<>();
            String type = req.params.get("type");
            for (Store.User user : store.users()) {
                if ((type == null || type.equals(user.get("type"))) && matches(user, req.params.get("keyword"))) {
                    found.add(user);
                }
            }
            int size = req.params.containsKey("page_size") ? Integer.parseInt(req.params.get("page_size")) : found.size();
            return Req.ok("users", users(page(found, number(req, "page", 0), size)));
        });
        // SearchResult: the users whose assistant is the caller, 20 a page from page 0.
        router.add("GET", "v1/users/assistants/users", req -> {
            String me = req.me().accid;
            List<Store.User> found = new ArrayList<>();
            for (Store.User user : store.users()) {
                if (me.equals(user.get("assistant_accid")) && matches(user, req.params.get("keyword"))) {
                    found.add(user);
                }
            }
            return Req.ok("users", users(page(found, number(req, "page", 0), PAGE_SIZE)));
        });
        // NullResult: records the sync of the caller's friendship with target_id (none: all).
        router.add("POST", "v1/users/friend/sync", req -> {
            syncs.add(new int[]{req.me().id, number(req, "target_id", 0)});
            return Req.ok();
        });

        // KeywordCompleteResult: {data: [{keyword}]}, the doctors' names, hospitals, departments
        // and skills that hold the typed text.
        Router.Handler keywords = req -> {
            String text = req.params.get("keyword");
            Set<String> found = new LinkedHashSet<>();
            if (text != null && !text.isEmpty()) {
                for (Store.User doctor : doctors()) {
                    for (String key : Arrays.asList("nickname", "hospital", "department", "expertise")) {
                        String value = doctor.get(key);
                        if (value != null && value.contains(text) && found.size() < KEYWORD_COUNT) {
                            found.add(value);
                        }
                    }
                }
            }
            JsonArray data = new JsonArray();
            for (String keyword : found) {
                JsonObject item = new JsonObject();
                item.addProperty("keyword", keyword);
                data.add(item);
            }
            return Req.ok("data", data);
        };
        router.add("GET", "v2/user-keyword", keywords);
        router.add("GET", "v2/user-keyword/", keywords);
        // Search*Result: {success, data: [{id, name}]}.
        router.add("GET", "v2/area/", req -> Req.ok("data", areas));
        router.add("GET", "v2/department/", req -> {
            List<IdName> departments = new ArrayList<>();
            for (List<String> second : store.departments.values()) {
                for (String name : second) {
                    departments.add(new IdName(departments.size() + 1, name));
                }
            }
            return Req.ok("data", departments);
        });
        // Hospitals of status__eq in area_id__eq (any area without it), count a page from page 1.
        router.add("GET", "v2/organization/", req -> {
            List<Organization> found = new ArrayList<>();
            for (Organization organization : organizations) {
                if (String.valueOf(organization.status).equals(req.params.getOrDefault("status__eq", "1"))
                        && number(req, "area_id__eq", organization.area_id) == organization.area_id) {
                    found.add(organization);
                }
            }
            return Req.ok("data", page(found, number(req, "page", 1) - 1, number(req, "count", PAGE_SIZE)));
        });
        // SearchDoctorResult: {success, data: [users]}: doctors by keyword, area_id, hospital and
        // department, ordered by order_by ("-friend_count" ...), count a page from page 1.
        router.add("GET", "v2/search/", req -> {
            if (searchDown) {
                throw Req.fail(503, "服务不可用");
            }
            List<JsonObject> found = new ArrayList<>();
            for (Store.User doctor : doctors()) {
                Organization organization = organization(doctor.get("hospital"));
                if (matches(doctor, req.params.get("keyword"))
                        && (!req.params.containsKey("area_id") || organization != null
                        && organization.area_id == number(req, "area_id", 0))
                        && (!req.params.containsKey("hospital") || req.params.get("hospital").equals(doctor.get("hospital")))
                        && (!req.params.containsKey("department") || req.params.get("department").equals(doctor.get("department")))) {
                    found.add(user(doctor));
                }
            }
            final String order = req.params.get("order_by");
            if (order != null) {
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        String key = order.replace("-", "");
                        int byKey = Integer.compare(b.get(key).getAsInt(), a.get(key).getAsInt());
                        return order.startsWith("-") ? byKey : -byKey;
                    }
                });
            }
            return Req.ok("data", page(found, number(req, "page", 1) - 1, number(req, "count", PAGE_SIZE)));
        });

        // DoctorInfoResult: the doctor's page, with the notes that doctors/{id}/notes serves and
        // the first page of evaluations; good_evaluation_count is the profile's (ChatRoutes).
        router.add("GET", "v1/doctors/doctor/{id}", req -> {
            Store.User doctor = AccountRoutes.user(store, req.var("id"));
            JsonObject info = user(doctor);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", doctor.id);
            for (String key : Arrays.asList("nickname", "avatar", "signature", "inquiry_count", "good_evaluation_count")) {
                answer.add(key, info.get(key));
            }
            JsonArray notes = new JsonArray();
            for (BriefRoutes.Note note : briefs.notesOf(doctor)) {
                notes.add(note.toJson());
            }
            answer.add("notes", notes);
            List<ChatRoutes.Inquiry> evaluations = evaluations(doctor.id);
            answer.add("comments", comments(page(evaluations, 0, PAGE_SIZE), req.user));
            answer.addProperty("total_comment_count", evaluations.size());
            return Req.ok(answer);
        });
        // CommentsResult: {success, comments}, page_size a page from page 0, newest first.
        router.add("GET", "v1/doctors/comments/{id}", req -> {
            List<ChatRoutes.Inquiry> evaluations = evaluations(AccountRoutes.user(store, req.var("id")).id);
            List<ChatRoutes.Inquiry> shown = page(evaluations, number(req, "page", 0), number(req, "page_size", PAGE_SIZE));
            return Req.ok("comments", comments(shown, req.user));
        });
        // CommentResult: the evaluation after the caller's like or unlike.
        router.add("POST", "v1/doctors/inquiry/{id}/like", req -> like(req, true));
        router.add("POST", "v1/doctors/inquiry/{id}/unlike", req -> like(req, false));
    }

    private Object like(Req req, boolean like) {
        int me = req.me().id;
        for (ChatRoutes.Inquiry inquiry : chat.inquiries) {
            if (String.valueOf(inquiry.id).equals(req.var("id"))) {
                if (like) {
                    likes(inquiry).add(me);
                } else {
                    likes(inquiry).remove(me);
                }
                return Req.ok(comments(Collections.singletonList(inquiry), req.user).get(0).getAsJsonObject());
            }
        }
        throw Req.fail(404, "评价不存在");
    }

    private List<Store.User> doctors() {
        List<Store.User> doctors = new ArrayList<>();
        for (Store.User user : store.users()) {
            if ("1".equals(user.get("type"))) {
                doctors.add(user);
            }
        }
        return doctors;
    }

    /** True without a keyword, or when the name, phone, hospital, department or skill holds it. */
    private static boolean matches(Store.User user, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String key : Arrays.asList("nickname", "hospital", "department", "expertise")) {
            String value = user.get(key);
            if (value != null && value.contains(keyword)) {
                return true;
            }
        }
        return user.phone.contains(keyword);
    }

    private Organization organization(String name) {
        for (Organization organization : organizations) {
            if (organization.name.equals(name)) {
                return organization;
            }
        }
        return null;
    }

    /** The user as Users reads it, with the count of the doctor's consultations. */
    private JsonObject user(Store.User user) {
        JsonObject json = user.info();
        json.addProperty("phone", user.phone);
        if (!json.has("friend_count")) {
            json.addProperty("friend_count", 0);
        }
        int inquiries = 0;
        for (ChatRoutes.Inquiry inquiry : chat.inquiries) {
            if (inquiry.doctorId == user.id) {
                inquiries++;
            }
        }
        json.addProperty("inquiry_count", inquiries);
        return json;
    }

    private Set<Integer> likes(ChatRoutes.Inquiry inquiry) {
        Set<Integer> set = likes.get(inquiry.id);
        if (set == null) {
            set = new HashSet<>();
            likes.put(inquiry.id, set);
        }
        return set;
    }

    private List<JsonObject> users(List<Store.User> users) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.User user : users) {
            list.add(user(user));
        }
        return list;
    }

    /** The doctor's evaluated consultations, newest first. */
    private List<ChatRoutes.Inquiry> evaluations(int doctor) {
        List<ChatRoutes.Inquiry> list = new ArrayList<>();
        for (ChatRoutes.Inquiry inquiry : chat.inquiries) {
            if (inquiry.doctorId == doctor && inquiry.evaluate > 0) {
                list.add(0, inquiry);
            }
        }
        return list;
    }

    /** The evaluations as CommentResult reads them, self_like for the caller. */
    private JsonArray comments(List<ChatRoutes.Inquiry> evaluations, Store.User me) {
        JsonArray comments = new JsonArray();
        for (ChatRoutes.Inquiry inquiry : evaluations) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", inquiry.id);
            comment.addProperty("evaluate", inquiry.evaluate);
            comment.addProperty("comment", inquiry.comment);
            comment.addProperty("phone", store.userById(inquiry.patientId).phone);
            comment.addProperty("like_count", likes(inquiry).size());
            comment.addProperty("self_like", me != null && likes(inquiry).contains(me.id));
            comments.add(comment);
        }
        return comments;
    }

    private static int number(Req req, String name, int otherwise) {
        String value = req.params.get(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /** The index-th page (from 0) of size items. */
    private static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.min(Math.max(index, 0) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }
}
