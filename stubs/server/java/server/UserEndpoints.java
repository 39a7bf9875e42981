/*
 * Part of the app's server stand-in (see AppServer): the users' endpoints.
 */
package server;

import org.json.JSONObject;

import java.util.Map;

class UserEndpoints {
    static void register(final AppServer server) {
        // UserOnlineRequest: records the user's online state and why it changed.
        server.register("/user/online", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = server.require("users", "userId", params.get("userId"), "用户不存在");
                user.put("online", Integer.parseInt(params.get("state")));
                user.put("onlineReason", params.get("reason"));
                return null;
            }
        });
    }
}
