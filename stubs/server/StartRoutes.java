package server;

/**
 * Stand-in for the app's REST server: what the main screen reports while it runs. The sessions
 * tab tells the server each time the user's IM client is connected.
 */
public class StartRoutes implements Router.Group {

    @Override
    public void register(Router router, Store store) {
        // {success}: keeps the time of the user's last IM connection, in seconds.
        router.add("POST", "v1/users/nimsdklogin", req -> {
            req.me().profile.addProperty("last_nimsdk_login_time", System.currentTimeMillis() / 1000);
            return Req.ok();
        });
    }
}
