package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the app's REST server: articles. Publishing and deleting articles, their comments,
 * likes of articles and of comments, each user's log of what others did to their articles and
 * comments, and the Qiniu upload token and form upload the publish screen uses. Lists are newest
 * first and page by from_id (0 for the first page, else the id of the last item received).
 */
public class ArticleRoutes implements Router.Group {
    private static final String[] TEXT_FIELDS = {"title", "content", "pic_urls", "video_url", "video_cover_url"};
    private static final String[] NUMBER_FIELDS = {"cover_width", "cover_height", "video_duration", "video_size"};

    public static class Article {
        public final int id;
        public final int userId;
        /** The fields as published: TEXT_FIELDS as strings, NUMBER_FIELDS as numbers. */
        final JsonObject fields = new JsonObject();
        public final String createdAt = now();

        Article(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }

        /** A published field as text, null when it was not sent. */
        public String get(String key) {
            return fields.has(key) ? fields.get(key).getAsString() : null;
        }
    }

    public static class Comment {
        public final int id;
        public final int articleId;
        public final int userId;
        public final String content;
        public final String createdAt = now();

        Comment(int id, int articleId, int userId, String content) {
            this.id = id;
            this.articleId = articleId;
            this.userId = userId;
            this.content = content;
        }
    }

    /** A like of an article, or of one of its comments when commentId is set. */
    public static class Up {
        public final int id;
        public final int articleId;
        public final Integer commentId;
        public final int userId;
        public final String createdAt = now();

        Up(int id, int articleId, Integer commentId, int userId) {
            this.id = id;
            this.articleId = articleId;
            this.commentId = commentId;
            this.userId = userId;
        }
    }

    private Store store;
    /** One id sequence for articles, comments and likes, so every log entry has its own id. */
    private int lastId;
    public final Map<Integer, Article> articles = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Up> ups = new LinkedHashMap<>();
    /** Per user id: the newest comment / like log id the user has marked read. */
    public final Map<Integer, Integer> commentsReadTo = new HashMap<>();
    public final Map<Integer, Integer> upsReadTo = new HashMap<>();
    /** Upload tokens handed out, and the files uploaded with them by key. */
    private final Set<String> uploadTokens = new HashSet<>();
    public final Map<String, Req.Part> files = new HashMap<>();

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        // BaseListResult<Article>: one page of all articles, or of one user's (user_id__eq).
        router.add("GET", "v1.4.0/article/", req -> {
            Integer author = number(req.params.get("user_id__eq"));
            return page(req, new ArrayList<>(articles.values()),
                    article -> author == null || article.userId == author,
                    article -> article.id, article -> articleJson(article, number(req.params.get("uid"))));
        });
        // BaseObjectResult<Object>: the published article.
        router.add("POST", "v1.4.0/article/", req -> Req.ok("data", articleJson(publish(req.me(), req.params), null)));
        // BaseObjectResult<Article>: data is null for an article that is not (or no longer) there.
        router.add("GET", "v1.4.0/article/{id}", req -> {
            Article article = articles.get(number(req.var("id")));
            return Req.ok("data", article == null ? null : articleJson(article, number(req.params.get("uid"))));
        });
        router.add("PUT", "v1.4.0/article/{id}", req -> {
            Article article = mine(articles.get(number(req.var("id"))), item -> item.userId, req);
            if (!"del".equals(req.param("action"))) {
                throw Req.fail(400, "未知操作 " + req.param("action"));
            }
            articles.remove(article.id);
            return Req.ok();
        });

        router.add("GET", "v1.4.0/comment/", req -> {
            int articleId = number(req.param("article_id__eq"));
            Integer uid = number(req.params.get("uid"));
            return page(req, new ArrayList<>(comments.values()), comment -> comment.articleId == articleId,
                    comment -> comment.id, comment -> commentJson(comment, uid));
        });
        // BaseObjectResult<Comment>.
        router.add("POST", "v1.4.0/comment/", req -> {
            Comment comment = comment(req.me(), number(req.param("article_id")), req.param("content"));
            return Req.ok("data", commentJson(comment, req.me().id));
        });

