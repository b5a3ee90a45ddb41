package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's REST server, which network/NetWorkService talks to: a JDK HttpServer on
 * 127.0.0.1 serving /api/&lt;version&gt;/... from the state in a Store, each answer computed from
 * that state and the request, as JSON in the shapes of the app's model classes. A failure is a
 * non-200 status with an ErrorResult body; a token that is not live answers 401 with err_code
 * TOKEN_FAIL (never issued) or TOKEN_TIMEOUT (logged out or replaced), which log the app out.
 * The app reaches it when the system property zt.api.root is set to root(), and the asset host of
 * published media and the public-IP lookup when zt.assets.root and zt.pubip.url are set as
 * properties() gives them.
 */
public class StubServer {
    /** The system property that NetWorkService builds its base URLs from. */
    public static final String ROOT_PROPERTY = "zt.api.root";
    /** The properties of the asset host that published media are named under, and of the public-IP lookup. */
    public static final String ASSETS_PROPERTY = "zt.assets.root";
    public static final String PUB_IP_PROPERTY = "zt.pubip.url";

    /**
     * Each job's routes, one line each; the doctor pages (contacts) show chat's evaluations and
     * the briefs' notes.
     */
    private static List<Router.Group> groups() {
        ChatRoutes chat = new ChatRoutes();
        BriefRoutes briefs = new BriefRoutes();
        return Arrays.<Router.Group>asList(
                new AccountRoutes(),
                new BabyRoutes(),
                new ArticleRoutes(),
                chat,
                new ContactRoutes(chat, briefs),
                briefs,
                new PointRoutes(),
                new MeRoutes()
        );
    }

    private static StubServer shared;

    public final Store store = new Store();
    private final List<Router.Group> groups = groups();
    private final Router router = new Router();
    private HttpServer http;
    /** While set, every /api/ request gets what a gateway answers when the server behind it is down. */
    public volatile boolean gatewayDown;

    public StubServer() {
        for (Router.Group group : groups) {
            group.register(router, store);
        }
    }

    /** Listens on 127.0.0.1 at port, any free one for 0. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", exchange -> handle(exchange, "/api/"));
        // Outside the API: the asset host of published media, and the public-IP lookup.
        http.createContext("/assets/", exchange -> handle(exchange, "/"));
        http.createContext("/cityjson", exchange -> handle(exchange, "/"));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API root, e.g. "http://127.0.0.1:8765/api/": the value for zt.api.root. */
    public String root() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The properties that point the app at this server: the API root, the asset host and the IP lookup. */
    public String[][] properties() {
        String host = "http://127.0.0.1:" + port() + "/";
        return new String[][]{{ROOT_PROPERTY, root()}, {ASSETS_PROPERTY, host + "assets/"},
                {PUB_IP_PROPERTY, host + "cityjson"}};
    }

    /** The registered route group of that class, for reading or seeding its own state. */
    public <T extends Router.Group> T group(Class<T> type) {
        for (Router.Group group : groups) {
            if (type.isInstance(group)) {
                return type.cast(group);
            }
        }
        return null;
    }

    /**
     * One server for the whole run, started on a free port on the first call, with zt.api.root
     * set to it. NetWorkService reads the property once, when it loads, so tests share this one.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer().start(0);
            for (String[] property : shared.properties()) {
                System.setProperty(property[0], property[1]);
            }
        }
        return shared;
    }

    /** Answers a request whose path, less the prefix, is a route's path. */
    private void handle(HttpExchange exchange, String prefix) throws IOException {
        if (gatewayDown && prefix.equals("/api/")) {
            byte[] page = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(502, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        int status = 200;
        Object answer;
        try {
            Req req = new Req(exchange, exchange.getRequestURI().getPath().substring(prefix.length()));
            synchronized (store) {
                Router.Route route = router.find(req);
                if (route == null) {
                    throw Req.fail(404, "接口不存在: " + req.method + " " + req.path);
                }
                String token = req.token();
                if (!route.open && token != null) {
                    req.user = store.userByToken(token);
                    if (req.user == null) {
                        throw store.isOldToken(token) ? new Req.Fail(401, Req.TOKEN_TIMEOUT, "登录已过期，请重新登录")
                                : new Req.Fail(401, Req.TOKEN_FAIL, "登录无效，请重新登录");
                    }
                }
                answer = route.handler.handle(req);
            }
        } catch (Req.Fail fail) {
            status = fail.status;
            answer = fail.body();
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = Req.fail(400, "参数错误: " + e.getMessage()).body();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = Req.fail(500, "服务器错误: " + e).body();
        }
        byte[] body;
        if (answer instanceof Req.Part) {
            // A kept file goes back as it was uploaded.
            Req.Part file = (Req.Part) answer;
            body = file.data;
            String type = URLConnection.guessContentTypeFromName(file.filename);
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        } else {
            body = Req.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server alone on the port in args[0] (8765 without it) until the process ends. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        StringBuilder run = new StringBuilder();
        for (String[] property : server.properties()) {
            run.append(" -D").append(property[0]).append('=').append(property[1]);
        }
        System.out.println("server stand-in at " + server.root() + "  (run the app with" + run
                + "); verify codes are printed below");
    }
}
