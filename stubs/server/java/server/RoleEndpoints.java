/*
 * Part of the app's server stand-in (see AppServer): the user's info (settings, games, roles) and
 * the role management requests. A user's roles are the roles of the user's own QQ account and of
 * the minor accounts bound for a game; only the own account's main role is a main role for them.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class RoleEndpoints {
    static void register(final AppServer server) {
        // UpdateUserInfoScene; with nickname and sex it changes them first (HomepageEndpoints.updateProfile)
        server.register("/user/info", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = user(server, params);
                if (params.containsKey("nickname")) {
                    HomepageEndpoints.updateProfile(user, params);
                }
                JSONArray selected = user.optJSONArray("selectedGames");
                JSONArray games = new JSONArray();
                JSONArray all = server.getState().getJSONArray("games");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject game = new JSONObject(all.getJSONObject(i).toString());
                    int order = indexOf(selected, game.getInt("gameId"));
                    games.put(game.put("selected", order >= 0).put("order", order));
                }
                return new JSONObject().put("nickName", user.optString("nickname")).put("avatar", user.optString("avatar"))
                        .put("vestFlag", user.optInt("vestFlag", 2)).put("config", server.getState().getJSONObject("config"))
                        .put("games", games).put("roles", roles(server, user))
                        .put("profile", HomepageEndpoints.profile(user)).put("friends", user.optJSONArray("friends"));
            }
        });
        // BindMinorAccountScene: bind (the account's sign-in ticket as sig) or unbind a minor account for a game
        server.register("/role/bindMinor", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = user(server, params);
                int gameId = Integer.parseInt(params.get("gameId"));
                String uin = params.get("uin");
                JSONArray minors = AppServer.list(user, "minorAccounts");
                int bound = -1;
                for (int i = 0; i < minors.length(); i++) {
                    if (minors.getJSONObject(i).optInt("gameId") == gameId && uin.equals(minors.getJSONObject(i).optString("uin"))) {
                        bound = i;
                    }
                }
                if ("1".equals(params.get("unbind"))) {
                    if (bound < 0) {
                        throw new AppServer.ServerError(11, "该帐号未绑定");
                    }
                    minors.remove(bound);
                    return new JSONObject().put("roles", roles(server, user));
                }
                JSONObject account = server.require("users", "account", uin, "帐号不存在");
                if (bound >= 0 || uin.equals(user.optString("account"))) {
                    throw new AppServer.ServerError(12, "该帐号已绑定");
                }
                if (!account.has("ticket") || !account.optString("ticket").equals(params.get("sig"))) {
                    throw new AppServer.ServerError(13, "登录已失效，请重新登录");
                }
                boolean hasRole = false;
                JSONArray all = server.getState().getJSONArray("roles");
                for (int i = 0; i < all.length(); i++) {
                    hasRole |= all.getJSONObject(i).optInt("gameId") == gameId && uin.equals(all.getJSONObject(i).optString("uin"));
                }
                if (!hasRole) {
                    throw new AppServer.ServerError(14, "该帐号在此游戏中没有角色");
                }
                minors.put(new JSONObject().put("gameId", gameId).put("uin", uin));
                return new JSONObject().put("roles", roles(server, user));
            }
        });
        // RoleEditScene: operation 1 adds a common role, 0 removes it
        server.register("/role/common", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = user(server, params);
                JSONObject role = role(server, user, params);
                role.put("display", Integer.parseInt(params.get("operation")) == 1 ? 1 : 0);
                return view(role, user);
            }
        });
        // SetVestScene
        server.register("/role/vest", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = user(server, params);
                JSONObject role = role(server, user, params);
                if (view(role, user).optBoolean("isMainRole")) {
                    throw new AppServer.ServerError(15, "主角色不能设为马甲");
                }
                role.put("vest", Integer.parseInt(params.get("vest")));
                return view(role, user);
            }
        });
        // SetChatRoleScene: at most MAX_CHAT_ROLE_NUM chat roles in a game
        server.register("/role/chat", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = user(server, params);
                JSONObject role = role(server, user, params);
                int chat = Integer.parseInt(params.get("chat"));
                JSONArray roles = roles(server, user);
                int count = 0;
                for (int i = 0; i < roles.length(); i++) {
                    JSONObject other = roles.getJSONObject(i);
                    count += other.optInt("gameId") == role.optInt("gameId") && other.optInt("roleChat") == 1 ? 1 : 0;
                }
                if (chat == 1 && role.optInt("roleChat") != 1 && count >= server.getState().getJSONObject("config").optInt("MAX_CHAT_ROLE_NUM")) {
                    throw new AppServer.ServerError(16, "聊天角色已达上限");
                }
                role.put("roleChat", chat);
                return view(role, user);
            }
        });
    }

    static JSONObject user(AppServer server, Map<String, String> params) throws Exception {
        return server.require("users", "userId", params.get("userId"), "用户不存在");
    }

    /** The user's role named by the roleId parameter, as kept in the state. */
    static JSONObject role(AppServer server, JSONObject user, Map<String, String> params) throws Exception {
        JSONObject role = server.find("roles", "roleId", params.get("roleId"));
        if (role == null || !owns(user, role)) {
            throw new AppServer.ServerError(10, "角色不存在");
        }
        return role;
    }

    static JSONArray roles(AppServer server, JSONObject user) throws Exception {
        JSONArray roles = new JSONArray();
        JSONArray all = server.getState().getJSONArray("roles");
        for (int i = 0; i < all.length(); i++) {
            if (owns(user, all.getJSONObject(i))) {
                roles.put(view(all.getJSONObject(i), user));
            }
        }
        return roles;
    }

    private static boolean owns(JSONObject user, JSONObject role) {
        String uin = role.optString("uin");
        if (uin.equals(user.optString("account"))) {
            return true;
        }
        JSONArray minors = user.optJSONArray("minorAccounts");
        for (int i = 0; minors != null && i < minors.length(); i++) {
            if (minors.optJSONObject(i).optInt("gameId") == role.optInt("gameId") && uin.equals(minors.optJSONObject(i).optString("uin"))) {
                return true;
            }
        }
        return false;
    }

    /** The role as the user sees it. */
    static JSONObject view(JSONObject role, JSONObject user) throws Exception {
        JSONObject view = new JSONObject(role.toString());
        return view.put("isMainRole", role.optBoolean("isMainRole") && role.optString("uin").equals(user.optString("account")));
    }

    private static int indexOf(JSONArray list, int value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optInt(i) == value) {
                return i;
            }
        }
        return -1;
    }
}