        // BaseListResult<Up> (type__eq=up) or BaseListResult<Comment> (type__eq=comment): what
        // other users did to my articles and comments.
        router.add("GET", "v1.4.0/article-user-log/", req -> {
            Store.User me = req.me();
            if ("comment".equals(req.param("type__eq"))) {
                return page(req, new ArrayList<>(comments.values()),
                        comment -> comment.userId != me.id && isMine(articles.get(comment.articleId), me),
                        comment -> comment.id, this::commentLogJson);
            }
            return page(req, new ArrayList<>(ups.values()),
                    up -> up.userId != me.id && (up.commentId == null ? isMine(articles.get(up.articleId), me)
                            : comments.containsKey(up.commentId) && comments.get(up.commentId).userId == me.id
                            && articles.containsKey(up.articleId)),
                    up -> up.id, this::upJson);
        });
        // Like an article (type=up), or mark the comment / like log read (action).
        router.add("POST", "v1.4.0/article-user-log/", req -> {
            Store.User me = req.me();
            String action = req.params.get("action");
            if (action == null) {
                return Req.ok("data", upJson(up(me, number(req.param("article_id")), null)));
            }
            if (action.equals("update_comment_readed") || action.equals("update_up_readed")) {
                (action.equals("update_comment_readed") ? commentsReadTo : upsReadTo).put(me.id, lastId);
                return Req.ok();
            }
            throw Req.fail(400, "未知操作 " + action);
        });
        router.add("DELETE", "v1.4.0/article-user-log/{id}", req -> unUp(req));
        router.add("POST", "v1.4.0/comment-user-log/", req -> {
            Comment comment = comments.get(number(req.param("comment_id")));
            if (comment == null) {
                throw Req.fail(404, "评论不存在");
            }
            return Req.ok("data", upJson(up(req.me(), comment.articleId, comment.id)));
        });
        router.add("DELETE", "v1.4.0/comment-user-log/{id}", req -> unUp(req));

