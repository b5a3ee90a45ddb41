package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST server: its routing table. A pattern is the path under /api/,
 * starting with the version, e.g. "v1/users/{id}" or "v1.4.0/user/{id}/"; a {name} segment
 * matches any one segment and Req.var(name) reads it. When several routes match, the one with
 * the most literal segments wins.
 */
public class Router {

    public interface Handler {
        /**
         * Returns the answer, sent as JSON with status 200 (a Req.Part is sent as the file's own
         * bytes); throws Req.fail(...) for the others.
         */
        Object handle(Req req) throws Exception;
    }

    /** One job's routes. StubServer.groups() lists them, one line each. */
    public interface Group {
        void register(Router router, Store store);
    }

    static class Route {
        final String method;
        final String[] parts;
        /** Open routes ignore the token; the others answer a token that is not live with 401. */
        final boolean open;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/", -1);
            this.open = open;
            this.handler = handler;
            int literals = 0;
            for (String part : parts) {
                if (!part.startsWith("{")) {
                    literals++;
                }
            }
            this.literals = literals;
        }

        boolean matches(String method, String[] path, Map<String, String> vars) {
            if (!this.method.equals(method) || parts.length != path.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A route that checks the token the request carries, if any. */
    public void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** A route that ignores the token: the entry points used before login. */
    public void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /** The best route for the request, with its {name} segments put into req.vars; or null. */
    Route find(Req req) {
        String[] path = req.path.split("/", -1);
        Route best = null;
        for (Route route : routes) {
            if ((best == null || route.literals > best.literals)
                    && route.matches(req.method, path, new HashMap<String, String>())) {
                best = route;
            }
        }
        if (best != null) {
            best.matches(req.method, path, req.vars);
        }
        return best;
    }
}