        // BaseObjectResult<QiuniuToken>.
        router.add("POST", "v1.4.0/qiniu-upload-token/", req -> {
            req.me();
            // Hands out a Store.newToken value that only v1/qiniu/upload here accepts and that
            // never expires, where Qiniu's upload token is a signed upload policy with a deadline.
            String token = Store.newToken();
            uploadTokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return Req.ok("data", data);
        });
        // Qiniu's form upload: fields token, key (optional, else the content's hash) and file.
        router.open("POST", "v1/qiniu/upload", req -> {
            // Only membership in the handed-out set is checked, with none of the signature, scope
            // or deadline checks Qiniu makes.
            if (!uploadTokens.contains(req.param("token"))) {
                throw Req.fail(401, "bad token");
            }
            Req.Part file = req.files.get("file");
            if (file == null) {
                throw Req.fail(400, "file is empty");
            }
            StringBuilder hash = new StringBuilder();
            // The hash is the hex SHA-1 of the bytes, whereas Qiniu's hash is its own etag
            // encoding, so hashes, and keys defaulted to them, differ in form from what Qiniu
            // gives.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(file.data)) {
                hash.append(String.format("%02x", b));
            }
            String key = req.params.containsKey("key") ? req.params.get("key") : hash.toString();
            files.put(key, file);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", hash.toString());
            return answer;
        });
        // The asset host (zt.assets.root): an uploaded file by its key, as it was uploaded.
        router.open("GET", "assets/{key}", req -> {
            Req.Part file = files.get(req.var("key"));
            if (file == null) {
                throw Req.fail(404, "文件不存在");
            }
            return file;
        });
    }

    /** Publishes an article by the user from the request's fields. */
    public Article publish(Store.User user, Map<String, String> params) {
        synchronized (store) {
            Article article = new Article(++lastId, user.id);
            for (String key : TEXT_FIELDS) {
                if (params.get(key) != null) {
                    article.fields.addProperty(key, params.get(key));
                }
            }
            for (String key : NUMBER_FIELDS) {
                if (params.get(key) != null) {
                    article.fields.addProperty(key, Integer.parseInt(params.get(key)));
                }
            }
            articles.put(article.id, article);
            return article;
        }
    }

    public Comment comment(Store.User user, int articleId, String content) {
        synchronized (store) {
            if (!articles.containsKey(articleId)) {
                throw Req.fail(404, "帖子不存在");
            }
            Comment comment = new Comment(++lastId, articleId, user.id, content);
            comments.put(comment.id, comment);
            return comment;
        }
    }

    /** Likes the article, or its comment when commentId is set; once per user. */
    public Up up(Store.User user, int articleId, Integer commentId) {
        synchronized (store) {
            if (!articles.containsKey(articleId)) {
                throw Req.fail(404, "帖子不存在");
            }
            if (upOf(articleId, commentId, user.id) != null) {
                throw Req.fail(400, "已经赞过了");
            }
            Up up = new Up(++lastId, articleId, commentId, user.id);
            ups.put(up.id, up);
            return up;
        }
    }

    private Object unUp(Req req) {
        Up up = mine(ups.get(number(req.var("id"))), like -> like.userId, req);
        ups.remove(up.id);
        return Req.ok();
    }

    private <T> T mine(T item, Function<T, Integer> owner, Req req) {
        if (item == null) {
            throw Req.fail(404, "不存在");
        }
        if (owner.apply(item) != req.me().id) {
            throw Req.fail(403, "无权操作");
        }
        return item;
    }

    private static boolean isMine(Article article, Store.User me) {
        return article != null && article.userId == me.id;
    }

    /** The user's like of the article (commentId null) or of its comment; null for none. */
    public Up upOf(int articleId, Integer commentId, Integer userId) {
        synchronized (store) {
            for (Up up : ups.values()) {
                if (up.articleId == articleId && Objects.equals(up.commentId, commentId) && userId != null
                        && up.userId == userId) {
                    return up;
                }
            }
            return null;
        }
    }

    private int upCount(int articleId, Integer commentId) {
        int count = 0;
        for (Up up : ups.values()) {
            if (up.articleId == articleId && Objects.equals(up.commentId, commentId)) {
                count++;
            }
        }
        return count;
    }

    /** {success, data: the page, meta: {total_count}} of the matching items, newest first. */
    private <T> JsonObject page(Req req, List<T> items, Predicate<T> filter,
                                Function<T, Integer> id,
                                Function<T, JsonObject> json) {
        int fromId = number(req.param("from_id"));
        int count = number(req.param("count"));
        JsonArray data = new JsonArray();
        int total = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            T item = items.get(i);
            if (filter.test(item)) {
                total++;
                if ((fromId == 0 || id.apply(item) < fromId) && data.size() < count) {
                    data.add(json.apply(item));
                }
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total_count", total);
        return Req.ok("data", data, "meta", meta);
    }

    private JsonObject user(int userId) {
        Store.User user = store.userById(userId);
        JsonObject json = new JsonObject();
        json.addProperty("avatar", user.get("avatar"));
        json.addProperty("nickname", user.get("nickname"));
        return json;
    }

    /** The article as Article reads it; up_id is the like of the user uid, if any. */
    private JsonObject articleJson(Article article, Integer uid) {
        Store.User author = store.userById(article.userId);
        JsonObject json = article.fields.deepCopy();
        json.addProperty("id", article.id);
        json.add("user", user(article.userId));
        json.addProperty("avatar", author.get("avatar"));
        json.addProperty("nickName", author.get("nickname"));
        json.addProperty("job_title", author.get("job_title"));
        json.addProperty("yunxin_accid", author.accid);
        int commentCount = 0;
        for (Comment comment : comments.values()) {
            if (comment.articleId == article.id) {
                commentCount++;
            }
        }
        json.addProperty("comment_count", commentCount);
        json.addProperty("up_count", upCount(article.id, null));
        Up up = upOf(article.id, null, uid);
        json.addProperty("up_id", up == null ? null : up.id);
        json.addProperty("created_at", article.createdAt);
        return json;
    }

    private JsonObject commentJson(Comment comment, Integer uid) {
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.id);
        json.addProperty("article_id", comment.articleId);
        json.add("user", user(comment.userId));
        json.addProperty("content", comment.content);
        json.addProperty("created_at", comment.createdAt);
        json.addProperty("up_count", upCount(comment.articleId, comment.id));
        Up up = upOf(comment.articleId, comment.id, uid);
        json.addProperty("up_id", up == null ? null : up.id);
        return json;
    }

    /** A comment in the my-comments log: the commenter, the comment and the article. */
    private JsonObject commentLogJson(Comment comment) {
        JsonObject json = new JsonObject();
        Store.User user = store.userById(comment.userId);
        json.addProperty("id", comment.id);
        json.addProperty("avatar", user.get("avatar"));
        json.addProperty("nickName", user.get("nickname"));
        json.addProperty("created_at", comment.createdAt);
        json.add("comment", commentJson(comment, null));
        json.add("article", articleJson(articles.get(comment.articleId), null));
        json.addProperty("article_id", comment.articleId);
        return json;
    }

    /** A like as Up reads it: the liker and the article. */
    private JsonObject upJson(Up up) {
        Store.User user = store.userById(up.userId);
        JsonObject json = new JsonObject();
        json.addProperty("id", up.id);
        json.addProperty("article_id", up.articleId);
        json.addProperty("comment_id", up.commentId);
        json.addProperty("avatar", user.get("avatar"));
        json.addProperty("nickName", user.get("nickname"));
        json.addProperty("created_at", up.createdAt);
        json.add("article", articleJson(articles.get(up.articleId), null));
        return json;
    }

    /** A number parameter; null for none or an empty one. */
    private static Integer number(String value) {
        return value == null || value.isEmpty() ? null : Integer.valueOf(value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
